// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.EnumSet;
import se.fennevik.fix.messages.enumeration.AuctionType;
import se.fennevik.fix.messages.enumeration.DisplayMethod;
import se.fennevik.fix.messages.enumeration.DisplayWhen;
import se.fennevik.fix.messages.enumeration.ExecInst;
import se.fennevik.fix.messages.enumeration.OrdType;
import se.fennevik.fix.messages.enumeration.OrderRestrictions;
import se.fennevik.fix.messages.enumeration.Side;
import se.fennevik.fix.messages.enumeration.TimeInForce;

public abstract class Order extends StandardHeader {
    private String account;
    private AuctionType auctionType;
    private BigDecimal displayHighQty;
    private BigDecimal displayLowQty;
    private DisplayMethod displayMethod;
    private BigDecimal displayMinIncr;
    private BigDecimal displayQty;
    private DisplayWhen displayWhen;
    private EnumSet<ExecInst> execInst;
    private Long expireTime;
    private OrdType ordType;
    private BigDecimal orderQty;
    private EnumSet<OrderRestrictions> orderRestrictions;
    private BigDecimal price;
    private BigDecimal refreshQty;
    private Side side;
    private TimeInForce timeInForce;
    private Long transactTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public AuctionType getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(AuctionType value) {
        this.auctionType = value;
    }

    public BigDecimal getDisplayHighQty() {
        return displayHighQty;
    }

    public void setDisplayHighQty(BigDecimal value) {
        this.displayHighQty = value;
    }

    public BigDecimal getDisplayLowQty() {
        return displayLowQty;
    }

    public void setDisplayLowQty(BigDecimal value) {
        this.displayLowQty = value;
    }

    public DisplayMethod getDisplayMethod() {
        return displayMethod;
    }

    public void setDisplayMethod(DisplayMethod value) {
        this.displayMethod = value;
    }

    public BigDecimal getDisplayMinIncr() {
        return displayMinIncr;
    }

    public void setDisplayMinIncr(BigDecimal value) {
        this.displayMinIncr = value;
    }

    public BigDecimal getDisplayQty() {
        return displayQty;
    }

    public void setDisplayQty(BigDecimal value) {
        this.displayQty = value;
    }

    public DisplayWhen getDisplayWhen() {
        return displayWhen;
    }

    public void setDisplayWhen(DisplayWhen value) {
        this.displayWhen = value;
    }

    public EnumSet<ExecInst> getExecInst() {
        return execInst;
    }

    public void setExecInst(EnumSet<ExecInst> value) {
        this.execInst = value;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long value) {
        this.expireTime = value;
    }

    public OrdType getOrdType() {
        return ordType;
    }

    public void setOrdType(OrdType value) {
        this.ordType = value;
    }

    public BigDecimal getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(BigDecimal value) {
        this.orderQty = value;
    }

    public EnumSet<OrderRestrictions> getOrderRestrictions() {
        return orderRestrictions;
    }

    public void setOrderRestrictions(EnumSet<OrderRestrictions> value) {
        this.orderRestrictions = value;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    public BigDecimal getRefreshQty() {
        return refreshQty;
    }

    public void setRefreshQty(BigDecimal value) {
        this.refreshQty = value;
    }

    public Side getSide() {
        return side;
    }

    public void setSide(Side value) {
        this.side = value;
    }

    public TimeInForce getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(TimeInForce value) {
        this.timeInForce = value;
    }

    public Long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(Long value) {
        this.transactTime = value;
    }
}
