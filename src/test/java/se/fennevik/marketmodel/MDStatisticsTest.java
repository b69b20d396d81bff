package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks MDStatistics, which folds trades into high, low, first, last, opening, volume, turnover
 * and average values. The flags from addTrade and getStatsFlags say which of these a trade
 * touches. cancelTrade recalculates from the remaining trades and returns the MDEntryTypes that
 * changed. Trades outside the session window count only toward the late totals. Alleged trades
 * count toward nothing.
 */
class MDStatisticsTest {

  private static PrivateTrade trade(int price, long volume, long time) {
    PrivateTrade trade = new PrivateTrade("OB1");
    trade.setPrice(price);
    trade.setVolume(volume);
    trade.setTradeTime(time);
    return trade;
  }

  /**
   * The session starts at timestamp 1000 and has no end unless a test sets one.
   */
  private static MDStatistics session() {
    MDStatistics stats = new MDStatistics();
    stats.setStartTimestamp(1000);
    return stats;
  }

  @Test
  void aCopiedTradeKeepsItsDesignatedBroker() {
    PrivateTrade trade = trade(100, 10, 1001);
    trade.setDesignatedBrokerId("DB1");
    assertEquals("DB1", new PrivateTrade(trade).getDesignatedBrokerId());
  }

  @Test
  void tradesBuildSessionStatisticsAndCancelRecalculates() {
    MDStatistics stats = session();
    PrivateTrade first = trade(100, 10, 1001);
    PrivateTrade high = trade(120, 10, 1002);
    PrivateTrade last = trade(110, 20, 1003);
    List<PrivateTrade> all = List.of(first, high, last);
    // Turnover is 100×10 + 120×10 + 110×20 = 4400 over a volume of 40, so the average is 110.
    all.forEach(stats::addTrade);

    assertEquals(120, stats.getHighPrice());
    assertEquals(100, stats.getLowPrice());
    assertEquals(100, stats.getFirstPrice());
    assertEquals(110, stats.getLastPrice());
    assertEquals(BigInteger.valueOf(40), stats.getTradedVolume());
    assertEquals(BigInteger.valueOf(4400), stats.getTurnover());
    assertEquals(110, stats.getAvgPrice());

    // Removing the 120 trade leaves a high of 110, a turnover of 3200 and a volume of 30. 3200/30
    // = 106.67 is reported as 107, so the average is not truncated.
    assertEquals(EnumSet.of(MDEntryType.SESSION_HIGH_PRICE, MDEntryType.SESSION_VWAP,
        MDEntryType.SESSION_TRADE_VOLUME, MDEntryType.SESSION_TURNOVER), stats.cancelTrade(high, all));
    assertEquals(110, stats.getHighPrice());
    assertEquals(BigInteger.valueOf(3200), stats.getTurnover());
    assertEquals(107, stats.getAvgPrice());
  }

  @Test
  void onlyConfirmedInsideSpreadContinuousTradesMoveHighLowLastAndAverage() {
    MDStatistics stats = session();
    stats.addTrade(trade(100, 10, 1001));
    PrivateTrade outside = trade(150, 10, 1002);
    outside.setTradeConditions(EnumSet.of(PrivateTrade.TradeCondition.OUTSIDE_SPREAD));
    PrivateTrade alleged = trade(50, 10, 1003);
    alleged.setTradeState(PrivateTrade.TradeState.ALLEGED_NEW);

    // The outside-spread trade adds turnover and volume but leaves high, low, last and average
    // alone. The alleged trade returns no flags at all, which is why volume is 20.
    assertEquals(MDStatistics.MD_TURNOVER, stats.addTrade(outside));
    assertEquals(0, stats.addTrade(alleged));
    assertEquals(100, stats.getHighPrice());
    assertEquals(100, stats.getLastPrice());
    assertEquals(100, stats.getAvgPrice());
    assertEquals(BigInteger.valueOf(20), stats.getTradedVolume());
  }

