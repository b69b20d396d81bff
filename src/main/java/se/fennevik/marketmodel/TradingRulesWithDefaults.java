/*
 * Combines two rule objects so that reads prefer the first and fall back to the second, property
 * by property, and writes always go to the first. Each getter and setter passes method references
 * to shared helpers. get applies the getter to both objects and keeps the first non-null result.
 * set replaces a null value with the second object's value before calling the first object's
 * setter. The second object is only ever read. Because a null write copies the current fallback
 * value into the first object, that property then stops following later changes to the fallback.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Package-private, so only code in this package can build the combination. Serializing it works
 * only when both wrapped objects are serializable, since they are its fields.
 */
class TradingRulesWithDefaults implements TradingRules, Serializable {

    /**
     * Receives every write and is read first. If its setter throws, as the fixed defaults class
     * does, the matching setter here throws too.
     */
    private final TradingRules delegate;
    /**
     * Only read from. It is consulted on every get, even when the delegate already has a value,
     * and on every set whose value is null.
     */
    private final TradingRules defaults;

    /**
     * Both arguments must be non-null. The helpers call getters on each one, so a null would fail
     * with NullPointerException at the first access, not here.
     */
    TradingRulesWithDefaults(final TradingRules tradingRules, final TradingRules defaults) {
        this.delegate = tradingRules;
        this.defaults = defaults;
    }

    @Override
    public List<TickRule> getTickRules() {
        // Falls back only when the list is null. An empty list from the delegate is returned as is
        // and hides the default list.
        return get(TradingRules::getTickRules);
    }

    @Override
    public void setTickRules(final List<TickRule> value) {
        set(value, TradingRules::getTickRules, TradingRules::setTickRules);
    }

    @Override
    public Integer getMinTradeVolume() {
        return get(TradingRules::getMinTradeVolume);
    }

    @Override
    public void setMinTradeVolume(final Integer value) {
        set(value, TradingRules::getMinTradeVolume, TradingRules::setMinTradeVolume);
    }

    @Override
    public Long getMinReserveOrderEuroValue() {
        return get(TradingRules::getMinReserveOrderEuroValue);
    }

    @Override
    public void setMinReserveOrderEuroValue(final Long value) {
        set(value, TradingRules::getMinReserveOrderEuroValue, TradingRules::setMinReserveOrderEuroValue);
    }

    @Override
    public Boolean getAllowReserveOrder() {
        // Boolean.FALSE in the delegate wins over a true default, because only null triggers the
        // fallback.
        return get(TradingRules::getAllowReserveOrder);
    }

    @Override
    public void setAllowReserveOrder(final Boolean value) {
        set(value, TradingRules::getAllowReserveOrder, TradingRules::setAllowReserveOrder);
    }

    @Override
    public EnumSet<MarketOrderRule> getMarketOrderRules() {
        // EnumSets follow the same rule: an empty set in the delegate overrides a non-empty
        // default.
        return get(TradingRules::getMarketOrderRules);
    }

    @Override
    public void setMarketOrderRules(final EnumSet<MarketOrderRule> value) {
        set(value, TradingRules::getMarketOrderRules, TradingRules::setMarketOrderRules);
    }

    @Override
    public EnumSet<MarketDataRule> getMarketDataRules() {
        return get(TradingRules::getMarketDataRules);
    }

    @Override
    public void setMarketDataRules(final EnumSet<MarketDataRule> value) {
        set(value, TradingRules::getMarketDataRules, TradingRules::setMarketDataRules);
    }

    @Override
    public EnumSet<PartyRule> getPartyRules() {
        return get(TradingRules::getPartyRules);
    }

    @Override
    public void setPartyRules(final EnumSet<PartyRule> value) {
        set(value, TradingRules::getPartyRules, TradingRules::setPartyRules);
    }

    @Override
    public EnumSet<TradeReportRule> getTradeReportRules() {
        return get(TradingRules::getTradeReportRules);
    }

    @Override
    public void setTradeReportRules(final EnumSet<TradeReportRule> value) {
        set(value, TradingRules::getTradeReportRules, TradingRules::setTradeReportRules);
    }

    @Override
    public Long getRoundLotSize() {
        return get(TradingRules::getRoundLotSize);
    }

    @Override
    public void setRoundLotSize(final Long value) {
        set(value, TradingRules::getRoundLotSize, TradingRules::setRoundLotSize);
    }

    @Override
    public String getInstrRegistry() {
        // If both the delegate and the defaults return null, null comes back.
        return get(TradingRules::getInstrRegistry);
    }

    @Override
    public void setInstrRegistry(final String value) {
        set(value, TradingRules::getInstrRegistry, TradingRules::setInstrRegistry);
    }

    @Override
    public String getTradedCurrency() {
        return get(TradingRules::getTradedCurrency);
    }

    @Override
    public void setTradedCurrency(final String value) {
        set(value, TradingRules::getTradedCurrency, TradingRules::setTradedCurrency);
    }

    @Override
    public PriceType getPriceType() {
        return get(TradingRules::getPriceType);
    }

    @Override
    public void setPriceType(final PriceType value) {
        set(value, TradingRules::getPriceType, TradingRules::setPriceType);
    }

    @Override
    public Integer getMaxOrderExpireDurationSeconds() {
        return get(TradingRules::getMaxOrderExpireDurationSeconds);
    }

    @Override
    public void setMaxOrderExpireDurationSeconds(final Integer value) {
        set(value, TradingRules::getMaxOrderExpireDurationSeconds, TradingRules::setMaxOrderExpireDurationSeconds);
    }

