/*
 * Defines a bean of getter and setter pairs for trading settings: tick rules, volume and lot
 * limits, the allowed order, market data, party and trade report rules, price type, currency,
 * order and auction time limits, business center and zone id. Every value has an object type, so
 * each can be null. withDefaults layers a second TradingRules beneath this one through
 * TradingRulesWithDefaults, and copyTo pushes every value into another instance through its
 * setters.
 */
package se.fennevik.marketmodel;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public interface TradingRules {
    /**
     * A null list is allowed; TickRuleHelper treats a null list as accepting every price and
     * stepping prices by one.
     */
    List<TickRule /* Can be null */> getTickRules();

    void setTickRules(List<TickRule> list);

    Integer getMinTradeVolume();

    void setMinTradeVolume(Integer minTradeVolume);

    Long getMinReserveOrderEuroValue();

    void setMinReserveOrderEuroValue(Long minReserveOrderEuroValue);

    Boolean getAllowReserveOrder();

    void setAllowReserveOrder(Boolean allowReserveOrder);

    /**
     * The rule sets are EnumSets, so copyTo can duplicate each one with EnumSet::copyOf.
     */
    EnumSet<MarketOrderRule> getMarketOrderRules();

    void setMarketOrderRules(EnumSet<MarketOrderRule> set);

    EnumSet<MarketDataRule> getMarketDataRules();

    void setMarketDataRules(EnumSet<MarketDataRule> set);

    EnumSet<PartyRule> getPartyRules();

    void setPartyRules(EnumSet<PartyRule> set);

    EnumSet<TradeReportRule> getTradeReportRules();

    void setTradeReportRules(EnumSet<TradeReportRule> set);

    Long getRoundLotSize();

    void setRoundLotSize(Long roundLotSize);

    String getInstrRegistry();

    void setInstrRegistry(String instrRegistry);

    String getTradedCurrency();

    void setTradedCurrency(String tradedCurrency);

    PriceType getPriceType();

    void setPriceType(PriceType priceType);

    Integer getMaxOrderExpireDurationSeconds();

    void setMaxOrderExpireDurationSeconds(Integer maxOrderExpireDurationSeconds);

    Integer getMaxTradeTransBkdTimeDiffSeconds();

    void setMaxTradeTransBkdTimeDiffSeconds(Integer maxTradeTransBkdTimeDiffSeconds);

    Boolean getInternalizeContinuousTrading();

    void setInternalizeContinuousTrading(Boolean internalizeContinuousTrading);

    Boolean getInternalizeCallAuction();

    void setInternalizeCallAuction(Boolean internalizeCallAuction);

    Integer getOrderProtectionAuctionTimeMinMillis();

    void setOrderProtectionAuctionTimeMinMillis(Integer orderProtectionAuctionTimeMinMillis);

    Integer getOrderProtectionAuctionTimeMaxMillis();

    void setOrderProtectionAuctionTimeMaxMillis(Integer orderProtectionAuctionTimeMaxMillis);

    Integer getMissingReferencePriceAuctionTimeMinMillis();

    void setMissingReferencePriceAuctionTimeMinMillis(Integer missingReferencePriceAuctionTimeMinMillis);

    Integer getMissingReferencePriceAuctionTimeMaxMillis();

    void setMissingReferencePriceAuctionTimeMaxMillis(Integer missingReferencePriceAuctionTimeMaxMillis);

    String getBusinessCenter();

    void setBusinessCenter(String businessCenter);

    String getZoneId();

    void setZoneId(String zoneId);

    /**
     * Builds a TradingRulesWithDefaults from this object and the given defaults.
     */
    default TradingRules withDefaults(final TradingRules defaults) {
        return new TradingRulesWithDefaults(this, defaults);
    }

    /**
     * Calls each setter on other once, in declaration order, with this object's value. The tick
     * rule list and the enum sets pass through TradingRulesWithDefaults.copyAllowNull, with
     * ArrayList::new or EnumSet::copyOf as the copy function. The remaining values are handed over
     * as they are; the boxed numbers and strings among them are immutable types.
     */
    default void copyTo(final TradingRules other) {
        // @formatter:off
        other.setTickRules(TradingRulesWithDefaults.copyAllowNull(getTickRules(), ArrayList::new));
        other.setMinTradeVolume(getMinTradeVolume());
        other.setMinReserveOrderEuroValue(getMinReserveOrderEuroValue());
        other.setAllowReserveOrder(getAllowReserveOrder());
        other.setMarketOrderRules(TradingRulesWithDefaults.copyAllowNull(getMarketOrderRules(), EnumSet::copyOf));
        other.setMarketDataRules(TradingRulesWithDefaults.copyAllowNull(getMarketDataRules(), EnumSet::copyOf));
        other.setPartyRules(TradingRulesWithDefaults.copyAllowNull(getPartyRules(), EnumSet::copyOf));
        other.setTradeReportRules(TradingRulesWithDefaults.copyAllowNull(getTradeReportRules(), EnumSet::copyOf));
        other.setRoundLotSize(getRoundLotSize());
        other.setInstrRegistry(getInstrRegistry());
        other.setTradedCurrency(getTradedCurrency());
        other.setPriceType(getPriceType());
        other.setMaxOrderExpireDurationSeconds(getMaxOrderExpireDurationSeconds());
        other.setMaxTradeTransBkdTimeDiffSeconds(getMaxTradeTransBkdTimeDiffSeconds());
        other.setInternalizeContinuousTrading(getInternalizeContinuousTrading());
        other.setInternalizeCallAuction(getInternalizeCallAuction());
        other.setOrderProtectionAuctionTimeMinMillis(getOrderProtectionAuctionTimeMinMillis());
        other.setOrderProtectionAuctionTimeMaxMillis(getOrderProtectionAuctionTimeMaxMillis());
        other.setMissingReferencePriceAuctionTimeMinMillis(getMissingReferencePriceAuctionTimeMinMillis());
        other.setMissingReferencePriceAuctionTimeMaxMillis(getMissingReferencePriceAuctionTimeMaxMillis());
        // Business center and zone id are copied as plain strings, with no zone lookup or check
        // here.
        other.setBusinessCenter(getBusinessCenter());
        other.setZoneId(getZoneId());
        // @formatter:on
    }
}
