// Replacement for the outside library se.fennevik.quantlib.time, written from this project's calls.
package se.fennevik.quantlib.time;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Holiday rules in crontab form. Rules are separated by ';' or line breaks; each rule has the
 * fields day-of-month (1-31), month (1-12) and day-of-week (0-7, 0 and 7 being Sunday), each
 * '*', a number, a range 'a-b', a step '* /n' or 'a-b/n' (without the space), or a comma list of
 * these. An empty string holds no rules.
 */
public final class CrontabHolidays {
    private static final int[][] LIMITS = {{1, 31}, {1, 12}, {0, 7}};

    private final List<BitSet[]> rules;

    private CrontabHolidays(List<BitSet[]> rules) {
        this.rules = rules;
    }

    /**
     * Parses the rules.
     *
     * @throws ParseException on a rule with the wrong number of fields or a bad field; the offset is
     *                        that of the rule in the text
     */
    public static CrontabHolidays parse(String text) throws ParseException {
        final List<BitSet[]> rules = new ArrayList<>();
        int offset = 0;
        for (String rule : text.split("[;\n]", -1)) {
            if (!rule.isBlank()) {
                final String[] fields = rule.trim().split("\\s+");
                if (fields.length != LIMITS.length) {
                    throw new ParseException("Expected " + LIMITS.length + " fields: " + rule, offset);
                }
                final BitSet[] parsed = new BitSet[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    parsed[i] = parseField(fields[i], LIMITS[i][0], LIMITS[i][1], offset);
                }
                rules.add(parsed);
            }
            offset += rule.length() + 1;
        }
        return new CrontabHolidays(rules);
    }

    private static BitSet parseField(String field, int min, int max, int offset) throws ParseException {
        final BitSet values = new BitSet();
        for (String part : field.split(",", -1)) {
            try {
                int step = 1;
                final int slash = part.indexOf('/');
                if (slash >= 0) {
                    step = Integer.parseInt(part.substring(slash + 1));
                    part = part.substring(0, slash);
                }
                int from = min;
                int to = max;
                if (!part.equals("*")) {
                    final int dash = part.indexOf('-');
                    from = Integer.parseInt(dash >= 0 ? part.substring(0, dash) : part);
                    to = dash >= 0 ? Integer.parseInt(part.substring(dash + 1)) : from;
                }
                if (step <= 0 || from < min || to > max || from > to) {
                    throw new ParseException("Illegal field: " + field, offset);
                }
                for (int v = from; v <= to; v += step) {
                    values.set(v);
                }
            } catch (NumberFormatException e) {
                throw new ParseException("Illegal field: " + field, offset);
            }
        }
        return values;
    }
}
