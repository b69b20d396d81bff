// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum QuoteResponseLevel {
    NoAcknowledgement(0),
    ;

    private final int value;

    QuoteResponseLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
