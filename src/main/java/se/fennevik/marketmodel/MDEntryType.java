/*
 * Kinds of market data entry; MDStatistics.getUpdatedStats uses them to report which session
 * statistics changed.
 */
package se.fennevik.marketmodel;

public enum MDEntryType {
  BID,
  OFFER,
  TRADE,
  OPENING_PRICE,
  CLOSING_PRICE,
  SESSION_HIGH_PRICE,
  SESSION_LOW_PRICE,
  SESSION_FIRST_PRICE,
  SESSION_LAST_PRICE,
  SESSION_VWAP,
  SESSION_TRADE_VOLUME,
  SESSION_TURNOVER,
  LATE_TRADE_VOLUME,
  LATE_TRADE_TURNOVER,
  EQUILIBRIUM_BUY,
  EQUILIBRIUM_SELL
}
