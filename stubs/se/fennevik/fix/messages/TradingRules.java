// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.List;
import se.fennevik.fix.messages.enumeration.AllowReserveOrder;
import se.fennevik.fix.messages.enumeration.MarketDataRule;
import se.fennevik.fix.messages.enumeration.MarketOrderRule;
import se.fennevik.fix.messages.enumeration.PartyRule;
import se.fennevik.fix.messages.enumeration.PriceType;
import se.fennevik.fix.messages.enumeration.TradeReportRule;

public abstract class TradingRules {
    private AllowReserveOrder allowReserveOrder;
    private List<MarketDataRule> marketDataRules;
    private List<MarketOrderRule> marketOrderRules;
    private List<MatchRule> matchRules;
    private Integer maxOrderExpireDuration;
    private Integer maxTradeTransBkdTimeDiff;
    private BigDecimal minReserveOrderValue;
    private String minReserveOrderValueCurrency;
    private BigDecimal minTradeVol;
    private Integer missingReferencePriceAuctionTimeMax;
    private Integer missingReferencePriceAuctionTimeMin;
    private Integer orderProtectionAuctionTimeMax;
    private Integer orderProtectionAuctionTimeMin;
    private List<PartyRule> partyRules;
    private PriceType priceType;
    private BigDecimal roundLot;
    private List<TickRule> tickRules;
    private List<TradeReportRule> tradeReportRules;

    public AllowReserveOrder getAllowReserveOrder() {
        return allowReserveOrder;
    }

    public void setAllowReserveOrder(AllowReserveOrder value) {
        this.allowReserveOrder = value;
    }

    public List<MarketDataRule> getMarketDataRules() {
        return marketDataRules;
    }

    public void setMarketDataRules(List<MarketDataRule> value) {
        this.marketDataRules = value;
    }

    public List<MarketOrderRule> getMarketOrderRules() {
        return marketOrderRules;
    }

    public void setMarketOrderRules(List<MarketOrderRule> value) {
        this.marketOrderRules = value;
    }

    public List<MatchRule> getMatchRules() {
        return matchRules;
    }

    public void setMatchRules(List<MatchRule> value) {
        this.matchRules = value;
    }

    public Integer getMaxOrderExpireDuration() {
        return maxOrderExpireDuration;
    }

    public void setMaxOrderExpireDuration(Integer value) {
        this.maxOrderExpireDuration = value;
    }

    public Integer getMaxTradeTransBkdTimeDiff() {
        return maxTradeTransBkdTimeDiff;
    }

    public void setMaxTradeTransBkdTimeDiff(Integer value) {
        this.maxTradeTransBkdTimeDiff = value;
    }

    public BigDecimal getMinReserveOrderValue() {
        return minReserveOrderValue;
    }

    public void setMinReserveOrderValue(BigDecimal value) {
        this.minReserveOrderValue = value;
    }

    public String getMinReserveOrderValueCurrency() {
        return minReserveOrderValueCurrency;
    }

    public void setMinReserveOrderValueCurrency(String value) {
        this.minReserveOrderValueCurrency = value;
    }

    public BigDecimal getMinTradeVol() {
        return minTradeVol;
    }

    public void setMinTradeVol(BigDecimal value) {
        this.minTradeVol = value;
    }

    public Integer getMissingReferencePriceAuctionTimeMax() {
        return missingReferencePriceAuctionTimeMax;
    }

    public void setMissingReferencePriceAuctionTimeMax(Integer value) {
        this.missingReferencePriceAuctionTimeMax = value;
    }

    public Integer getMissingReferencePriceAuctionTimeMin() {
        return missingReferencePriceAuctionTimeMin;
    }

    public void setMissingReferencePriceAuctionTimeMin(Integer value) {
        this.missingReferencePriceAuctionTimeMin = value;
    }

    public Integer getOrderProtectionAuctionTimeMax() {
        return orderProtectionAuctionTimeMax;
    }

    public void setOrderProtectionAuctionTimeMax(Integer value) {
        this.orderProtectionAuctionTimeMax = value;
    }

    public Integer getOrderProtectionAuctionTimeMin() {
        return orderProtectionAuctionTimeMin;
    }

    public void setOrderProtectionAuctionTimeMin(Integer value) {
        this.orderProtectionAuctionTimeMin = value;
    }

    public List<PartyRule> getPartyRules() {
        return partyRules;
    }

    public void setPartyRules(List<PartyRule> value) {
        this.partyRules = value;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public void setPriceType(PriceType value) {
        this.priceType = value;
    }

    public BigDecimal getRoundLot() {
        return roundLot;
    }

    public void setRoundLot(BigDecimal value) {
        this.roundLot = value;
    }

    public List<TickRule> getTickRules() {
        return tickRules;
    }

    public void setTickRules(List<TickRule> value) {
        this.tickRules = value;
    }

    public List<TradeReportRule> getTradeReportRules() {
        return tradeReportRules;
    }

    public void setTradeReportRules(List<TradeReportRule> value) {
        this.tradeReportRules = value;
    }
}
