// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;

public class MarketDataIncrementalRefresh extends StandardHeader {
    private List<MDEntry> mdEntries;

    public List<MDEntry> getMDEntries() {
        return mdEntries;
    }

    public void setMDEntries(List<MDEntry> value) {
        this.mdEntries = value;
    }
}
