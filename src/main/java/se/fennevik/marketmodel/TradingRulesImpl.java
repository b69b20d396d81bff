/*
 * Holds one mutable set of trading rule values as a plain bean. Each property is a field that its
 * getter returns and its setter replaces, with no validation and no defaulting. A new instance
 * starts with every field null, and the copy constructor fills it by asking the source object to
 * copy its values in. Setters keep the exact object passed to them, so lists and sets are shared
 * with the caller rather than copied. toString prints every field.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.List;

/**
 * Unlike the fixed defaults class, every setter here succeeds and accepts null for any property.
 */
public class TradingRulesImpl implements TradingRules, Serializable {

    /**
     * Every field is a wrapper or reference type, so null can mark a property as not set. Nothing
     * in this class replaces that null with a default.
     */
    private List<TickRule> tickRules;
    private Integer minTradeVolume;
    private Long minReserveOrderEuroValue;
    private Boolean allowReserveOrder;
    private EnumSet<MarketOrderRule> marketOrderRules;
    private EnumSet<MarketDataRule> marketDataRules;
    private EnumSet<PartyRule> partyRules;
    private EnumSet<TradeReportRule> tradeReportRules;
    private Long roundLotSize;
    private String instrRegistry;
    private String tradedCurrency;
    private PriceType priceType;
    /**
     * These two fields hold seconds and the four below hold milliseconds. The unit appears only in
     * the accessor names, not in the field names.
     */
    private Integer maxOrderExpireDuration;
    private Integer maxTradeTransBkdTimeDiff;
    private Boolean internalizeContinuousTrading;
    private Boolean internalizeCallAuction;
    private Integer orderProtectionAuctionTimeMin;
    private Integer orderProtectionAuctionTimeMax;
    private Integer missingReferencePriceAuctionTimeMin;
    private Integer missingReferencePriceAuctionTimeMax;
    private String businessCenter;
    private String zoneId;

    /**
     * Leaves every field null. Callers fill the fields through the setters.
     */
    public TradingRulesImpl() {
    }

    /**
     * Delegates to the source's copyTo with this new object as the target. That method decides
     * what is copied and whether lists and sets are duplicated. A null source throws
     * NullPointerException before any field is set.
     */
    public TradingRulesImpl(final TradingRules other) {
        other.copyTo(this);
    }

    @Override
    public List<TickRule> getTickRules() {
        return tickRules;
    }

    /**
     * Stores the list reference itself. Later changes to the caller's list show through
     * getTickRules, and passing null clears the property.
     */
    @Override
    public void setTickRules(final List<TickRule> tickRules) {
        this.tickRules = tickRules;
    }

    @Override
    public Integer getMinTradeVolume() {
        return minTradeVolume;
    }

    @Override
    public void setMinTradeVolume(final Integer minTradeVolume) {
        this.minTradeVolume = minTradeVolume;
    }

    @Override
    public Long getMinReserveOrderEuroValue() {
        return minReserveOrderEuroValue;
    }

    @Override
    public void setMinReserveOrderEuroValue(final Long minReserveOrderEuroValue) {
        this.minReserveOrderEuroValue = minReserveOrderEuroValue;
    }

    @Override
    public Boolean getAllowReserveOrder() {
        return allowReserveOrder;
    }

    @Override
    public void setAllowReserveOrder(final Boolean allowReserveOrder) {
        this.allowReserveOrder = allowReserveOrder;
    }

    @Override
    public EnumSet<MarketOrderRule> getMarketOrderRules() {
        return marketOrderRules;
    }

    /**
     * The EnumSet properties follow the same rule: the set object is stored, not copied, so the
     * caller and this object share it.
     */
    @Override
    public void setMarketOrderRules(final EnumSet<MarketOrderRule> marketOrderRules) {
        this.marketOrderRules = marketOrderRules;
    }

    @Override
    public EnumSet<MarketDataRule> getMarketDataRules() {
        return marketDataRules;
    }

    @Override
    public void setMarketDataRules(final EnumSet<MarketDataRule> marketDataRules) {
        this.marketDataRules = marketDataRules;
    }

    @Override
    public EnumSet<PartyRule> getPartyRules() {
        return partyRules;
    }

    @Override
    public void setPartyRules(final EnumSet<PartyRule> partyRules) {
        this.partyRules = partyRules;
    }

    @Override
    public EnumSet<TradeReportRule> getTradeReportRules() {
        return tradeReportRules;
    }

    @Override
    public void setTradeReportRules(final EnumSet<TradeReportRule> tradeReportRules) {
        this.tradeReportRules = tradeReportRules;
    }

    @Override
    public Long getRoundLotSize() {
        return roundLotSize;
    }

    @Override
    public void setRoundLotSize(final Long roundLotSize) {
        this.roundLotSize = roundLotSize;
    }

    @Override
    public String getInstrRegistry() {
        return instrRegistry;
    }

    @Override
    public void setInstrRegistry(final String instrRegistry) {
        this.instrRegistry = instrRegistry;
    }

    @Override
    public String getTradedCurrency() {
        return tradedCurrency;
    }

    @Override
    public void setTradedCurrency(final String tradedCurrency) {
        this.tradedCurrency = tradedCurrency;
    }

    @Override
    public PriceType getPriceType() {
        return priceType;
    }

