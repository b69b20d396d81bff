// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum TradSesStatus {
    Unknown(0),
    Halted(1),
    Open(2),
    Closed(3),
    PreOpen(4),
    PreClose(5),
    OpeningAuction(100),
    ClosingAuction(101),
    ;

    private final int value;

    TradSesStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static TradSesStatus getTradSesStatusByValue(int value) {
        for (TradSesStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
