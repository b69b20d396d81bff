// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class ServerUpdateRequest extends ServerInfo {
    private UpdateAction serverUpdateAction;
    private String serverUpdateRequestID;

    public UpdateAction getServerUpdateAction() {
        return serverUpdateAction;
    }

    public void setServerUpdateAction(UpdateAction value) {
        this.serverUpdateAction = value;
    }

    public String getServerUpdateRequestID() {
        return serverUpdateRequestID;
    }

    public void setServerUpdateRequestID(String value) {
        this.serverUpdateRequestID = value;
    }
}
