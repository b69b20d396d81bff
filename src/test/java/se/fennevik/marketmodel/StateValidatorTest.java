/*
 * Drives the state validator with FIX messages against a hand-built client view of instruments,
 * private orders, market-data order books, quotes and market segments. Each test fills the client
 * lists through small helpers, then compares the warnings returned by validateOrderBooks or
 * validateMdOrderBooks with expected lists for book OB1. Some warnings come back at once. Others
 * are recorded as pending and only returned by a later call, either once the sending time has
 * moved far enough past the trigger or, in these tests, with the next message about another book.
 * The pending counters show whether an entry was dropped.
 */
package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.MDEntry;
import se.fennevik.fix.messages.MDEntryIncr;
import se.fennevik.fix.messages.MarketDataIncrementalRefresh;
import se.fennevik.fix.messages.SecurityStatus;
import se.fennevik.fix.messages.StandardHeader;
import se.fennevik.fix.messages.TradeCaptureReport;
import se.fennevik.fix.messages.enumeration.MDEntryType;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.fix.messages.enumeration.TradeCondition;
import se.fennevik.fix.messages.enumeration.TradeReportTransType;
import se.fennevik.marketmodel.StateValidator.StateWarning;
import se.fennevik.marketmodel.StateValidator.StateWarning.WarningType;

class StateValidatorTest {

    /** The caller's view: real model objects in plain lists. */
    private static class Client implements ClientModel {
        /**
         * Plain mutable collections let each test add or change model objects directly, and the
         * validator sees the change on its next call; the quote map is keyed by public order id.
         */
        final List<FullInstrument> instruments = new ArrayList<>();
        final List<PrivateOrder> orders = new ArrayList<>();
        final List<OrderBook<?>> books = new ArrayList<>();
        final Map<String, PrivateQuote> quotes = new HashMap<>();
        final List<MarketSegment> segments = new ArrayList<>();

        @Override
        public String getId() {
            return "C1";
        }

        @Override
        public Collection<FullInstrument> getInstruments() {
            return instruments;
        }

        @Override
        public Collection<PrivateOrder> getPrivateOrders() {
            return orders;
        }

        @Override
        public Collection<OrderBook<?>> getMarketModelMdOrderBooks() {
            return books;
        }

        @Override
        public PrivateQuote getQuoteByPublicId(String publicId) {
            return quotes.get(publicId);
        }

        @Override
        public Collection<MarketSegment> getMarketModelMarketSegments() {
            return segments;
        }
    }

    private final Client client = new Client();
    /**
     * Shares the test's client, so instruments and orders added by the helpers are visible to it
     * without any further step.
     */
    private final StateValidator validator = new StateValidator(client);

    /**
     * Adds a new instrument with the given phase and financial statuses to the client and returns
     * it, so a test can change its state between calls.
     */
    private FullInstrument instrument(String id, TradingPhase phase, FinancialStatus... statuses) {
        FullInstrument instrument = new FullInstrument();
        instrument.setId(id);
        instrument.getStatus().setSecurityState(phase);
        instrument.getStatus().getFinancialStatus().addAll(List.of(statuses));
        client.instruments.add(instrument);
        return instrument;
    }

    /**
     * Creates a client order in book OB1 under the given public id; the crossing tests depend on
     * that id matching a public order id in a market-data book.
     */
    private PrivateOrder order(String id, Side side, PrivateOrder.TimeInForce timeInForce) {
        PrivateOrder order = new PrivateOrder("OB1", side);
        order.setPublicId(id);
        order.setTimeInForce(timeInForce);
        client.orders.add(order);
        return order;
    }

    /**
     * Wraps the instrument in a market-data book, adds the book to the client and then registers
     * the client with the validator again.
     */
    private OrderBook<FullInstrument> book(FullInstrument instrument) {
        OrderBook<FullInstrument> book = new OrderBook<>(instrument);
        client.books.add(book);
        validator.addClient(client);
        return book;
    }

