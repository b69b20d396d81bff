// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum HaltReason {
    Other(0),
    RegulatoryHalt(1),
    ;

    private final int value;

    HaltReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static HaltReason getHaltReasonByValue(int value) {
        for (HaltReason e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
