// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum LastMessage {
    LastMessage('Y'),
    ;

    private final char value;

    LastMessage(char value) {
        this.value = value;
    }

    public char getValue() {
        return value;
    }

    /**
     * Returns the constant with the given FIX value, or null if there is none.
     */
    public static LastMessage getLastMessageByValue(char value) {
        for (LastMessage e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
