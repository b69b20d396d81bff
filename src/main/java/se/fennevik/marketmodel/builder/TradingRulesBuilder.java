/*
 * Converts a market model's trading rules between three forms: the domain TradingRules object, the
 * FIX SecurityDefaults and TradingRules messages, and a flat SQL row. Each direction is a static
 * copy method that writes field by field into a target the caller supplies. Small null-preserving
 * helpers keep an absent value null on the other side rather than turning it into a default.
 * Internalization flags become match rules in FIX and 0/1 integers in SQL, and rule sets become
 * lists in FIX and space-separated enum names in SQL. Validation is a separate step that checks a
 * filled object for required fields and the lot-size relation.
 */
package se.fennevik.marketmodel.builder;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import se.fennevik.fix.messages.MatchRule;
import se.fennevik.fix.messages.SecurityDefaults;
import se.fennevik.fix.messages.enumeration.AllowReserveOrder;
import se.fennevik.fix.messages.enumeration.MatchAlgorithm;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.marketmodel.MarketDataRule;
import se.fennevik.marketmodel.MarketOrderRule;
import se.fennevik.marketmodel.PartyRule;
import se.fennevik.marketmodel.PriceType;
import se.fennevik.marketmodel.TickRuleHelper;
import se.fennevik.marketmodel.TradeReportRule;
import se.fennevik.marketmodel.TradingRules;

/**
 * Stateless holder of static conversion methods; its only fields are constant column names.
 */
public class TradingRulesBuilder {

    /**
     * Rejects a rules object that lacks any field an instrument needs, naming the missing field in
     * FIX terms in the exception message, and then checks that RoundLot is a whole multiple of
     * MinTradeVol. Rule sets are only tested for null, so an empty set passes. Traded currency,
     * registry and the minimum reserve order value are not checked and may be null.
     */
    public static void validateInInstrumentWithFixErrorNaming(TradingRules obj) throws IllegalArgumentException {
        ensureNotNull(obj.getMinTradeVolume(), "MinTradeVol");
        ensureNotNull(obj.getRoundLotSize(), "RoundLot");
        ensureNotNull(obj.getPriceType(), "PriceType");
        ensureNotNull(obj.getMaxOrderExpireDurationSeconds(), "MaxOrderExpireDuration");
        ensureNotNull(obj.getMaxTradeTransBkdTimeDiffSeconds(), "MaxTradeTransBkdTimeDiff");
        ensureNotNull(obj.getTickRules(), "TickRules");

        // Both internalization flags are required together, and the message names the FIX group
        // they map to rather than either field.
        if (obj.getInternalizeCallAuction() == null || obj.getInternalizeContinuousTrading() == null) {
            throw new IllegalArgumentException("Missing MatchRules");
        }

        ensureNotNull(obj.getMarketOrderRules(), "MarketOrderRules");

        ensureNotNull(obj.getOrderProtectionAuctionTimeMinMillis(), "OrderProtectionAuctionTimeMin");
        ensureNotNull(obj.getOrderProtectionAuctionTimeMaxMillis(), "OrderProtectionAuctionTimeMax");
        ensureNotNull(obj.getMissingReferencePriceAuctionTimeMinMillis(), "MissingReferencePriceAuctionTimeMin");
        ensureNotNull(obj.getMissingReferencePriceAuctionTimeMaxMillis(), "MissingReferencePriceAuctionTimeMax");
        ensureNotNull(obj.getAllowReserveOrder(), "AllowReserveOrder");
        ensureNotNull(obj.getMarketDataRules(), "MarketDataRules");
        ensureNotNull(obj.getPartyRules(), "PartyRules");
        ensureNotNull(obj.getTradeReportRules(), "TradeReportRules");
        ensureNotNull(obj.getBusinessCenter(), "BusinessCenter");
        ensureNotNull(obj.getZoneId(), "ZoneID");

        // The null checks above guarantee these unboxings cannot throw.
        int minTradeVol = obj.getMinTradeVolume();
        long roundLot = obj.getRoundLotSize();

        // Example: MinTradeVol 200 with RoundLot 100 fails here, before the multiple test.
        if (minTradeVol > roundLot) {
            throw new IllegalArgumentException("Illegal MinTradeVol; Should be less than or equal to RoundLot");
        }

        // The zero test short-circuits, so the modulo is never evaluated with a zero divisor.
        // Example: MinTradeVol 100 with RoundLot 500 passes because 500 % 100 is 0, while
        // MinTradeVol 300 with RoundLot 500 fails because 500 % 300 is 200.
        if (minTradeVol == 0 || roundLot % minTradeVol != 0) {
            throw new IllegalArgumentException("Illegal MinTradeVol; RoundLot has to be a multiple of MinTradeVol");
        }
    }

