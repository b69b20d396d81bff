// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import se.fennevik.fix.messages.enumeration.DelayedOrderAction;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.MDSnapshot;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.Side;

public class DelayedOrder implements SecurityRef {
    private DelayedOrderAction delayedOrderAction;
    private LotType lotType;
    private String mdEntryBuyer;
    private String mdEntryID;
    private BigDecimal mdEntryPx;
    private String mdEntrySeller;
    private BigDecimal mdEntrySize;
    private MDSnapshot mdSnapshot;
    private String orderID;
    private String quoteID;
    private String securityID;
    private SecurityIDSource securityIDSource;
    private Side side;
    private Long transactTime;

    public DelayedOrderAction getDelayedOrderAction() {
        return delayedOrderAction;
    }

    public void setDelayedOrderAction(DelayedOrderAction value) {
        this.delayedOrderAction = value;
    }

    public LotType getLotType() {
        return lotType;
    }

    public void setLotType(LotType value) {
        this.lotType = value;
    }

    public String getMDEntryBuyer() {
        return mdEntryBuyer;
    }

    public void setMDEntryBuyer(String value) {
        this.mdEntryBuyer = value;
    }

    public String getMDEntryID() {
        return mdEntryID;
    }

    public void setMDEntryID(String value) {
        this.mdEntryID = value;
    }

    public BigDecimal getMDEntryPx() {
        return mdEntryPx;
    }

    public void setMDEntryPx(BigDecimal value) {
        this.mdEntryPx = value;
    }

    public String getMDEntrySeller() {
        return mdEntrySeller;
    }

    public void setMDEntrySeller(String value) {
        this.mdEntrySeller = value;
    }

    public BigDecimal getMDEntrySize() {
        return mdEntrySize;
    }

    public void setMDEntrySize(BigDecimal value) {
        this.mdEntrySize = value;
    }

    public MDSnapshot getMDSnapshot() {
        return mdSnapshot;
    }

    public void setMDSnapshot(MDSnapshot value) {
        this.mdSnapshot = value;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String value) {
        this.orderID = value;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String value) {
        this.quoteID = value;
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

    public Side getSide() {
        return side;
    }

    public void setSide(Side value) {
        this.side = value;
    }

    public Long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(Long value) {
        this.transactTime = value;
    }
}
