/*
 * A mutable holder for one order event's details, filled through setters and read back later. It
 * carries the order book id, the kind of change, a snapshot flag, and the market-data entry id,
 * price, size and owner. It also holds the order and quote ids, side, lot and a timestamp. No
 * setter validates its input, and no field depends on another.
 */
package se.fennevik.marketmodel;

/**
 * Temporary object holding information from an event involving an order.
 */
public class DelayedOrderObj {
    
    /**
     * The change the event describes; NONE is the value before any action is set.
     */
    public enum Action {
        
        NONE,
        MODIFY,
        MODIFY_PRIORITY,
        ADD,
        DELETE,
    }
    
    /**
     * Fields not set in the constructor start as null, zero or false until a setter is called.
     */
    private String orderBookId;
    private Action action;
    private boolean snapshot;
    private String mdEntryID;
    private String orderID;
    private String quoteID;
    private Side side;
    /**
     * The entry price is an int while the entry size is a long, so setters must be given values in
     * these widths.
     */
    private int mdEntryPx;
    private long mdEntrySize;
    private String mdEntryOwner;
    private Lot lot;
    private long timestamp;
    
    /**
     * Starts with action NONE rather than null so a reader can compare the action without a null
     * check; side and lot start as null.
     */
    public DelayedOrderObj() {
        action = Action.NONE;
        side = null;
        lot = null;
    }

    public String getOrderBookId() {
        return orderBookId;
    }

    public void setOrderBookId(final String orderBookId) {
        this.orderBookId = orderBookId;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(final Action action) {
        this.action = action;
    }

    public boolean isSnapshot() {
        return snapshot;
    }

    public void setSnapshot(final boolean snapshot) {
        this.snapshot = snapshot;
    }

    public String getMdEntryID() {
        return mdEntryID;
    }

    public void setMdEntryID(final String mdEntryID) {
        this.mdEntryID = mdEntryID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(final String orderID) {
        this.orderID = orderID;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(final String quoteID) {
        this.quoteID = quoteID;
    }

    public Side getSide() {
        return side;
    }

    public void setSide(final Side side) {
        this.side = side;
    }

    public int getMdEntryPx() {
        return mdEntryPx;
    }

    public void setMdEntryPx(final int mdEntryPx) {
        this.mdEntryPx = mdEntryPx;
    }
    
    public long getMdEntrySize() {
        return mdEntrySize;
    }

    public void setMdEntrySize(final long mdEntrySize) {
        this.mdEntrySize = mdEntrySize;
    }

    public String getMdEntryOwner() {
        return mdEntryOwner;
    }

    public void setMdEntryOwner(final String mdEntryOwner) {
        this.mdEntryOwner = mdEntryOwner;
    }

    public Lot getLot() {
        return lot;
    }

    public void setLot(final Lot lot) {
        this.lot = lot;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