    @Override
    public void setPriceType(final PriceType priceType) {
        this.priceType = priceType;
    }

    /**
     * Returns seconds, matching the setter, even though the field name carries no unit.
     */
    @Override
    public Integer getMaxOrderExpireDurationSeconds() {
        return maxOrderExpireDuration;
    }

    /**
     * Takes seconds. For example, TimeUnit.DAYS.toSeconds(8) gives 691,200.
     */
    @Override
    public void setMaxOrderExpireDurationSeconds(final Integer maxOrderExpireDuration) {
        this.maxOrderExpireDuration = maxOrderExpireDuration;
    }

    @Override
    public Integer getMaxTradeTransBkdTimeDiffSeconds() {
        return maxTradeTransBkdTimeDiff;
    }

    @Override
    public void setMaxTradeTransBkdTimeDiffSeconds(final Integer maxTradeTransBkdTimeDiff) {
        this.maxTradeTransBkdTimeDiff = maxTradeTransBkdTimeDiff;
    }

    @Override
    public Boolean getInternalizeContinuousTrading() {
        return internalizeContinuousTrading;
    }

    @Override
    public void setInternalizeContinuousTrading(final Boolean internalizeContinuousTrading) {
        this.internalizeContinuousTrading = internalizeContinuousTrading;
    }

    @Override
    public Boolean getInternalizeCallAuction() {
        return internalizeCallAuction;
    }

    @Override
    public void setInternalizeCallAuction(final Boolean internalizeCallAuction) {
        this.internalizeCallAuction = internalizeCallAuction;
    }

    /**
     * Returns milliseconds. The minimum and maximum are independent fields, and any ordering
     * between them is left to the caller.
     */
    @Override
    public Integer getOrderProtectionAuctionTimeMinMillis() {
        return orderProtectionAuctionTimeMin;
    }

    @Override
    public void setOrderProtectionAuctionTimeMinMillis(Integer orderProtectionAuctionTimeMin) {
        this.orderProtectionAuctionTimeMin = orderProtectionAuctionTimeMin;
    }

    @Override
    public Integer getOrderProtectionAuctionTimeMaxMillis() {
        return orderProtectionAuctionTimeMax;
    }

    @Override
    public void setOrderProtectionAuctionTimeMaxMillis(Integer orderProtectionAuctionTimeMax) {
        this.orderProtectionAuctionTimeMax = orderProtectionAuctionTimeMax;
    }

    @Override
    public Integer getMissingReferencePriceAuctionTimeMinMillis() {
        return missingReferencePriceAuctionTimeMin;
    }

    /**
     * The parameter is named millis rather than after the field, but the setter behaves like the
     * others: the field takes the value as given.
     */
    @Override
    public void setMissingReferencePriceAuctionTimeMinMillis(Integer millis) {
        missingReferencePriceAuctionTimeMin = millis;
    }

    @Override
    public Integer getMissingReferencePriceAuctionTimeMaxMillis() {
        return missingReferencePriceAuctionTimeMax;
    }

    @Override
    public void setMissingReferencePriceAuctionTimeMaxMillis(Integer missingReferencePriceAuctionTimeMax) {
        this.missingReferencePriceAuctionTimeMax = missingReferencePriceAuctionTimeMax;
    }

    @Override
    public String getBusinessCenter() {
        return businessCenter;
    }

    @Override
    public void setBusinessCenter(final String businessCenter) {
        this.businessCenter = businessCenter;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }

    @Override
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field prints as null. The string
        // properties instrRegistry, tradedCurrency and businessCenter are wrapped in single
        // quotes, giving for example instrRegistry='null' when unset, while zoneId is printed
        // without quotes. Sets and lists print through their own toString, for example
        // [RevealCounterparty].
        return "TradingRulesImpl{" +
                "tickRules=" + tickRules +
                ", minTradeVolume=" + minTradeVolume +
                ", minReserveOrderEuroValue=" + minReserveOrderEuroValue +
                ", allowReserveOrder=" + allowReserveOrder +
                ", marketOrderRules=" + marketOrderRules +
                ", marketDataRules=" + marketDataRules +
                ", partyRules=" + partyRules +
                ", tradeReportRules=" + tradeReportRules +
                ", roundLotSize=" + roundLotSize +
                ", instrRegistry='" + instrRegistry + '\'' +
                ", tradedCurrency='" + tradedCurrency + '\'' +
                ", priceType=" + priceType +
                ", maxOrderExpireDuration=" + maxOrderExpireDuration +
                ", maxTradeTransBkdTimeDiff=" + maxTradeTransBkdTimeDiff +
                ", internalizeContinuousTrading=" + internalizeContinuousTrading +
                ", internalizeCallAuction=" + internalizeCallAuction +
                ", orderProtectionAuctionTimeMin=" + orderProtectionAuctionTimeMin +
                ", orderProtectionAuctionTimeMax=" + orderProtectionAuctionTimeMax +
                ", missingReferencePriceAuctionTimeMin=" + missingReferencePriceAuctionTimeMin +
                ", missingReferencePriceAuctionTimeMax=" + missingReferencePriceAuctionTimeMax +
                ", businessCenter='" + businessCenter + '\'' +
                ", zoneId=" + zoneId +
                '}';
    }
}
