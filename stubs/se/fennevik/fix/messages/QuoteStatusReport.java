// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.QuoteRejectReason;
import se.fennevik.fix.messages.enumeration.QuoteStatus;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.WorkingIndicator;

public class QuoteStatusReport extends QuoteGrp implements SecurityRef {
    private String bidMDEntryID;
    private Long bidPriority;
    private BigDecimal bidSize;
    private Character lastRptRequested;
    private String offerMDEntryID;
    private Long offerPriority;
    private BigDecimal offerSize;
    private String origQuoteMsgID;
    private String quoteID;
    private String quoteMsgID;
    private QuoteRejectReason quoteRejectReason;
    private QuoteStatus quoteStatus;
    private String quoteStatusReqID;
    private String securityID;
    private SecurityIDSource securityIDSource;
    private WorkingIndicator workingIndicator;

    public String getBidMDEntryID() {
        return bidMDEntryID;
    }

    public void setBidMDEntryID(String value) {
        this.bidMDEntryID = value;
    }

    public Long getBidPriority() {
        return bidPriority;
    }

    public void setBidPriority(Long value) {
        this.bidPriority = value;
    }

    public BigDecimal getBidSize() {
        return bidSize;
    }

    public void setBidSize(BigDecimal value) {
        this.bidSize = value;
    }

    public LastMessage getLastRptRequested() {
        return lastRptRequested == null ? null : LastMessage.getLastMessageByValue(lastRptRequested);
    }

    public void setLastRptRequested(LastMessage value) {
        this.lastRptRequested = value == null ? null : value.getValue();
    }

    public Character getLastRptRequestedValue() {
        return lastRptRequested;
    }

    public void setLastRptRequestedValue(Character value) {
        this.lastRptRequested = value;
    }

    public String getOfferMDEntryID() {
        return offerMDEntryID;
    }

    public void setOfferMDEntryID(String value) {
        this.offerMDEntryID = value;
    }

    public Long getOfferPriority() {
        return offerPriority;
    }

    public void setOfferPriority(Long value) {
        this.offerPriority = value;
    }

    public BigDecimal getOfferSize() {
        return offerSize;
    }

    public void setOfferSize(BigDecimal value) {
        this.offerSize = value;
    }

    public String getOrigQuoteMsgID() {
        return origQuoteMsgID;
    }

    public void setOrigQuoteMsgID(String value) {
        this.origQuoteMsgID = value;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String value) {
        this.quoteID = value;
    }

    public String getQuoteMsgID() {
        return quoteMsgID;
    }

    public void setQuoteMsgID(String value) {
        this.quoteMsgID = value;
    }

    public QuoteRejectReason getQuoteRejectReason() {
        return quoteRejectReason;
    }

    public void setQuoteRejectReason(QuoteRejectReason value) {
        this.quoteRejectReason = value;
    }

    public QuoteStatus getQuoteStatus() {
        return quoteStatus;
    }

    public void setQuoteStatus(QuoteStatus value) {
        this.quoteStatus = value;
    }

    public String getQuoteStatusReqID() {
        return quoteStatusReqID;
    }

    public void setQuoteStatusReqID(String value) {
        this.quoteStatusReqID = value;
    }

    @Override
    public String getSecurityID() {
        return securityID;
    }

    @Override
    public void setSecurityID(String value) {
        this.securityID = value;
    }

    @Override
    public SecurityIDSource getSecurityIDSource() {
        return securityIDSource;
    }

    @Override
    public void setSecurityIDSource(SecurityIDSource value) {
        this.securityIDSource = value;
    }

    public WorkingIndicator getWorkingIndicator() {
        return workingIndicator;
    }

    public void setWorkingIndicator(WorkingIndicator value) {
        this.workingIndicator = value;
    }
}
