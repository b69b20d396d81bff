/*
 * Checks one client's view of its order books against trading rules after each received message
 * and returns the warnings found. There are two entry points: validateOrderBooks works from the
 * client's private orders and instruments, and validateMdOrderBooks works from the public
 * round-lot levels of the market-data order books. Each one gathers the order book ids named by
 * the message plus those with pending warnings, then builds an InstrumentUtil per book to derive
 * phase, financial statuses and auction type. Some conditions are not reported at once: they are
 * parked in pending sets or maps, either for one more update or until a time deadline, and
 * reported only if they still hold. That pending state lives in the instance between calls, so the
 * warnings returned depend on the sequence of messages passed in.
 */
package se.fennevik.marketmodel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.fennevik.fix.messages.MDEntry;
import se.fennevik.fix.messages.MDEntryIncr;
import se.fennevik.fix.messages.MarketDataIncrementalRefresh;
import se.fennevik.fix.messages.SecurityRef;
import se.fennevik.fix.messages.StandardHeader;
import se.fennevik.fix.messages.TradeCaptureReport;
import se.fennevik.fix.messages.enumeration.MDEntryType;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.fix.messages.enumeration.TradeCondition;
import se.fennevik.fix.messages.enumeration.TradeReportTransType;
import se.fennevik.marketmodel.builder.PriceQtyUtil;

/**
 * Bound to the single client given to the constructor; every pending collection below is keyed by
 * order book id.
 */
public class StateValidator {

    private static final Logger log = LoggerFactory.getLogger(StateValidator.class);

    /**
     * Immutable pair of warning type and order book id; equals and hashCode use both fields, so
     * two warnings of the same type on the same book compare equal.
     */
    public static class StateWarning {
        public enum WarningType {
            CROSSING_PRICES_IN_CONTINUOUS_TRADING,
            EQUILIBRIUM_PRICE_OUTSIDE_AUCTION,
            EQUILIBRIUM_PRICE_OUTSIDE_MM_SPREAD,
            FINANCIAL_STATUS_AUCTION_OUTSIDE_OPEN,
            FOK_ORDER_RECEIVED,
            IMMEDIATE_ORDER_IN_CONTINUOUS_TRADING,
            MULTIPLE_MUTUALLY_EXCLUSIVE_STATUSES,
            ORDER_PROTECTION_AUCTION_SHOULD_BE_ACTIVE,
            TRADE_IN_AUCTION
        }

        private final WarningType warningType;
        private final String orderBookId;

        public StateWarning(WarningType warningType, String orderBookId) {
            // Rejecting nulls here lets equals and hashCode rely on both fields being set.
            if (warningType == null || orderBookId == null) {
                throw new IllegalArgumentException();
            }

            this.warningType = warningType;
            this.orderBookId = orderBookId;
        }

        public WarningType getWarningType() {
            return this.warningType;
        }

        public String getOrderBookId() {
            return this.orderBookId;
        }

        @Override
        public boolean equals(Object otherObject) {
            final boolean equal;

            // instanceof is false for null, so equals(null) returns false without a separate
            // check.
            if (!(otherObject instanceof StateWarning)) {
                equal = false;
            } else {
                final StateWarning otherWarning = (StateWarning) otherObject;
                equal = (this.warningType.equals(otherWarning.warningType)
                        && this.orderBookId.equals(otherWarning.orderBookId));
            }

            return equal;
        }

        @Override
        public int hashCode() {
            // Both fields are non-null after construction, so Objects.hashCode here is just each
            // field's own hashCode folded in with the 7/53 scheme.
            int hash = 7;
            hash = 53 * hash + Objects.hashCode(this.warningType);
            hash = 53 * hash + Objects.hashCode(this.orderBookId);
            return hash;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("StateWarning[");
            sb.append("warningType=").append(getWarningType());
            sb.append(", ");
            sb.append("orderBookId=").append(getOrderBookId());
            sb.append("]");
            return sb.toString();
        }
    }

    // Orderbooks with crossing prices in continuous trading, checked again on the next update
    private final Set<String> pendingCrossingPricesWarningForOrderBook = new HashSet<>();

    // Orderbooks that received an equilibrium price while not in auction
    private final Set<String> pendingEqPriceWarningForOrderBook = new HashSet<>();

    // Orderbooks without a complete market maker quote that have not sent order protection auction active yet
    private final Set<String> pendingAuctionNotActiveWarningForOrderBook = new HashSet<>();

    // Orderbooks with a legal auction trade that is waiting to be settled
    private final Map<String, PendingWarning> pendingTradeInAuctionWarningForOrderBook = new HashMap<>();

    // Orderbooks with immediate orders that have not been filled even though the Orderbook was in Continuous Trading
    private final Map<String, PendingWarning> pendingImmediateOrderInCtWarningForOrderBook = new HashMap<>();

