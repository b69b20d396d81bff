// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class FullMarketDefinitionUpdateRequest extends FullMarket {
    private String marketReqID;
    private UpdateAction marketUpdateAction;

    public String getMarketReqID() {
        return marketReqID;
    }

    public void setMarketReqID(String value) {
        this.marketReqID = value;
    }

    public UpdateAction getMarketUpdateAction() {
        return marketUpdateAction;
    }

    public void setMarketUpdateAction(UpdateAction value) {
        this.marketUpdateAction = value;
    }
}
