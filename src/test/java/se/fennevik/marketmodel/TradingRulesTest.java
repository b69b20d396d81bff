/*
 * Checks layered trading rules. withDefaults gives a view in which rules left unset on the
 * instrument's own object come from the shared defaults, and writes through that view land on the
 * own object. The copy constructor must reproduce every getter of the defaults while holding its
 * own tick rule and party rule collections.
 */
package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Method;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class TradingRulesTest {

    private static final TradingRules DEFAULTS = TradingRulesDefaults.getInstance();

    @Test
    void withDefaultsFillsUnsetRulesAndWritesToTheInstrumentRules() {
        TradingRulesImpl own = new TradingRulesImpl();
        own.setMinTradeVolume(100);
        own.setPartyRules(EnumSet.noneOf(PartyRule.class));
        TradingRules rules = own.withDefaults(DEFAULTS);

        assertEquals(100, rules.getMinTradeVolume());
        assertEquals(EnumSet.noneOf(PartyRule.class), rules.getPartyRules());
        assertEquals(1L, rules.getRoundLotSize());
        assertEquals("Europe/Stockholm", rules.getZoneId());
        assertNull(rules.getTradedCurrency());
        // The default round lot shows through the view without being stored in the own rules.
        assertNull(own.getRoundLotSize());

        rules.setRoundLotSize(50L);
        // The write lands on the own rules, and after writing null for the zone id through the
        // view, the own rules still report the default zone; the defaults object refuses writes.
        rules.setZoneId(null);
        assertEquals(50L, own.getRoundLotSize());
        assertEquals("Europe/Stockholm", own.getZoneId());
        assertThrows(UnsupportedOperationException.class, () -> DEFAULTS.setZoneId("UTC"));
    }

    @Test
    void copyToCopiesEveryRuleAndNewCollections() throws Exception {
        TradingRulesImpl copy = new TradingRulesImpl(DEFAULTS);

        // Reflecting over every getter declared on the interface means a newly added rule is
        // compared without editing the test.
        for (Method getter : TradingRules.class.getDeclaredMethods()) {
            if (getter.getName().startsWith("get")) {
                assertEquals(getter.invoke(DEFAULTS), getter.invoke(copy), getter.getName());
            }
        }
        assertNotSame(DEFAULTS.getTickRules(), copy.getTickRules());
        assertNotSame(DEFAULTS.getPartyRules(), copy.getPartyRules());
    }
}