    @Override
    public Integer getMaxTradeTransBkdTimeDiffSeconds() {
        return get(TradingRules::getMaxTradeTransBkdTimeDiffSeconds);
    }

    @Override
    public void setMaxTradeTransBkdTimeDiffSeconds(final Integer value) {
        set(value, TradingRules::getMaxTradeTransBkdTimeDiffSeconds, TradingRules::setMaxTradeTransBkdTimeDiffSeconds);
    }

    @Override
    public Boolean getInternalizeContinuousTrading() {
        return get(TradingRules::getInternalizeContinuousTrading);
    }

    @Override
    public void setInternalizeContinuousTrading(final Boolean value) {
        set(value, TradingRules::getInternalizeContinuousTrading, TradingRules::setInternalizeContinuousTrading);
    }

    @Override
    public Boolean getInternalizeCallAuction() {
        return get(TradingRules::getInternalizeCallAuction);
    }

    @Override
    public void setInternalizeCallAuction(final Boolean value) {
        set(value, TradingRules::getInternalizeCallAuction, TradingRules::setInternalizeCallAuction);
    }

    @Override
    public Integer getOrderProtectionAuctionTimeMinMillis() {
        return get(TradingRules::getOrderProtectionAuctionTimeMinMillis);
    }

    @Override
    public void setOrderProtectionAuctionTimeMinMillis(final Integer value) {
        set(value, TradingRules::getOrderProtectionAuctionTimeMinMillis, TradingRules::setOrderProtectionAuctionTimeMinMillis);
    }

    @Override
    public Integer getOrderProtectionAuctionTimeMaxMillis() {
        return get(TradingRules::getOrderProtectionAuctionTimeMaxMillis);
    }

    @Override
    public void setOrderProtectionAuctionTimeMaxMillis(final Integer value) {
        set(value, TradingRules::getOrderProtectionAuctionTimeMaxMillis, TradingRules::setOrderProtectionAuctionTimeMaxMillis);
    }

    @Override
    public Integer getMissingReferencePriceAuctionTimeMinMillis() {
        return get(TradingRules::getMissingReferencePriceAuctionTimeMinMillis);
    }

    @Override
    public void setMissingReferencePriceAuctionTimeMinMillis(Integer millis) {
        set(millis, TradingRules::getMissingReferencePriceAuctionTimeMinMillis, TradingRules::setMissingReferencePriceAuctionTimeMinMillis);
    }

    @Override
    public Integer getMissingReferencePriceAuctionTimeMaxMillis() {
        return get(TradingRules::getMissingReferencePriceAuctionTimeMaxMillis);
    }

    @Override
    public void setMissingReferencePriceAuctionTimeMaxMillis(Integer value) {
        set(value, TradingRules::getMissingReferencePriceAuctionTimeMaxMillis, TradingRules::setMissingReferencePriceAuctionTimeMaxMillis);
    }

    @Override
    public String getBusinessCenter() {
        return get(TradingRules::getBusinessCenter);
    }

    @Override
    public void setBusinessCenter(final String value) {
        set(value, TradingRules::getBusinessCenter, TradingRules::setBusinessCenter);
    }

    @Override
    public String getZoneId() {
        return get(TradingRules::getZoneId);
    }

    @Override
    public void setZoneId(final String value) {
        set(value, TradingRules::getZoneId, TradingRules::setZoneId);
    }

    /**
     * Binds the two fields, so each accessor above passes only its method reference.
     */
    private <T> T get(final Function<TradingRules, T> getter) {
        return get(delegate, defaults, getter);
    }

    /**
     * Binds the fields in the same way for writes. The getter is needed to read the default when
     * value is null.
     */
    private <T> void set(final T value, final Function<TradingRules, T> getter, final BiConsumer<TradingRules, T> setter) {
        set(delegate, defaults, value, getter, setter);
    }

    // Value from the delegate, or from the defaults when the delegate has none.
    private static <T> T get(final TradingRules delegate, final TradingRules defaults, final Function<TradingRules, T> getter) {
        // Both getters run on every call before the choice is made, so the defaults object is
        // queried even when its answer is discarded. Example: a delegate minimum trade volume of
        // null with a default of 1 gives 1, and a delegate value of 100 gives 100.
        return get(getter.apply(delegate), getter.apply(defaults));
    }

    private static <T> T get(final T delegate, final T defaults) {
        // Chooses by null alone, so zero, false or an empty collection from the delegate counts as
        // a real value.
        return delegate != null ? delegate : defaults;
    }

    // A null value stores the default value in the delegate instead.
    private static <T> void set(final TradingRules delegate, final TradingRules defaults, T value, final Function<TradingRules, T> getter, final BiConsumer<TradingRules, T> setter) {
        // Example: setMinTradeVolume(null) with a default of 1 stores 1 in the delegate. After
        // that, the delegate reports 1 by itself, and a later change to the default no longer
        // reaches this property. If the default is also null, null is stored.
        if (value == null) value = getter.apply(defaults);
        setter.accept(delegate, value);
    }

    /**
     * Applies copyFn only to a non-null value and returns null otherwise. This lets a copy
     * function that rejects null, such as EnumSet::copyOf, be used on a property that may be
     * unset.
     */
    static <T> T copyAllowNull(final T value, final Function<T, T> copyFn) {
        return value == null ? null : copyFn.apply(value);
    }
}
