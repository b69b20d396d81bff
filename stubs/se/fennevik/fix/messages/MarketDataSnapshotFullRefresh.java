// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.ArrayList;
import java.util.List;
import se.fennevik.fix.messages.enumeration.LastMessage;

public class MarketDataSnapshotFullRefresh {
    private LastMessage lastRptRequested;
    private List<MDEntry> mdEntries = new ArrayList<>();
    private String securityID;

    public LastMessage getLastRptRequested() {
        return lastRptRequested;
    }

    public void setLastRptRequested(LastMessage value) {
        this.lastRptRequested = value;
    }

    public List<MDEntry> getMDEntries() {
        return mdEntries;
    }

    public void setMDEntries(List<MDEntry> value) {
        this.mdEntries = value;
    }

    public String getSecurityID() {
        return securityID;
    }

    public void setSecurityID(String value) {
        this.securityID = value;
    }
}
