// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class TraderGroupUpdateReport extends TraderGroupInfo {
    private UpdateAction traderGroupUpdateAction;

    public UpdateAction getTraderGroupUpdateAction() {
        return traderGroupUpdateAction;
    }

    public void setTraderGroupUpdateAction(UpdateAction value) {
        this.traderGroupUpdateAction = value;
    }
}
