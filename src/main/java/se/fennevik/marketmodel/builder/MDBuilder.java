/*
 * Converts market data between the internal model (MDStatistics, order book levels, PrivateTrade,
 * PublicOrder) and FIX market data entries, in both directions, and also fills model objects from
 * JDBC result rows. For each statistic there is a Snap builder and an Incr builder. Both hand off
 * to one private helper that sets the entry type, scope and value, so the two message kinds always
 * encode a statistic the same way. copyToMDEntries chains the Snap builders, and copyFromMDEntries
 * reverses them by routing each entry on its scope. Across both directions, a zero int price or
 * long time and a null FIX field mean the same thing: not set.
 */
package se.fennevik.marketmodel.builder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import se.fennevik.fix.messages.MDEntry;
import se.fennevik.fix.messages.MDEntryIncr;
import se.fennevik.fix.messages.MDEntrySnap;
import se.fennevik.fix.messages.MarketDataSnapshotFullRefresh;
import se.fennevik.fix.messages.TrdRegPublication;
import se.fennevik.fix.messages.enumeration.AlgorithmicTrdIndicator;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.MDEntryType;
import se.fennevik.fix.messages.enumeration.MDStatScope;
import se.fennevik.fix.messages.enumeration.MDUpdateAction;
import se.fennevik.fix.messages.enumeration.MarketMakerQuote;
import se.fennevik.fix.messages.enumeration.StatsType;
import se.fennevik.fix.messages.enumeration.TradeCondition;
import se.fennevik.marketmodel.Level;
import se.fennevik.marketmodel.LevelOrder;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.MDStatistics;
import se.fennevik.marketmodel.OrderBook;
import se.fennevik.marketmodel.PartyId;
import se.fennevik.marketmodel.PartyRoleQualifier;
import se.fennevik.marketmodel.PrivateTrade;
import se.fennevik.marketmodel.PublicOrder;
import se.fennevik.marketmodel.Side;

/**
 * Holds only static methods and no fields, so nothing is shared between calls except the objects
 * the caller passes in.
 */
public class MDBuilder {
    /**
     * The private constructor keeps this class from being instantiated; it serves only as a holder
     * for static conversions.
     */
    private MDBuilder() {
    }

    // ***************************************************************************************
    // *******                Helper functions for Statistics                          *******
    // ***************************************************************************************
    public static void copyToMDEntries(final MDStatistics obj, final List<MDEntrySnap> entries, final MDStatScope scope) {
        // Entries are appended in a fixed order: closing, opening, low, high, last, VWAP,
        // turnover, late turnover, volume, late volume, first, then accrued interest rate. Each of
        // the first eleven builders appends even when its value is zero or null, so a call adds
        // eleven entries, or twelve when a rate is set. A zero price goes out as an entry with no
        // MDEntryPx rather than being left out.
        copyClosingToMDEntrySnap(obj, entries, scope);
        copyOpeningToMDEntrySnap(obj, entries, scope);
        copyLowToMDEntrySnap(obj, entries, scope);
        copyHighToMDEntrySnap(obj, entries, scope);
        copyLastToMDEntrySnap(obj, entries, scope);
        copyAvgToMDEntrySnap(obj, entries, scope);
        copyTurnoverToMDEntrySnap(obj, entries, scope);
        copyLateTurnoverToMDEntrySnap(obj, entries, scope);
        copyVolumeToMDEntrySnap(obj, entries, scope);
        copyLateVolumeToMDEntrySnap(obj, entries, scope);
        copyFirstToMDEntrySnap(obj, entries, scope);
        // Accrued interest rate is the only statistic skipped when absent. Its value is a
        // BigDecimal, so null rather than zero marks it as unset.
        if (obj.getAccruedInterestRate() != null) {
            copyAccruedInterestRateToMDEntrySnap(obj, entries, scope);
        }
    }

    /**
     * Returns true as soon as one entry carries a statistics scope; an empty list returns false.
     */
    public static boolean doesMDEntriesContainsAnyStats(final List<MDEntrySnap> entries) {
        for (MDEntrySnap entry : entries) {
            if (doesMDEntryContainStats(entry)) {
                return true;
            }
        }
        return false;
    }

