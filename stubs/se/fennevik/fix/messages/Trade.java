// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.List;
import se.fennevik.fix.messages.enumeration.MatchStatus;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.fix.messages.enumeration.OrderCategory;
import se.fennevik.fix.messages.enumeration.SecondaryTrdType;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.TradeCondition;
import se.fennevik.fix.messages.enumeration.TradeHandlingInstr;
import se.fennevik.fix.messages.enumeration.TradeReportTransType;
import se.fennevik.fix.messages.enumeration.TradeReportType;
import se.fennevik.fix.messages.enumeration.TrdPriceCondition;
import se.fennevik.fix.messages.enumeration.TrdType;

public class Trade extends StandardHeader implements SecurityRef {
    private BigDecimal lastPx;
    private BigDecimal lastQty;
    private MatchStatus matchStatus;
    private MatchType matchType;
    private OrderCategory orderCategory;
    private SecondaryTrdType secondaryTrdType;
    private String securityID;
    private SecurityIDSource securityIDSource;
    private List<TCRSide> sides;
    private EnumSet<TradeCondition> tradeCondition;
    private TradeHandlingInstr tradeHandlingInstr;
    private String tradeID;
    private TradeReportTransType tradeReportTransType;
    private TradeReportType tradeReportType;
    private Long transBkdTime;
    private Long transactTime;
    private TrdPriceCondition trdPriceCondition;
    private List<TrdRegPublication> trdRegPublications;
    private TrdType trdType;

    public BigDecimal getLastPx() {
        return lastPx;
    }

    public void setLastPx(BigDecimal value) {
        this.lastPx = value;
    }

    public BigDecimal getLastQty() {
        return lastQty;
    }

    public void setLastQty(BigDecimal value) {
        this.lastQty = value;
    }

    public MatchStatus getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(MatchStatus value) {
        this.matchStatus = value;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public void setMatchType(MatchType value) {
        this.matchType = value;
    }

    public OrderCategory getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(OrderCategory value) {
        this.orderCategory = value;
    }

    public SecondaryTrdType getSecondaryTrdType() {
        return secondaryTrdType;
    }

    public void setSecondaryTrdType(SecondaryTrdType value) {
        this.secondaryTrdType = value;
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

    public List<TCRSide> getSides() {
        return sides;
    }

    public void setSides(List<TCRSide> value) {
        this.sides = value;
    }

    public EnumSet<TradeCondition> getTradeCondition() {
        return tradeCondition;
    }

    public void setTradeCondition(EnumSet<TradeCondition> value) {
        this.tradeCondition = value;
    }

    public TradeHandlingInstr getTradeHandlingInstr() {
        return tradeHandlingInstr;
    }

    public void setTradeHandlingInstr(TradeHandlingInstr value) {
        this.tradeHandlingInstr = value;
    }

    public String getTradeID() {
        return tradeID;
    }

    public void setTradeID(String value) {
        this.tradeID = value;
    }

    public TradeReportTransType getTradeReportTransType() {
        return tradeReportTransType;
    }

    public void setTradeReportTransType(TradeReportTransType value) {
        this.tradeReportTransType = value;
    }

    public TradeReportType getTradeReportType() {
        return tradeReportType;
    }

    public void setTradeReportType(TradeReportType value) {
        this.tradeReportType = value;
    }

    public Long getTransBkdTime() {
        return transBkdTime;
    }

    public void setTransBkdTime(Long value) {
        this.transBkdTime = value;
    }

    public Long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(Long value) {
        this.transactTime = value;
    }

    public TrdPriceCondition getTrdPriceCondition() {
        return trdPriceCondition;
    }

    public void setTrdPriceCondition(TrdPriceCondition value) {
        this.trdPriceCondition = value;
    }

    public List<TrdRegPublication> getTrdRegPublications() {
        return trdRegPublications;
    }

    public void setTrdRegPublications(List<TrdRegPublication> value) {
        this.trdRegPublications = value;
    }

    public TrdType getTrdType() {
        return trdType;
    }

    public void setTrdType(TrdType value) {
        this.trdType = value;
    }
}
