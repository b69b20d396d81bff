// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.ArrayList;
import java.util.List;
import se.fennevik.fix.messages.enumeration.PartyIDSource;
import se.fennevik.fix.messages.enumeration.PartyRole;
import se.fennevik.fix.messages.enumeration.PartyRoleQualifier;

public class PartyID {
    private String partyID;
    private PartyIDSource partyIDSource;
    private PartyRole partyRole;
    private Integer partyRoleQualifier;
    private List<PartySubID> partySubIDs = new ArrayList<>();

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String value) {
        this.partyID = value;
    }

    public PartyIDSource getPartyIDSource() {
        return partyIDSource;
    }

    public void setPartyIDSource(PartyIDSource value) {
        this.partyIDSource = value;
    }

    public PartyRole getPartyRole() {
        return partyRole;
    }

    public void setPartyRole(PartyRole value) {
        this.partyRole = value;
    }

    public PartyRoleQualifier getPartyRoleQualifier() {
        return partyRoleQualifier == null ? null : PartyRoleQualifier.getPartyRoleQualifierByValue(partyRoleQualifier);
    }

    public void setPartyRoleQualifier(PartyRoleQualifier value) {
        this.partyRoleQualifier = value == null ? null : value.getValue();
    }

    public Integer getPartyRoleQualifierValue() {
        return partyRoleQualifier;
    }

    public void setPartyRoleQualifierValue(Integer value) {
        this.partyRoleQualifier = value;
    }

    public List<PartySubID> getPartySubIDs() {
        return partySubIDs;
    }

    public void setPartySubIDs(List<PartySubID> value) {
        this.partySubIDs = value;
    }
}
