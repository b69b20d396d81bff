// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UFEntryType;
import se.fennevik.fix.messages.enumeration.UFRights;

public class UFEntry {
    private UFEntryType ufEntryType;
    private String ufParameter;
    private UFRights ufRights;

    public UFEntryType getUFEntryType() {
        return ufEntryType;
    }

    public void setUFEntryType(UFEntryType value) {
        this.ufEntryType = value;
    }

    public String getUFParameter() {
        return ufParameter;
    }

    public void setUFParameter(String value) {
        this.ufParameter = value;
    }

    public UFRights getUFRights() {
        return ufRights;
    }

    public void setUFRights(UFRights value) {
        this.ufRights = value;
    }
}
