package se.fennevik.marketmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Helper class for validating tick intervals.
 */
public class TickRuleHelper {

    /**
     * Checks if the specified tick interval is valid.
     *
     * @param start     the first price included in the tick interval
     * @param increment the tick increment
     * @param end       the last valid price given the increment between start and before end. Set to -1 for infinity.
     * @return the number of ticks in the interval, or -1 if the interval is infinite.
     * @throws IllegalArgumentException if the ticks cannot be validated
     */
    public static int validateTickRule(int start, int increment, int end) {
        if (start < 0) {
            throw new IllegalArgumentException("Start must be >= 0, is " + start);
        }
        if (end < 0 && end != -1) {
            throw new IllegalArgumentException("End must be >= 0 or -1, is " + end);
        }
        // start == end is tested before the increment, so a single price is allowed (and required)
        // to have increment 0.
        if (start == end) {
            // Single point, increment must be 0
            if (increment != 0) {
                throw new IllegalArgumentException("Increment must be 0 (zero) for single tick interval, is " +
                        increment);
            }
            return 1;
        }
        if (increment <= 0) {
            // Several points, increment must be > 0
            throw new IllegalArgumentException("Increment must be > 0, is " + increment);
        }
        if (end == -1) {
            return -1;
        }
        // For example, 100:5:120 gives (120 - 100) / 5 + 1 = 5 ticks; 100:5:112 fails because 12
        // is not a multiple of 5.
        if ((end - start) % increment != 0) {
            throw new IllegalArgumentException("Specified interval is not a multiple of increment, " +
                    start + ":" + increment + ":" + end);
        }
        return ((end - start) / increment) + 1;
    }

