// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.ArrayList;
import java.util.List;
import se.fennevik.fix.messages.enumeration.OrderCapacity;
import se.fennevik.fix.messages.enumeration.OrderOrigination;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class NewOrderSingle extends Order implements SecurityRef, OrderAttributeGrp, Parties {
    private String clOrdID;
    private List<OrderAttribute> orderAttributes;
    private OrderCapacity orderCapacity;
    private OrderOrigination orderOrigination;
    private List<PartyID> partyIDs = new ArrayList<>();
    private String securityID;
    private SecurityIDSource securityIDSource;

    public String getClOrdID() {
        return clOrdID;
    }

    public void setClOrdID(String value) {
        this.clOrdID = value;
    }

    @Override
    public List<OrderAttribute> getOrderAttributes() {
        return orderAttributes;
    }

    @Override
    public void setOrderAttributes(List<OrderAttribute> value) {
        this.orderAttributes = value;
    }

    public OrderCapacity getOrderCapacity() {
        return orderCapacity;
    }

    public void setOrderCapacity(OrderCapacity value) {
        this.orderCapacity = value;
    }

    public OrderOrigination getOrderOrigination() {
        return orderOrigination;
    }

    public void setOrderOrigination(OrderOrigination value) {
        this.orderOrigination = value;
    }

    @Override
    public List<PartyID> getPartyIDs() {
        return partyIDs;
    }

    @Override
    public void setPartyIDs(List<PartyID> value) {
        this.partyIDs = value;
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
}
