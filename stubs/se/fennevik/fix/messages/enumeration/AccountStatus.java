// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum AccountStatus {
    Active(1),
    Suspended(2),
    ;

    private final int value;

    AccountStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static AccountStatus getAccountStatusByValue(int value) {
        for (AccountStatus e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