    /**
     * Checks if the specified price is part of the specified tick intervals.
     *
     * @param list  the intervals
     * @param price the price to be checked
     * @return true if the price is valid, false otherwise.
     */
    public static boolean validatePrice(List<TickRule> list, int price) {
        // A null list means no tick rules, so every price passes.
        if (list == null) {
            return true;
        }
        for (TickRule rule : list) {
            // The list is kept ascending, so a price below this start cannot match any later rule
            // and the scan stops.
            if (price < rule.getStart()) {
                return false;
            }
            if (rule.validatePrice(price)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the specified price is inside any of the intervals, not taking ticks into account.
     *
     * @param list  the intervals
     * @param price the price to be checked
     * @return true if found inside a range, false otherwise.
     */
    public static boolean validatePriceInsideRange(List<TickRule> list, int price) {
        if (list == null) {
            return true;
        }
        for (TickRule rule : list) {
            if (rule.containsPrice(price)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the rounded price or -1 if no valid price was found.
     *
     * @param list  the intervals
     * @param price the price to be checked
     * @return the nearest valid price.
     */
    public static int roundPrice(List<TickRule> list, int price) {
        if (validatePrice(list, price)) {
            return price;
        }
        final int prevPrice = previousPrice(list, price);
        final int nextPrice = nextPrice(list, price);
        if (nextPrice == -1 && prevPrice == -1) {
            // No prices
            return -1;
        }
        // A missing neighbour gets Integer.MAX_VALUE distance, so the other neighbour wins.
        final int prevDiff = (prevPrice != -1) ? (price - prevPrice) : Integer.MAX_VALUE;
        final int nextDiff = (nextPrice != -1) ? (nextPrice - price) : Integer.MAX_VALUE;
        // Ties go to the higher price: 112 between ticks 110 and 114 returns 114.
        if (prevDiff < nextDiff) {
            return prevPrice;
        }
        return nextPrice;
    }

    public static int averagePrice(List<TickRule> list, int price1, int price2) {
        // Integer division truncates before rounding, e.g. 101 and 104 average to 102.
        return roundPrice(list, (price1 + price2) / 2);
    }

    public static int nextPrice(List<TickRule> list, int price) {
        // Without rules every integer counts as a tick.
        if (list == null) {
            return price + 1;
        }
        final ListIterator<TickRule> it = list.listIterator();
        while (it.hasNext()) {
            final TickRule rule = it.next();
            // The first rule whose end is not below the price either holds the price or lies
            // entirely above it.
            if (rule.getEnd() == -1 || price <= rule.getEnd()) {
                // The price sits in a gap before this rule, so the rule's start is the next tick.
                if (price < rule.getStart()) {
                    return rule.getStart();
                }
                final int nextPrice = rule.nextPrice(price);
                if (nextPrice != -1) {
                    return nextPrice;
                }
                // The price is at or past this rule's last tick, so the following rule's start
                // comes next, or its next tick when it starts on the shared boundary.
                if (it.hasNext()) {
                    final TickRule next = it.next();
                    return next.getStart() > price ? next.getStart() : next.nextPrice(price);
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    public static int previousPrice(List<TickRule> list, int price) {
        if (list == null) {
            return price - 1;
        }
        // Walks backwards from the last rule, mirroring nextPrice.
        final ListIterator<TickRule> it = list.listIterator(list.size());
        while (it.hasPrevious()) {
            final TickRule rule = it.previous();
            if (price >= rule.getStart()) {
                // The price lies in the gap after this rule, so the rule's end is the previous
                // tick.
                if (rule.getEnd() != -1 && price > rule.getEnd()) {
                    return rule.getEnd();
                }
                final int prevPrice = rule.previousPrice(price);
                if (prevPrice != -1) {
                    return prevPrice;
                }
                if (it.hasPrevious()) {
                    // The price is at or below this rule's first tick, so the prior rule's end
                    // comes before it, or its previous tick when it ends on the shared boundary.
                    final TickRule prev = it.previous();
                    return prev.getEnd() < price ? prev.getEnd() : prev.previousPrice(price);
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    public static void add(List<TickRule> list, TickRule rule) throws IllegalArgumentException
    // throws IllegalArgumentException if overlap or if duplicate single point
    {
        // An unbounded rule can only go last, after every bounded rule.
        if (rule.getNumTicks() == -1) {
            // List of TickRules is sorted, ascending values
            if (!list.isEmpty()) {
                // If user tries to put an infinite tick rule after a rule with a single point, check that they don't
                // overlap
                final TickRule curEntry = list.get(list.size() - 1);
                // Rejects a second unbounded rule and any start below the last end; starting
                // exactly at that end is accepted.
                if (curEntry.getNumTicks() == -1 || rule.getStart() < curEntry.getEnd()) {
                    throw new IllegalArgumentException("Overlapping rule");
                }
                if (curEntry.getNumTicks() == 1 && rule.getStart() == curEntry.getStart()) {
                    throw new IllegalArgumentException("Overlapping rule (of single point)");
                }
            }
            list.add(rule);
        } else {
            // Scans the ascending list for the first entry the new rule ends on or before, and
            // inserts ahead of it.
            final ListIterator<TickRule> it = list.listIterator();
            while (it.hasNext()) {
                final TickRule curEntry = it.next();
                // List of TickRules is sorted, ascending values
                // Check for overlap with the entry in the tick rule list
                if ((rule.getNumTicks() == 1 || curEntry.getNumTicks() == 1) &&
                        (rule.getStart() == curEntry.getEnd() ||
                                rule.getEnd() == curEntry.getStart())) {
                    throw new IllegalArgumentException("Overlapping rule (of single point)");
                }
                // Ranges may share a boundary, e.g. 100:5:200 before 200:10:400; the check above
                // forbids sharing only when either rule is a single point.
                if (rule.getEnd() <= curEntry.getStart()) {
                    // We can safely insert the tick rule when the new tick rule ends before or on the current list entry
                    it.previous();
                    // The cursor was stepped back, so the rule lands before curEntry.
                    it.add(rule);
                    return;
                }
                // The new rule doesn't end before or on the current list entry, make sure that it doesn't overlap
                if (curEntry.getNumTicks() == -1 || rule.getStart() < curEntry.getEnd()) {
                    throw new IllegalArgumentException("Overlapping rule");
                }
            }
            // If we have reached the end of the list we can insert the tick rule without further checks
            it.add(rule);
        }
    }

    public static List<TickRule> parse(String str) {
        return parse(str, new ArrayList<TickRule>());
    }

    /**
     * Rules are appended into the given list through add, so it stays sorted; a failing part
     * throws after the earlier parts are already added.
     */
    public static List<TickRule> parse(String str, List<TickRule> result) {
        if (str == null) {
            throw new NullPointerException("str");
        }
        if (!str.startsWith("[") || !str.endsWith("]")) {
            throw new IllegalArgumentException("String must start and end with '[' and ']')");
        }
        // "[]" leaves the list unchanged.
        str = str.substring(1, str.length() - 1);
        if (str.length() == 0) {
            return result;
        }
        // Parts are split on a comma with an optional single space.
        for (String part : str.split(", ?")) {
            final TickRule tickRule = new TickRule(part);
            add(result, tickRule);
        }
        return result;
    }

    /**
     * Matches on range only, ignoring the tick grid; returns null if nothing matches, and a null
     * list throws.
     */
    public static TickRule findMatchingRule(List<TickRule> myRules, int price) {
        for (TickRule tickRule : myRules) {
            if (price >= tickRule.getStart() && (tickRule.getEnd() == -1 || price <= tickRule.getEnd())) {
                return tickRule;
            }
        }
        return null;
    }

    /**
     * Returns the smallest tick in the specified rules.
     *
     * @param rules the rules to check
     * @return the smallest tick, or 1 if none is specified.
     */
    public static int findMinTick(List<TickRule> rules) {
        int min = Integer.MAX_VALUE;
        for (TickRule rule : rules) {
            final int tick = rule.getIncrement();
            if (tick < min) {
                min = tick;
            }
        }
        if (min == Integer.MAX_VALUE) {
            // no rules
            return 1;
        }
        // A single-point rule has increment 0, so any such rule makes the result 1, even beside
        // rules with larger increments.
        if (min == 0) {
            return 1;
        }
        return min;
    }

}