    /**
     * Source of the instruments, private orders, market-data order books and market segments that
     * are checked.
     */
    private final ClientModel client;
    /**
     * Searched by isOrderReceivedYet and isSameQuote; stays null until setAllClients or addClient
     * is called.
     */
    private Collection<ClientModel> allClients;

    /**
     * Trade condition an auction trade must carry, by auction phase or by auction financial
     * status; both maps are filled in the static block at the end.
     */
    private static final Map<TradingPhase, TradeCondition> EXPECTED_CONDITION_BY_PHASE = new HashMap<>();
    private static final Map<FinancialStatus, TradeCondition> EXPECTED_CONDITION_BY_FINANCIAL_STATUS = new HashMap<>();

    // Amount of time (ms) to wait for a warning condition to be fixed before triggering the warning
    private static final int PENDING_WARNING_MAX_TIME = 5000;

    private final Map<String, InstrumentExtra> lastExtraByOrderBook = new HashMap<>();

    public StateValidator(ClientModel client) {
        this.client = client;
    }

    /**
     * Package-private size accessors that report how many order books currently hold each kind of
     * pending warning.
     */
    int numPendingCrossingPricesWarningForOrderBook() {
        return pendingCrossingPricesWarningForOrderBook.size();
    }

    int numPendingEqPriceWarningForOrderBook() {
        return pendingEqPriceWarningForOrderBook.size();
    }

    int numPendingAuctionNotActiveWarningForOrderBook() {
        return pendingAuctionNotActiveWarningForOrderBook.size();
    }

    int numPendingTradeInAuctionWarningForOrderBook() {
        return pendingTradeInAuctionWarningForOrderBook.size();
    }

    int numPendingImmediateOrderInCtWarningForOrderBook() {
        return pendingImmediateOrderInCtWarningForOrderBook.size();
    }

    public void setAllClients(Collection<ClientModel> allClients) {
        // Keeps the given collection itself, so clearClients and addClient later change that same
        // collection.
        this.allClients = allClients;
    }

    public void clearClients() {
        if (this.allClients != null) {
            this.allClients.clear();
        }
    }

    public void addClient(ClientModel client) {
        // Creates the list on first use when setAllClients was never called.
        if (this.allClients == null) {
            this.allClients = new ArrayList<>();
        }
        this.allClients.add(client);
    }

    // Reads the SecurityID of the message, if the message has one
    private static String getSecurityId(StandardHeader message) {
        try {
            // Looks up a public no-argument getSecurityID on the runtime class, so any message
            // type with that getter takes part without a shared interface.
            return ((String) message.getClass().getMethod("getSecurityID").invoke(message));
        } catch (NoSuchMethodException ex) {
            // NOP
        } catch (IllegalAccessException | InvocationTargetException ex) {
            // Should never happen
            log.warn("", ex);
        }
        // Null means the message has no such getter or the call failed; callers then add no id.
        return null;
    }

    // Which order book ids are mentioned by this message?
    private static Set<String> getRelevantOrderBookIds(List<Set<String>> relevantOrderBookIdSets, StandardHeader receivedMessage) {
        // Starts from the pending ids so that books with a pending warning are re-checked on every
        // message, even when the message does not name them.
        final Set<String> relevantOrderBookIds = new HashSet<>();

        for (Set<String> orderBookIds : relevantOrderBookIdSets) {
            relevantOrderBookIds.addAll(orderBookIds);
        }

        // Get all order book ids from MDEntries
        if (receivedMessage instanceof MarketDataIncrementalRefresh) {
            for (MDEntry mdEntry : ((MarketDataIncrementalRefresh) receivedMessage).getMDEntries()) {
                // Each entry of an incremental refresh is cast to MDEntryIncr, so its per-entry
                // SecurityID adds that book.
                relevantOrderBookIds.add(((MDEntryIncr) mdEntry).getSecurityID());
            }
        }

        // Get all order book ids from the SecurityID field
        String securityId = getSecurityId(receivedMessage);
        if (securityId != null) {
            relevantOrderBookIds.add(securityId);
        }

        return relevantOrderBookIds;
    }

    /**
     * Live keySet views, so ids put into or removed from the two maps later are seen here; the
     * maps are declared above, which means they already exist when this initializer runs.
     */
    private final List<Set<String>> relevantPrivateOrderBookIds
            = Arrays.asList(pendingTradeInAuctionWarningForOrderBook.keySet(),
                    pendingImmediateOrderInCtWarningForOrderBook.keySet());

