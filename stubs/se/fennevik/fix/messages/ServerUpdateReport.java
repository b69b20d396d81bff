// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class ServerUpdateReport extends ServerInfo {
    private UpdateAction serverUpdateAction;

    public UpdateAction getServerUpdateAction() {
        return serverUpdateAction;
    }

    public void setServerUpdateAction(UpdateAction value) {
        this.serverUpdateAction = value;
    }
}