  @Test
  void firstInSessionMorningAuctionTradeSetsOpeningPrice() {
    MDStatistics stats = session();
    PrivateTrade early = trade(90, 10, 500);
    PrivateTrade opening = trade(100, 10, 1001);
    PrivateTrade closing = trade(105, 10, 1002);
    PrivateTrade later = trade(110, 10, 1003);
    PrivateTrade alleged = trade(95, 10, 1001);
    alleged.setTradeState(PrivateTrade.TradeState.ALLEGED_NEW);
    for (PrivateTrade auction : List.of(early, opening, closing, later, alleged)) {
      auction.setMatchType(PrivateTrade.MatchType.CALL_AUCTION);
    }
    closing.setTradeConditions(EnumSet.of(PrivateTrade.TradeCondition.CLOSING_AUCTION_TRADE));

    // early lies before the start at 1000 and alleged is unconfirmed, so opening sets the opening
    // price. later comes after it and does not replace it.
    stats.addTrade(early);
    stats.addTrade(alleged);
    stats.addTrade(opening);
    stats.addTrade(later);
    assertEquals(100, stats.getOpeningPrice());

    // In recalc the closing-auction trade is skipped and early is again before the session, so
    // later becomes the opening trade.
    stats.recalc(List.of(early, closing, later));
    assertEquals(110, stats.getOpeningPrice());
  }

  @Test
  void lateTradesCountApartAndCancelOnlyWhatWasCounted() {
    MDStatistics stats = session();
    stats.setEndTimestamp(2000);
    PrivateTrade late = trade(100, 10, 2001);
    PrivateTrade alleged = trade(100, 5, 2002);
    alleged.setTradeState(PrivateTrade.TradeState.ALLEGED_NEW);

    // Time 2001 is past the end at 2000, so only late turnover is flagged. The alleged late trade
    // adds nothing.
    assertEquals(MDStatistics.MD_LATE_TURNOVER, stats.addTrade(late));
    stats.addTrade(alleged);
    assertEquals(BigInteger.valueOf(10), stats.getLateTradedVolume());
    assertEquals(BigInteger.ZERO, stats.getTradedVolume());

    // The alleged trade was never counted, so cancelling it leaves the late volume of 10 and the
    // turnover 100×10 = 1000.
    stats.cancelTrade(alleged, List.of(late, alleged));
    assertEquals(BigInteger.valueOf(10), stats.getLateTradedVolume());
    assertEquals(BigInteger.valueOf(1000), stats.getLateTurnover());

    assertEquals(EnumSet.of(MDEntryType.LATE_TRADE_VOLUME, MDEntryType.LATE_TRADE_TURNOVER),
        stats.cancelTrade(late, List.of(late)));
    assertEquals(BigInteger.ZERO, stats.getLateTradedVolume());
    assertEquals(BigInteger.ZERO, stats.getLateTurnover());

    // Volume times price beyond the range of a long.
    PrivateTrade big = trade(2_000_000, 10_000_000_000_000L, 2003);
    stats.addTrade(big);
    stats.cancelTrade(big, List.of(big));
    assertEquals(BigInteger.ZERO, stats.getLateTurnover());
  }

  @Test
  void sessionByTimestampsUnlessBothSidesHaveSessionIds() {
    int inSession = MDStatistics.MD_TURNOVER | MDStatistics.MD_HIGHLOW | MDStatistics.MD_LAST
        | MDStatistics.MD_AVG;
    MDStatistics stats = session();
    stats.setEndTimestamp(2000);
    // A trade at exactly the start time 1000 counts as late, while one at the end time 2000 is in
    // session.
    assertEquals(MDStatistics.MD_LATE_TURNOVER, stats.getStatsFlags(trade(100, 10, 1000)));
    assertEquals(inSession, stats.getStatsFlags(trade(100, 10, 2000)));

    // Once both the statistics and the trade carry a session id, the id decides. Time 10 is in
    // session and time 1001 in another session is late.
    stats.incrementSessionId();
    PrivateTrade sameSession = trade(100, 10, 10);
    sameSession.setSessionId(stats.getSessionId());
    PrivateTrade otherSession = trade(100, 10, 1001);
    otherSession.setSessionId(stats.getSessionId() + 1);
    assertEquals(inSession, stats.getStatsFlags(sameSession));
    assertEquals(MDStatistics.MD_LATE_TURNOVER, stats.getStatsFlags(otherSession));
  }
}