    /**
     * For each client instrument named by the message or with a pending warning, this builds buy
     * and sell lists from the client's private orders and adds status warnings. It then settles or
     * starts a pending trade-in-auction warning, flags unpaused fill-or-kill orders, and times
     * immediate orders left in continuous trading. The returned list may hold several warnings for
     * the same book.
     */
    public List<StateWarning> validateOrderBooks(StandardHeader receivedMessage) {
        if (receivedMessage == null) {
            throw new IllegalArgumentException();
        }

        final Set<String> relevantOrderBookIds = getRelevantOrderBookIds(relevantPrivateOrderBookIds, receivedMessage);

        // Generate warnings to return
        final ArrayList<StateWarning> warnings = new ArrayList<>();

        // For all order books
        for (FullInstrument instrument : client.getInstruments()) {
            // Only check the order books that are mentioned in this message
            if (!relevantOrderBookIds.contains(instrument.getId())) {
                // Books not named and not pending are skipped entirely, so their pending state is
                // left untouched.
                continue;
            }

            // Gather orders from the client for easier processing
            List<LevelOrder> buyOrders = new ArrayList<>();
            // Private orders are added to LevelOrder lists, so the same InstrumentUtil code serves
            // both entry points.
            List<LevelOrder> sellOrders = new ArrayList<>();
            for (PrivateOrder order : client.getPrivateOrders()) {
                if (order.getOrderBookId().equals(instrument.getId())) {
                    (order.getSide() == Side.BUY ? buyOrders : sellOrders).add(order);
                }
            }

            // Built fresh for each book on each call; its getters re-read the instrument status
            // whenever they are called.
            InstrumentUtil util = new InstrumentUtil(instrument, client, buyOrders, sellOrders);

            // Generate warnings
            warnings.addAll(util.validate());

            // See if any pending warnings needs to be available
            PendingWarning pendingWarning = pendingTradeInAuctionWarningForOrderBook.containsKey(instrument.getId())
                    ? pendingTradeInAuctionWarningForOrderBook.get(instrument.getId())
                    : null;
            // Checked before this message's own trade is considered, so a trade that starts a
            // pending entry cannot also fire it here.
            if (pendingWarning != null) {
                // With && binding tighter than ||, this reads as not in auction, or type changed,
                // or the last three tests together. A changed type already drops the entry, so the
                // final clause only decides when both types are CLOSING_AUCTION, and then it drops
                // the entry when no complete market maker quote exists.
                if (!util.isInAuction()
                        || ( pendingWarning.auctionType != null && pendingWarning.auctionType != util.getAuctionType())
                        ||(pendingWarning.auctionType == AuctionType.OPENING_AUCTION || pendingWarning.auctionType == AuctionType.CLOSING_AUCTION)
                                && (util.getAuctionType() == AuctionType.ORDER_PROTECTION_AUCTION
                                        || util.getAuctionType() == AuctionType.CLOSING_AUCTION)
                                && !util.doesCompleteMarketMakerQuoteExist()) {
                    // Drop the pending warning when the auction has ended, the auction type has changed, or an
                    // opening/closing auction moved on without a complete market maker quote
                    pendingTradeInAuctionWarningForOrderBook.remove(instrument.getId());
                }
                // Uses the local reference, so the deadline is still checked after an entry was
                // dropped just above. Example: a legal trade sent at 1000 gives a timeout of 6000;
                // a message sent at 6000 does not fire, while one at 6001 does.
                if (receivedMessage.getSendingTime() > pendingWarning.timeout) {
                    warnings.add(new StateWarning(StateWarning.WarningType.TRADE_IN_AUCTION, instrument.getId()));
                    pendingTradeInAuctionWarningForOrderBook.remove(instrument.getId());
                }
            }
            // Only new trade reports for this very book count; other transaction types and other
            // books' trades are ignored.
            boolean tradeReceived = receivedMessage instanceof TradeCaptureReport
                    && ((SecurityRef) receivedMessage).getSecurityID().equals(instrument.getId())
                    && ((TradeCaptureReport) receivedMessage).getTradeReportTransType() == TradeReportTransType.New;

            // Messages carrying a SnapshotID are excluded from the auction trade check.
            boolean isSnapshot = receivedMessage.getSnapshotID() != null;

            if (util.isInAuction() && tradeReceived && !isSnapshot) {
                TradeCaptureReport trade = (TradeCaptureReport) receivedMessage;

                // We will never generate warnings for manual trades
                // Does this also apply to indirect manual?
                boolean isManual = trade.getMatchType() == MatchType.OnePartyTradeReport
                        || trade.getMatchType() == MatchType.TwoPartyTradeReport;
                if (!isManual) {
                    // A trade with no conditions is treated as an empty set, so it cannot match
                    // the expected condition and is reported at once.
                    EnumSet<TradeCondition> tradeConditions = trade.getTradeCondition();
                    if (tradeConditions == null) {
                        tradeConditions = EnumSet.noneOf(TradeCondition.class);
                    }

                    boolean isLegalTrade = false;
                    // An opening or closing phase wins over a financial-status auction when both
                    // hold. The phase map has entries for exactly those two phases, so its lookup
                    // is never null here.
                    if (util.isInTradingPhaseAuction()) {
                        isLegalTrade = tradeConditions.contains(EXPECTED_CONDITION_BY_PHASE.get(util.getPhase()));
                    } else if (util.isInFinancialStatusAuction()) {
                        FinancialStatus financialStatus
                                = util.getFinancialStatuses().stream().filter(FinancialStatus::isAuction).findAny().orElse(null);
                        if (financialStatus == null) {
                            throw new NullPointerException("Expected an auction financial status");
                        }
                        // A status with no map entry gives null, which an EnumSet never contains,
                        // so such trades always count as illegal.
                        isLegalTrade = tradeConditions.contains(EXPECTED_CONDITION_BY_FINANCIAL_STATUS.get(financialStatus));
                    }
                    if (isLegalTrade) {
                        // This is OK, but if it isn't actually settled within PENDING_WARNING_MAX_TIME
                        // we will create a warning.
                        if (!pendingTradeInAuctionWarningForOrderBook.containsKey(instrument.getId())) {
                            pendingTradeInAuctionWarningForOrderBook.put(instrument.getId(),
                                    new PendingWarning(receivedMessage.getSendingTime(), util));
                        }
                    } else {
                        // This is never allowed!
                        warnings.add(new StateWarning(StateWarning.WarningType.TRADE_IN_AUCTION, instrument.getId()));
                    }
                }
            }

            // Runs on every message that reaches this book, so the same fill-or-kill order is
            // reported again on each one while it stays unpaused.
            for (PrivateOrder order : client.getPrivateOrders()) {
                if (order.getOrderBookId().equals(instrument.getId())) {
                    // DAY-Fill-Or-Kill should never be added to the order book, it's illegal.
                    if (order.getTimeInForce()
                            == PrivateOrder.TimeInForce.FILL_OR_KILL
                            && !order.isPaused()) {
                        warnings.add(new StateWarning(StateWarning.WarningType.FOK_ORDER_RECEIVED, instrument.getId()));
                    }
                }
            }

            // A non-null auction type means some auction is active, and removing the entry first
            // means an auction on the deadline message cancels the warning.
            if (util.getAuctionType() != null) {
                // If we are in auction, cancel any pending warning as no action is required
                pendingImmediateOrderInCtWarningForOrderBook.remove(instrument.getId());
            }
            // The deadline was set by the first message that saw an unpaused immediate order in
            // continuous trading, so the warning fires on the first message more than
            // PENDING_WARNING_MAX_TIME later, however many updates came in between.
            if (pendingImmediateOrderInCtWarningForOrderBook.get(instrument.getId()) != null
                    && receivedMessage.getSendingTime()
                    > pendingImmediateOrderInCtWarningForOrderBook.get(instrument.getId()).timeout) {
                warnings.add(
                        new StateWarning(
                                StateWarning.WarningType.IMMEDIATE_ORDER_IN_CONTINUOUS_TRADING,
                                instrument.getId()));
                pendingImmediateOrderInCtWarningForOrderBook.remove(instrument.getId());
            }

            // Continuous trading here means phase OPEN with no financial-status auction.
            if (util.isInContinuousTrading()) {
                // If we are in continuous trading, check if any immediate orders are left, and if so add a pending
                // warning
                for (PrivateOrder order : client.getPrivateOrders()) {
                    if (order.getOrderBookId().equals(instrument.getId())) {
                        if (order.getTimeInForce().isImmediate() && !order.isPaused()) {
                            // putIfAbsent keeps the first deadline; later updates do not restart it.
                            pendingImmediateOrderInCtWarningForOrderBook.putIfAbsent(
                                    instrument.getId(),
                                    new PendingWarning(receivedMessage.getSendingTime(), util));
                        }
                    }
                }
            }
        }

        return warnings;
    }

