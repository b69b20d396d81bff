// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum MDEntryType {
    AccruedInterestRate,
    Bid,
    ClosingPrice,
    EquilibriumBuy,
    EquilibriumSell,
    FirstPrice,
    LastPrice,
    LateTradeVolume,
    LateTurnover,
    Offer,
    OpeningPrice,
    Trade,
    TradeVolume,
    TradingSessionHighPrice,
    TradingSessionLowPrice,
    Turnover,
    VWAPTurnoverOrVolume,
}
