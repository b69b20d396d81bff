// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class FullCorpAction extends CorpAction {
    private Integer revision;

    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer value) {
        this.revision = value;
    }
}
