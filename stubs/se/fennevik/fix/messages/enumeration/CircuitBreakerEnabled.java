// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum CircuitBreakerEnabled {
    Yes('Y'),
    No('N'),
    ;

    private final char value;

    CircuitBreakerEnabled(char value) {
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static CircuitBreakerEnabled getCircuitBreakerEnabledByValue(char value) {
        for (CircuitBreakerEnabled e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