    /**
     * Throws with "Missing " plus the given name, which is the message form that callers of
     * validation see.
     */
    private static void ensureNotNull(Object value, String fixFieldName) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException("Missing " + fixFieldName);
        }
    }

    /**
     * Copies only the four instrument-wide defaults; a null on obj is passed on as null.
     */
    public static void copySecurityDefaultsToFix(TradingRules obj, SecurityDefaults msg) {

        msg.setCurrency(obj.getTradedCurrency());
        msg.setInstrRegistry(obj.getInstrRegistry());
        msg.setBusinessCenter(obj.getBusinessCenter());
        msg.setZoneID(obj.getZoneId());
    }

    /**
     * Mirror of copySecurityDefaultsToFix; it overwrites all four fields on obj, including with
     * null.
     */
    public static void copySecurityDefaultsFromFix(SecurityDefaults msg, TradingRules obj) {

        obj.setTradedCurrency(msg.getCurrency());
        obj.setInstrRegistry(msg.getInstrRegistry());
        obj.setBusinessCenter(msg.getBusinessCenter());
        obj.setZoneId(msg.getZoneID());
    }
    
    /**
     * Fills every FIX trading rule field from obj and writes null wherever obj has no value, so
     * stale values on a reused message are cleared.
     */
    public static void copyTradingRulesToFix(TradingRules obj, se.fennevik.fix.messages.TradingRules msg) {

        msg.setRoundLot(convertAllowNull(obj.getRoundLotSize(), PriceQtyUtil::qtyToFix));
        msg.setMinTradeVol(convertAllowNull(obj.getMinTradeVolume(), (v) -> PriceQtyUtil.qtyToFix(v)));
        msg.setPriceType(convertAllowNull(obj.getPriceType(), EnumUtil::priceTypeToFix));
        msg.setMaxOrderExpireDuration(obj.getMaxOrderExpireDurationSeconds());
        msg.setMaxTradeTransBkdTimeDiff(obj.getMaxTradeTransBkdTimeDiffSeconds());
        msg.setTickRules(convertAllowNull(obj.getTickRules(), SecurityBuilder::tickRulesToFix));

        // One rule is added per non-null flag, so the list holds zero, one or two entries. Each
        // rule sent here carries an explicit MatchType, never the type-less default form that
        // copyTradingRulesFromFix also accepts.
        ArrayList<MatchRule> matchRules = new ArrayList<>(2);
        addMatchRuleIfNotNull(MatchType.CallAuction, obj.getInternalizeCallAuction(), matchRules);
        addMatchRuleIfNotNull(MatchType.AutoMatch, obj.getInternalizeContinuousTrading(), matchRules);
        // An empty list is sent as null, so two unset flags read back as unset rather than as an
        // empty group.
        msg.setMatchRules(matchRules.isEmpty() ? null : matchRules);

        msg.setMarketOrderRules(convertFromEnumSetAllowNull(obj.getMarketOrderRules(), EnumUtil::marketOrderRuleToFix));
        msg.setMarketDataRules(convertFromEnumSetAllowNull(obj.getMarketDataRules(), EnumUtil::marketDataRuleToFix));
        msg.setPartyRules(convertFromEnumSetAllowNull(obj.getPartyRules(), EnumUtil::partyRuleToFix));
        msg.setTradeReportRules(convertFromEnumSetAllowNull(obj.getTradeReportRules(), EnumUtil::tradeReportRuleToFix));

        msg.setOrderProtectionAuctionTimeMin(obj.getOrderProtectionAuctionTimeMinMillis());
        msg.setOrderProtectionAuctionTimeMax(obj.getOrderProtectionAuctionTimeMaxMillis());
        msg.setMissingReferencePriceAuctionTimeMin(obj.getMissingReferencePriceAuctionTimeMinMillis());
        msg.setMissingReferencePriceAuctionTimeMax(obj.getMissingReferencePriceAuctionTimeMaxMillis());

        // A Boolean maps to the Yes or No constant, and null stays null.
        msg.setAllowReserveOrder(convertAllowNull(obj.getAllowReserveOrder(),
                v -> v ? AllowReserveOrder.Yes : AllowReserveOrder.No));

        // The model holds this value only in euro, so "EUR" is always attached when a value is
        // sent, and both fields are cleared together when it is not.
        if (obj.getMinReserveOrderEuroValue() != null) {
            msg.setMinReserveOrderValue(PriceQtyUtil.priceToFix(obj.getMinReserveOrderEuroValue()));
            msg.setMinReserveOrderValueCurrency("EUR");
        } else {
            msg.setMinReserveOrderValue(null);
            msg.setMinReserveOrderValueCurrency(null);
        }
    }

    /**
     * Reverse of copyTradingRulesToFix; it overwrites every field on obj, and absent FIX fields
     * become null. It throws IllegalArgumentException for a duplicate match type and for a reserve
     * order value whose currency is missing or not EUR.
     */
    public static void copyTradingRulesFromFix(se.fennevik.fix.messages.TradingRules msg, TradingRules obj) {

        obj.setRoundLotSize(convertAllowNull(msg.getRoundLot(),
                v -> PriceQtyUtil.qtyFromFix(v, "RoundLot", false)));
        // Narrowed to int because the model keeps the minimum trade volume as an Integer.
        obj.setMinTradeVolume(convertAllowNull(msg.getMinTradeVol(),
                v -> (int) PriceQtyUtil.qtyFromFix(v, "MinTradeVol", false)));
        obj.setPriceType(convertAllowNull(msg.getPriceType(), EnumUtil::priceTypeFromFix));
        obj.setMaxOrderExpireDurationSeconds(msg.getMaxOrderExpireDuration());
        obj.setMaxTradeTransBkdTimeDiffSeconds(msg.getMaxTradeTransBkdTimeDiff());
        obj.setTickRules(convertAllowNull(msg.getTickRules(), SecurityBuilder::tickRulesFromFix));

        if (msg.getMatchRules() != null) {

            // HashMap accepts a null key, which is how a rule without a MatchType is collected
            // below.
            HashMap<MatchType, Boolean> internalize = new HashMap<>();

            for (MatchRule rule : msg.getMatchRules()) {
                // put returns the earlier value for a repeated key, and the stored values are
                // never null, so any second rule for the same type is rejected, including a second
                // type-less rule. Any algorithm other than FifoPriceInternalTime means no
                // internalization.
                if (internalize.put(rule.getMatchType(),
                                rule.getMatchAlgorithm() == MatchAlgorithm.FifoPriceInternalTime)
                            != null) {
                    throw new IllegalArgumentException("Duplicate MatchType");
                }
            }

            // A rule without MatchType is the default for both match types
            Boolean internalizeDefault = internalize.get(null);

            // An explicit rule for a type wins over the default. Example: the rules [no type with
            // FifoPriceInternalTime, CallAuction with FifoPriceTime] give call auction false and
            // continuous trading true. A type-less rule alone makes both true, and with neither
            // kind of rule the flag is null.
            obj.setInternalizeCallAuction(internalize.getOrDefault(MatchType.CallAuction, internalizeDefault));
            obj.setInternalizeContinuousTrading(internalize.getOrDefault(MatchType.AutoMatch, internalizeDefault));
        } else {
            // A missing MatchRules group means both flags are unset, not false.
            obj.setInternalizeCallAuction(null);
            obj.setInternalizeContinuousTrading(null);
        }

        // Each list becomes an EnumSet of the model type, which drops duplicate entries and
        // iterates in enum declaration order.
        obj.setMarketOrderRules(convertToEnumSetAllowNull(msg.getMarketOrderRules(),
                EnumUtil::marketOrderRuleFromFix, MarketOrderRule.class));
        obj.setMarketDataRules(convertToEnumSetAllowNull(msg.getMarketDataRules(),
                EnumUtil::marketDataRuleFromFix, MarketDataRule.class));
        obj.setPartyRules(convertToEnumSetAllowNull(msg.getPartyRules(),
                EnumUtil::partyRuleFromFix, PartyRule.class));
        obj.setTradeReportRules(convertToEnumSetAllowNull(msg.getTradeReportRules(),
                EnumUtil::tradeReportRuleFromFix, TradeReportRule.class));

        obj.setOrderProtectionAuctionTimeMinMillis(msg.getOrderProtectionAuctionTimeMin());
        obj.setOrderProtectionAuctionTimeMaxMillis(msg.getOrderProtectionAuctionTimeMax());
        obj.setMissingReferencePriceAuctionTimeMinMillis(msg.getMissingReferencePriceAuctionTimeMin());
        obj.setMissingReferencePriceAuctionTimeMaxMillis(msg.getMissingReferencePriceAuctionTimeMax());

        // Only Yes maps to true; any other present value maps to false.
        obj.setAllowReserveOrder(convertAllowNull(msg.getAllowReserveOrder(),
                v -> v == AllowReserveOrder.Yes));

        // The amount is stored on obj before the currency checks, so when either check throws, obj
        // already holds the new amount.
        if (msg.getMinReserveOrderValue() != null) {
            obj.setMinReserveOrderEuroValue(PriceQtyUtil.longPriceFromFix(msg.getMinReserveOrderValue(), "MinReserveOrderValue", 0));

            if (msg.getMinReserveOrderValueCurrency() == null) {
                throw new IllegalArgumentException("Missing MinReserveOrderValueCurrency");
            }

            if (!msg.getMinReserveOrderValueCurrency().equals("EUR")) {
                throw new IllegalArgumentException("Illegal MinReserveOrderValueCurrency; Currency not supported");
            }
        } else {
            obj.setMinReserveOrderEuroValue(null);
        }
    }

    /**
     * Field-by-field copy between two FIX messages, covering the same four defaults as the model
     * conversion.
     */
    public static void copyFixSecurityDefaults(SecurityDefaults src, SecurityDefaults dst) {
        dst.setInstrRegistry(src.getInstrRegistry());
        dst.setCurrency(src.getCurrency());
        dst.setBusinessCenter(src.getBusinessCenter());
        dst.setZoneID(src.getZoneID());
    }

    /**
     * Copies every trading rule field between two FIX messages, including both reserve order value
     * fields.
     */
    public static void copyFixTradingRules(se.fennevik.fix.messages.TradingRules src, se.fennevik.fix.messages.TradingRules dst) {
        dst.setMinTradeVol(src.getMinTradeVol());
        dst.setRoundLot(src.getRoundLot());
        dst.setPriceType(src.getPriceType());
        dst.setMaxOrderExpireDuration(src.getMaxOrderExpireDuration());
        dst.setMaxTradeTransBkdTimeDiff(src.getMaxTradeTransBkdTimeDiff());
        dst.setTickRules(src.getTickRules());
        dst.setMatchRules(src.getMatchRules());
        dst.setMarketOrderRules(src.getMarketOrderRules());
        dst.setOrderProtectionAuctionTimeMin(src.getOrderProtectionAuctionTimeMin());
        dst.setOrderProtectionAuctionTimeMax(src.getOrderProtectionAuctionTimeMax());
        dst.setMissingReferencePriceAuctionTimeMin(src.getMissingReferencePriceAuctionTimeMin());
        dst.setMissingReferencePriceAuctionTimeMax(src.getMissingReferencePriceAuctionTimeMax());
        dst.setAllowReserveOrder(src.getAllowReserveOrder());
        dst.setMarketDataRules(src.getMarketDataRules());
        dst.setPartyRules(src.getPartyRules());
        dst.setTradeReportRules(src.getTradeReportRules());
        dst.setMinReserveOrderValue(src.getMinReserveOrderValue());
        dst.setMinReserveOrderValueCurrency(src.getMinReserveOrderValueCurrency());
    }

    /**
     * Shared null guard: convertFn is only called with a non-null value, so the converters passed
     * in need no null check of their own.
     */
    private static <A, B> B convertAllowNull(A value, Function<A, B> convertFn) {
        return value == null ? null : convertFn.apply(value);
    }

    /**
     * A null flag adds nothing, which is how an unset internalization flag is left out of the FIX
     * group.
     */
    private static void addMatchRuleIfNotNull(MatchType type, Boolean internalize, List<MatchRule> list) {
        if (internalize != null) {
            list.add(matchRule(type, internalize));
        }
    }

    /**
     * true selects FifoPriceInternalTime and false selects FifoPriceTime, the pair that
     * copyTradingRulesFromFix reads back.
     */
    private static MatchRule matchRule(MatchType type, boolean internalize) {
        return matchRule(type, internalize ? MatchAlgorithm.FifoPriceInternalTime : MatchAlgorithm.FifoPriceTime);
    }

    private static MatchRule matchRule(MatchType type, MatchAlgorithm algo) {
        MatchRule rule = new MatchRule();
        rule.setMatchType(type);
        rule.setMatchAlgorithm(algo);
        return rule;
    }

    /**
     * Returns null for a null set and otherwise a list in the set's iteration order, which for an
     * EnumSet is declaration order; an empty set gives an empty list, not null.
     */
    private static <E1 extends Enum<E1>, E2> List<E2> convertFromEnumSetAllowNull(
            EnumSet<E1> set,
            Function<E1, E2> convertFn) {

        return set == null ? null : set.stream().map(convertFn).collect(Collectors.toList());
    }

    /**
     * Collects into a fresh EnumSet of enumClass; the class is passed in because an empty EnumSet
     * cannot be created without it. The combiner merges partial sets if the stream is ever run in
     * parallel.
     */
    private static <E1, E2 extends Enum<E2>> EnumSet<E2> convertToEnumSetAllowNull(
            List<E1> rules,
            Function<E1, E2> convertFn,
            Class<E2> enumClass) {

        return rules == null ? null :
                rules.stream()
                        .map(convertFn)
                        .collect(() -> EnumSet.noneOf(enumClass), AbstractCollection::add, AbstractCollection::addAll);
    }

    /**
     * Parses the SQL text written by convertEnumSetToStringAllowNull. Null gives null and an empty
     * string gives an empty set, so an absent set and an empty set stay distinct across a round
     * trip. Example: "A B" becomes {A, B}. Names are split on single spaces and must match the
     * constants exactly, since Enum.valueOf throws IllegalArgumentException otherwise.
     */
    private static <E extends Enum<E>> EnumSet<E> convertToEnumSetAllowNull(String str, Class<E> enumClass) {

        if (str == null) {
            return null;
        }

        EnumSet<E> set = EnumSet.noneOf(enumClass);

        if (!str.isEmpty()) {
            for (String s : str.split(" ")) {
                set.add(Enum.valueOf(enumClass, s));
            }
        }

        return set;
    }

    /**
     * Joins constant names with single spaces in declaration order, so {A, B} becomes "A B". An
     * empty set yields an empty string, which parses back to an empty set.
     */
    private static <E extends Enum<E>> String convertEnumSetToStringAllowNull(EnumSet<E> set) {

        return set == null ? null : set.stream().map(Enum::name).collect(Collectors.joining(" "));
    }



    //----- Serialization/Deserialization

    private static final String DBCOL_TICKRULES = "tickRules";
    /**
     * These column names are used both to read a row by name and, through DBCOLS, to build the
     * positional insert.
     */
    private static final String DBCOL_MIN_TRADE_VOLUME = "minTradeVolume";
    private static final String DBCOL_MIN_RESERVE_ORDER_EURO_VALUE = "minReserveOrderEuroValue";
    private static final String DBCOL_ALLOW_RESERVE_ORDER = "allowReserveOrder";
    private static final String DBCOL_MARKET_ORDER_RULES = "marketOrderRules";
    private static final String DBCOL_MARKET_DATA_RULES = "marketDataRules";
    private static final String DBCOL_PARTY_RULES = "partyRules";
    private static final String DBCOL_TRADE_REPORT_RULES = "tradeReportRules";
    private static final String DBCOL_ROUND_LOT_SIZE = "roundLot";
    private static final String DBCOL_INSTR_REGISTRY = "registry";
    private static final String DBCOL_TRADED_CURRENCY = "currency";
    private static final String DBCOL_PRICE_TYPE = "priceType";
    private static final String DBCOL_MAX_ORDER_EXPIRE_DURATION = "maxOrderExpireDuration";
    private static final String DBCOL_MAX_TRADE_TRANS_BKD_TIME_DIFF = "maxTradeTransBkdTimeDiff";
    private static final String DBCOL_INTERNALIZE_CONTINUOUS_TRADING = "internalizeContinuousTrading";
    private static final String DBCOL_INTERNALIZE_CALL_AUCTION = "internalizeCallAuction";
    private static final String DBCOL_ORDER_PROTECTION_AUCTION_TIME_MIN = "orderProtectionAuctionTimeMin";
    private static final String DBCOL_ORDER_PROTECTION_AUCTION_TIME_MAX = "orderProtectionAuctionTimeMax";
    private static final String DBCOL_MISSING_REFERENCE_PRICE_AUCTION_TIME_MIN = "missingReferencePriceAuctionTimeMin";
    private static final String DBCOL_MISSING_REFERENCE_PRICE_AUCTION_TIME_MAX = "missingReferencePriceAuctionTimeMax";
    private static final String DBCOL_BUSINESS_CENTER = "businessCenter";
    private static final String DBCOL_ZONE_ID = "zoneId";

    /**
     * This order matches the order in which copyTradingRulesToSql binds parameters, so a statement
     * built from these names in this order lines up with its indexes. Keep both in step when
     * adding a column.
     */
    public static final List<String> DBCOLS =
        Arrays.asList(DBCOL_TICKRULES, DBCOL_MIN_TRADE_VOLUME, DBCOL_MIN_RESERVE_ORDER_EURO_VALUE,
                DBCOL_ALLOW_RESERVE_ORDER, DBCOL_MARKET_ORDER_RULES, DBCOL_MARKET_DATA_RULES,
                DBCOL_PARTY_RULES, DBCOL_TRADE_REPORT_RULES, DBCOL_ROUND_LOT_SIZE,
                DBCOL_INSTR_REGISTRY, DBCOL_TRADED_CURRENCY, DBCOL_PRICE_TYPE,
                DBCOL_MAX_ORDER_EXPIRE_DURATION, DBCOL_MAX_TRADE_TRANS_BKD_TIME_DIFF,
                DBCOL_INTERNALIZE_CONTINUOUS_TRADING, DBCOL_INTERNALIZE_CALL_AUCTION,
                DBCOL_ORDER_PROTECTION_AUCTION_TIME_MIN, DBCOL_ORDER_PROTECTION_AUCTION_TIME_MAX,
                DBCOL_MISSING_REFERENCE_PRICE_AUCTION_TIME_MIN,
                DBCOL_MISSING_REFERENCE_PRICE_AUCTION_TIME_MAX,
                DBCOL_ZONE_ID, DBCOL_BUSINESS_CENTER);

    /**
     * getInt returns 0 for SQL NULL, so wasNull, called straight after the read, is what tells a
     * stored 0 from a missing value.
     */
    private static Integer getIntNull(ResultSet rs, String columnName) throws
                    SQLException {

        int value = rs.getInt(columnName);
        return rs.wasNull() ? null : value;
    }

    private static Long getLongNull(ResultSet rs, String columnName) throws SQLException {

        long value = rs.getLong(columnName);
        return rs.wasNull() ? null : value;
    }

    /**
     * Any non-zero stored integer reads as true, 0 reads as false and NULL reads as null.
     */
    private static Boolean getIntBoolNull(ResultSet rs, String columnName) throws SQLException {

        int value = rs.getInt(columnName);
        return rs.wasNull() ? null : value != 0;
    }

    /**
     * Reads one row by column name, so the query may return these columns in any order or mixed
     * with others. Rule-set columns holding names that their enum lacks cause an
     * IllegalArgumentException.
     */
    public static void copyTradingRulesFromSql(ResultSet rs, TradingRules rules)
            throws SQLException {

        // Tick rules are kept as text and parsed back through TickRuleHelper.parse; a NULL column
        // leaves them null.
        rules.setTickRules(convertAllowNull(rs.getString(DBCOL_TICKRULES), TickRuleHelper::parse));
        rules.setMinTradeVolume(getIntNull(rs, DBCOL_MIN_TRADE_VOLUME));
        rules.setMinReserveOrderEuroValue(getLongNull(rs, DBCOL_MIN_RESERVE_ORDER_EURO_VALUE));
        rules.setAllowReserveOrder(getIntBoolNull(rs, DBCOL_ALLOW_RESERVE_ORDER));

        rules.setMarketOrderRules(convertToEnumSetAllowNull(rs.getString(DBCOL_MARKET_ORDER_RULES),
                MarketOrderRule.class));
        rules.setMarketDataRules(convertToEnumSetAllowNull(rs.getString(DBCOL_MARKET_DATA_RULES),
                MarketDataRule.class));
        rules.setPartyRules(convertToEnumSetAllowNull(rs.getString(DBCOL_PARTY_RULES),
                PartyRule.class));
        rules.setTradeReportRules(convertToEnumSetAllowNull(rs.getString(DBCOL_TRADE_REPORT_RULES),
                TradeReportRule.class));

        rules.setRoundLotSize(getLongNull(rs, DBCOL_ROUND_LOT_SIZE));
        rules.setInstrRegistry(rs.getString(DBCOL_INSTR_REGISTRY));
        rules.setTradedCurrency(rs.getString(DBCOL_TRADED_CURRENCY));
        // The price type is read back by constant name, and a stored name that is not a PriceType
        // constant makes valueOf throw IllegalArgumentException.
        rules.setPriceType(convertAllowNull(rs.getString(DBCOL_PRICE_TYPE), PriceType::valueOf));
        rules.setMaxOrderExpireDurationSeconds(getIntNull(rs, DBCOL_MAX_ORDER_EXPIRE_DURATION));
        rules.setMaxTradeTransBkdTimeDiffSeconds(getIntNull(rs, DBCOL_MAX_TRADE_TRANS_BKD_TIME_DIFF));
        rules.setInternalizeContinuousTrading(getIntBoolNull(rs, DBCOL_INTERNALIZE_CONTINUOUS_TRADING));
        rules.setInternalizeCallAuction(getIntBoolNull(rs, DBCOL_INTERNALIZE_CALL_AUCTION));
        rules.setOrderProtectionAuctionTimeMinMillis(getIntNull(rs, DBCOL_ORDER_PROTECTION_AUCTION_TIME_MIN));
        rules.setOrderProtectionAuctionTimeMaxMillis(getIntNull(rs, DBCOL_ORDER_PROTECTION_AUCTION_TIME_MAX));
        rules.setMissingReferencePriceAuctionTimeMinMillis(getIntNull(rs, DBCOL_MISSING_REFERENCE_PRICE_AUCTION_TIME_MIN));
        rules.setMissingReferencePriceAuctionTimeMaxMillis(getIntNull(rs, DBCOL_MISSING_REFERENCE_PRICE_AUCTION_TIME_MAX));

        rules.setZoneId(rs.getString(DBCOL_ZONE_ID));
        rules.setBusinessCenter(rs.getString(DBCOL_BUSINESS_CENTER));
    }

    /**
     * Binds the 22 trading rule values starting at startIndex and returns the next free index, so
     * callers can bind further columns after them. Example: startIndex 1 fills parameters 1 to 22
     * and returns 23. The binding order must match DBCOLS.
     */
    public static int copyTradingRulesToSql(TradingRules rules, PreparedStatement ps, int startIndex)
            throws SQLException {

        int i = startIndex;

        // Tick rules are stored as their toString text.
        setStringNull(ps, i++, rules.getTickRules(), Object::toString);
        setIntNull(ps, i++, rules.getMinTradeVolume());
        setLongNull(ps, i++, rules.getMinReserveOrderEuroValue());
        setIntBoolNull(ps, i++, rules.getAllowReserveOrder());

        // An empty rule set is written as an empty string, not NULL, which keeps it distinct from
        // an unset set.
        setStringNull(ps, i++, rules.getMarketOrderRules(),
                TradingRulesBuilder::convertEnumSetToStringAllowNull);
        setStringNull(ps, i++, rules.getMarketDataRules(),
                TradingRulesBuilder::convertEnumSetToStringAllowNull);
        setStringNull(ps, i++, rules.getPartyRules(),
                TradingRulesBuilder::convertEnumSetToStringAllowNull);
        setStringNull(ps, i++, rules.getTradeReportRules(),
                TradingRulesBuilder::convertEnumSetToStringAllowNull);

        setLongNull(ps, i++, rules.getRoundLotSize());
        setStringNull(ps, i++, rules.getInstrRegistry());
        setStringNull(ps, i++, rules.getTradedCurrency());
        setStringNull(ps, i++, rules.getPriceType(), Object::toString);
        setIntNull(ps, i++, rules.getMaxOrderExpireDurationSeconds());
        setIntNull(ps, i++, rules.getMaxTradeTransBkdTimeDiffSeconds());
        setIntBoolNull(ps, i++, rules.getInternalizeContinuousTrading());
        setIntBoolNull(ps, i++, rules.getInternalizeCallAuction());
        setIntNull(ps, i++, rules.getOrderProtectionAuctionTimeMinMillis());
        setIntNull(ps, i++, rules.getOrderProtectionAuctionTimeMaxMillis());
        setIntNull(ps, i++, rules.getMissingReferencePriceAuctionTimeMinMillis());
        setIntNull(ps, i++, rules.getMissingReferencePriceAuctionTimeMaxMillis());
        setStringNull(ps, i++, rules.getZoneId());
        setStringNull(ps, i++, rules.getBusinessCenter());

        return i;
    }

    /**
     * Applies convertFn only to a non-null value and then delegates, so a null field always
     * becomes a VARCHAR NULL.
     */
    private static <T> void setStringNull(PreparedStatement ps, int index, T value, Function<T, String> convertFn) throws SQLException {
        setStringNull(ps, index, value == null ? null : convertFn.apply(value));
    }

    /**
     * JDBC's setNull takes the SQL type of the column, so each typed helper passes its own type.
     */
    private static void setStringNull(PreparedStatement ps, int index, String value) throws SQLException {

        if (value == null) {
            ps.setNull(index, Types.VARCHAR);
        } else {
            ps.setString(index, value);
        }
    }

    private static void setLongNull(PreparedStatement ps, int index, Long value) throws SQLException {

        if (value == null) {
            ps.setNull(index, Types.BIGINT);
        } else{
            ps.setLong(index, value);
        }
    }

    private static void setIntNull(PreparedStatement ps, int index, Integer value) throws SQLException {

        if (value == null) {
            ps.setNull(index, Types.INTEGER);
        } else {
            ps.setLong(index, value);
        }
    }

    /**
     * Booleans are stored as 1 or 0 in a TINYINT column, matching getIntBoolNull on the read side.
     */
    private static void setIntBoolNull(PreparedStatement ps, int index, Boolean value) throws SQLException {

        if (value == null) {
            ps.setNull(index, Types.TINYINT);
        } else {
            ps.setInt(index, value ? 1 : 0);
        }
    }
}
