/*
 * Exercises price-percentage limits through the circuit breaker and the pre-trade control. A map
 * from threshold reference prices to limits gives a band around a reference price, and a price
 * outside that band is a breach. The tests cover parsing of "threshold=limit" text, merging versus
 * replacing limit sets, and copies that do not share limits. They also cover references below
 * every threshold, overflow near Integer.MAX_VALUE, and the one-sided check of the pre-trade
 * control.
 */
package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class PricePercentageLimitsTest {

    @Test
    void parsedLimitsBoundPricesAroundTheReference() {
        final CircuitBreaker cb = new CircuitBreaker("cb");
        // 10% from price 0, 5% from price 1000.
        cb.setLimits(cb.parse("0=100, 1000=50"), true);

        assertEquals("0=100,1000=50", cb.getLimitsAsString());
        // Reference 500 is below threshold 1000, so limit 100 applies and 10% of 500 gives
        // 450..550; reference 2000 takes limit 50, and 5% of 2000 gives 1900..2100.
        assertEquals(450, cb.getLowerPrice(500));
        assertEquals(550, cb.getUpperPrice(500));
        assertEquals(1900, cb.getLowerPrice(2000));
        assertEquals(2100, cb.getUpperPrice(2000));
        // The band edges themselves are not breaches, while one unit past either edge is.
        assertFalse(cb.isBreached(2000, 2100));
        assertFalse(cb.isBreached(2000, 1900));
        assertTrue(cb.isBreached(2000, 2101));
        assertTrue(cb.isBreached(2000, 1899));
    }

    @Test
    void parseRejectsMalformedAndRepeatedEntries() {
        // Rejected in turn are an extra "=", a negative threshold, a non-numeric threshold, an
        // empty entry from a leading comma, a repeated threshold and a value beyond int range;
        // null or blank text yields an empty map instead.
        assertThrows(IllegalArgumentException.class, () -> PricePercentageLimits.parse("1=2=3", "x"));
        assertThrows(IllegalArgumentException.class, () -> PricePercentageLimits.parse("-1=5", "x"));
        assertThrows(IllegalArgumentException.class, () -> PricePercentageLimits.parse("a=5", "x"));
        assertThrows(IllegalArgumentException.class, () -> PricePercentageLimits.parse(",1=2", "x"));
        assertThrows(IllegalArgumentException.class, () -> PricePercentageLimits.parse("1=2,1=3", "x"));
        assertThrows(IllegalArgumentException.class, () -> PricePercentageLimits.parse("9999999999=1", "x"));
        assertTrue(PricePercentageLimits.parse(null, "x").isEmpty());
        assertTrue(PricePercentageLimits.parse("  ", "x").isEmpty());
    }

    @Test
    void mergingRejectsAThresholdAlreadySetAndClearingReplaces() {
        final CircuitBreaker cb = new CircuitBreaker("cb");
        cb.setLimit(100, 10);
        cb.setLimit(200, 20);

        // Threshold 200 already exists, so the merge fails, and it leaves the old limits
        // untouched, which means 300 is not written either.
        assertThrows(IllegalArgumentException.class, () -> cb.setLimits(Map.of(300, 30, 200, 5), false));
        assertEquals("100=10,200=20", cb.getLimitsAsString());

        // Passing true drops the existing limits first, so threshold 100 disappears and 200 takes
        // the new value 5.
        cb.setLimits(Map.of(200, 5), true);
        assertEquals("200=5", cb.getLimitsAsString());

        // A copy holds its own limits.
        final CircuitBreaker copy = new CircuitBreaker(cb);
        copy.setLimit(300, 30);
        assertEquals("200=5", cb.getLimitsAsString());
    }

    @Test
    void withoutALimitInForceNothingIsBreached() {
        final CircuitBreaker cb = new CircuitBreaker("cb");
        cb.setLimit(1000, 100);

        // The only threshold is 1000, so reference 999 has no limit in force: the bounds open to 0
        // and Integer.MAX_VALUE, and no price breaches.
        assertFalse(cb.isBreached(999, 1));
        assertEquals(0, cb.getLowerPrice(999));
        assertEquals(Integer.MAX_VALUE, cb.getUpperPrice(999));
    }

    @Test
    void boundsOfLargeReferencesDoNotOverflow() {
        final CircuitBreaker cb = new CircuitBreaker("cb");
        cb.setLimit(0, 100);

        // 10% of 2,000,000,000 is 200,000,000, so the lower bound 1,800,000,000 fits in an int,
        // while the upper bound of 2,200,000,000 does not and the test expects Integer.MAX_VALUE
        // instead.
        assertEquals(1_800_000_000, cb.getLowerPrice(2_000_000_000));
        assertEquals(Integer.MAX_VALUE, cb.getUpperPrice(2_000_000_000));
        assertFalse(cb.isBreached(2_000_000_000, Integer.MAX_VALUE));
    }

    @Test
    void preTradeControlChecksOnlyTheAdverseSide() {
        final PreTradeControl ptc = new PreTradeControl("ptc");
        ptc.setLimit(0, 100);

        // A buy is checked only against the upper bound and a sell only against the lower one, so
        // 1 for a buy and 5000 for a sell pass; the side-less check is unsupported for this
        // control.
        assertFalse(ptc.isBreached(1000, 1, Side.BUY));
        assertFalse(ptc.isBreached(1000, 5000, Side.SELL));
        assertFalse(ptc.isBreached(1000, 1100, Side.BUY));
        assertTrue(ptc.isBreached(1000, 1101, Side.BUY));
        assertTrue(ptc.isBreached(1000, 899, Side.SELL));
        assertThrows(UnsupportedOperationException.class, () -> ptc.isBreached(1000, 1101));
    }
}
