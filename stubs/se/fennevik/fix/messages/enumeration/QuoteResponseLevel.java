// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum QuoteResponseLevel {
    NoAcknowledgement(0),
    ;

    private final int value;

    QuoteResponseLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static QuoteResponseLevel getQuoteResponseLevelByValue(int value) {
        for (QuoteResponseLevel e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
