// Replacement for the outside library se.fennevik.util, written from this project's calls.
package se.fennevik.util;

/**
 * Checks on timestamps.
 */
public final class TimeUtils {
    /** 1973-03-03 in microseconds since the epoch; a millisecond timestamp of today lies below it. */
    private static final long MIN_MICROS = 100_000_000_000_000L;
    /** 5138-11-16 in microseconds since the epoch; a nanosecond timestamp of today lies above it. */
    private static final long MAX_MICROS = 100_000_000_000_000_000L;

    private TimeUtils() {}

    /**
     * Tells whether the value has the magnitude of a timestamp in microseconds since the epoch,
     * rather than one in seconds, milliseconds or nanoseconds.
     */
    public static boolean isMicrosecondsTimestamp(long value) {
        return value >= MIN_MICROS && value < MAX_MICROS;
    }
}
