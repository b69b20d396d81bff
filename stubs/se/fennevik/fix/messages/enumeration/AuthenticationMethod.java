// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum AuthenticationMethod {
    StaticPassword(1),
    DigiPassAuthentication(2),
    ;

    private final int value;

    AuthenticationMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static AuthenticationMethod getAuthenticationMethodByValue(int value) {
        for (AuthenticationMethod e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
