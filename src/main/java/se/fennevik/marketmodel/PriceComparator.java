package se.fennevik.marketmodel;

import java.util.Comparator;

/**
 * PriceComparator can be used to compare two prices for a specific side.<br>
 * <p>
 * <b>Note: An invalid order price of 0 (if side is {@link Side#BUY}) is treated as the optimal value.</b>
 * <p>
 * The comparator assumes that a <i>better</i> price is the <i>highest</i> price for {@link Side#BUY},
 * and the <i>lowest</i> price for {@link Side#SELL}.
 * </p>
 */
public abstract class PriceComparator {

    /**
     * Returns the price comparator for the given side.
     *
     * @param side the side
     * @return the price comparator
     * @throws NullPointerException if side is null
     */
    public static PriceComparator getPriceComparator(Side side) {
        // Any value other than BUY or SELL, including null, throws NullPointerException.
        if (side == Side.BUY) {
            return BUY;
        } else if (side == Side.SELL) {
            return SELL;
        } else {
            throw new NullPointerException("side");
        }
    }

    /**
     * Singletons; the private constructor keeps these two as the only implementations.
     */
    public static final PriceComparator BUY = new Buy();
    public static final PriceComparator SELL = new Sell();

    /**
     * Returns if price1 is better than price2.
     * @param price1 the first price
     * @param price2 the second price
     * @return true if price1 is better than price2, false otherwise
     */
    public boolean better(int price1, int price2) {
        return compare(price1, price2) > 0;
    }

    /**
     * Returns if price1 is better than, or equal to price2.
     * @param price1 the first price
     * @param price2 the second price
     * @return true if price1 is better than, or equal to price2, false otherwise
     */
    public boolean betterOrEquals(int price1, int price2) {
        return compare(price1, price2) >= 0;
    }

    /**
     * Returns if price1 is worse than price2.
     * @param price1 the first price
     * @param price2 the second price
     * @return true if price1 is worse than price2, false otherwise
     */
    public boolean worse(int price1, int price2) {
        return compare(price1, price2) < 0;
    }

    /**
     * Returns if price1 is worse than, or equal to price2.
     * @param price1 the first price
     * @param price2 the second price
     * @return true if price1 is worse than, or equal to price2, false otherwise
     */
    public boolean worseOrEquals(int price1, int price2) {
        return compare(price1, price2) <= 0;
    }

    /**
     * Returns the worst price among the two given prices.
     * @param price1 the first price
     * @param price2 the second price
     * @return the worst of the two given prices
     */
    public int min(int price1, int price2) {
        // On equal prices price2 is returned.
        return compare(price1, price2) < 0 ? price1 : price2;
    }

    /**
     * Returns the best price among the two given prices.
     * @param price1 the first price
     * @param price2 the second price
     * @return the best of the two given prices
     */
    public int max(int price1, int price2) {
        // On equal prices price2 is returned.
        return compare(price1, price2) > 0 ? price1 : price2;
    }

    /**
     * Compares two prices.
     * @param price1 the first price
     * @param price2 the second price
     * @return a negative number if price1 is worse than price2, a positive number
     *         if price1 is better than price2, and {@code 0} if their
     *         values are equal
     */
    public abstract int compare(int price1, int price2);

    private PriceComparator() {}

    private static class Buy extends PriceComparator {

        @Override
        public int compare(int price1, int price2) {
            // A buy price of 0 ranks as the best possible price: compare(0, 500) is positive. 0
            // and Integer.MAX_VALUE compare as equal.
            return Integer.compare(zeroAsMaxInt(price1), zeroAsMaxInt(price2));
        }
    }

    private static class Sell extends PriceComparator {

        @Override
        public int compare(int price1, int price2) {
            // The negation makes the lower sell price compare as better, e.g. compare(90, 100) is
            // positive.
            return -Integer.compare(price1, price2);
        }
    }

    /**
     * Returns a comparator instance to sort by the prices of {@link PrivateQuote}.
     * @param side the side
     * @return the comparator
     */
    public static Comparator<PrivateQuote> quoteComparator(Side side) {
        final PriceComparator cmp = getPriceComparator(side);
        // Better quotes compare as greater, so an ascending sort with this comparator puts the
        // best price last.
        return (q1, q2) -> cmp.compare(q1.getSide(side).getPrice(), q2.getSide(side).getPrice());
    }

    private static int zeroAsMaxInt(int price) {
        return price == 0 ? Integer.MAX_VALUE : price;
    }
}