    private final List<Set<String>> relevantPublicOrderBookIds
            = Arrays.asList(pendingCrossingPricesWarningForOrderBook,
                    pendingAuctionNotActiveWarningForOrderBook,
                    pendingEqPriceWarningForOrderBook);

    /**
     * Walks the market-data order books named by the message or pending in the three public sets,
     * using round-lot levels as buy and sell orders. Crossing prices and a missing order
     * protection auction get a one-update grace: they are parked and reported on the next
     * non-equilibrium update if they still hold. An equilibrium price outside auction is reported
     * on the next non-refresh message. An equilibrium price outside the market maker spread is
     * reported at once.
     */
    public List<StateWarning> validateMdOrderBooks(StandardHeader receivedMessage) {
        if (receivedMessage == null) {
            throw new IllegalArgumentException();
        }

        final Set<String> relevantOrderBookIds = getRelevantOrderBookIds(relevantPublicOrderBookIds, receivedMessage);

        // Generate warnings to return
        final List<StateWarning> warnings = new ArrayList<>();

        // Did we receive an equilibrium price message?
        boolean isEquilibriumPriceMessage = false;
        // True only when there is at least one entry and every entry is an equilibrium buy or
        // sell. Example: entries EquilibriumBuy then Bid give false, and an empty refresh or any
        // other message type stays false.
        if (receivedMessage instanceof MarketDataIncrementalRefresh) {
            MarketDataIncrementalRefresh marketDataIncrementalRefresh = (MarketDataIncrementalRefresh) receivedMessage;
            for (MDEntry mdEntry : marketDataIncrementalRefresh.getMDEntries()) {
                MDEntryIncr mdEntryIncr = (MDEntryIncr) mdEntry;
                if (mdEntryIncr.getMDEntryType() == MDEntryType.EquilibriumBuy
                        || mdEntryIncr.getMDEntryType() == MDEntryType.EquilibriumSell) {
                    isEquilibriumPriceMessage = true;
                } else {
                    isEquilibriumPriceMessage = false;
                    // One non-equilibrium entry settles the answer, so the remaining entries need
                    // not be read.
                    break;
                }
            }
        }

        // For all order books
        for (OrderBook<?> orderBook : client.getMarketModelMdOrderBooks()) {
            // Only check the order books that are mentioned in this message
            if (!relevantOrderBookIds.contains(orderBook.getId())) {
                continue;
            }

            // TODO: Check that we have never sent an Equilibrium Price for the lit order book if we are in manual match

            // Gather orders from the update levels for processing
            List<LevelOrder> buyOrders = getOrdersFromLevels(orderBook.getLevels(Lot.ROUND, Side.BUY));
            List<LevelOrder> sellOrders = getOrdersFromLevels(orderBook.getLevels(Lot.ROUND, Side.SELL));

            InstrumentUtil util = new InstrumentUtil(orderBook.getInstrument(), client, buyOrders, sellOrders);

            // Basic generic warnings
            warnings.addAll(util.validate());

            // In manual match mode the crossing check is skipped and any pending crossing entry is
            // neither reported nor cleared.
            if (!util.isInManualMatchMode()) {
                boolean crossingOrdersExists = crossingOrdersExists(buyOrders, sellOrders);
                // Equilibrium-only updates neither report nor clear a pending crossing. Example:
                // update one crosses in continuous trading and is parked; update two still
                // crosses, so it warns and parks the book again; update three still crosses and
                // warns again.
                if (!isEquilibriumPriceMessage) {
                    // n.b. pendingCrossingPricesWarningForOrderBook.remove inside if-body.
                    if (pendingCrossingPricesWarningForOrderBook.contains(orderBook.getId())) {
                        // A crossing that remains while a financial-status auction is active is
                        // cleared without a warning.
                        if (!util.isInFinancialStatusAuction() && crossingOrdersExists) {
                            warnings.add(
                                    new StateWarning(
                                            StateWarning.WarningType.CROSSING_PRICES_IN_CONTINUOUS_TRADING,
                                            orderBook.getId()));
                        }
                    }
                    pendingCrossingPricesWarningForOrderBook.remove(orderBook.getId());
                }
                if (util.isInContinuousTrading() && crossingOrdersExists) {
                    pendingCrossingPricesWarningForOrderBook.add(orderBook.getId());
                }
            }

            // ORDER_PROTECTION_AUCTION is left out here because it is the very status expected to
            // appear; any other mutually exclusive status blocks the expectation.
            boolean isMutuallyExclusiveStatusSet = false;
            for (FinancialStatus status : util.getFinancialStatuses()) {
                if (status.isMutuallyExclusive() && status != FinancialStatus.ORDER_PROTECTION_AUCTION) {
                    isMutuallyExclusiveStatusSet = true;
                }
            }

            final boolean completeMmQuoteExist = util.doesCompleteMarketMakerQuoteExist();
            // The book should be in an order protection auction when protection mode is on, that
            // auction is not yet active, no complete market maker quote exists, the phase is OPEN
            // and no other mutually exclusive status is set.
            final boolean orderProtectionAuctionShouldBeActive = util.getFinancialStatuses()
                    .contains(FinancialStatus.ORDER_PROTECTION_MODE)
                    && !util.getFinancialStatuses().contains(FinancialStatus.ORDER_PROTECTION_AUCTION)
                    && !completeMmQuoteExist
                    && (util.getPhase() == TradingPhase.OPEN)
                    && !isMutuallyExclusiveStatusSet;

            // The same one-update grace as for crossing prices: the warning fires only if the
            // condition holds on two consecutive non-equilibrium updates.
            if (!isEquilibriumPriceMessage) {
                // n.b. pendingAuctionNotActiveWarningForOrderBook.remove inside if-body.
                if (pendingAuctionNotActiveWarningForOrderBook.contains(orderBook.getId())) {
                    if (orderProtectionAuctionShouldBeActive) {
                        warnings.add(
                                new StateWarning(
                                        StateWarning.WarningType.ORDER_PROTECTION_AUCTION_SHOULD_BE_ACTIVE,
                                        orderBook.getId()));
                    }
                }
                pendingAuctionNotActiveWarningForOrderBook.remove(orderBook.getId());
            }
            if (orderProtectionAuctionShouldBeActive) {
                pendingAuctionNotActiveWarningForOrderBook.add(orderBook.getId());
            }

            // A pending equilibrium price is resolved by the next message that is not an
            // incremental refresh; it warns only if the book is still outside auction, and is
            // cleared in either case.
            if (!(receivedMessage instanceof MarketDataIncrementalRefresh)) {
                // n.b. pendingEqPriceWarningForOrderBook.remove inside if-body.
                if (pendingEqPriceWarningForOrderBook.contains(orderBook.getId()) // Equilibrium price present in book
                        && !util.isInAuction()) {
                    warnings.add(
                            new StateWarning(
                                    StateWarning.WarningType.EQUILIBRIUM_PRICE_OUTSIDE_AUCTION,
                                    orderBook.getId()));
                }
                pendingEqPriceWarningForOrderBook.remove(orderBook.getId());
            }

            // Basic checks for equilibrium price messages
            if (receivedMessage instanceof MarketDataIncrementalRefresh) {
                MarketDataIncrementalRefresh marketDataIncrementalRefresh = (MarketDataIncrementalRefresh) receivedMessage;
                for (MDEntry mdEntry : marketDataIncrementalRefresh.getMDEntries()) {
                    MDEntryIncr mdEntryIncr = (MDEntryIncr) mdEntry;
                    if (mdEntryIncr.getSecurityID().equals(orderBook.getId())
                            && (mdEntryIncr.getMDEntryType() == MDEntryType.EquilibriumBuy
                            || mdEntryIncr.getMDEntryType() == MDEntryType.EquilibriumSell)) {
                        if (!util.isInAuction()) {
                            // Outside auction the report is deferred, since the following
                            // non-refresh message may show the book in auction.
                            pendingEqPriceWarningForOrderBook.add(orderBook.getId());
                        } else if (util.isInProtectiveAuction() && mdEntryIncr.getMDEntryPx() != null) {
                            // Must not be outside MM spread
                            int equilibriumPrice
                                    = PriceQtyUtil.priceFromFix(
                                            mdEntryIncr.getMDEntryPx(),
                                            "MDEntryPx: equilibrium price");
                            // The best market maker bid is the lower bound. Example: MM bids 100
                            // and 98 with an equilibrium of 99 warns, while 100 does not.
                            OptionalInt mmBid = buyOrders.stream()
                                    .filter(LevelOrder::isMarketMakerQuote)
                                    .mapToInt(LevelOrder::getPrice)
                                    .max();
                            if (mmBid.isPresent() && equilibriumPrice < mmBid.getAsInt()) {
                                warnings.add(
                                        new StateWarning(
                                                StateWarning.WarningType.EQUILIBRIUM_PRICE_OUTSIDE_MM_SPREAD,
                                                orderBook.getId()));
                            }
                            // The best market maker ask is the upper bound. Example: MM asks
                            // 105 and 107 with an equilibrium of 106 warns. A side without MM
                            // quotes is not checked.
                            OptionalInt mmAsk = sellOrders.stream()
                                    .filter(LevelOrder::isMarketMakerQuote)
                                    .mapToInt(LevelOrder::getPrice)
                                    .min();
                            if (mmAsk.isPresent() && equilibriumPrice > mmAsk.getAsInt()) {
                                warnings.add(
                                        new StateWarning(
                                                StateWarning.WarningType.EQUILIBRIUM_PRICE_OUTSIDE_MM_SPREAD,
                                                orderBook.getId()));
                            }
                        }
                    }
                }
            }
        }

        return warnings;
    }

