/*
 * Checks the side-specific price ordering. A buy comparator treats a higher price as better and a
 * sell comparator treats a lower one as better, while max and min return the better and the worse
 * of two prices. The tests also pin the edge cases: equal prices are neither better nor worse, a
 * buy price of zero outranks every other price, and a null side is rejected. Finally, the quote
 * comparator must sort quotes so the best one for the side ends up last.
 */
package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PriceComparatorTest {

    @Test
    void buyPrefersHigherAndSellLowerPrices() {
        final PriceComparator buy = PriceComparator.getPriceComparator(Side.BUY);
        final PriceComparator sell = PriceComparator.getPriceComparator(Side.SELL);

        assertTrue(buy.better(101, 100));
        assertTrue(buy.worse(99, 100));
        assertEquals(101, buy.max(100, 101));
        assertEquals(100, buy.min(100, 101));
        assertTrue(sell.better(99, 100));
        assertTrue(sell.worse(101, 100));
        assertEquals(99, sell.max(100, 99));
        assertEquals(100, sell.min(100, 99));
    }

    @Test
    void equalPricesAreNeitherBetterNorWorse() {
        assertFalse(PriceComparator.BUY.better(100, 100));
        assertFalse(PriceComparator.SELL.worse(100, 100));
        assertTrue(PriceComparator.BUY.betterOrEquals(100, 100));
        assertTrue(PriceComparator.SELL.worseOrEquals(100, 100));
    }

    @Test
    void buyPriceZeroRanksAsTheBest() {
        // For a buy, zero beats even the largest price, so zero cannot simply sit at the bottom of
        // a plain higher-is-better ordering; for a sell, zero agrees with the normal
        // lower-is-better ordering.
        assertTrue(PriceComparator.BUY.better(0, Integer.MAX_VALUE - 1));
        assertEquals(0, PriceComparator.BUY.max(500, 0));
        assertTrue(PriceComparator.SELL.better(0, 1));
    }

    @Test
    void aSideIsRequired() {
        assertThrows(NullPointerException.class, () -> PriceComparator.getPriceComparator(null));
    }

    @Test
    void quoteComparatorSortsTheBestQuoteLast() {
        final List<PrivateQuote> quotes = new ArrayList<>();
        for (int price : new int[] {110, 90, 100}) {
            final PrivateQuote quote = new PrivateQuote("OB");
            quote.setBuyPrice(price);
            quote.setSellPrice(price);
            quotes.add(quote);
        }

        // Every quote has equal buy and sell prices, so the buy sort leaves 110, the highest, at
        // index 2, and re-sorting the same list for sell leaves 90 there.
        quotes.sort(PriceComparator.quoteComparator(Side.BUY));
        assertEquals(110, quotes.get(2).getBuyPrice());
        quotes.sort(PriceComparator.quoteComparator(Side.SELL));
        assertEquals(90, quotes.get(2).getSellPrice());
    }
}
