// Replacement for the outside library se.fennevik.fast.io, written from this project's calls.
package se.fennevik.fast.io;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for the FIX output.
 */
public final class FastOutputStream {
    /** The most decimals a number is written with. */
    public static final int MAX_SCALE = 9;

    private FastOutputStream() {}

    /**
     * Truncates the number to at most MAX_SCALE decimals, dropping the rest, and gives a number
     * with a negative scale (such as 1E+3) scale 0, so that it is written without an exponent.
     */
    public static BigDecimal truncateScaledNumber(BigDecimal value) {
        if (value.scale() < 0) {
            return value.setScale(0);
        }
        if (value.scale() > MAX_SCALE) {
            return value.setScale(MAX_SCALE, RoundingMode.DOWN);
        }
        return value;
    }
}
