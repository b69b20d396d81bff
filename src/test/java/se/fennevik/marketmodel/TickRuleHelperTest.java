/*
 * Checks tick-size grids parsed from bracketed lists whose entries are either "start:step:end" or
 * a single price, with "inf" as an open end. The tests cover checking a price against the grid,
 * rounding to the nearest tick, and stepping to the next or previous tick across gaps and shared
 * boundaries. They also cover the sorted, non-overlapping order kept as entries are added, and the
 * fallbacks when no rules exist.
 */
package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TickRuleHelperTest {

    @Test
    void parsedGridValidatesRoundsAndSteps() {
        // 105 lies on the 5-step from 100 while 107 does not, and 106 rounds to 105; 200 is the
        // first interval's last tick, so the next tick is 210 across the gap, and the previous
        // tick of 210 is 200 again.
        final List<TickRule> rules = TickRuleHelper.parse("[100:5:200, 210:10:inf]");

        assertEquals(2, rules.size());
        assertTrue(TickRuleHelper.validatePrice(rules, 105));
        assertFalse(TickRuleHelper.validatePrice(rules, 107));
        assertEquals(105, TickRuleHelper.roundPrice(rules, 106));
        assertEquals(210, TickRuleHelper.nextPrice(rules, 200));
        assertEquals(200, TickRuleHelper.previousPrice(rules, 210));
    }

    @Test
    void parseRejectsMalformedTextAndInvalidIntervals() {
        // Rejected in turn are missing brackets, a two-part entry, non-numbers, a negative start,
        // a negative end, an empty interval, a zero step and an end not reached by whole steps
        // (112 is not 100 plus a multiple of 5); "[]" gives an empty list.
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("100:5:200"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[abc]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:x]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[-5:5:100]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:-2]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:100]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:0:200]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:112]"));
        assertTrue(TickRuleHelper.parse("[]").isEmpty());
    }

    @Test
    void addKeepsRulesSortedAndRejectsOverlaps() {
        // Entries come out sorted by start whatever their input order, and an interval may begin
        // exactly where the previous one ends.
        assertEquals("[50, 100:5:200, 300:10:inf]",
                TickRuleHelper.parse("[300:10:inf, 100:5:200, 50]").toString());
        assertEquals("[100:5:200, 200:10:400, 400:20:inf]",
                TickRuleHelper.parse("[200:10:400, 100:5:200, 400:20:inf]").toString());

        // Overlaps fail both ways round: two intervals sharing a range, a single price inside or
        // at the end of an interval, a single price equal to an interval's start, and anything
        // starting above an earlier open-ended interval.
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:200, 150:10:300]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:200, 120]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:200, 200]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[200, 100:5:200]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:200, 150:10:inf]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[200, 200:10:inf]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[0:1:inf, 500:5:inf]"));
        assertThrows(IllegalArgumentException.class, () -> TickRuleHelper.parse("[100:5:inf, 300:10:400]"));
    }

    @Test
    void withoutRulesEveryPriceIsATick() {
        // A null list means no grid, so each integer is a tick and stepping moves by one; an empty
        // list instead makes roundPrice return -1.
        assertTrue(TickRuleHelper.validatePrice(null, 7));
        assertEquals(7, TickRuleHelper.roundPrice(null, 7));
        assertEquals(8, TickRuleHelper.nextPrice(null, 7));
        assertEquals(6, TickRuleHelper.previousPrice(null, 7));
        assertEquals(-1, TickRuleHelper.roundPrice(new ArrayList<>(), 7));
    }

    @Test
    void roundPriceTakesTheNearestTickAndTheHigherOnATie() {
        final List<TickRule> rules = TickRuleHelper.parse("[100:4:200, 300:10:inf]");

        // 205 fits the step of 5 but lies past the only interval's end, so it is not a tick.
        assertFalse(TickRuleHelper.validatePrice(TickRuleHelper.parse("[100:5:200]"), 205));
        // 102 is midway between 100 and 104, and the tie goes up to 104; 50 rounds to the grid
        // start 100, 220 down to 200, 290 up to 300, and 250 with nothing above rounds down to
        // 200.
        assertEquals(104, TickRuleHelper.roundPrice(rules, 102));
        assertEquals(100, TickRuleHelper.roundPrice(rules, 50));
        assertEquals(200, TickRuleHelper.roundPrice(rules, 220));
        assertEquals(300, TickRuleHelper.roundPrice(rules, 290));
        assertEquals(200, TickRuleHelper.roundPrice(TickRuleHelper.parse("[100:4:200]"), 250));
    }

    @Test
    void nextAndPreviousPriceStepAcrossGapsSharedBoundariesAndEnds() {
        final List<TickRule> rules = TickRuleHelper.parse("[100:5:200, 200:10:400, 500]");

        // Below the grid the next tick is the first one; the shared boundary 200 steps with the
        // second interval's 10; and 400 and 450 jump the gap to 500, past which there is nothing,
        // so the result is -1.
        assertEquals(100, TickRuleHelper.nextPrice(rules, 50));
        assertEquals(105, TickRuleHelper.nextPrice(rules, 102));
        assertEquals(210, TickRuleHelper.nextPrice(rules, 200));
        assertEquals(500, TickRuleHelper.nextPrice(rules, 400));
        assertEquals(500, TickRuleHelper.nextPrice(rules, 450));
        assertEquals(-1, TickRuleHelper.nextPrice(rules, 500));

        // Previous mirrors next: there is nothing at or below 100, the boundary 200 steps back by
        // the first interval's 5 to 195, and 600 falls back to the last single price, 500.
        assertEquals(-1, TickRuleHelper.previousPrice(rules, 50));
        assertEquals(-1, TickRuleHelper.previousPrice(rules, 100));
        assertEquals(100, TickRuleHelper.previousPrice(rules, 102));
        assertEquals(195, TickRuleHelper.previousPrice(rules, 200));
        assertEquals(400, TickRuleHelper.previousPrice(rules, 500));
        assertEquals(500, TickRuleHelper.previousPrice(rules, 600));
    }
}
