// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.ActiveState;

public class FullMarket extends Market {
    private ActiveState activeState;
    private int revision;

    public ActiveState getActiveState() {
        return activeState;
    }

    public void setActiveState(ActiveState value) {
        this.activeState = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }
}
