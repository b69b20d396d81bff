package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TickRuleHelperTest {

    @Test
    void parsedGridValidatesRoundsAndSteps() {
        final List<TickRule> rules = TickRuleHelper.parse("[100:5:200, 210:10:inf]");

        assertEquals(2, rules.size());
        assertTrue(TickRuleHelper.validatePrice(rules, 105));
        assertFalse(TickRuleHelper.validatePrice(rules, 107));
        assertEquals(105, TickRuleHelper.roundPrice(rules, 106));
        assertEquals(210, TickRuleHelper.nextPrice(rules, 200));
        assertEquals(200, TickRuleHelper.previousPrice(rules, 210));
    }
}