    // Crossing prices may only remain for up to one public update before a warning is generated.
    private boolean crossingOrdersExists(List<LevelOrder> buyOrders, List<LevelOrder> sellOrders) {
        // Buys are tested against the first sell order and sells against the first buy order, with
        // the comparator matching the side being scanned.
        return searchForCrossingOrders(buyOrders, sellOrders, PriceComparator.BUY)
                || searchForCrossingOrders(sellOrders, buyOrders, PriceComparator.SELL);
    }

    /**
     * Each side1 order is compared only with side2's first order. The first pair where both are
     * known and not the same quote decides the result, true or false. Example: with side1 holding
     * A (not yet known) then B (known), and side2 starting with C (known), A is skipped and B
     * against C decides. If C is not known, every pair is skipped and the result is false.
     */
    private boolean searchForCrossingOrders(
                            List<LevelOrder> side1Orders,
                            List<LevelOrder> side2Orders,
                            PriceComparator comparator) {
        // Either side empty means no crossing, and in that case allClients is never read.
        if (side1Orders.isEmpty() || side2Orders.isEmpty()) {
            return false;
        }

        for (LevelOrder order1 : side1Orders) {
            LevelOrder order2 = side2Orders.get(0);
            if (isOrderReceivedYet(order1) && isOrderReceivedYet(order2) && !isSameQuote(order1, order2)) {
                return comparator.betterOrEquals(order1.getPrice(), order2.getPrice());
            }
        }
        return false;
    }

