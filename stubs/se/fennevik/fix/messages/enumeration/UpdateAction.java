// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum UpdateAction {
    Add,
    Delete,
    Modify,
}
