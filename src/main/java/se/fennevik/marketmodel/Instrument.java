package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A class representing an instrument in a market.
 */
public class Instrument implements Serializable {
	
	private String id;
	private final Map<SecurityIdSource, String> altIds;
	private TradingRules tradingRules = new TradingRulesImpl();
	private TradingRules tradingRulesDefaults = null;
	/**
	 * Merged view of tradingRules over the defaults. Null means it has not been built yet.
	 */
	private transient TradingRules tradingRulesWithDefaults;
	
	private String marketId;
	private String marketSegmentId;
	private String parentMarketSegmentId;
	private String xml;
	private LiquidityStatus liquidityStatus;
	private final InstrumentStatus status = new InstrumentStatus();
	
	public Instrument() {
        this.altIds = new EnumMap<>(SecurityIdSource.class);
    }
	
	/**
	 * Alt ids, trading rules and status are copied into this instance's own objects, but the
	 * defaults reference is shared with src. The merged rules are not copied and are rebuilt on
	 * first use.
	 */
	public Instrument(Instrument src) {
	    this.id = src.id;
        this.altIds = new EnumMap<>(src.altIds);
        // Copies into the TradingRules that the field initializer created, which already exists
        // when the constructor body runs.
        src.tradingRules.copyTo(this.tradingRules);
        this.tradingRulesDefaults = src.tradingRulesDefaults;
        this.marketId = src.marketId;
        this.marketSegmentId = src.marketSegmentId;
        this.parentMarketSegmentId = src.parentMarketSegmentId;
	    this.xml = src.xml;
	    // status is final, so its contents are copied, not the reference.
	    this.status.set(src.status);
	    this.liquidityStatus = src.liquidityStatus;
	}
	
    /** The instrument identification number. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live map, so changes made by the caller alter this instance.
     */
    public Map<SecurityIdSource, String> getAltIds() {
        return altIds;
    }

    public void setAltId(SecurityIdSource src, String id) {
        altIds.put(src, id);
    }
    
    public TradingRules getTradingRules() {
        return tradingRules;
    }
    
    /** Optional instrument defaults */
    public TradingRules getTradingRulesDefaults() {
        return tradingRulesDefaults;
    }
    /**
     * Clears the cached merged rules so the next getTradingRulesWithDefaults call uses the new
     * defaults. Passing null makes the shared TradingRulesDefaults instance apply instead.
     */
    public void setTradingRulesDefaults(TradingRules tradingRulesDefaults) {
        this.tradingRulesDefaults = tradingRulesDefaults;
        this.tradingRulesWithDefaults = null;
    }
    
    /**
     * Built lazily and cached. The field is transient, so after deserialization it is null and is
     * rebuilt here. Only setTradingRulesDefaults clears the cache.
     */
    public TradingRules getTradingRulesWithDefaults() {
        if (tradingRulesWithDefaults == null)
            tradingRulesWithDefaults = tradingRules.withDefaults(tradingRulesDefaults != null ? tradingRulesDefaults : TradingRulesDefaults.getInstance());
        return tradingRulesWithDefaults;
    }
    
    /**
     * Retrieves a list with tick size rules.
     * @return a list with tick size rules.
     * @deprecated Use getTradingRulesWithDefaults().getTickRules() instead
     */
    @Deprecated
    public List<TickRule> getTickRules() {
        return getTradingRulesWithDefaults().getTickRules();
    }
    
    /**
     * Retrieves the minimum allowed volume size on trade reports.
     * @return the minimum allowed volume size on trade reports.
     * @deprecated Use getTradingRulesWithDefaults().getMinTradeVolume() instead
     */
    @Deprecated
    public int getMinTradeVolume() {
        return getTradingRulesWithDefaults().getMinTradeVolume();
    }
    
    /**
     * Shows whether market orders are allowed on the instrument.
     * @return true if market orders are allowed on the instrument, false otherwise.
     * @deprecated Use getTradingRulesWithDefaults().getMarketOrderRules() instead
     */
    @Deprecated
    public boolean getAllowMarketOrder() {
        // True only when the market order rules contain AllowInstant; other market order rules do
        // not count.
        return getTradingRulesWithDefaults().getMarketOrderRules().contains(MarketOrderRule.AllowInstant);
    }
    
    /**
     * Shows whether or not reserve orders are allowed on the instrument.
     * @return true if reserve orders are allowed on instrument.
     * @deprecated Use getTradingRulesWithDefaults().getAllowReserveOrder() instead
     */
    @Deprecated
    public boolean getAllowReserveOrder() {
        return getTradingRulesWithDefaults().getAllowReserveOrder();
    }
    