    /**
     * Adds a 100-lot round-lot public order, creating its price level if needed; the market-maker
     * flag decides whether the order counts toward the market-maker spread.
     */
    private static void add(OrderBook<?> book, Side side, String id, int price, String owner, boolean mm) {
        PublicOrder order = new PublicOrder(id, side, price, 100);
        order.setOwnerParticipantId(owner);
        order.setMarketMakerQuote(mm);
        book.getLevels(Lot.ROUND, side).getLevelOrCreate(price).addOrder(order);
    }

    private static SecurityStatus status(String id, long time) {
        SecurityStatus msg = new SecurityStatus();
        msg.setSecurityID(id);
        msg.setSendingTime(time);
        return msg;
    }

    private static TradeCaptureReport trade(long time, MatchType matchType, TradeCondition... conditions) {
        TradeCaptureReport msg = new TradeCaptureReport();
        msg.setSecurityID("OB1");
        msg.setSendingTime(time);
        msg.setTradeReportTransType(TradeReportTransType.New);
        msg.setMatchType(matchType);
        // EnumSet.of(first, rest) needs at least one element, so a trade with no conditions is
        // given a null trade condition instead; repeating the first element in rest is harmless.
        msg.setTradeCondition(conditions.length == 0 ? null : EnumSet.of(conditions[0], conditions));
        return msg;
    }

