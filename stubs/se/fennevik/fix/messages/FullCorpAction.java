// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class FullCorpAction extends CorpAction {
    private int revision;

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }
}
