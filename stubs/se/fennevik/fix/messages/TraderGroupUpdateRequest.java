// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class TraderGroupUpdateRequest extends TraderGroupInfo {
    private UpdateAction traderGroupUpdateAction;
    private String traderGroupUpdateRequestID;

    public UpdateAction getTraderGroupUpdateAction() {
        return traderGroupUpdateAction;
    }

    public void setTraderGroupUpdateAction(UpdateAction value) {
        this.traderGroupUpdateAction = value;
    }

    public String getTraderGroupUpdateRequestID() {
        return traderGroupUpdateRequestID;
    }

    public void setTraderGroupUpdateRequestID(String value) {
        this.traderGroupUpdateRequestID = value;
    }
}
