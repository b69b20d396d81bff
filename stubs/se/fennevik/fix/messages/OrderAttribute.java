// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.OrderAttributeType;

public class OrderAttribute {
    private OrderAttributeType orderAttributeType;
    private String orderAttributeValue;

    public OrderAttributeType getOrderAttributeType() {
        return orderAttributeType;
    }

    public void setOrderAttributeType(OrderAttributeType value) {
        this.orderAttributeType = value;
    }

    public String getOrderAttributeValue() {
        return orderAttributeValue;
    }

    public void setOrderAttributeValue(String value) {
        this.orderAttributeValue = value;
    }
}
