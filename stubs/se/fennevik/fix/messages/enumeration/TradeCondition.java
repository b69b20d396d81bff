// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum TradeCondition {
    Benchmark,
    BuybackTrade,
    Cancel,
    CircuitBreakerDynamicAuctionTrade,
    CircuitBreakerStaticAuctionTrade,
    ClosingAuctionTrade,
    DistributionTrade,
    KnockoutBuybackTrade,
    LargeInScaleTrade,
    MissingReferencePriceAuctionTrade,
    NotDuringContinousTrading,
    OpeningAuctionTrade,
    OrderProtectionAuctionTrade,
    OutsideSpread,
    OutsideSpreadUnknown,
    SoldLast,
}
