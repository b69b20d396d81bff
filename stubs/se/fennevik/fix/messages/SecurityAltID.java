// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class SecurityAltID {
    private String securityAltID;
    private SecurityIDSource securityAltIDSource;

    public String getSecurityAltID() {
        return securityAltID;
    }

    public void setSecurityAltID(String value) {
        this.securityAltID = value;
    }

    public SecurityIDSource getSecurityAltIDSource() {
        return securityAltIDSource;
    }

    public void setSecurityAltIDSource(SecurityIDSource value) {
        this.securityAltIDSource = value;
    }
}
