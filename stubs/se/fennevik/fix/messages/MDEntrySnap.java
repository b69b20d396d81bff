// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class MDEntrySnap extends MDEntry {
    private Integer mdEntryPositionNo;

    public Integer getMDEntryPositionNo() {
        return mdEntryPositionNo;
    }

    public void setMDEntryPositionNo(Integer value) {
        this.mdEntryPositionNo = value;
    }
}