    public static boolean doesMDEntryContainStats(final MDEntry entry) {
        // An entry with no MDStatScope counts as not being statistics, and this check must run
        // before the switch, because switching on a null enum throws NullPointerException.
        if (entry.getMDStatScope() == null) {
            return false;
        }
        // Only the Session, Day and OfficialDay scopes count as statistics; any other scope value
        // returns false.
        switch (entry.getMDStatScope()) {
            case Session:
            case Day:
            case OfficialDay:
                return true;
            default:
                return false;
        }
    }
    /**
     * Reads statistics back from snapshot entries, routing each one by scope to the Session, Day
     * or OfficialDay target. Passing null for a target makes entries of that scope be skipped, so
     * a caller can ignore scopes it doesn't track. A later entry of the same type and scope
     * overwrites an earlier one. A price or size conversion failure throws
     * IllegalArgumentException, and whatever was written before the failing entry stays in the
     * targets.
     */
    public static void copyFromMDEntries(MDStatistics objSess, MDStatistics objDay, MDStatistics objOff, final List<MDEntrySnap> entries)
            throws IllegalArgumentException {
        for (MDEntrySnap entry : entries) {
            MDStatistics obj = null;
            // Entries without a scope are skipped before the switch below, which would otherwise
            // throw on a null enum.
            if (entry.getMDStatScope() == null) {
                continue;
            }
            switch (entry.getMDStatScope()) {
                case Session:
                    obj = objSess;
                    break;
                case Day:
                    obj = objDay;
                    break;
                case OfficialDay:
                    obj = objOff;
                    break;
                default:
            }
            // This covers both a scope outside the three handled ones and a null target passed by
            // the caller.
            if (obj == null) {
                continue;
            }
            // Entries that reach this point must have a non-null MDEntryType, since switching on a
            // null enum throws NullPointerException. Entry types not listed below are ignored.
            switch (entry.getMDEntryType()) {
                case OpeningPrice:
                    obj.setOpeningPrice(getPxFromMDEntry(entry));
                    break;
                case ClosingPrice:
                    // Closing is the only statistic that also restores the market-maker flag, and
                    // that flag is true only for MarketMakerQuote.MarketMakerQuote.
                    obj.setClosing(getPxFromMDEntry(entry), getTimeFromMDEntry(entry), getMarketMakerQuoteFromMDEntry(entry));
                    break;
                case TradingSessionHighPrice:
                    obj.setHighPrice(getPxFromMDEntry(entry));
                    break;
                case TradingSessionLowPrice:
                    obj.setLowPrice(getPxFromMDEntry(entry));
                    break;
                case TradeVolume:
                    obj.setTradedVolume(getBigSizeFromMDEntry(entry));
                    break;
                case LateTradeVolume:
                    obj.setLateTradedVolume(getBigSizeFromMDEntry(entry));
                    break;
                // A VWAP entry carries two values: its size holds the traded volume and its price
                // holds the turnover. copyAvgToMDEntry writes them in the same way.
                case VWAPTurnoverOrVolume:
                    obj.setAvgPriceTradedVolume(getBigSizeFromMDEntry(entry));
                    obj.setAvgPriceTurnover(getBigPxFromMDEntry(entry));
                    break;
                case FirstPrice:
                    obj.setFirstPrice(getPxFromMDEntry(entry));
                    obj.setFirstTimestamp(getTimeFromMDEntry(entry));
                    break;
                case LastPrice:
                    obj.setLastPrice(getPxFromMDEntry(entry));
                    obj.setLastTimestamp(getTimeFromMDEntry(entry));
                    break;
                case Turnover:
                    obj.setTurnover(getBigPxFromMDEntry(entry));
                    break;
                case LateTurnover:
                    // Late turnover alone uses the overload that takes a sign argument, here -1.
                    // Every other big price goes through the overload that passes true to
                    // bigPriceFromFix.
                    obj.setLateTurnover(getBigPxFromMDEntry(entry, -1));
                    break;
                case AccruedInterestRate:
                    // The rate is stored as the raw BigDecimal with no price conversion, matching
                    // copyAccruedInterestRateToMDEntry, which writes it back unconverted.
                    obj.setAccruedInterestRate(entry.getMDEntryPx());
                    obj.setAccruedInterestRateTimestamp(getTimeFromMDEntry(entry));
                    break;
                default:
            }
        }
    }

    /**
     * All three conditions must hold: no entries, a SecurityID that is absent or equal to the
     * "[N/A]" placeholder, and LastRptRequested set to LastMessage. getMDEntries() must not return
     * null, or the isEmpty call throws.
     */
    public static boolean isDummySnapshot(final MarketDataSnapshotFullRefresh msg) {
        return msg.getMDEntries().isEmpty() && (msg.getSecurityID() == null || msg.getSecurityID().equals("[N/A]")) &&
                msg.getLastRptRequested() == LastMessage.LastMessage;
    }

