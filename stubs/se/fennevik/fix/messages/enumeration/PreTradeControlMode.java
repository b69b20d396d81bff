// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum PreTradeControlMode {
    Disabled(0),
    EnabledForEquityInstrument(1),
    EnabledForMMInstrument(2),
    ;

    private final int value;

    PreTradeControlMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static PreTradeControlMode getPreTradeControlModeByValue(int value) {
        for (PreTradeControlMode e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
