/*
 * Describes one run of valid prices: a first price, a fixed step, and either a last price or no
 * upper bound. The numeric constructor and the colon form of the text constructor get the tick
 * count (-1 when unbounded) from TickRuleHelper.validateTickRule; a lone number becomes a one-tick
 * rule. Only start, increment and numTicks are stored, and the end price is recomputed when
 * needed. The lookups check the range first and then the step alignment, using -1 for "no price",
 * and toString writes the same text form the parser reads.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;

/**
 * Rule describing valid price ticks.
 */
public class TickRule implements Serializable {
    /**
     * Count of prices in the rule: 1 for a single price and -1 when there is no last price.
     */
    private final int numTicks;
    private final int start;
    /**
     * Step between prices; it is 0 only in a one-tick rule, because validateTickRule rejects 0
     * when start and end differ.
     */
    private final int increment;

    /**
     * Parses to following patterns:
     * <ul>
     * <li>xxx</li>
     * <li>xxx:increment:yyy</li>
     * <li>xxx:increment:inf</li>
     * </ul>
     *
     * @param text text to be parsed and converted to a TickRule
     */
    public TickRule(String text) throws IllegalArgumentException {
        // Example: "100:5:120" gives start 100, increment 5, end 120 and (120-100)/5+1 = 5 ticks;
        // "100:5:inf" maps the end to -1, giving -1 ticks; "100:5" lacks a second colon and
        // throws.
        int firstColon = text.indexOf(':');
        if (firstColon == -1) {
            try {
                start = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(e);
            }
            numTicks = 1;
            increment = 0;
        } else {
            int secondColon = text.indexOf(':', firstColon + 1);
            if (secondColon == -1) {
                throw new IllegalArgumentException();
            }
            try {
                start =
                        Integer.parseInt(text.substring(0, firstColon));
                increment = Integer.parseInt(text.substring(firstColon + 1, secondColon));
                String endStr = text.substring(secondColon + 1);
                final int end = endStr.equals("inf") ? -1 : Integer.parseInt(endStr);
                numTicks = TickRuleHelper.validateTickRule(start, increment, end);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public TickRule(int single) {
        this(single, 0, single);
    }

    public TickRule(int start, int increment, int end) {
        numTicks = TickRuleHelper.validateTickRule(start, increment, end);
        this.start = start;
        this.increment = increment;
    }

    public int getStart() {
        return start;
    }

    /**
     * For 100:5 with 5 ticks the end is 100+5*4 = 120; a one-tick rule yields start, since
     * increment is 0.
     */
    public int getEnd() {
        if (numTicks == -1) {
            return -1;
        } else {
            return start + (increment * (numTicks - 1));
        }
    }

    public int getIncrement() {
        return increment;
    }

    public int getNumTicks() {
        return numTicks;
    }

    /**
     * In 100:5:120, 112 is in range but (112-100)%5 = 2, so it fails, while 115 passes.
     */
    public boolean validatePrice(int price) {
        if (price < start || ((numTicks != -1) && price > getEnd())) {
            return false;
        }
        if (increment == 0) {
            return true;
        }
        return (price - start) % increment == 0;
    }

    public boolean containsPrice(int price) {
        return (price >= start && (getNumTicks() == -1 || price <= getEnd()));
    }

    /**
     * Find next valid tick price within the tick rule giving a price or -1 if no price can be returned.
     *
     * @param price Price currently valid
     * @return Next valid tick price
     */
    public int nextPrice(int price) {
        if (!containsPrice(price)) {
            return -1;
        } else if (increment == 0) {
            return -1;
        }
        // Rounds down to the tick at or below price, then adds one step: 112 gives 112-2+5 = 115,
        // while 120 gives 125, which is past the end, so -1.
        final int nextPrice = price - ((price - start) % increment) + increment;
        if (numTicks != -1 && nextPrice > getEnd()) {
            return -1;
        }
        return nextPrice;
    }

    /**
     * Find previous valid tick price within the tick rule given a price or -1 if no price can be returned.
     *
     * @param price Price currently valid
     * @return Previous valid tick price
     */
    public int previousPrice(int price) {
        if (!containsPrice(price)) {
            return -1;
        } else if (increment == 0) {
            return -1;
        }

        int prevPrice;
        // An on-tick price steps back a full increment (115 gives 110); an off-tick price drops to
        // the tick below (112 gives 110); from 100 the result 95 is below start, so -1.
        final int mod = (price - start) % increment;
        if (mod == 0) {
            prevPrice = price - increment;
        } else {
            prevPrice = price - mod;
        }
        if (prevPrice < start) {
            return -1;
        }
        return prevPrice;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof TickRule)) {
            return false;
        }
        TickRule other = (TickRule) obj;
        return start == other.start && increment == other.increment && numTicks == other.numTicks;
    }

    @Override
    public int hashCode() {
        // Uses only start and increment, which equals also compares, so equal rules hash alike.
        return start ^ (increment << 16);
    }

    @Override
    public String toString() {
        // Emits the forms the String constructor parses: "100", "100:5:120" or "100:5:inf".
        if (numTicks == 1) {
            return Integer.toString(start);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(start).append(':');
        sb.append(increment).append(':');
        if (numTicks == -1) {
            sb.append("inf");
        } else {
            sb.append(getEnd());
        }
        return sb.toString();
    }
}
