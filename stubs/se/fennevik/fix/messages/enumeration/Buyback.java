// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum Buyback {
    KnockoutBuyback('Y'),
    NoKnockoutBuyback('N'),
    ;

    private final char value;

    Buyback(char value) {
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static Buyback getBuybackByValue(char value) {
        for (Buyback e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
