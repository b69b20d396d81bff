/*
 * Trading phases, from CLOSED through auctions and OPEN to HALTED, plus following the market
 * segment.
 */
package se.fennevik.marketmodel;

public enum TradingPhase {
    CLOSED,
    PRE_OPEN,
    OPENING_AUCTION,
    OPEN,
    CLOSING_AUCTION,
    POST_OPEN,
    HALTED,
    SCHEDULED_AUCTION,
    FOLLOW_MARKET_SEGMENT
}
