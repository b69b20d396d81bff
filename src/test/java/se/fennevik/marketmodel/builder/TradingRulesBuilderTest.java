/*
 * Tests TradingRulesBuilder, which copies TradingRules to and from FIX Market messages and JDBC
 * statements and result sets, and validates them for instruments. rules() gives a rule set with
 * every field set. The round-trip tests send it, or an empty TradingRulesImpl, out and back and
 * compare the string forms. rowWithRules builds a one-row H2 table whose rules columns
 * copyTradingRulesToSql writes and the code under test reads back. For that, the column list, the
 * insert statement and the parameter indexes must all follow the order of
 * TradingRulesBuilder.DBCOLS. The other tests pin down the match rule mapping, the euro currency
 * rule and the order of validation messages.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.Market;
import se.fennevik.fix.messages.MatchRule;
import se.fennevik.fix.messages.enumeration.MatchAlgorithm;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.marketmodel.MarketDataRule;
import se.fennevik.marketmodel.MarketOrderRule;
import se.fennevik.marketmodel.PartyRule;
import se.fennevik.marketmodel.PriceType;
import se.fennevik.marketmodel.TickRuleHelper;
import se.fennevik.marketmodel.TradeReportRule;
import se.fennevik.marketmodel.TradingRules;
import se.fennevik.marketmodel.TradingRulesImpl;

class TradingRulesBuilderTest {

    /** The columns copyTradingRulesFromSql reads, in the order of TradingRulesBuilder.DBCOLS. */
    static final String RULE_COLUMNS = "tickRules VARCHAR(80), minTradeVolume INT, minReserveOrderEuroValue BIGINT,"
            + " allowReserveOrder TINYINT, marketOrderRules VARCHAR(80), marketDataRules VARCHAR(80),"
            + " partyRules VARCHAR(80), tradeReportRules VARCHAR(80), roundLot BIGINT, registry VARCHAR(20),"
            + " currency VARCHAR(3), priceType VARCHAR(20), maxOrderExpireDuration INT, maxTradeTransBkdTimeDiff INT,"
            + " internalizeContinuousTrading TINYINT, internalizeCallAuction TINYINT,"
            + " orderProtectionAuctionTimeMin INT, orderProtectionAuctionTimeMax INT,"
            + " missingReferencePriceAuctionTimeMin INT, missingReferencePriceAuctionTimeMax INT,"
            + " zoneId VARCHAR(40), businessCenter VARCHAR(20)";

    /**
     * One H2 row with the given columns followed by the trading rules columns. The values fill the
     * first given columns in order, copyTradingRulesToSql binds the rules, and the rest is NULL.
     */
    static ResultSet rowWithRules(String columns, TradingRules rules, Object... values) throws SQLException {
        final Connection connection = Rows.connection();
        // The caller's columns come first and the rules columns after, matching the order in which
        // parameters are bound below.
        connection.createStatement().execute("CREATE TABLE t (" + columns + ", " + RULE_COLUMNS + ")");
        // Takes the names of as many leading columns as there are values and ends with a trailing
        // separator, so DBCOLS can follow directly. For the columns "id INT" and one value this
        // gives "id, ". Columns beyond the values stay out of the insert and hold NULL.
        final String names = Stream.of(columns.split(","))
                .limit(values.length)
                .map(column -> column.trim().split(" ")[0])
                .collect(Collectors.joining(", ", "", ", "));
        // Writes values.length + DBCOLS.size() placeholders as that count minus one of "?, " plus
        // a final "?". With one value and 22 rules columns that makes 23 placeholders.
        final PreparedStatement insert = connection.prepareStatement("INSERT INTO t (" + names
                + String.join(", ", TradingRulesBuilder.DBCOLS) + ") VALUES ("
                + "?, ".repeat(values.length + TradingRulesBuilder.DBCOLS.size() - 1) + "?)");
        // JDBC parameter indexes start at 1, so value i goes to index i + 1 and the rules start
        // right after the last value.
        for (int i = 0; i < values.length; i++) {
            insert.setObject(i + 1, values[i]);
        }
        // copyTradingRulesToSql returns the next free parameter index. After one value it starts
        // at index 2 and binds the 22 rules columns through index 23, so it must return 24, which
        // is values.length + 23.
        assertEquals(values.length + 23, TradingRulesBuilder.copyTradingRulesToSql(rules, insert, values.length + 1));
        insert.executeUpdate();
        final ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM t");
        // Moves onto the single inserted row, so the caller can read the returned result set
        // without calling next() again.
        rs.next();
        return rs;
    }

    /**
     * Sets every rule to a value other than unset, including an empty market data rule set, so a
     * round trip that loses or changes any field shows up in the comparison.
     */
    static TradingRules rules() {
        final TradingRules rules = new TradingRulesImpl();
        rules.setTickRules(TickRuleHelper.parse("[100:5:200, 210:10:inf]"));
        rules.setMinTradeVolume(25);
        rules.setMinReserveOrderEuroValue(50_000_000L);
        rules.setAllowReserveOrder(true);
        rules.setMarketOrderRules(EnumSet.of(MarketOrderRule.AllowInstant, MarketOrderRule.OrderProtection));
        rules.setMarketDataRules(EnumSet.noneOf(MarketDataRule.class));
        rules.setPartyRules(EnumSet.of(PartyRule.ExecutingTrader, PartyRule.NoClientIDQuote));
        rules.setTradeReportRules(EnumSet.of(TradeReportRule.Allow));
        rules.setRoundLotSize(100L);
        rules.setInstrRegistry("CSD");
        rules.setTradedCurrency("SEK");
        rules.setPriceType(PriceType.PER_UNIT);
        rules.setMaxOrderExpireDurationSeconds(3600);
        rules.setMaxTradeTransBkdTimeDiffSeconds(60);
        rules.setInternalizeContinuousTrading(false);
        rules.setInternalizeCallAuction(true);
        rules.setOrderProtectionAuctionTimeMinMillis(1000);
        rules.setOrderProtectionAuctionTimeMaxMillis(2000);
        rules.setMissingReferencePriceAuctionTimeMinMillis(3000);
        rules.setMissingReferencePriceAuctionTimeMaxMillis(4000);
        rules.setBusinessCenter("SEST");
        rules.setZoneId("Europe/Stockholm");
        return rules;
    }

    private static MatchRule matchRule(MatchType type, MatchAlgorithm algorithm) {
        final MatchRule rule = new MatchRule();
        rule.setMatchType(type);
        rule.setMatchAlgorithm(algorithm);
        return rule;
    }

    /**
     * Each direction needs both the security defaults copy and the trading rules copy to carry the
     * whole rule set. The Market-to-Market copy in the middle also puts the FIX-to-FIX copies
     * through the round trip.
     */
    @Test
    void rulesSurviveFixRoundTrip() {
        final TradingRules rules = rules();
        final Market msg = new Market();
        TradingRulesBuilder.copySecurityDefaultsToFix(rules, msg);
        TradingRulesBuilder.copyTradingRulesToFix(rules, msg);

        // The minimum reserve order value is sent in EUR, while the traded currency of these rules
        // is SEK.
        assertEquals("EUR", msg.getMinReserveOrderValueCurrency());
        final Market copy = new Market();
        TradingRulesBuilder.copyFixSecurityDefaults(msg, copy);
        TradingRulesBuilder.copyFixTradingRules(msg, copy);
        final TradingRules back = new TradingRulesImpl();
        TradingRulesBuilder.copySecurityDefaultsFromFix(copy, back);
        TradingRulesBuilder.copyTradingRulesFromFix(copy, back);
        assertEquals(rules.toString(), back.toString());
    }

    @Test
    void rulesSurviveSqlRoundTripWithNullsKept() throws SQLException {
        // The empty TradingRulesImpl checks that fields left unset are read back unset, and not as
        // zero or false.
        for (TradingRules rules : List.of(rules(), new TradingRulesImpl())) {
            final TradingRules back = new TradingRulesImpl();
            TradingRulesBuilder.copyTradingRulesFromSql(rowWithRules("id INT", rules, 1), back);
            assertEquals(rules.toString(), back.toString());
        }
    }

    @Test
    void matchRulesGiveInternalizeFlags() {
        final Market msg = new Market();
        final TradingRules rules = new TradingRulesImpl();
        // A match rule with no MatchType and the internal time algorithm makes
        // internalizeCallAuction true. An AutoMatch rule with plain FifoPriceTime makes
        // internalizeContinuousTrading FALSE rather than null.
        msg.setMatchRules(List.of(matchRule(null, MatchAlgorithm.FifoPriceInternalTime),
                matchRule(MatchType.AutoMatch, MatchAlgorithm.FifoPriceTime)));
        TradingRulesBuilder.copyTradingRulesFromFix(msg, rules);
        assertTrue(rules.getInternalizeCallAuction());
        assertEquals(Boolean.FALSE, rules.getInternalizeContinuousTrading());

        // With no match rules, the same rules object gets internalizeCallAuction back as null, so
        // the copy overwrites the earlier true instead of keeping it.
        msg.setMatchRules(null);
        TradingRulesBuilder.copyTradingRulesFromFix(msg, rules);
        assertNull(rules.getInternalizeCallAuction());

        // Two rules with the same MatchType are rejected, even when their algorithms differ.
        msg.setMatchRules(List.of(matchRule(MatchType.AutoMatch, MatchAlgorithm.FifoPriceTime),
                matchRule(MatchType.AutoMatch, MatchAlgorithm.FifoPriceInternalTime)));
        assertEquals("Duplicate MatchType", assertThrows(IllegalArgumentException.class,
                () -> TradingRulesBuilder.copyTradingRulesFromFix(msg, rules)).getMessage());
    }

    @Test
    void minReserveOrderValueMustBeInEuro() {
        final Market msg = new Market();
        TradingRulesBuilder.copyTradingRulesToFix(rules(), msg);

        // A missing currency and any currency other than EUR, here SEK, are both refused.
        msg.setMinReserveOrderValueCurrency(null);
        assertEquals("Missing MinReserveOrderValueCurrency", assertThrows(IllegalArgumentException.class,
                () -> TradingRulesBuilder.copyTradingRulesFromFix(msg, new TradingRulesImpl())).getMessage());
        msg.setMinReserveOrderValueCurrency("SEK");
        assertThrows(IllegalArgumentException.class,
                () -> TradingRulesBuilder.copyTradingRulesFromFix(msg, new TradingRulesImpl()));
    }

    @Test
    void instrumentRulesNeedEveryFieldAndALotOfWholeTradeVolumes() {
        final TradingRules rules = rules();
        // MinTradeVol 25 with RoundLot 100 passes, since 100 is exactly four times 25.
        TradingRulesBuilder.validateInInstrumentWithFixErrorNaming(rules);

        // 30 does not divide 100, because 100 / 30 leaves 10.
        rules.setMinTradeVolume(30);
        assertEquals("Illegal MinTradeVol; RoundLot has to be a multiple of MinTradeVol",
                assertThrows(IllegalArgumentException.class,
                        () -> TradingRulesBuilder.validateInInstrumentWithFixErrorNaming(rules)).getMessage());
        // 200 does not divide 100 either, yet the message is the less-than-or-equal one, so the
        // size check runs before the multiple check.
        rules.setMinTradeVolume(200);
        assertEquals("Illegal MinTradeVol; Should be less than or equal to RoundLot",
                assertThrows(IllegalArgumentException.class,
                        () -> TradingRulesBuilder.validateInInstrumentWithFixErrorNaming(rules)).getMessage());
        // MinTradeVol is still the illegal 200 here, so the missing MatchRules check comes before
        // the MinTradeVol range checks.
        rules.setInternalizeCallAuction(null);
        assertEquals("Missing MatchRules", assertThrows(IllegalArgumentException.class,
                () -> TradingRulesBuilder.validateInInstrumentWithFixErrorNaming(rules)).getMessage());
        // MinTradeVol, the call auction flag and ZoneId are all unset, and the MinTradeVol message
        // wins. That missing field is therefore reported ahead of the MatchRules check and any
        // zone check.
        rules.setZoneId(null);
        rules.setMinTradeVolume(null);
        assertEquals("Missing MinTradeVol", assertThrows(IllegalArgumentException.class,
                () -> TradingRulesBuilder.validateInInstrumentWithFixErrorNaming(rules)).getMessage());
    }
}
