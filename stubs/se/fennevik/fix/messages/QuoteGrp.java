// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.List;
import se.fennevik.fix.messages.enumeration.OrderRestrictions;
import se.fennevik.fix.messages.enumeration.QuoteType;

public abstract class QuoteGrp extends StandardHeader {
    private String account;
    private BigDecimal bidPx;
    private BigDecimal offerPx;
    private EnumSet<OrderRestrictions> orderRestrictions;
    private List<PartyID> partyIDs;
    private QuoteType quoteType;
    private BigDecimal totalBidSize;
    private BigDecimal totalOfferSize;
    private Long transactTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public BigDecimal getBidPx() {
        return bidPx;
    }

    public void setBidPx(BigDecimal value) {
        this.bidPx = value;
    }

    public BigDecimal getOfferPx() {
        return offerPx;
    }

    public void setOfferPx(BigDecimal value) {
        this.offerPx = value;
    }

    public EnumSet<OrderRestrictions> getOrderRestrictions() {
        return orderRestrictions;
    }

    public void setOrderRestrictions(EnumSet<OrderRestrictions> value) {
        this.orderRestrictions = value;
    }

    public List<PartyID> getPartyIDs() {
        return partyIDs;
    }

    public void setPartyIDs(List<PartyID> value) {
        this.partyIDs = value;
    }

    public QuoteType getQuoteType() {
        return quoteType;
    }

    public void setQuoteType(QuoteType value) {
        this.quoteType = value;
    }

    public BigDecimal getTotalBidSize() {
        return totalBidSize;
    }

    public void setTotalBidSize(BigDecimal value) {
        this.totalBidSize = value;
    }

    public BigDecimal getTotalOfferSize() {
        return totalOfferSize;
    }

    public void setTotalOfferSize(BigDecimal value) {
        this.totalOfferSize = value;
    }

    public Long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(Long value) {
        this.transactTime = value;
    }
}
