// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import se.fennevik.fix.messages.enumeration.ExecType;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.OrdRejReason;
import se.fennevik.fix.messages.enumeration.OrdStatus;
import se.fennevik.fix.messages.enumeration.OrderCapacity;
import se.fennevik.fix.messages.enumeration.OrderOrigination;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.WorkingIndicator;

public class ExecutionReport extends Order implements SecurityRef, OrderAttributeGrp, Parties {
    private BigDecimal avgPx;
    private String clOrdID;
    private BigDecimal cumQty;
    private String execID;
    private ExecType execType;
    private Character lastRptRequested;
    private BigDecimal leavesQty;
    private LotType lotType;
    private String mdEntryID;
    private String massStatusReqID;
    private OrdRejReason ordRejReason;
    private OrdStatus ordStatus;
    private List<OrderAttribute> orderAttributes;
    private OrderCapacity orderCapacity;
    private String orderID;
    private OrderOrigination orderOrigination;
    private Long orderPriority;
    private String origClOrdID;
    private List<PartyID> partyIDs = new ArrayList<>();
    private String securityID;
    private SecurityIDSource securityIDSource;
    private String text;
    private WorkingIndicator workingIndicator;

    public BigDecimal getAvgPx() {
        return avgPx;
    }

    public void setAvgPx(BigDecimal value) {
        this.avgPx = value;
    }

    public String getClOrdID() {
        return clOrdID;
    }

    public void setClOrdID(String value) {
        this.clOrdID = value;
    }

    public BigDecimal getCumQty() {
        return cumQty;
    }

    public void setCumQty(BigDecimal value) {
        this.cumQty = value;
    }

    public String getExecID() {
        return execID;
    }

    public void setExecID(String value) {
        this.execID = value;
    }

    public ExecType getExecType() {
        return execType;
    }

    public void setExecType(ExecType value) {
        this.execType = value;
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

    public BigDecimal getLeavesQty() {
        return leavesQty;
    }

    public void setLeavesQty(BigDecimal value) {
        this.leavesQty = value;
    }

    public LotType getLotType() {
        return lotType;
    }

    public void setLotType(LotType value) {
        this.lotType = value;
    }

    public String getMDEntryID() {
        return mdEntryID;
    }

    public void setMDEntryID(String value) {
        this.mdEntryID = value;
    }

    public String getMassStatusReqID() {
        return massStatusReqID;
    }

    public void setMassStatusReqID(String value) {
        this.massStatusReqID = value;
    }

    public OrdRejReason getOrdRejReason() {
        return ordRejReason;
    }

    public void setOrdRejReason(OrdRejReason value) {
        this.ordRejReason = value;
    }

    public OrdStatus getOrdStatus() {
        return ordStatus;
    }

    public void setOrdStatus(OrdStatus value) {
        this.ordStatus = value;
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

    public String getOrigClOrdID() {
        return origClOrdID;
    }

    public void setOrigClOrdID(String value) {
        this.origClOrdID = value;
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

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public WorkingIndicator getWorkingIndicator() {
        return workingIndicator;
    }

    public void setWorkingIndicator(WorkingIndicator value) {
        this.workingIndicator = value;
    }
}
