// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public interface SecurityRef {
    String getSecurityID();
    void setSecurityID(String value);
    SecurityIDSource getSecurityIDSource();
    void setSecurityIDSource(SecurityIDSource value);
}
