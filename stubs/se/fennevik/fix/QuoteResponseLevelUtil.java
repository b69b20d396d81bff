// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix;

import se.fennevik.fix.messages.enumeration.QuoteResponseLevel;

public final class QuoteResponseLevelUtil {
    /** The level a quote asks for when the sender names none. */
    public static final QuoteResponseLevel DEFAULT_QUOTE_RESPONSE_LEVEL = QuoteResponseLevel.NoAcknowledgement;

    private QuoteResponseLevelUtil() {}
}
