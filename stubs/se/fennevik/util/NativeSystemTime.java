// Replacement for the outside library se.fennevik.util, written from this project's calls.
package se.fennevik.util;

import java.time.Instant;

/**
 * The system clock.
 */
public final class NativeSystemTime {
    private NativeSystemTime() {}

    /**
     * Returns the time in microseconds since the epoch.
     */
    public static long getSystemTimeMicros() {
        final Instant now = Instant.now();
        return now.getEpochSecond() * 1_000_000L + now.getNano() / 1_000;
    }
}
