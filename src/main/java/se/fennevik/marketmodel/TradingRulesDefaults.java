/*
 * Supplies one fixed, read-only set of trading rule values through a single shared instance. Each
 * getter returns a constant held in a static field or a literal, and each setter throws
 * UnsupportedOperationException with the message "Not modifiable". The constructor is private, so
 * callers can get the object only through getInstance, and every holder sees the same values. The
 * instrument registry and the traded currency have no value here and come back as null.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the same interface as the mutable TradingRulesImpl, so code that reads rules can take
 * either one, but on this class only the reads succeed.
 */
public class TradingRulesDefaults implements TradingRules, Serializable {

    /**
     * Eight days in seconds: 8 × 86,400 = 691,200. That fits easily in an int, so the cast from
     * the long that toSeconds returns loses nothing.
     */
    private static final int MAX_ORDER_EXPIRE_DURATION = (int) TimeUnit.DAYS.toSeconds(8);
    /**
     * Three minutes in seconds: 3 × 60 = 180.
     */
    private static final int MAX_TRADE_TRANS_BKD_TIME_DIFF = (int) TimeUnit.MINUTES.toSeconds(3);
    /**
     * A single tick rule built from its string form. The list is wrapped as unmodifiable, so
     * calling add or set on the list that getTickRules returns throws
     * UnsupportedOperationException.
     */
    private static final List<TickRule> TICK_RULES = Collections.unmodifiableList(Arrays.asList(
            new TickRule("1:1:inf")
    ));

    /**
     * Created with noneOf, so getMarketOrderRules yields a set with no members rather than null.
     */
    private static final EnumSet<MarketOrderRule> MARKET_ORDER_RULES = EnumSet.noneOf(MarketOrderRule.class);
    private static final EnumSet<MarketDataRule> MARKET_DATA_RULES = EnumSet.of(MarketDataRule.RevealCounterparty);
    private static final EnumSet<PartyRule> PARTY_RULES = EnumSet.of(PartyRule.ExecutingTrader, PartyRule.ClientIDOrder, PartyRule.NoClientIDQuote);
    private static final EnumSet<TradeReportRule> TRADE_REPORT_RULES = EnumSet.of(TradeReportRule.Allow);
    /**
     * Both auction windows below use the same bounds, 1,000 to 2,000 milliseconds, which is one to
     * two seconds, and each minimum is below its maximum.
     */
    private static final int ORDER_PROTECTION_AUCTION_MIN_MILLIS = 1000;
    private static final int ORDER_PROTECTION_AUCTION_MAX_MILLIS = 2000;
    private static final int MISSING_REFERENCE_PRICE_AUCTION_MIN_MILLIS = 1000;
    private static final int MISSING_REFERENCE_PRICE_AUCTION_MAX_MILLIS = 2000;

    /**
     * Returned as plain strings. ZONE_ID is in the region form that java.time.ZoneId.of accepts.
     */
    private static final String BUSINESS_CENTER = "SEST";
    private static final String ZONE_ID = "Europe/Stockholm";
    /**
     * Created once when the class is initialized. The constructor is empty and reads no static
     * field, so placing this after the constants creates no ordering dependency.
     */
    private static final TradingRules INSTANCE = new TradingRulesDefaults();

    /**
     * Returns the shared instance, which is the only way to get one from outside this class.
     */
    public static TradingRules getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE is the only instance in normal use.
     */
    private TradingRulesDefaults() {
    }

    @Override
    public List<TickRule> getTickRules() {
        return TICK_RULES;
    }

    /**
     * The minimum trade volume and the round lot size are both 1 here.
     */
    @Override
    public Integer getMinTradeVolume() {
        return 1;
    }

    /**
     * Zero, paired with getAllowReserveOrder returning true, so reserve orders are allowed with no
     * euro minimum.
     */
    @Override
    public Long getMinReserveOrderEuroValue() {
        return 0L;
    }

    @Override
    public Boolean getAllowReserveOrder() {
        return true;
    }

