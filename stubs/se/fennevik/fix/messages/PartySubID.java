// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.PartySubIDType;

public class PartySubID {
    private String partySubID;
    private PartySubIDType partySubIDType;

    public String getPartySubID() {
        return partySubID;
    }

    public void setPartySubID(String value) {
        this.partySubID = value;
    }

    public PartySubIDType getPartySubIDType() {
        return partySubIDType;
    }

    public void setPartySubIDType(PartySubIDType value) {
        this.partySubIDType = value;
    }
}
