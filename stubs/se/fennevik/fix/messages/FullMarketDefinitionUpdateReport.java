// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class FullMarketDefinitionUpdateReport extends FullMarket {
    private UpdateAction marketUpdateAction;

    public UpdateAction getMarketUpdateAction() {
        return marketUpdateAction;
    }

    public void setMarketUpdateAction(UpdateAction value) {
        this.marketUpdateAction = value;
    }
}