    /**
     * An order counts as received once its public id matches a private order or quote at any
     * client in allClients; allClients must be set before a book with orders on both sides is
     * checked.
     */
    private boolean isOrderReceivedYet(LevelOrder order) {
        // We make sure we know about the passed-on order.

        for (ClientModel otherClient : allClients) {
            // If order is part of another clients private orders, it has been received
            for (PrivateOrder otherOrder : otherClient.getPrivateOrders()) {
                if (order.getPublicId().equals(otherOrder.getPublicId())) {
                    return true;
                }
            }

            // If order is part of another clients quotes, it has been received
            if (otherClient.getQuoteByPublicId(order.getPublicId()) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders from different participants are never the same quote. Otherwise the first client that
     * knows either public id as a quote decides: the result is true only if that client maps both
     * ids to equal quotes. Example: a client knowing only side1's id gives false.
     */
    private boolean isSameQuote(LevelOrder side1, LevelOrder side2) {
        if (!side1.getParticipantId().equals(side2.getParticipantId())) {
            return false;
        }
        for (ClientModel otherClient : allClients) {
            PrivateQuote quote1 = otherClient.getQuoteByPublicId(side1.getPublicId());
            PrivateQuote quote2 = otherClient.getQuoteByPublicId(side2.getPublicId());
            // Skips clients that know neither id, so the search goes on to the next client.
            if (!(quote1 == null && quote2 == null)) {
                return quote1 != null && quote1.equals(quote2);
            }
        }

        // Neither quote was found at any client
        return false;
    }

    /**
     * Flattens all levels in index order into one list; an empty Levels gives an empty list.
     */
    private static List<LevelOrder> getOrdersFromLevels(Levels levels) {
        List<LevelOrder> orders = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            orders.addAll(levels.get(i).getOrders());
        }
        return orders;
    }

    /**
     * Constant names must equal the names of the auction trading phases and the auction financial
     * statuses, because getAuctionType converts by name with valueOf; a name missing here would
     * throw IllegalArgumentException.
     */
    private enum AuctionType {CIRCUIT_BREAKER_DYNAMIC,
                              CIRCUIT_BREAKER_STATIC,
                              ORDER_PROTECTION_AUCTION,
                              MISSING_REFERENCE_PRICE_AUCTION,
                              OPENING_AUCTION,
                              CLOSING_AUCTION,
                              SCHEDULED_AUCTION,
                              AUCTION; }

    /**
     * Deadline and auction type captured when a pending warning starts; the auction type lets the
     * trade-in-auction check notice that the auction has changed.
     */
    private static class PendingWarning {
        private final long timeout;
        private final AuctionType auctionType;

        private PendingWarning(long time, InstrumentUtil util) {
            // The int constant widens to long. Example: a sending time of 10000 gives a timeout of
            // 15000.
            timeout = time + PENDING_WARNING_MAX_TIME;
            this.auctionType = util.getAuctionType();
        }
    }

    /**
     * Derives trading state for one instrument from its status, the client's market segments and
     * the given order lists; nothing is cached, so each call reflects the current status.
     */
    private static class InstrumentUtil {

        private final Instrument instrument;
        private final ClientModel client;
        private final List<LevelOrder> buyOrders;
        private final List<LevelOrder> sellOrders;

        public InstrumentUtil(Instrument instrument, ClientModel client,
                List<LevelOrder> buyOrders, List<LevelOrder> sellOrders) {
            this.instrument = instrument;
            this.client = client;
            this.buyOrders = buyOrders;
            this.sellOrders = sellOrders;
        }

        public Set<FinancialStatus> getFinancialStatuses() {
            return this.instrument.getStatus().getFinancialStatus();
        }

        /**
         * Complete means at least one market maker order on each side; prices and quantities are
         * not considered.
         */
        public boolean doesCompleteMarketMakerQuoteExist() {
            boolean mmBidExist = false;
            boolean mmAskExist = false;

            for (LevelOrder buyOrder : this.buyOrders) {
                if (buyOrder.isMarketMakerQuote()) {
                    mmBidExist = true;
                    break;
                }
            }

            for (LevelOrder sellOrder : this.sellOrders) {
                if (sellOrder.isMarketMakerQuote()) {
                    mmAskExist = true;
                    break;
                }
            }

            return mmBidExist && mmAskExist;
        }

        public AuctionType getAuctionType() {
            // An opening or closing phase wins; otherwise an auction financial status is mapped by
            // name, and the result is null when neither applies.
            if (isInTradingPhaseAuction()) {
                return AuctionType.valueOf(this.getPhase().name());
            }
            return this.getFinancialStatuses().stream()
                    .filter(FinancialStatus::isAuction)
                    .findAny()
                    .map(Enum::name)
                    .map(AuctionType::valueOf)
                    .orElse(null);
        }

        public TradingPhase getPhase() {
            TradingPhase phase = instrument.getStatus().getSecurityState();
            // FOLLOW_MARKET_SEGMENT is resolved through the client's segment with a matching id;
            // if none matches, or that segment also reports FOLLOW_MARKET_SEGMENT, a
            // RuntimeException is thrown.
            if (phase == TradingPhase.FOLLOW_MARKET_SEGMENT) {
                for (MarketSegment marketSegment : client.getMarketModelMarketSegments()) {
                    if (marketSegment.getSegmentId().equals(instrument.getMarketSegmentId())) {
                        phase = marketSegment.getTradingSessionStatus();
                        break;
                    }
                }
                if (phase == TradingPhase.FOLLOW_MARKET_SEGMENT) {
                    throw new RuntimeException("Market segment not found!");
                }
            }
            return phase;
        }

        public boolean isInContinuousTrading() {
            return this.getPhase() == TradingPhase.OPEN && !isInFinancialStatusAuction();
        }

        public boolean isInFinancialStatusAuction() {
            return this.getFinancialStatuses().stream()
                    .anyMatch(FinancialStatus::isAuction);
        }

        public boolean isInManualMatchMode() {
            return getFinancialStatuses().contains(FinancialStatus.MANUAL_MATCH);
        }

        public boolean isInProtectiveAuction() {
            // Protection mode is required; then either an order protection auction status or an
            // opening or closing phase counts.
            if (!getFinancialStatuses().contains(FinancialStatus.ORDER_PROTECTION_MODE)) {
                return false;
            }
            return getFinancialStatuses().contains(FinancialStatus.ORDER_PROTECTION_AUCTION)
                    || isInTradingPhaseAuction();
        }

        public boolean isInTradingPhaseAuction() {
            // Only the OPENING_AUCTION and CLOSING_AUCTION phases count; every other phase, OPEN
            // included, is false.
            return switch(this.getPhase()) {
                case OPENING_AUCTION, CLOSING_AUCTION -> true;
                default -> false;
            };
        }

        public boolean isInAuction() {
            return isInFinancialStatusAuction() || isInTradingPhaseAuction();
        }

        /**
         * Status-only checks that both entry points run for every book. Unlike the check in
         * validateMdOrderBooks, this count includes ORDER_PROTECTION_AUCTION, so for example that
         * status plus one other mutually exclusive status gives one
         * MULTIPLE_MUTUALLY_EXCLUSIVE_STATUSES warning.
         */
        public List<StateWarning> validate() {
            List<StateWarning> warnings = new ArrayList<>();

            // A financial-status auction is only expected while the phase is OPEN; any other phase
            // warns, including a resolved market segment phase.
            if (isInFinancialStatusAuction() && getPhase() != TradingPhase.OPEN) {
                warnings.add(new StateWarning(
                    StateWarning.WarningType.FINANCIAL_STATUS_AUCTION_OUTSIDE_OPEN,
                    this.instrument.getId()));
            }

            int numMutuallyExclusiveFinancialStatusesActive = 0;
            for (FinancialStatus status : this.getFinancialStatuses()) {
                if (status.isMutuallyExclusive()) {
                    numMutuallyExclusiveFinancialStatusesActive++;
                }
            }
            if (numMutuallyExclusiveFinancialStatusesActive > 1) {
                warnings.add(
                        new StateWarning(
                                StateWarning.WarningType.MULTIPLE_MUTUALLY_EXCLUSIVE_STATUSES,
                                instrument.getId()));
            }

            return warnings;
        }
    }

    static {
        // The phase map has entries for exactly the two phases that isInTradingPhaseAuction
        // accepts, so phase lookups in validateOrderBooks always find a condition.
        EXPECTED_CONDITION_BY_PHASE.put(TradingPhase.OPENING_AUCTION, TradeCondition.OpeningAuctionTrade);
        EXPECTED_CONDITION_BY_PHASE.put(TradingPhase.CLOSING_AUCTION, TradeCondition.ClosingAuctionTrade);
        // Auction financial statuses without an entry here give a null lookup, so trades during
        // them are reported as illegal.
        EXPECTED_CONDITION_BY_FINANCIAL_STATUS.put(FinancialStatus.CIRCUIT_BREAKER_DYNAMIC,
                                    TradeCondition.CircuitBreakerDynamicAuctionTrade);
        EXPECTED_CONDITION_BY_FINANCIAL_STATUS.put(FinancialStatus.CIRCUIT_BREAKER_STATIC,
                                    TradeCondition.CircuitBreakerStaticAuctionTrade);
        EXPECTED_CONDITION_BY_FINANCIAL_STATUS.put(FinancialStatus.ORDER_PROTECTION_AUCTION,
                                    TradeCondition.OrderProtectionAuctionTrade);
        EXPECTED_CONDITION_BY_FINANCIAL_STATUS.put(FinancialStatus.MISSING_REFERENCE_PRICE_AUCTION,
                                    TradeCondition.MissingReferencePriceAuctionTrade);
    }

}
