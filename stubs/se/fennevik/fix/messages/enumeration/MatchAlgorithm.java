// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum MatchAlgorithm {
    FifoPriceTime("PT"),
    FifoPriceInternalTime("PIT"),
    ;

    private final String value;

    MatchAlgorithm(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static MatchAlgorithm getMatchAlgorithmByValue(String value) {
        for (MatchAlgorithm e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
