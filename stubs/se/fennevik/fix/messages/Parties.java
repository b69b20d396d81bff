// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;

public interface Parties {
    List<PartyID> getPartyIDs();
    void setPartyIDs(List<PartyID> value);
}
