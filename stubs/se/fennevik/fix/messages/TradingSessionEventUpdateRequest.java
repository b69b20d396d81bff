// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class TradingSessionEventUpdateRequest extends TradingSessionEventInfo {
    private UpdateAction tradingSessionEventUpdateAction;
    private String tradingSessionEventUpdateRequestID;

    public UpdateAction getTradingSessionEventUpdateAction() {
        return tradingSessionEventUpdateAction;
    }

    public void setTradingSessionEventUpdateAction(UpdateAction value) {
        this.tradingSessionEventUpdateAction = value;
    }

    public String getTradingSessionEventUpdateRequestID() {
        return tradingSessionEventUpdateRequestID;
    }

    public void setTradingSessionEventUpdateRequestID(String value) {
        this.tradingSessionEventUpdateRequestID = value;
    }
}
