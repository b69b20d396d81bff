// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum PartyRoleQualifier {
    Algorithm(22),
    FirmOrLegalEntity(23),
    NaturalPerson(24),
    ;

    private final int value;

    PartyRoleQualifier(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static PartyRoleQualifier getPartyRoleQualifierByValue(int value) {
        for (PartyRoleQualifier e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
