/*
 * Holds the description of one market segment: its market and segment ids, optional parent
 * segment, trading phase, halt reason, active state and trading rules, plus a revision counter. A
 * copy constructor duplicates a segment, and a lazily built view merges the segment's own trading
 * rules with the shared defaults. Static validators check market, segment and parent ids before
 * they are stored.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;

public class MarketSegment implements Serializable {
    private int revision;
    private String marketId;
    private String segmentId;
    private String parentSegmentId;
    private String description;
    /**
     * A new segment starts CLOSED until a trading phase is set, and both setters reject null, so
     * this field is never null.
     */
    private TradingPhase tradingSessionStatus = TradingPhase.CLOSED;
    private HaltReason haltReason;
    /**
     * Defaults to ACTIVE, and the copy constructor and setActiveState both turn null into ACTIVE.
     */
    private ActiveState activeState = ActiveState.ACTIVE;
    private TradingRules tradingRules = new TradingRulesImpl();

    /**
     * Cache for getTradingRulesWithDefaults; it is transient, so it is rebuilt on first use after
     * deserialization and a copied segment also starts without it.
     */
    private transient TradingRules tradingRulesWithDefaults;

    public MarketSegment() {
    }

    public MarketSegment(MarketSegment src) {
        this.revision = src.revision;
        this.marketId = src.marketId;
        this.segmentId = src.segmentId;
        this.parentSegmentId = src.parentSegmentId;
        this.tradingSessionStatus = src.tradingSessionStatus;
        this.haltReason = src.haltReason;
        // The rules go through TradingRulesImpl's copy constructor rather than being shared by
        // reference; the defaults cache is left unset and is rebuilt on demand.
        this.tradingRules = new TradingRulesImpl(src.tradingRules);
        this.description = src.description;
        this.activeState = src.activeState != null ? src.activeState : ActiveState.ACTIVE;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public int getRevision() {
        return revision;
    }

    public void setHaltReason(HaltReason haltReason) {
        this.haltReason = haltReason;
    }

    public HaltReason getHaltReason() {
        return haltReason;
    }

    public TradingRules getTradingRules() {
        return tradingRules;
    }

    /**
     * Built from tradingRules and the shared TradingRulesDefaults instance on the first call, then
     * the same object is returned on every later call.
     */
    public TradingRules getTradingRulesWithDefaults() {
        if (tradingRulesWithDefaults == null)
            tradingRulesWithDefaults = tradingRules.withDefaults(TradingRulesDefaults.getInstance());

        return tradingRulesWithDefaults;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;

    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getCompositeMarketSegmentId()
    {
        return compositeMarketSegmentId(marketId, segmentId);
    }

    /**
     * Joins the two ids with a colon, e.g. market "ABCD" and segment "EQ" give "ABCD:EQ"; a null
     * id becomes the text "null" through string concatenation.
     */
    public static String compositeMarketSegmentId(String marketId, String segmentId) {
        return marketId + ":" + segmentId;
    }

    public void setParentSegmentId(String parentSegmentId) {
        this.parentSegmentId = parentSegmentId;
    }

    public String getParentSegmentId() {
        return parentSegmentId;
    }

    @Deprecated
    public String getTradedCurrency() {
        // Reads the currency from the merged rules, so a segment without its own currency falls
        // back to the default one.
        return getTradingRulesWithDefaults().getTradedCurrency();
    }

    public void setTradingSessionStatus(TradingPhase tradingSessionStatus) {
        if (tradingSessionStatus == null) throw new NullPointerException("tradingSessionStatus");
        this.tradingSessionStatus = tradingSessionStatus;

    }

    public TradingPhase getTradingSessionStatus() {
        return tradingSessionStatus;
    }

    /**
     * Takes the exact constant name; TradingPhase.valueOf throws IllegalArgumentException for any
     * other text.
     */
    public void setTradingSessionStatus(String tradingSessionStatus) {
        if (tradingSessionStatus == null) throw new NullPointerException("tradingSessionStatus");
        setTradingSessionStatus(TradingPhase.valueOf(tradingSessionStatus));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public ActiveState getActiveState() {
        return activeState;
    }

    /**
     * Any state other than INACTIVE counts as active.
     */
    public boolean isActive() {
        return activeState != ActiveState.INACTIVE;
    }

    public void setActiveState(ActiveState activeState) {
        if (activeState == null)
            this.activeState = ActiveState.ACTIVE;
        else
            this.activeState = activeState;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();

        str.append("MarketSegment[");
        appendToStringFields(str);
        return str.append("]").toString();
    }

    /**
     * Returns the same builder so callers can chain it; revision and haltReason are left out of
     * the text.
     */
    public StringBuilder appendToStringFields(StringBuilder str) {
        str.append("marketId=").append(marketId);
        str.append(", segmentId=").append(segmentId);
        str.append(", description=").append(description);
        str.append(", parentSegmentId=").append(parentSegmentId);
        str.append(", tradingSessionStatus=").append(tradingSessionStatus);
        str.append(", tradingRules=").append(tradingRules);
        str.append(", activeState=").append(activeState);
        return str;
    }

    /**
     * A null value passes only when isNullable is true; otherwise the value must be exactly four
     * uppercase ASCII letters, so "ABCD" passes while "abcd" or "ABC" throw.
     */
    public static String validateMarketId(String value, boolean isNullable, String valueId) {
        if (value == null) {
            if (!isNullable) throw new IllegalArgumentException("Missing " + valueId);
        } else {
            String regexp = "[A-Z]{4}";
            if (!value.matches(regexp))
                throw new IllegalArgumentException("Illegal " + valueId + "; not a MIC");
        }
        return value;
    }

    public static String validateSegmentId(String value, boolean isNullable, String valueId) {
        if (value == null) {
            if (!isNullable) throw new IllegalArgumentException("Missing " + valueId);
        } else {
            // String.matches needs the whole value to match and "." skips line terminators, so an
            // empty id or one containing a newline is rejected.
            String regexp = ".+";
            if (!value.matches(regexp))
                throw new IllegalArgumentException("Illegal " + valueId + "; didn't match the regexp " + regexp);
        }
        return value;
    }

    public static String validateSegmentSubTag(String value, boolean isNullable, String valueId) {
        if (value == null) {
            if (!isNullable) throw new IllegalArgumentException("Missing " + valueId);
        } else {
            String regexp = ".+";
            if (!value.matches(regexp))
                throw new IllegalArgumentException("Illegal " + valueId + "; didn't match the regexp " + regexp);
        }
        return value;
    }

    /**
     * Parent ids follow the same rules as segment ids.
     */
    public static String validateParentSegmentId(String value, boolean isNullable, String valueId) {
        return MarketSegment.validateSegmentId(value, isNullable, valueId);
    }

}