    /**
     * Snap variant: creates a new entry, sets its scope, lets the helper fill in type and price,
     * then appends it. The other statistics follow the same pattern.
     */
    public static void copyLowToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyLowToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    /**
     * Incr variant: adds the update action and the security reference built from orderbookId
     * before the shared helper fills in type, scope and value. The entry is appended to result, so
     * the caller sets the output order through the order of its calls.
     */
    public static void copyLowToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyLowToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    /**
     * The helper sets the scope again, so both wrappers end up with the caller's scope whatever
     * they set first. A low price of 0 leaves MDEntryPx null.
     */
    private static void copyLowToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.TradingSessionLowPrice);
        entry.setMDStatScope(scope);
        copyPxToMDEntry(stats.getLowPrice(), entry);
    }

    public static void copyHighToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyHighToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyHighToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyHighToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyHighToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.TradingSessionHighPrice);
        entry.setMDStatScope(scope);
        copyPxToMDEntry(stats.getHighPrice(), entry);
    }

    public static void copyFirstToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        // Here the scope is set after the helper rather than before. It is the same scope value,
        // so the entry matches what the other Snap builders produce.
        copyFirstToMDEntry(stats, entry, scope);
        entry.setMDStatScope(scope);
        result.add(entry);
    }

    public static void copyFirstToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyFirstToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyFirstToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.FirstPrice);
        entry.setMDStatScope(scope);
        copyPxToMDEntry(stats.getFirstPrice(), entry);
        // The first price carries its timestamp in TransactTime. A zero timestamp leaves
        // TransactTime null, which getTimeFromMDEntry reads back as 0.
        copyTimeToMDEntry(stats.getFirstTimestamp(), entry);
    }

    public static void copyLastToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyLastToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyLastToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyLastToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyLastToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.LastPrice);
        entry.setMDStatScope(scope);
        // Last price works like first price: price and time are written together, and each is
        // nulled when zero.
        copyPxToMDEntry(stats.getLastPrice(), entry);
        copyTimeToMDEntry(stats.getLastTimestamp(), entry);
    }

    public static void copyAvgToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyAvgToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyAvgToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyAvgToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyAvgToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.VWAPTurnoverOrVolume);
        entry.setMDStatScope(scope);
        // VWAP uses the BigInteger overload of copyPxToMDEntry for turnover and copySizeToMDEntry
        // for volume. For these values null, not zero, marks absence, so a zero turnover is still
        // written.
        copyPxToMDEntry(stats.getAvgPriceTurnover(), entry);
        copySizeToMDEntry(stats.getAvgPriceTradedVolume(), entry);
    }

    public static void copyVolumeToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyVolumeToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyVolumeToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyVolumeToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyVolumeToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.TradeVolume);
        entry.setMDStatScope(scope);
        // Traded volume goes into MDEntrySize rather than the price field, and a null volume
        // clears it.
        copySizeToMDEntry(stats.getTradedVolume(), entry);
    }

    public static void copyTurnoverToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyTurnoverToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyTurnoverToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyTurnoverToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyTurnoverToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.Turnover);
        entry.setMDStatScope(scope);
        // Turnover is a BigInteger but is written as a price through bigPriceToFix. A zero
        // turnover is written, and only null clears the price.
        copyPxToMDEntry(stats.getTurnover(), entry);
    }

    public static void copyLateVolumeToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyLateVolumeToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyLateVolumeToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyLateVolumeToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyLateVolumeToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.LateTradeVolume);
        entry.setMDStatScope(scope);
        // Late volume is written as a size; it is read back through getBigSizeFromMDEntry, so it
        // must be a whole number.
        copySizeToMDEntry(stats.getLateTradedVolume(), entry);
    }

    public static void copyLateTurnoverToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyLateTurnoverToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyLateTurnoverToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyLateTurnoverToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyLateTurnoverToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.LateTurnover);
        entry.setMDStatScope(scope);
        // Late turnover is written as a price and is read back with the sign argument -1, unlike
        // plain turnover.
        copyPxToMDEntry(stats.getLateTurnover(), entry);
    }

    public static void copyClosingToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyClosingToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyClosingToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyClosingToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyClosingToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.ClosingPrice);
        entry.setMDStatScope(scope);
        copyPxToMDEntry(stats.getClosingPrice(), entry);
        copyTimeToMDEntry(stats.getClosingTimestamp(), entry);
        // Closing is the only statistic with three parts: price, timestamp and market-maker flag.
        // A false flag leaves MarketMakerQuote null.
        copyMarketMakerQuoteToMDEntry(stats.isClosingPriceSetByMarketMaker(), entry);
    }

    public static void copyOpeningToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyOpeningToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyOpeningToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyOpeningToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyOpeningToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.OpeningPrice);
        entry.setMDStatScope(scope);
        // Opening carries a price only, with no timestamp.
        copyPxToMDEntry(stats.getOpeningPrice(), entry);
    }

    public static void copyAccruedInterestRateToMDEntrySnap(final MDStatistics stats, final List<MDEntrySnap> result, final MDStatScope scope) {
        MDEntrySnap entry = new MDEntrySnap();
        entry.setMDStatScope(scope);
        copyAccruedInterestRateToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    public static void copyAccruedInterestRateToMDEntryIncr(final MDStatistics stats, final MDUpdateAction action, final String orderbookId, final List<MDEntryIncr> result, final MDStatScope scope) {
        MDEntryIncr entry = new MDEntryIncr();
        entry.setMDUpdateAction(action);
        entry.setMDStatScope(scope);
        SecurityBuilder.copyToSecurityRef(orderbookId, entry);
        copyAccruedInterestRateToMDEntry(stats, entry, scope);
        result.add(entry);
    }

    private static void copyAccruedInterestRateToMDEntry(final MDStatistics stats, final MDEntry entry, final MDStatScope scope) {
        entry.setMDEntryType(MDEntryType.AccruedInterestRate);
        entry.setMDStatScope(scope);
        // The rate is written unconverted. copyToMDEntries calls this only when the rate is
        // non-null, but the Incr variant doesn't check, so a null rate there writes a null price.
        entry.setMDEntryPx(stats.getAccruedInterestRate());
        copyTimeToMDEntry(stats.getAccruedInterestRateTimestamp(), entry);
    }

    // ***************************************************************************************
    // *******                Helper functions                                           *******
    // ***************************************************************************************
    private static void copyPxToMDEntry(final int px, final MDEntry entry) {
        // Zero stands for not set. For example, a low price of 0 yields an entry whose MDEntryPx
        // is null rather than 0, and getPxFromMDEntry maps that null back to 0, so the round trip
        // keeps the 0.
        if (px == 0) {
            entry.setMDEntryPx(null);
            return;
        }
        entry.setMDEntryPx(PriceQtyUtil.priceToFix(px));
    }

    private static void copyTimeToMDEntry(final long time, final MDEntry entry) {
        // Times follow the same zero-for-absent rule: 0 becomes a null TransactTime and reads back
        // as 0.
        if (time == 0) {
            entry.setTransactTime(null);
            return;
        }
        entry.setTransactTime(time);
    }

    private static void copyMarketMakerQuoteToMDEntry(final boolean marketMakerQuote, final MDEntry entry) {
        // Only true is written; false clears the field rather than writing a "no" value.
        if (marketMakerQuote) {
            entry.setMarketMakerQuote(MarketMakerQuote.MarketMakerQuote);
        } else {
            entry.setMarketMakerQuote(null);
        }
    }

    private static void copySizeToMDEntry(final BigInteger size, final MDEntry entry) {
        // For BigInteger sizes, null rather than zero means absent, so a zero size is still
        // written through bigQtyToFix.
        if (size == null) {
            entry.setMDEntrySize(null);
            return;
        }
        entry.setMDEntrySize(PriceQtyUtil.bigQtyToFix(size));
    }

    /**
     * In this BigInteger overload, null clears the price and zero is written, unlike the int
     * overload above.
     */
    private static void copyPxToMDEntry(final BigInteger px, final MDEntry entry) {
        if (px == null) {
            entry.setMDEntryPx(null);
        } else {
            entry.setMDEntryPx(PriceQtyUtil.bigPriceToFix(px));
        }
    }

    /**
     * Public inverse of copyPxToMDEntry(int). A missing price gives 0. A present price goes
     * through priceFromFix, which may throw IllegalArgumentException labelled with "MDEntryPX".
     */
    public static int getPxFromMDEntry(final MDEntry entry) throws IllegalArgumentException {
        BigDecimal px = entry.getMDEntryPx();
        if (px == null) {
            return 0;
        }
        return PriceQtyUtil.priceFromFix(px, "MDEntryPX");
    }

    /**
     * allowSign is passed on unchanged; only the late turnover case in copyFromMDEntries uses this
     * overload, with -1.
     */
    private static BigInteger getBigPxFromMDEntry(final MDEntry entry, final int allowSign) throws IllegalArgumentException {
        BigDecimal px = entry.getMDEntryPx();
        if (px == null) {
            return null;
        }
        return PriceQtyUtil.bigPriceFromFix(px, "MDEntryPX", allowSign);
    }

    /**
     * Zero and positive values are accepted and negatives rejected. Only late turnover accepts
     * signed values, through the overload with an explicit sign argument.
     */
    private static BigInteger getBigPxFromMDEntry(final MDEntry entry) throws IllegalArgumentException {
        BigDecimal px = entry.getMDEntryPx();
        if (px == null) {
            return null;
        }
        return PriceQtyUtil.bigPriceFromFix(px, "MDEntryPX", true);
    }

    /**
     * Sizes must be whole numbers. 1000.00 becomes 1000, while 1000.5 makes toBigIntegerExact
     * throw ArithmeticException, which is rethrown as IllegalArgumentException. Negative whole
     * numbers pass this check.
     */
    private static BigInteger getBigSizeFromMDEntry(final MDEntry entry) throws IllegalArgumentException {
        BigDecimal size = entry.getMDEntrySize();
        if (size == null) {
            return null;
        }
        try {
            return size.toBigIntegerExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Illegal MDEntrySize");
        }
    }

    private static boolean getMarketMakerQuoteFromMDEntry(final MDEntry entry) {
        // Returns true only for the MarketMakerQuote value; null or any other value returns false.
        return entry.getMarketMakerQuote() != null && entry.getMarketMakerQuote() == MarketMakerQuote.MarketMakerQuote;
    }

    /**
     * A missing TransactTime reads as 0, the same value that copyTimeToMDEntry turns into null.
     */
    public static long getTimeFromMDEntry(final MDEntry entry) {
        Long time = entry.getTransactTime();
        if (time == null) {
            return 0;
        }
        return time;
    }

    // ***************************************************************************************
    // *******                Helper functions for Snapshot                              *******
    // ***************************************************************************************
    public static List<MDEntrySnap> sellSideToMarketDataSnapshot(final OrderBook<?> book, final boolean revealMarketOrdersInMarketData) {
        // Convenience form that collects the sell side into a new list.
        List<MDEntrySnap> result = new ArrayList<>();
        sellSideToMarketDataSnapshot(book, revealMarketOrdersInMarketData, result);
        return result;
    }

    public static void sellSideToMarketDataSnapshot(final OrderBook<?> book, final boolean revealMarketOrdersInMarketData, final List<MDEntrySnap> result) {
        // Round lots are written before odd lots, each in the order getLevels returns. Levels at
        // market price are left out unless revealMarketOrdersInMarketData is true.
        for (Level level : book.getLevels(Lot.ROUND, Side.SELL)) {
            if (level.isMarketPrice() && !revealMarketOrdersInMarketData) {
                continue;
            }
            addSnapshotsFromLevel(level, Lot.ROUND, Side.SELL, result);
        }
        for (Level level : book.getLevels(Lot.ODD, Side.SELL)) {
            if (level.isMarketPrice() && !revealMarketOrdersInMarketData) {
                continue;
            }
            addSnapshotsFromLevel(level, Lot.ODD, Side.SELL, result);
        }
    }

    public static List<MDEntrySnap> buySideToMarketDataSnapshot(final OrderBook<?> book, final boolean revealMarketOrdersInMarketData) {
        List<MDEntrySnap> result = new ArrayList<>();
        buySideToMarketDataSnapshot(book, revealMarketOrdersInMarketData, result);
        return result;
    }

    public static void buySideToMarketDataSnapshot(final OrderBook<?> book, final boolean revealMarketOrdersInMarketData, final List<MDEntrySnap> result) {
        // Mirror of the sell side: same lot order and market-price filter, producing Bid entries.
        for (Level level : book.getLevels(Lot.ROUND, Side.BUY)) {
            if (level.isMarketPrice() && !revealMarketOrdersInMarketData) {
                continue;
            }
            addSnapshotsFromLevel(level, Lot.ROUND, Side.BUY, result);
        }
        for (Level level : book.getLevels(Lot.ODD, Side.BUY)) {
            if (level.isMarketPrice() && !revealMarketOrdersInMarketData) {
                continue;
            }
            addSnapshotsFromLevel(level, Lot.ODD, Side.BUY, result);
        }
    }

    /**
     * Lists every trade returned by book.getTrades(), in that collection's order.
     */
    public static List<MDEntrySnap> tradesToMarketDataSnapshot(final OrderBook<?> book) {
        List<MDEntrySnap> result = new ArrayList<>();
        tradesToMarketDataSnapshot(book.getTrades(), result);
        return result;
    }

    public static void tradesToMarketDataSnapshot(final Collection<PrivateTrade> trades, final List<MDEntrySnap> result) {
        for (PrivateTrade trade : trades) {
            tradeToMarketDataSnapshot(trade, result);
        }
    }

    public static void tradeToMarketDataSnapshot(final PrivateTrade trade, final List<MDEntrySnap> result) {
        MDEntrySnap snap = new MDEntrySnap();
        // The trade id becomes the MDEntryID.
        snap.setMDEntryID(trade.getTradeId());
        snap.setMDEntryType(MDEntryType.Trade);//  269=2
        // copyToMDEntry below sets TransactTime again from the trade's own times. The value set
        // here survives only when that method also picks the trade time.
        snap.setTransactTime(trade.getTradeTime()); //60 transaction time
        copyToMDEntry(trade, snap);

        // A cancelled trade keeps its existing conditions and gains Cancel. The conditions are
        // copied into a new EnumSet, and a null condition set starts empty. Example: {Benchmark}
        // becomes {Benchmark, Cancel}.
        if (trade.getTradeState() == PrivateTrade.TradeState.CANCELLED) {
            EnumSet<TradeCondition> tradeConditions = EnumSet.noneOf(TradeCondition.class);
            if (snap.getTradeCondition() != null) {
                tradeConditions.addAll(snap.getTradeCondition());
            }
            tradeConditions.add(TradeCondition.Cancel);
            snap.setTradeCondition(tradeConditions);
        }
        result.add(snap);
    }

    private static void addSnapshotsFromLevel(final Level level, final Lot lot, final Side side, final List<MDEntrySnap> snaps) {
        // Position numbers restart at 1 for each level and count its orders in getOrders order, so
        // a level with three orders yields positions 1, 2 and 3.
        int i = 1;
        // The price is converted once per level. Market-price levels have no price, so their
        // entries carry no MDEntryPx.
        BigDecimal mdEntryPx = level.isMarketPrice() ? null : PriceQtyUtil.priceToFix(level.getPrice());
        LotType lotType = null;
        // Lot and side are mapped once, before the loop. A value that matches no case leaves the
        // mapped field null.
        switch (lot) {
            case ODD:
                lotType = LotType.OddLot;
                break;
            case ROUND:
                lotType = LotType.RoundLot;
                break;
            default:
                break;
        }
        MDEntryType mdEntryType = null;
        switch (side) {
            case BUY:
                mdEntryType = MDEntryType.Bid;
                break;
            case SELL:
                mdEntryType = MDEntryType.Offer;
                break;
            default:
                break;
        }
        for (LevelOrder levelOrder : level.getOrders()) {
            MDEntrySnap snap = new MDEntrySnap();
            snap.setMDEntryID(levelOrder.getPublicId());
            snap.setMDEntryPx(mdEntryPx); // 270=100.00
            // Only the displayed volume is published, converted through qtyToFix.
            snap.setMDEntrySize(PriceQtyUtil.qtyToFix(levelOrder.getDisplayVolume())); //271=1000
            snap.setMDEntryPositionNo(i); // 290=1
            snap.setTransactTime(levelOrder.getTimestamp()); //60 transaction time
            snap.setLotType(lotType); //1093 type of the lot
            snap.setMDEntryType(mdEntryType); //269
            // The participant goes into the buyer field for bids and into the seller field for
            // offers; the other party field stays unset.
            if (side == Side.BUY) {
                snap.setMDEntryBuyer(levelOrder.getParticipantId()); // 288 -buyer
            } else {
                snap.setMDEntrySeller(levelOrder.getParticipantId()); // 289-seller
            }
            // The flag is set only when true; otherwise the new entry has no value for it.
            if (levelOrder.isMarketMakerQuote()) {
                snap.setMarketMakerQuote(MarketMakerQuote.MarketMakerQuote);
            }
            i++;
            snaps.add(snap);
        }
    }

    /**
     * Reverse of addSnapshotsFromLevel for one entry. A missing price becomes 0, while a missing
     * size or lot leaves the order's existing value. The timestamp is always overwritten, with 0
     * when missing. The owner comes from the buyer for Bid entries and from the seller for any
     * other type, including null. Conversions may throw IllegalArgumentException, and fields set
     * before the failure stay set.
     */
    public static void copyToPublicOrder(final MDEntry entry, final PublicOrder order) throws IllegalArgumentException {
        order.setPrice(entry.getMDEntryPx() == null ? 0 : PriceQtyUtil.priceFromFix(entry.getMDEntryPx(), "MDEntryPX"));
        if (entry.getMDEntrySize() != null) {
            order.setDisplayVolume(PriceQtyUtil.qtyFromFix(entry.getMDEntrySize(), "MDEntrySize"));
        }
        if (entry.getTransactTime() != null) {
            order.setTimestamp(entry.getTransactTime());
        } else {
            order.setTimestamp(0);
        }

        if (entry.getLotType() != null) {
            order.setLot(EnumUtil.lotFromFix(entry.getLotType()));
        }
        if (entry.getMDEntryType() == MDEntryType.Bid) {
            if (entry.getMDEntryBuyer() != null) {
                order.setOwnerParticipantId(entry.getMDEntryBuyer());
            }
        } else {
            if (entry.getMDEntrySeller() != null) {
                order.setOwnerParticipantId(entry.getMDEntrySeller());
            }
        }

        if (entry.getMarketMakerQuote() != null && entry.getMarketMakerQuote() == MarketMakerQuote.MarketMakerQuote) {
            order.setMarketMakerQuote(true);
        } else {
            order.setMarketMakerQuote(false);
        }
    }


    /**
     * Reverse of copyToMDEntry. Fields are written in order, so a throw for a missing TrdType or
     * MatchType leaves the id, price, volume and times already written on the trade.
     */
    public static void copyToPrivateTrade(final MDEntry entry, final PrivateTrade trade) throws IllegalArgumentException {
        trade.setTradeId(entry.getMDEntryID());

        if (entry.getMDEntryPx() != null) {
            trade.setPrice(PriceQtyUtil.priceFromFix(entry.getMDEntryPx(), "MDEntryPX"));
        }
        if (entry.getMDEntrySize() != null) {
            trade.setVolume(PriceQtyUtil.qtyFromFix(entry.getMDEntrySize(), "MDEntrySize"));
        }
        // When TransBkdTime is present it is the trade time and TransactTime is the reporting
        // time. Otherwise TransactTime is the trade time and the reporting time is 0. Example:
        // TransBkdTime 1000 and TransactTime 1500 give trade time 1000 and reporting time 1500.
        if (entry.getTransBkdTime() != null) {
            trade.setTradeTime(entry.getTransBkdTime());
            trade.setReportingTime(entry.getTransactTime());
        } else {
            trade.setTradeTime(entry.getTransactTime());
            trade.setReportingTime(0);
        }

        // TrdType and MatchType are both required; either one missing throws
        // IllegalArgumentException.
        if (entry.getTrdType() == null) {
            throw new IllegalArgumentException("Missing TrdType");
        }
        trade.setTradeType(EnumUtil.tradeTypeFromFix(entry.getTrdType()));
        trade.setTradeConditions(EnumUtil.tradeConditionsFromFix(entry.getTradeCondition()));

        if (entry.getMatchType() == null) {
            throw new IllegalArgumentException("Missing MatchType");
        }
        trade.setMatchType(EnumUtil.matchTypeFromFix(entry.getMatchType()));

        // A missing buyer or seller is replaced with the "[N/A]" placeholder, the same string
        // isDummySnapshot checks for in SecurityID.
        trade.getBuySide().setParticipantId(entry.getMDEntryBuyer()!=null?entry.getMDEntryBuyer():"[N/A]");
        trade.getSellSide().setParticipantId(entry.getMDEntrySeller()!=null?entry.getMDEntrySeller():"[N/A]");

        // The active side is cleared when the entry has no aggressor side, so an earlier value
        // doesn't survive.
        if (entry.getAggressorSide() != null) {
            trade.setActiveSide(EnumUtil.sideFromFix(entry.getAggressorSide()));
        } else {
            trade.setActiveSide(null);
        }

        trade.setTradePriceCondition(EnumUtil.tradePriceConditionFromFix(entry.getTrdPriceCondition()));
        trade.setOrderCategory(EnumUtil.orderCategoryFromFix(entry.getOrderCategory()));
        // The publication list is replaced only when the entry has one; otherwise the trade keeps
        // its existing list. Each element is converted through the NotNull converters.
        if (entry.getTrdRegPublications() != null) {
            List<PrivateTrade.TradeRegPublication> list = new ArrayList<>();
            for (TrdRegPublication trdPublication : entry.getTrdRegPublications()) {
                list.add(new PrivateTrade.TradeRegPublication(EnumUtil.tradeRegPublicationTypeFromFixNotNull(
                        trdPublication.getTrdRegPublicationType()),EnumUtil.tradeRegPublicationReasonFromFixNotNull(trdPublication.getTrdRegPublReason())));
            }
            trade.setTradeRegPublicationList(list);
        }
    }


    /**
     * Write direction from trade to entry. Price and volume are always written, even when 0.
     * Aggressor side, lot type, algorithmic indicator and publications are written only when the
     * trade has them, so reusing an entry can leave earlier values in those fields.
     */
    public static void copyToMDEntry(final PrivateTrade trade, final MDEntry entry) {
        entry.setMDEntryPx(PriceQtyUtil.priceToFix(trade.getPrice()));
        entry.setMDEntrySize(PriceQtyUtil.qtyToFix(trade.getVolume()));

        entry.setMatchType(EnumUtil.matchTypeToFix(trade.getMatchType()));

        // Inverse of the time split in copyToPrivateTrade. Trade time 1000 with reporting time
        // 1500 gives TransBkdTime 1000 and TransactTime 1500. Reporting time 0, or equal to the
        // trade time, gives TransactTime 1000 and TransBkdTime null. Any zero time becomes null.
        if (trade.getReportingTime() != 0 && trade.getReportingTime() != trade.getTradeTime()) {
            entry.setTransBkdTime(trade.getTradeTime() == 0 ? null : trade.getTradeTime());
            entry.setTransactTime(trade.getReportingTime() == 0 ? null : trade.getReportingTime());
        } else {
            entry.setTransactTime(trade.getTradeTime() == 0 ? null : trade.getTradeTime());
            entry.setTransBkdTime(null);
        }



        entry.setTrdType(EnumUtil.tradeTypeToFix(trade.getTradeType()));

        EnumSet<TradeCondition> tradeCondition = EnumUtil.tradeConditionsToFix(trade.getTradeConditions(), false);
        // A benchmark secondary trade type adds the Benchmark condition. tradeConditionsToFix can
        // return null here, in which case a new set holding only Benchmark is made.
        if(PrivateTrade.SecondaryTradeType.BENCHMARK_TRADE.equals(trade.getSecondaryTradeType())) {
            if(tradeCondition == null) {
                tradeCondition = EnumSet.of(TradeCondition.Benchmark);
            } else {
                tradeCondition.add(TradeCondition.Benchmark);
            }
        }
        entry.setTradeCondition(tradeCondition);

        if (trade.getActiveSide() != null) {
            entry.setAggressorSide(EnumUtil.sideToFix(trade.getActiveSide()));
        }

        // The buy side's lot wins. If neither side has a lot, LotType is left untouched.
        if (trade.getBuySide().getLot() != null) {
            entry.setLotType(EnumUtil.lotToFix(trade.getBuySide().getLot()));
        } else if (trade.getSellSide().getLot() != null) {
            entry.setLotType(EnumUtil.lotToFix(trade.getSellSide().getLot()));
        }

        entry.setMDEntryBuyer(trade.getBuySide().getParticipantId()); // Participant Id of Buy Side
        entry.setMDEntrySeller(trade.getSellSide().getParticipantId()); // Participant Id of Sell Side

        // Any party id with the ALGORITHM role on either side marks the entry as algorithmic. The
        // break only leaves the inner loop, and scanning the other side cannot change the result.
        // The indicator is never cleared here.
        for (PrivateTrade.TradeSide side : Arrays.asList(trade.getBuySide(), trade.getSellSide())) {
            for (PartyId partyId : side.getPartyIds()) {
                if (partyId.getRoleQualifier() == PartyRoleQualifier.ALGORITHM) {
                    entry.setAlgorithmicTrdIndicator(AlgorithmicTrdIndicator.AlgorithmicTrade);
                    break;
                }
            }
        }
        entry.setOrderCategory(EnumUtil.orderCategoryToFix(trade.getOrderCategory()));
        entry.setTrdPriceCondition(EnumUtil.tradePriceConditionToFix(trade.getTradePriceCondition()));

        // Publications are rebuilt as a new list in the trade's order, with each reason and type
        // converted separately.
        if (trade.getTradeRegPublicationList() != null) {
            List<TrdRegPublication> trdRegPublications = new LinkedList<>();
            for(PrivateTrade.TradeRegPublication grp: trade.getTradeRegPublicationList()) {
                TrdRegPublication trdRegPublication = new TrdRegPublication();
                trdRegPublication.setTrdRegPublReason(EnumUtil.tradeRegPublicationReasonToFix(grp.reason));
                trdRegPublication.setTrdRegPublicationType(EnumUtil.tradeRegPublicationTypeToFix(grp.type));
                trdRegPublications.add(trdRegPublication);
            }
           entry.setTrdRegPublications(trdRegPublications);

        }
    }

    /**
     * Each set bit adds one indicator, in a fixed order. For example, MD_LAST | MD_AVG gives
     * [ExchangeLast, AveragePrice]. Bits not tested here are ignored, and no matching bits sets
     * the indicators to null rather than an empty list.
     */
    public static void copyStatsIndicatorsToMDEntryIncr(final int mdFlags, final MDEntryIncr entry) {
        List<StatsType> stats = new ArrayList<>(4);
        if ((mdFlags & MDStatistics.MD_LAST) != 0) {
            stats.add(StatsType.ExchangeLast);
        }
        if ((mdFlags & MDStatistics.MD_HIGHLOW) != 0) {
            stats.add(StatsType.HighOrLowPrice);
        }
        if ((mdFlags & MDStatistics.MD_AVG) != 0) {
            stats.add(StatsType.AveragePrice);
        }
        if ((mdFlags & MDStatistics.MD_TURNOVER) != 0) {
            stats.add(StatsType.Turnover);
        }
        if ((mdFlags & MDStatistics.MD_LATE_TURNOVER) != 0) {
            stats.add(StatsType.LateTurnover);
        }
        entry.setStatsIndicators(stats.isEmpty() ? null : stats);
    }

    /**
     * Reads only the displayVolume, lot and price columns and leaves every other field of obj as
     * it was. The lot text goes through stringToEnumNull, and a SQL NULL price reads as 0 through
     * getInt, which matches the zero-means-unset rule.
     */
    public static PublicOrder copyToPublicOrder(final ResultSet rs, final PublicOrder obj) throws SQLException, IllegalArgumentException {
        obj.setDisplayVolume(rs.getLong("displayVolume"));
        obj.setLot(CompUtil.stringToEnumNull(rs.getString("lot"), Lot.class));
        obj.setPrice(rs.getInt("price"));
        return obj;
    }

    public static MDStatistics copyToMdStatistics(final ResultSet srcRS, final MDStatistics dstObj) throws SQLException {
        // Big values are stored as text, and each of these columns must hold integer text. A SQL
        // NULL makes new BigInteger throw NullPointerException, and non-numeric text throws
        // NumberFormatException.
        dstObj.setTurnover( new BigInteger(srcRS.getString("turnover")));
        dstObj.setTradedVolume( new BigInteger(srcRS.getString("tradedVolume")));
        dstObj.setLateTurnover( new BigInteger(srcRS.getString("lateTurnover")));
        dstObj.setLateTradedVolume( new BigInteger(srcRS.getString("lateTradedVolume")));
        dstObj.setAvgPriceTurnover( new BigInteger(srcRS.getString("avgPriceTurnover")));
        dstObj.setAvgPriceTradedVolume( new BigInteger(srcRS.getString("avgPriceTradedVolume")));
        // getInt and getLong return 0 for a SQL NULL, which the builders above treat as unset.
        dstObj.setHighPrice( srcRS.getInt("high"));
        dstObj.setLowPrice( srcRS.getInt("low"));
        dstObj.setOpeningPrice( srcRS.getInt("opening"));
        dstObj.setClosingPrice( srcRS.getInt("closing"));
        dstObj.setFirstPrice( srcRS.getInt("first"));
        dstObj.setLastPrice( srcRS.getInt("last"));
        // Only the value 1 means the closing price was set by a market maker; any other value
        // means false.
        dstObj.setClosingPriceSetByMarketMaker( srcRS.getInt("closingSetByMarketMaker") == 1);
        dstObj.setClosingTimestamp( srcRS.getLong("closingTimestamp"));
        dstObj.setFirstTimestamp( srcRS.getLong("firstTimestamp"));
        dstObj.setLastTimestamp( srcRS.getLong("lastTimestamp"));
        return dstObj;
    }
}