    @Override
    public Long getRoundLotSize() {
        return 1L;
    }

    /**
     * Neither a registry nor a currency is defined here. Null is returned instead of a
     * placeholder, so callers must handle the missing value.
     */
    @Override
    public String getInstrRegistry() {
        return null;
    }

    @Override
    public String getTradedCurrency() {
        return null;
    }

    @Override
    public PriceType getPriceType() {
        return PriceType.PER_UNIT;
    }

    @Override
    public Integer getMaxOrderExpireDurationSeconds() {
        return MAX_ORDER_EXPIRE_DURATION;
    }

    @Override
    public Integer getMaxTradeTransBkdTimeDiffSeconds() {
        return MAX_TRADE_TRANS_BKD_TIME_DIFF;
    }

    /**
     * Both internalization flags are true.
     */
    @Override
    public Boolean getInternalizeContinuousTrading() {
        return true;
    }

    @Override
    public Boolean getInternalizeCallAuction() {
        return true;
    }

    @Override
    public Integer getOrderProtectionAuctionTimeMinMillis() {
        return ORDER_PROTECTION_AUCTION_MIN_MILLIS;
    }

    @Override
    public Integer getOrderProtectionAuctionTimeMaxMillis() {
        return ORDER_PROTECTION_AUCTION_MAX_MILLIS;
    }

    @Override
    public Integer getMissingReferencePriceAuctionTimeMinMillis() {
        return MISSING_REFERENCE_PRICE_AUCTION_MIN_MILLIS;
    }

    @Override
    public Integer getMissingReferencePriceAuctionTimeMaxMillis() {
        return MISSING_REFERENCE_PRICE_AUCTION_MAX_MILLIS;
    }

    @Override
    public EnumSet<MarketOrderRule> getMarketOrderRules() {
        return MARKET_ORDER_RULES;
    }

    @Override
    public EnumSet<MarketDataRule> getMarketDataRules() {
        return MARKET_DATA_RULES;
    }

    @Override
    public EnumSet<PartyRule> getPartyRules() {
        return PARTY_RULES;
    }

    @Override
    public EnumSet<TradeReportRule> getTradeReportRules() {
        return TRADE_REPORT_RULES;
    }

    @Override
    public String getBusinessCenter() {
        return BUSINESS_CENTER;
    }

    @Override
    public String getZoneId() {
        return ZONE_ID;
    }

    /**
     * Every setter below fails the same way, which keeps the shared instance identical for all of
     * its holders.
     */
    @Override
    public void setTickRules(List<TickRule> tickRules) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMinTradeVolume(Integer minTradeVolume) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMinReserveOrderEuroValue(Long minReserveOrderEuroValue) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setAllowReserveOrder(Boolean allowReserveOrder) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMarketOrderRules(EnumSet<MarketOrderRule> rules) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMarketDataRules(EnumSet<MarketDataRule> rules) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setPartyRules(EnumSet<PartyRule> rules) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setTradeReportRules(EnumSet<TradeReportRule> rules) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setRoundLotSize(Long roundLotSize) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setInstrRegistry(String instrRegistry) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setTradedCurrency(String tradedCurrency) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setPriceType(PriceType priceType) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMaxOrderExpireDurationSeconds(Integer seconds) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMaxTradeTransBkdTimeDiffSeconds(Integer seconds) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setInternalizeContinuousTrading(Boolean internalizeContinuousTrading) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setInternalizeCallAuction(Boolean internalizeCallAuction) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setOrderProtectionAuctionTimeMinMillis(Integer millis) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setOrderProtectionAuctionTimeMaxMillis(Integer millis) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMissingReferencePriceAuctionTimeMinMillis(Integer millis) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setMissingReferencePriceAuctionTimeMaxMillis(Integer millis) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setBusinessCenter(String businessCenter) {
        throw new UnsupportedOperationException("Not modifiable");
    }

    @Override
    public void setZoneId(String zoneId) {
        throw new UnsupportedOperationException("Not modifiable");
    }
}
