// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.LastModType;

public class SecurityExtraParameterExtended extends SecurityExtraParameter {
    private String lastModID;
    private long lastModTime;
    private LastModType lastModType;

    public String getLastModID() {
        return lastModID;
    }

    public void setLastModID(String value) {
        this.lastModID = value;
    }

    public long getLastModTime() {
        return lastModTime;
    }

    public void setLastModTime(long value) {
        this.lastModTime = value;
    }

    public LastModType getLastModType() {
        return lastModType;
    }

    public void setLastModType(LastModType value) {
        this.lastModType = value;
    }
}
