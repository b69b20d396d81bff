// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum AggressorIndicator {
    Aggressor('Y'),
    NotAggressor('N'),
    ;

    private final char value;

    AggressorIndicator(char value) {
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static AggressorIndicator getAggressorIndicatorByValue(char value) {
        for (AggressorIndicator e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