    /**
     * Builds an incremental refresh for OB1 with a single equilibrium-buy entry at the given
     * decimal price.
     */
    private static MarketDataIncrementalRefresh equilibrium(long time, String px) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setSecurityID("OB1");
        entry.setMDEntryType(MDEntryType.EquilibriumBuy);
        entry.setMDEntryPx(new BigDecimal(px));
        MarketDataIncrementalRefresh msg = new MarketDataIncrementalRefresh();
        msg.setSendingTime(time);
        msg.setMDEntries(new ArrayList<MDEntry>(List.of(entry)));
        return msg;
    }

    /**
     * Every expected warning names OB1, and list equality checks both the warning types and their
     * order.
     */
    private static List<StateWarning> warnings(WarningType... types) {
        List<StateWarning> warnings = new ArrayList<>();
        for (WarningType type : types) {
            warnings.add(new StateWarning(type, "OB1"));
        }
        return warnings;
    }

    @Test
    void fillOrKillOrderInAMentionedBookWarns() {
        instrument("OB1", TradingPhase.PRE_OPEN);
        PrivateOrder fok = order("F1", Side.BUY, PrivateOrder.TimeInForce.FILL_OR_KILL);

        // A live fill-or-kill order warns at once when a message names its book; a message for OB2
        // or a paused order gives nothing, and a null message is rejected.
        assertEquals(warnings(WarningType.FOK_ORDER_RECEIVED), validator.validateOrderBooks(status("OB1", 1000)));
        assertEquals(warnings(), validator.validateOrderBooks(status("OB2", 1000)));
        fok.setPaused(true);
        assertEquals(warnings(), validator.validateOrderBooks(status("OB1", 1000)));
        assertThrows(IllegalArgumentException.class, () -> validator.validateOrderBooks(null));
    }

    @Test
    void financialStatusesMustFitThePhaseAndEachOther() {
        // A static circuit-breaker status in the CLOSED phase is flagged as an auction status
        // outside open trading; once the phase is OPEN, adding KNOCK_OUT beside it is flagged as
        // mutually exclusive, and removing KNOCK_OUT clears both warnings.
        FullInstrument instrument = instrument("OB1", TradingPhase.CLOSED, FinancialStatus.CIRCUIT_BREAKER_STATIC);
        assertEquals(warnings(WarningType.FINANCIAL_STATUS_AUCTION_OUTSIDE_OPEN),
                validator.validateOrderBooks(status("OB1", 1000)));

        instrument.getStatus().setSecurityState(TradingPhase.OPEN);
        instrument.getStatus().getFinancialStatus().add(FinancialStatus.KNOCK_OUT);
        assertEquals(warnings(WarningType.MULTIPLE_MUTUALLY_EXCLUSIVE_STATUSES),
                validator.validateOrderBooks(status("OB1", 1000)));

        instrument.getStatus().getFinancialStatus().remove(FinancialStatus.KNOCK_OUT);
        assertEquals(warnings(), validator.validateOrderBooks(status("OB1", 1000)));
    }

    @Test
    void tradeInAuctionWithoutTheAuctionConditionWarnsAtOnce() {
        instrument("OB1", TradingPhase.OPENING_AUCTION);

        // In an opening auction, a CallAuction trade warns immediately unless it carries
        // OpeningAuctionTrade, so a closing-auction condition still warns; a two-party report and
        // a trade carrying a snapshot id give nothing, and nothing is left pending.
        assertEquals(warnings(WarningType.TRADE_IN_AUCTION), validator.validateOrderBooks(trade(1000, MatchType.CallAuction)));
        assertEquals(warnings(WarningType.TRADE_IN_AUCTION),
                validator.validateOrderBooks(trade(1000, MatchType.CallAuction, TradeCondition.ClosingAuctionTrade)));
        assertEquals(warnings(), validator.validateOrderBooks(trade(1000, MatchType.TwoPartyTradeReport)));
        TradeCaptureReport replay = trade(1000, MatchType.CallAuction);
        replay.setSnapshotID("S1");
        assertEquals(warnings(), validator.validateOrderBooks(replay));
        assertEquals(0, validator.numPendingTradeInAuctionWarningForOrderBook());
    }

    @Test
    void legalAuctionTradeWarnsOnlyAfterItsPendingTime() {
        FullInstrument instrument = instrument("OB1", TradingPhase.OPENING_AUCTION);

        // A correctly tagged auction trade at time 1000 is held pending: the OB2 message at 6000
        // returns nothing and the one at 6001 fires, so the wait of 5000 must be exceeded, not
        // merely reached.
        assertEquals(warnings(),
                validator.validateOrderBooks(trade(1000, MatchType.CallAuction, TradeCondition.OpeningAuctionTrade)));
        assertEquals(warnings(), validator.validateOrderBooks(status("OB2", 6000)));
        assertEquals(warnings(WarningType.TRADE_IN_AUCTION), validator.validateOrderBooks(status("OB2", 6001)));
        assertEquals(0, validator.numPendingTradeInAuctionWarningForOrderBook());

        // This trade is pending again from 7000, but the phase turns OPEN before the wait runs
        // out, and not even time 20000 returns a warning.
        validator.validateOrderBooks(trade(7000, MatchType.CallAuction, TradeCondition.OpeningAuctionTrade));
        instrument.getStatus().setSecurityState(TradingPhase.OPEN);
        assertEquals(warnings(), validator.validateOrderBooks(status("OB1", 8000)));
        assertEquals(warnings(), validator.validateOrderBooks(status("OB1", 20000)));

        instrument.getStatus().getFinancialStatus().add(FinancialStatus.CIRCUIT_BREAKER_DYNAMIC);
        // Under a dynamic circuit-breaker status, an AutoMatch trade tagged as a dynamic auction
        // trade is kept pending rather than warned at once.
        assertEquals(warnings(), validator.validateOrderBooks(
                trade(21000, MatchType.AutoMatch, TradeCondition.CircuitBreakerDynamicAuctionTrade)));
        assertEquals(1, validator.numPendingTradeInAuctionWarningForOrderBook());
    }

    @Test
    void phaseThatFollowsTheSegmentIsTakenFromTheSegment() {
        FullInstrument instrument = instrument("OB1", TradingPhase.FOLLOW_MARKET_SEGMENT);
        instrument.setMarketSegmentId("SEG1");

        // The instrument takes its phase from segment SEG1, and validation throws while no such
        // segment exists; once SEG1 is in CLOSING_AUCTION, an untagged AutoMatch trade warns as a
        // trade in auction.
        assertThrows(RuntimeException.class, () -> validator.validateOrderBooks(status("OB1", 1000)));
        MarketSegment segment = new MarketSegment();
        segment.setSegmentId("SEG1");
        segment.setTradingSessionStatus(TradingPhase.CLOSING_AUCTION);
        client.segments.add(segment);
        assertEquals(warnings(WarningType.TRADE_IN_AUCTION), validator.validateOrderBooks(trade(1000, MatchType.AutoMatch)));
    }

    @Test
    void immediateOrderLeftInContinuousTradingWarnsAfterItsPendingTime() {
        FullInstrument instrument = instrument("OB1", TradingPhase.OPEN);
        order("I1", Side.SELL, PrivateOrder.TimeInForce.IMMEDIATE_OR_CANCEL);

        // An immediate-or-cancel order still present in OPEN trading starts a pending warning at
        // 1000; the repeat check at 4000 does not restart the wait, so OB2 at 6001 fires.
        assertEquals(warnings(), validator.validateOrderBooks(status("OB1", 1000)));
        assertEquals(warnings(), validator.validateOrderBooks(status("OB1", 4000)));
        assertEquals(warnings(), validator.validateOrderBooks(status("OB2", 6000)));
        assertEquals(warnings(WarningType.IMMEDIATE_ORDER_IN_CONTINUOUS_TRADING),
                validator.validateOrderBooks(status("OB2", 6001)));

        instrument.getStatus().getFinancialStatus().add(FinancialStatus.AUCTION);
        // With the AUCTION status added, the order no longer warns and its pending entry is gone.
        assertEquals(warnings(), validator.validateOrderBooks(status("OB1", 20000)));
        assertEquals(0, validator.numPendingImmediateOrderInCtWarningForOrderBook());
    }

    @Test
    void crossingPricesInContinuousTradingWarnOnTheNextUpdate() {
        OrderBook<FullInstrument> book = book(instrument("OB1", TradingPhase.OPEN));
        // Bid 101000 above ask 100000 is a crossing, and both public ids also exist as client
        // orders.
        add(book, Side.BUY, "B1", 101000, "P1", false);
        add(book, Side.SELL, "S1", 100000, "P2", false);
        order("B1", Side.BUY, PrivateOrder.TimeInForce.SESSION);
        order("S1", Side.SELL, PrivateOrder.TimeInForce.SESSION);

        // Both the crossing and the equilibrium price published during OPEN trading are held until
        // the OB2 message, which returns them in this order.
        assertEquals(warnings(), validator.validateMdOrderBooks(status("OB1", 1000)));
        assertEquals(warnings(), validator.validateMdOrderBooks(equilibrium(1100, "100")));
        assertEquals(warnings(WarningType.CROSSING_PRICES_IN_CONTINUOUS_TRADING,
                WarningType.EQUILIBRIUM_PRICE_OUTSIDE_AUCTION), validator.validateMdOrderBooks(status("OB2", 1200)));

        // Moving the ask up to 102000 ends the crossing, and the next OB1 update drops the pending
        // entry.
        book.getLevels(Lot.ROUND, Side.SELL).clear();
        add(book, Side.SELL, "S1", 102000, "P2", false);
        assertEquals(warnings(), validator.validateMdOrderBooks(status("OB1", 1300)));
        assertEquals(0, validator.numPendingCrossingPricesWarningForOrderBook());
    }

    @Test
    void crossingOrdersNotYetReceivedOrOfOneQuoteAreIgnored() {
        OrderBook<FullInstrument> book = book(instrument("OB1", TradingPhase.OPEN));
        add(book, Side.BUY, "B1", 101000, "P1", false);
        add(book, Side.SELL, "S1", 100000, "P1", false);

        // The crossing ids match no client orders, so nothing goes pending; mapping both ids to a
        // single quote keeps it from going pending too.
        validator.validateMdOrderBooks(status("OB1", 1000));
        assertEquals(0, validator.numPendingCrossingPricesWarningForOrderBook());

        PrivateQuote quote = new PrivateQuote("OB1");
        client.quotes.put("B1", quote);
        client.quotes.put("S1", quote);
        validator.validateMdOrderBooks(status("OB1", 1000));
        assertEquals(0, validator.numPendingCrossingPricesWarningForOrderBook());
    }

    @Test
    void missingOrderProtectionAuctionWarnsOnTheNextUpdate() {
        // Order protection mode with an empty book and no protection auction status goes pending
        // at 1000 and is returned by the OB2 message.
        OrderBook<FullInstrument> book = book(instrument("OB1", TradingPhase.OPEN, FinancialStatus.ORDER_PROTECTION_MODE));

        assertEquals(warnings(), validator.validateMdOrderBooks(status("OB1", 1000)));
        assertEquals(warnings(WarningType.ORDER_PROTECTION_AUCTION_SHOULD_BE_ACTIVE),
                validator.validateMdOrderBooks(status("OB2", 1100)));

        // After market-maker bids and asks are added and B1 maps to a client quote, the next OB1
        // update returns nothing and leaves nothing pending.
        add(book, Side.BUY, "B1", 99000, "P1", true);
        add(book, Side.SELL, "S1", 101000, "P1", true);
        client.quotes.put("B1", new PrivateQuote("OB1"));
        assertEquals(warnings(), validator.validateMdOrderBooks(status("OB1", 1200)));
        assertEquals(0, validator.numPendingAuctionNotActiveWarningForOrderBook());
    }

    @Test
    void equilibriumPriceOutsideAuctionWarnsOnTheNextOtherMessage() {
        book(instrument("OB1", TradingPhase.OPEN));

        // Repeated equilibrium prices for OB1 add no second warning; the single pending one comes
        // out with the OB2 message and is then cleared.
        assertEquals(warnings(), validator.validateMdOrderBooks(equilibrium(1000, "100")));
        assertEquals(warnings(), validator.validateMdOrderBooks(equilibrium(1100, "100")));
        assertEquals(warnings(WarningType.EQUILIBRIUM_PRICE_OUTSIDE_AUCTION),
                validator.validateMdOrderBooks(status("OB2", 1200)));
        assertEquals(0, validator.numPendingEqPriceWarningForOrderBook());
    }

    @Test
    void equilibriumPriceInProtectiveAuctionMustBeInsideTheMarketMakerSpread() {
        OrderBook<FullInstrument> book = book(instrument("OB1", TradingPhase.OPEN,
                FinancialStatus.ORDER_PROTECTION_MODE, FinancialStatus.ORDER_PROTECTION_AUCTION));
        // The best market-maker quotes, both from P1, are bid 100000 and ask 105000; the orders at
        // 98000 and 107000 are not market-maker orders and do not count.
        add(book, Side.BUY, "B1", 100000, "P1", true);
        add(book, Side.BUY, "B2", 98000, "P2", false);
        add(book, Side.SELL, "S1", 105000, "P1", true);
        add(book, Side.SELL, "S2", 107000, "P2", false);
        // Deeper market maker quotes leave the spread at the best ones.
        add(book, Side.BUY, "B3", 97000, "P1", true);
        add(book, Side.SELL, "S3", 108000, "P1", true);

        // Equilibrium 102 lies inside the spread and 100 sits on its edge, while 99 and 106 fall
        // outside and warn at once; the test reads message price 100 as level with book price
        // 100000.
        assertEquals(warnings(), validator.validateMdOrderBooks(equilibrium(1000, "102")));
        assertEquals(warnings(), validator.validateMdOrderBooks(equilibrium(1000, "100")));
        assertEquals(warnings(WarningType.EQUILIBRIUM_PRICE_OUTSIDE_MM_SPREAD),
                validator.validateMdOrderBooks(equilibrium(1000, "99")));
        assertEquals(warnings(WarningType.EQUILIBRIUM_PRICE_OUTSIDE_MM_SPREAD),
                validator.validateMdOrderBooks(equilibrium(1000, "106")));
    }
}
