/*
 * Tests MDBuilder, which turns market statistics, order-book sides and trades into market data
 * entries, reads them back, and reads statistics and public orders from rows. Model prices are
 * integers in thousandths, so 100000 appears as 100 in an entry, while sizes and turnovers must be
 * whole numbers. Statistics go out either as a list of snapshot entries or through one incremental
 * copy method per statistic, and the tests check that both give the same entries in the same
 * order. A shared sample book and a shared sample trade feed the order and trade tests.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.MDEntry;
import se.fennevik.fix.messages.MDEntryIncr;
import se.fennevik.fix.messages.MDEntrySnap;
import se.fennevik.fix.messages.MarketDataSnapshotFullRefresh;
import se.fennevik.fix.messages.enumeration.AlgorithmicTrdIndicator;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.MDEntryType;
import se.fennevik.fix.messages.enumeration.MDStatScope;
import se.fennevik.fix.messages.enumeration.MDUpdateAction;
import se.fennevik.fix.messages.enumeration.MarketMakerQuote;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.StatsType;
import se.fennevik.fix.messages.enumeration.TradeCondition;
import se.fennevik.fix.messages.enumeration.TrdType;
import se.fennevik.marketmodel.Instrument;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.MDStatistics;
import se.fennevik.marketmodel.OrderBook;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PartyRole;
import se.fennevik.marketmodel.PartyRoleQualifier;
import se.fennevik.marketmodel.PrivateTrade;
import se.fennevik.marketmodel.PublicOrder;
import se.fennevik.marketmodel.Side;

class MDBuilderTest {

    /**
     * Sets every statistic the builder handles, with the closing price marked as set by a market
     * maker. The late turnover is negative, and it must survive the round trip as well.
     */
    private static MDStatistics stats() {
        MDStatistics stats = new MDStatistics();
        stats.setClosing(101500, 9000L, true);
        stats.setOpeningPrice(99000);
        stats.setLowPrice(98250);
        stats.setHighPrice(102000);
        stats.setFirst(99500, 1000L);
        stats.setLast(100750, 8000L);
        stats.setAvgPrice(BigInteger.valueOf(30150000), BigInteger.valueOf(300));
        stats.setTurnover(BigInteger.valueOf(40200000));
        stats.setTradedVolume(BigInteger.valueOf(400));
        stats.setLateTurnover(BigInteger.valueOf(-1005000));
        stats.setLateTradedVolume(BigInteger.valueOf(10));
        stats.setAccruedInterestRate(new BigDecimal("1.25"));
        stats.setAccruedInterestRateTimestamp(7000L);
        return stats;
    }

    /**
     * Builds a snapshot entry with only type, scope and price set. A null price string leaves the
     * price unset.
     */
    private static MDEntrySnap entry(MDEntryType type, MDStatScope scope, String px) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDEntryType(type);
        entry.setMDStatScope(scope);
        entry.setMDEntryPx(px == null ? null : new BigDecimal(px));
        return entry;
    }

    @Test
    void statisticsGoToSnapshotEntriesAndBack() {
        MDStatistics stats = stats();
        List<MDEntrySnap> entries = new ArrayList<>();

        MDBuilder.copyToMDEntries(stats, entries, MDStatScope.Session);

        // The sample gives twelve entries, and every one of them takes the scope passed in.
        assertEquals(12, entries.size());
        assertTrue(entries.stream().allMatch(e -> e.getMDStatScope() == MDStatScope.Session));
        assertTrue(MDBuilder.doesMDEntriesContainsAnyStats(entries));
        MDStatistics read = new MDStatistics();
        // The day and official targets may be null. With Session-scoped entries only, the first
        // target is the one that gets filled.
        MDBuilder.copyFromMDEntries(read, null, null, entries);
        assertEquals(stats.toString(), read.toString());
        // The market-maker flag on the closing price must come back as well.
        assertTrue(read.isClosingPriceSetByMarketMaker());
    }

    @Test
    void incrementalEntriesMatchTheSnapshotOnesAndNameTheBook() {
        MDStatistics stats = stats();
        List<MDEntrySnap> snaps = new ArrayList<>();
        MDBuilder.copyToMDEntries(stats, snaps, MDStatScope.Day);
        List<MDEntryIncr> incrs = new ArrayList<>();
        MDUpdateAction a = MDUpdateAction.New;
        MDStatScope day = MDStatScope.Day;
        // The incremental copies are called in the same order in which the snapshot list is built,
        // so the two lists can be compared index by index.
        MDBuilder.copyClosingToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyOpeningToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyLowToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyHighToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyLastToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyAvgToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyTurnoverToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyLateTurnoverToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyVolumeToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyLateVolumeToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyFirstToMDEntryIncr(stats, a, "OB1", incrs, day);
        MDBuilder.copyAccruedInterestRateToMDEntryIncr(stats, a, "OB1", incrs, day);

        // Beyond the values it shares with the snapshot entry, each incremental entry names its
        // book by a marketplace-assigned security id and carries the update action.
        assertEquals(snaps.size(), incrs.size());
        for (int i = 0; i < snaps.size(); i++) {
            MDEntrySnap snap = snaps.get(i);
            MDEntryIncr incr = incrs.get(i);
            assertEquals(snap.getMDEntryType(), incr.getMDEntryType());
            assertEquals(MDStatScope.Day, incr.getMDStatScope());
            assertEquals(snap.getMDEntryPx(), incr.getMDEntryPx());
            assertEquals(snap.getMDEntrySize(), incr.getMDEntrySize());
            assertEquals(snap.getTransactTime(), incr.getTransactTime());
            assertEquals(snap.getMarketMakerQuote(), incr.getMarketMakerQuote());
            assertEquals(a, incr.getMDUpdateAction());
            assertEquals("OB1", incr.getSecurityID());
            assertEquals(SecurityIDSource.MarketplaceAssignedIdentifier, incr.getSecurityIDSource());
        }
    }

    @Test
    void statsIndicatorsFollowTheFlagBits() {
        MDEntryIncr entry = new MDEntryIncr();

        // Each flag bit that is set adds one StatsType, in the order shown: last, high or low,
        // then turnover.
        MDBuilder.copyStatsIndicatorsToMDEntryIncr(MDStatistics.MD_LAST | MDStatistics.MD_HIGHLOW | MDStatistics.MD_TURNOVER, entry);
        assertEquals(List.of(StatsType.ExchangeLast, StatsType.HighOrLowPrice, StatsType.Turnover), entry.getStatsIndicators());

        MDBuilder.copyStatsIndicatorsToMDEntryIncr(MDStatistics.MD_AVG | MDStatistics.MD_LATE_TURNOVER, entry);
        assertEquals(List.of(StatsType.AveragePrice, StatsType.LateTurnover), entry.getStatsIndicators());

        // With no bits set, the indicators list becomes null rather than empty, even though
        // earlier calls had filled it.
        MDBuilder.copyStatsIndicatorsToMDEntryIncr(MDStatistics.MD_NONE, entry);
        assertNull(entry.getStatsIndicators());
    }

    @Test
    void entriesGoToTheStatisticsOfTheirScope() {
        // The entry without a scope comes last, and it still leaves all three opening prices as
        // the scoped entries set them.
        List<MDEntrySnap> entries = List.of(
                entry(MDEntryType.OpeningPrice, MDStatScope.Session, "1"),
                entry(MDEntryType.OpeningPrice, MDStatScope.Day, "2"),
                entry(MDEntryType.OpeningPrice, MDStatScope.OfficialDay, "3"),
                entry(MDEntryType.OpeningPrice, null, "4"));
        MDStatistics session = new MDStatistics();
        MDStatistics day = new MDStatistics();
        MDStatistics official = new MDStatistics();

        MDBuilder.copyFromMDEntries(session, day, official, entries);
        // A price of 1 in an entry becomes 1000 in the model.
        assertEquals(1000, session.getOpeningPrice());
        assertEquals(2000, day.getOpeningPrice());
        assertEquals(3000, official.getOpeningPrice());

        MDStatistics onlyDay = new MDStatistics();
        // With only a day target given, the Session and OfficialDay entries are skipped instead of
        // causing an error.
        MDBuilder.copyFromMDEntries(null, onlyDay, null, entries);
        assertEquals(2000, onlyDay.getOpeningPrice());

        // A bid entry does not count as a statistic.
        assertFalse(MDBuilder.doesMDEntriesContainsAnyStats(List.of(entry(MDEntryType.Bid, null, "1"))));
    }

    @Test
    void illegalStatisticValuesAreRejected() {
        MDStatistics stats = new MDStatistics();
        // A volume must be whole, so the size 10.5 is refused.
        MDEntrySnap fractionalVolume = entry(MDEntryType.TradeVolume, MDStatScope.Day, null);
        fractionalVolume.setMDEntrySize(new BigDecimal("10.5"));

        // Each call holds exactly one illegal value: a negative last price, a price with more
        // decimals than thousandths, a negative turnover, and the fractional volume.
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyFromMDEntries(null, stats, null,
                List.of(entry(MDEntryType.LastPrice, MDStatScope.Day, "-1"))));
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyFromMDEntries(null, stats, null,
                List.of(entry(MDEntryType.TradingSessionHighPrice, MDStatScope.Day, "1.0001"))));
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyFromMDEntries(null, stats, null,
                List.of(entry(MDEntryType.Turnover, MDStatScope.Day, "-5"))));
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyFromMDEntries(null, stats, null,
                List.of(fractionalVolume)));
    }

    @Test
    void onlyAnEmptyLastSnapshotWithoutBookIsADummy() {
        // A snapshot with the last-report flag, no entries, and either no book id or the id [N/A],
        // is a dummy.
        MarketDataSnapshotFullRefresh msg = new MarketDataSnapshotFullRefresh();
        msg.setLastRptRequested(LastMessage.LastMessage);
        assertTrue(MDBuilder.isDummySnapshot(msg));
        msg.setSecurityID("[N/A]");
        assertTrue(MDBuilder.isDummySnapshot(msg));

        // A real book id, a missing flag or a single entry each make the snapshot a real one.
        msg.setSecurityID("OB1");
        assertFalse(MDBuilder.isDummySnapshot(msg));
        msg.setSecurityID(null);
        msg.setLastRptRequested(null);
        assertFalse(MDBuilder.isDummySnapshot(msg));
        msg.setLastRptRequested(LastMessage.LastMessage);
        msg.getMDEntries().add(new MDEntrySnap());
        assertFalse(MDBuilder.isDummySnapshot(msg));
    }

    @Test
    void statisticsAreReadFromARow() throws Exception {
        // Turnovers and volumes are DECIMAL columns, and the average price is stored as its
        // turnover and volume pair. A value of 1 in closingSetByMarketMaker reads as true.
        ResultSet rs = Rows.row("turnover DECIMAL(30), tradedVolume DECIMAL(30), lateTurnover DECIMAL(30),"
                + " lateTradedVolume DECIMAL(30), avgPriceTurnover DECIMAL(30), avgPriceTradedVolume DECIMAL(30),"
                + " high INT, low INT, opening INT, closing INT, first INT, last INT, closingSetByMarketMaker INT,"
                + " closingTimestamp BIGINT, firstTimestamp BIGINT, lastTimestamp BIGINT",
                40200000, 400, -1005000, 10, 30150000, 300,
                102000, 98250, 99000, 101500, 99500, 100750, 1, 9000L, 1000L, 8000L);

        MDStatistics read = MDBuilder.copyToMdStatistics(rs, new MDStatistics());

        MDStatistics expected = stats();
        // The row has no accrued interest columns, so the expected object drops both of those
        // values.
        expected.setAccruedInterestRate(null);
        expected.setAccruedInterestRateTimestamp(0);
        assertEquals(expected.toString(), read.toString());
        assertTrue(read.isClosingPriceSetByMarketMaker());
    }

    /**
     * Every sample order has timestamp 500, and its owner becomes the entry's buyer or seller.
     */
    private static PublicOrder order(String id, Side side, int price, long volume, String owner, boolean mm) {
        PublicOrder order = new PublicOrder(id, side, price, volume);
        order.setOwnerParticipantId(owner);
        order.setTimestamp(500L);
        order.setMarketMakerQuote(mm);
        return order;
    }

    /**
     * The sample book holds a price-0 round-lot bid M, two round-lot bids at 100000 of which B1 is
     * a market-maker quote, a round-lot bid at 99500, an odd-lot bid at 101000 and one round-lot
     * offer.
     */
    private static OrderBook<Instrument> book() {
        Instrument instrument = new Instrument();
        instrument.setId("OB1");
        OrderBook<Instrument> book = new OrderBook<>(instrument);
        book.getLevels(Lot.ROUND, Side.BUY).getLevelOrCreate(0).addOrder(order("M", Side.BUY, 0, 5, "P0", false));
        book.getLevels(Lot.ROUND, Side.BUY).getLevelOrCreate(100000).addOrder(order("B1", Side.BUY, 100000, 10, "P1", true));
        book.getLevels(Lot.ROUND, Side.BUY).getLevelOrCreate(100000).addOrder(order("B2", Side.BUY, 100000, 20, "P2", false));
        book.getLevels(Lot.ROUND, Side.BUY).getLevelOrCreate(99500).addOrder(order("B3", Side.BUY, 99500, 30, "P3", false));
        book.getLevels(Lot.ODD, Side.BUY).getLevelOrCreate(101000).addOrder(order("B4", Side.BUY, 101000, 3, "P4", false));
        book.getLevels(Lot.ROUND, Side.SELL).getLevelOrCreate(100500).addOrder(order("S1", Side.SELL, 100500, 40, "P5", false));
        return book;
    }

    /**
     * The sample trade sets every field that the trade entry carries, and its sell side is round
     * lot.
     */
    private static PrivateTrade trade() {
        PrivateTrade trade = new PrivateTrade("OB1");
        trade.setTradeId("T1");
        trade.setPrice(100250);
        trade.setVolume(15);
        trade.setTradeTime(1000L);
        trade.setReportingTime(1500L);
        trade.setMatchType(PrivateTrade.MatchType.CALL_AUCTION);
        trade.setTradeType(PrivateTrade.TradeType.EXCHANGE_GRANTED_TRADE);
        trade.setTradeConditions(EnumSet.of(PrivateTrade.TradeCondition.OPENING_AUCTION_TRADE));
        trade.setActiveSide(Side.SELL);
        trade.getBuySide().setParticipantId("P1");
        trade.getSellSide().setParticipantId("P2");
        trade.getSellSide().setLot(Lot.ROUND);
        trade.setTradePriceCondition(PrivateTrade.TradePriceCondition.SPECIAL_DIVIDEND_TRADE);
        trade.setOrderCategory(PrivateTrade.OrderCategory.PRIVATELY_NEGOTIATED_TRADE);
        trade.addTradeRegPublication(PrivateTrade.TradeRegPublication.OILQ);
        return trade;
    }

    @Test
    void orderBookSidesGoToSnapshotEntriesAndBackToPublicOrders() {
        OrderBook<Instrument> book = book();

        // Without revealing, the price-0 order M is left out of the bids.
        List<MDEntrySnap> bids = MDBuilder.buySideToMarketDataSnapshot(book, false);
        List<MDEntrySnap> offers = MDBuilder.sellSideToMarketDataSnapshot(book, false);

        // Round-lot bids come first, best price first, and the odd-lot B4 comes last even though
        // its price is higher. Position numbers count within a price level, so B2 is 2 and the
        // 99500 level starts again at 1.
        assertEquals(List.of("B1", "B2", "B3", "B4"), bids.stream().map(MDEntry::getMDEntryID).toList());
        assertEquals(List.of(1, 2, 1, 1), bids.stream().map(MDEntrySnap::getMDEntryPositionNo).toList());
        assertEquals(LotType.OddLot, bids.get(3).getLotType());
        assertEquals(MDEntryType.Bid, bids.get(0).getMDEntryType());
        // The price 100000 in thousandths becomes 100 in the entry.
        assertEquals(0, new BigDecimal("100").compareTo(bids.get(0).getMDEntryPx()));
        assertEquals("P1", bids.get(0).getMDEntryBuyer());
        assertEquals(MarketMakerQuote.MarketMakerQuote, bids.get(0).getMarketMakerQuote());
        assertEquals(MDEntryType.Offer, offers.get(0).getMDEntryType());
        assertEquals("P5", offers.get(0).getMDEntrySeller());
        assertNull(offers.get(0).getMDEntryBuyer());
        // Each bid entry must read back into an order equal to the one in the book, with the same
        // owner and timestamp. B4 is not on the round-lot side, so the lookup falls back to the
        // odd-lot order.
        for (MDEntrySnap entry : bids) {
            PublicOrder original = (PublicOrder) book.getLevels(Lot.ROUND, Side.BUY).stream()
                    .flatMap(l -> l.getOrders().stream()).filter(o -> o.getPublicId().equals(entry.getMDEntryID()))
                    .findFirst().orElse(book.getLevels(Lot.ODD, Side.BUY).get(0).getOrders().get(0));
            PublicOrder read = new PublicOrder(entry.getMDEntryID(), Side.BUY);
            MDBuilder.copyToPublicOrder(entry, read);
            assertEquals(original, read);
            assertEquals(original.getParticipantId(), read.getParticipantId());
            assertEquals(original.getTimestamp(), read.getTimestamp());
        }
        PublicOrder offer = new PublicOrder("S1", Side.SELL);
        MDBuilder.copyToPublicOrder(offers.get(0), offer);
        assertEquals("P5", offer.getParticipantId());
    }

    @Test
    void marketPriceLevelsAreShownOnlyWhenRevealed() {
        // With revealing, the price-0 order M is sent first and carries no price.
        List<MDEntrySnap> bids = MDBuilder.buySideToMarketDataSnapshot(book(), true);

        assertEquals("M", bids.get(0).getMDEntryID());
        assertNull(bids.get(0).getMDEntryPx());
        // Reading an entry that has no price sets the order's price to 0, replacing the 7 given to
        // the constructor, and takes the display volume of 5.
        PublicOrder read = new PublicOrder("M", Side.BUY, 7, 0);
        MDBuilder.copyToPublicOrder(bids.get(0), read);
        assertEquals(0, read.getPrice());
        assertEquals(5, read.getDisplayVolume());
    }

    @Test
    void tradesGoToSnapshotEntriesAndBack() {
        PrivateTrade trade = trade();
        // The cancelled copy has no reporting time, which shows how the time fields move in that
        // case.
        PrivateTrade cancelled = trade();
        cancelled.setTradeId("T2");
        cancelled.setReportingTime(0);
        cancelled.setTradeState(PrivateTrade.TradeState.CANCELLED);
        OrderBook<Instrument> book = book();
        book.getTrades().add(trade);
        book.getTrades().add(cancelled);

        List<MDEntrySnap> entries = MDBuilder.tradesToMarketDataSnapshot(book);

        MDEntrySnap entry = entries.get(0);
        assertEquals(MDEntryType.Trade, entry.getMDEntryType());
        // The trade time goes to TransBkdTime and the reporting time goes to TransactTime.
        assertEquals(Long.valueOf(1000L), entry.getTransBkdTime());
        assertEquals(Long.valueOf(1500L), entry.getTransactTime());
        assertEquals(LotType.RoundLot, entry.getLotType());
        assertEquals(EnumSet.of(TradeCondition.OpeningAuctionTrade), entry.getTradeCondition());
        // The cancelled trade gains the Cancel condition. With a reporting time of 0, its trade
        // time of 1000 goes to TransactTime and TransBkdTime stays null.
        assertEquals(EnumSet.of(TradeCondition.OpeningAuctionTrade, TradeCondition.Cancel), entries.get(1).getTradeCondition());
        assertEquals(Long.valueOf(1000L), entries.get(1).getTransactTime());
        assertNull(entries.get(1).getTransBkdTime());
        PrivateTrade read = new PrivateTrade("OB1");
        MDBuilder.copyToPrivateTrade(entry, read);
        // The sell side's round lot is set by hand before comparing, so the comparison does not
        // depend on reading the lot from the entry.
        read.getSellSide().setLot(Lot.ROUND);
        assertEquals(trade.toString(), read.toString());
    }

    @Test
    void benchmarkAndAlgorithmicPartiesMarkTheTradeEntry() {
        PrivateTrade trade = trade();
        // The benchmark secondary type leaves Benchmark as the entry's only condition, without
        // large-in-scale. An executing trader qualified as an algorithm marks the entry as an
        // algorithmic trade.
        trade.setTradeConditions(EnumSet.of(PrivateTrade.TradeCondition.LARGE_IN_SCALE_TRADE));
        trade.setSecondaryTradeType(PrivateTrade.SecondaryTradeType.BENCHMARK_TRADE);
        trade.getSellSide().setPartyIds(PartyIds.shortCodes()
                .add(PartyRole.EXECUTING_TRADER, PartyRoleQualifier.ALGORITHM, 42L).build());
        MDEntrySnap entry = new MDEntrySnap();

        MDBuilder.copyToMDEntry(trade, entry);

        assertEquals(EnumSet.of(TradeCondition.Benchmark), entry.getTradeCondition());
        assertEquals(AlgorithmicTrdIndicator.AlgorithmicTrade, entry.getAlgorithmicTrdIndicator());
    }

    @Test
    void tradeEntriesWithoutTypesOrWithBadValuesAreRejected() {
        MDEntrySnap entry = new MDEntrySnap();
        MDBuilder.copyToMDEntry(trade(), entry);
        // Starting from a valid trade entry, each step repairs the last fault and adds a new one:
        // no trade type, then no match type, then a negative price, then a fractional size.
        entry.setTrdType(null);
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyToPrivateTrade(entry, new PrivateTrade()));
        entry.setTrdType(TrdType.RegularTrade);
        entry.setMatchType(null);
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyToPrivateTrade(entry, new PrivateTrade()));
        entry.setMatchType(MatchType.AutoMatch);
        entry.setMDEntryPx(new BigDecimal("-1"));
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyToPrivateTrade(entry, new PrivateTrade()));
        entry.setMDEntryPx(BigDecimal.ONE);
        entry.setMDEntrySize(new BigDecimal("1.5"));
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyToPrivateTrade(entry, new PrivateTrade()));
        // The fractional size is refused when reading a public order as well.
        assertThrows(IllegalArgumentException.class, () -> MDBuilder.copyToPublicOrder(entry, new PublicOrder("X", Side.BUY)));
    }

    @Test
    void publicOrderIsReadFromARow() throws Exception {
        // The lot is stored by name, and the price 101250 is stored in thousandths, the same unit
        // as the model.
        ResultSet rs = Rows.row("displayVolume BIGINT, lot VARCHAR(10), price INT", 300L, "ODD", 101250);

        PublicOrder read = MDBuilder.copyToPublicOrder(rs, new PublicOrder("B1", Side.BUY));

        assertEquals(new PublicOrder("B1", Side.BUY, 101250, 300L), read);
        assertEquals(Lot.ODD, read.getLot());
    }
}
