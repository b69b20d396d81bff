// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class OrderCancelRequest extends StandardHeader implements SecurityRef {
    private String clOrdID;
    private String orderID;
    private String origClOrdID;
    private String securityID;
    private SecurityIDSource securityIDSource;
    private Long transactTime;

    public String getClOrdID() {
        return clOrdID;
    }

    public void setClOrdID(String value) {
        this.clOrdID = value;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String value) {
        this.orderID = value;
    }

    public String getOrigClOrdID() {
        return origClOrdID;
    }

    public void setOrigClOrdID(String value) {
        this.origClOrdID = value;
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

    public Long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(Long value) {
        this.transactTime = value;
    }
}
