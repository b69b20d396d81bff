// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import se.fennevik.fix.messages.enumeration.CorpActionStatus;
import se.fennevik.fix.messages.enumeration.CorpActionType;

public class CorpAction {
    private Integer adjustmentFactorDenominator;
    private Integer adjustmentFactorNumerator;
    private String corpActionDescr;
    private String corpActionID;
    private CorpActionStatus corpActionStatus;
    private CorpActionType corpActionType;
    private BigDecimal dividend;
    private Long exTime;
    private Long transactTime;

    public Integer getAdjustmentFactorDenominator() {
        return adjustmentFactorDenominator;
    }

    public void setAdjustmentFactorDenominator(Integer value) {
        this.adjustmentFactorDenominator = value;
    }

    public Integer getAdjustmentFactorNumerator() {
        return adjustmentFactorNumerator;
    }

    public void setAdjustmentFactorNumerator(Integer value) {
        this.adjustmentFactorNumerator = value;
    }

    public String getCorpActionDescr() {
        return corpActionDescr;
    }

    public void setCorpActionDescr(String value) {
        this.corpActionDescr = value;
    }

    public String getCorpActionID() {
        return corpActionID;
    }

    public void setCorpActionID(String value) {
        this.corpActionID = value;
    }

    public CorpActionStatus getCorpActionStatus() {
        return corpActionStatus;
    }

    public void setCorpActionStatus(CorpActionStatus value) {
        this.corpActionStatus = value;
    }

    public CorpActionType getCorpActionType() {
        return corpActionType;
    }

    public void setCorpActionType(CorpActionType value) {
        this.corpActionType = value;
    }

    public BigDecimal getDividend() {
        return dividend;
    }

    public void setDividend(BigDecimal value) {
        this.dividend = value;
    }

    public Long getExTime() {
        return exTime;
    }

    public void setExTime(Long value) {
        this.exTime = value;
    }

    public Long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(Long value) {
        this.transactTime = value;
    }
}