    /**
     * Shows whether order protection is enabled for the instrument.
     * @return true if order protection is enabled for the instrument.
     * @deprecated Use getTradingRulesWithDefaults().getMarketOrderRules() instead
     */
    @Deprecated
    public boolean getOrderProtection() {
        // Reads the same rule set as getAllowMarketOrder but tests for OrderProtection.
        return getTradingRulesWithDefaults().getMarketOrderRules().contains(MarketOrderRule.OrderProtection);
    }
    
    /**
     * Retrieves a number specifying the size that constitutes a round lot on the instrument.
     * @return a number specifying the size that constitutes a round lot on the instrument.
     * @deprecated Use getTradingRulesWithDefaults().getRoundLotSize() instead
     */
    @Deprecated
    public long getRoundLotSize() {
        return getTradingRulesWithDefaults().getRoundLotSize();
    }

    /**
     * Retrieves a string specifying the registry of where the instrument is traded.
     * @return a string specifying registry of where the instrument is traded.
     * @deprecated Use getTradingRulesWithDefaults().getInstrRegistry() instead
     */
    @Deprecated
    public String getInstrRegistry() {
        return getTradingRulesWithDefaults().getInstrRegistry();
    }

    /**
     * Retrives the string specifying which currency the instrument is traded in.
     * @return the string specifying which currency the instrument is traded in.
     * @deprecated Use getTradingRulesWithDefaults().getTradedCurrency() instead
     */
    @Deprecated
    public String getTradedCurrency() {
        return getTradingRulesWithDefaults().getTradedCurrency();
    }

    /**
     * Retrieves price type specification for prices.
     * @return price type specification for prices.
     * @deprecated Use getTradingRulesWithDefaults().getPriceType() instead
     */
    @Deprecated
    public PriceType getPriceType() {
        return getTradingRulesWithDefaults().getPriceType();
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }
    
    /**
     * Returns this instrument's market segment Id
     * @return this instrument's market segment Id
     */
    public String getMarketSegmentId() {
        return marketSegmentId;
    }
    
    /**
     * Sets this instrument's market segment Id
     * @param marketSegmentId this instrument's market segment Id
     */
    public void setMarketSegmentId(String marketSegmentId) {
        this.marketSegmentId = marketSegmentId;
    }

    /**
     * Returns the parent market segment Id of this instrument's market segment
     * @return the parent market segment Id of this instrument's market segment
     */
    public String getParentMarketSegmentId() {
        return parentMarketSegmentId;
    }

    /**
     * Sets the parent market segment Id of this instrument's market segment
     * @param parentMarketSegmentId the parent market segment Id of this instrument's market segment
     */
    public void setParentMarketSegmentId(String parentMarketSegmentId) {
        this.parentMarketSegmentId = parentMarketSegmentId;
    }

    public String getXML() {
        return xml;
    }

    public void setXML(String xml) {
        this.xml = xml;
    }

    public LiquidityStatus getLiquidityStatus() {
        return liquidityStatus;
    }

    public void setLiquidityStatus(LiquidityStatus liquidityStatus) {
        this.liquidityStatus = liquidityStatus;
    }
    
    /**
     * Instrument's status
     * @return instrument's status
     */
    public InstrumentStatus getStatus() {
        return status;
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Instrument[");
        appendToStringFields(str);
        return str.append("]").toString();
    }
    
    /**
     * Appends this object fields to string provided
     * @param str string
     * @return {@code str}
     */
    public StringBuilder appendToStringFields(StringBuilder str) {
        // Writes the fields without brackets so toString and other callers can embed them in their
        // own output. Status and trading rule defaults are left out. Returns str for chaining.
        str
            .append("id=").append(id)
            .append(", marketId=").append(marketId)
            .append(", marketSegmentId=").append(marketSegmentId)
            .append(", parentMarketSegmentId=").append(parentMarketSegmentId)
            .append(", tradingRules=").append(tradingRules)
            .append(", altIds=").append(altIds)
            .append(", liquidityStatus=").append(liquidityStatus)
            .append(", xml=").append(xml)
            ;
        return str;
    }
    
    /**
     * Common validation for {@link Instrument#setMarketId(String)}
     * @param value value to validate
     * @param isNullable defines whether {@code value} can be null
     * @param valueId id of the value for exceptions
     * @return {@code value}
     */
    public static String validateMarketId(String value, boolean isNullable, String valueId) {
        // Delegates to MarketSegment, so instruments and segments share one rule for market ids.
        return MarketSegment.validateMarketId(value, isNullable, valueId);
    }

    /**
     * Common validation for {@link Instrument#setMarketSegmentId(String)}
     * @param value value to validate
     * @param isNullable defines whether {@code value} can be null
     * @param valueId id of the value for exceptions
     * @return {@code value}
     */
    public static String validateMarketSegmentId(String value, boolean isNullable, String valueId) {
        // Delegates to MarketSegment, so instrument segment ids follow the same rule as the
        // segments themselves.
        return MarketSegment.validateSegmentId(value, isNullable, valueId);
    }

}
