// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import se.fennevik.fix.messages.enumeration.AggressorIndicator;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.OrderCapacity;
import se.fennevik.fix.messages.enumeration.OrderOrigination;
import se.fennevik.fix.messages.enumeration.OrderRestrictions;
import se.fennevik.fix.messages.enumeration.Side;

public class TCRSide implements Parties {
    private String account;
    private BigDecimal accruedInterestAmt;
    private Character aggressorIndicator;
    private String clOrdID;
    private LotType lotType;
    private List<OrderAttribute> orderAttributes;
    private OrderCapacity orderCapacity;
    private String orderID;
    private OrderOrigination orderOrigination;
    private Long orderPriority;
    private EnumSet<OrderRestrictions> orderRestrictions;
    private List<PartyID> partyIDs = new ArrayList<>();
    private String secondaryClOrdID;
    private Side side;

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public BigDecimal getAccruedInterestAmt() {
        return accruedInterestAmt;
    }

    public void setAccruedInterestAmt(BigDecimal value) {
        this.accruedInterestAmt = value;
    }

    public AggressorIndicator getAggressorIndicator() {
        return aggressorIndicator == null ? null : AggressorIndicator.getAggressorIndicatorByValue(aggressorIndicator);
    }

    public void setAggressorIndicator(AggressorIndicator value) {
        this.aggressorIndicator = value == null ? null : value.getValue();
    }

    public Character getAggressorIndicatorValue() {
        return aggressorIndicator;
    }

    public void setAggressorIndicatorValue(Character value) {
        this.aggressorIndicator = value;
    }

    public String getClOrdID() {
        return clOrdID;
    }

    public void setClOrdID(String value) {
        this.clOrdID = value;
    }

    public LotType getLotType() {
        return lotType;
    }

    public void setLotType(LotType value) {
        this.lotType = value;
    }

    public List<OrderAttribute> getOrderAttributes() {
        return orderAttributes;
    }

    public void setOrderAttributes(List<OrderAttribute> value) {
        this.orderAttributes = value;
    }

    public OrderCapacity getOrderCapacity() {
        return orderCapacity;
    }

    public void setOrderCapacity(OrderCapacity value) {
        this.orderCapacity = value;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String value) {
        this.orderID = value;
    }

    public OrderOrigination getOrderOrigination() {
        return orderOrigination;
    }

    public void setOrderOrigination(OrderOrigination value) {
        this.orderOrigination = value;
    }

    public Long getOrderPriority() {
        return orderPriority;
    }

    public void setOrderPriority(Long value) {
        this.orderPriority = value;
    }

    public EnumSet<OrderRestrictions> getOrderRestrictions() {
        return orderRestrictions;
    }

    public void setOrderRestrictions(EnumSet<OrderRestrictions> value) {
        this.orderRestrictions = value;
    }

    @Override
    public List<PartyID> getPartyIDs() {
        return partyIDs;
    }

    @Override
    public void setPartyIDs(List<PartyID> value) {
        this.partyIDs = value;
    }

    public String getSecondaryClOrdID() {
        return secondaryClOrdID;
    }

    public void setSecondaryClOrdID(String value) {
        this.secondaryClOrdID = value;
    }

    public Side getSide() {
        return side;
    }

    public void setSide(Side value) {
        this.side = value;
    }
}
