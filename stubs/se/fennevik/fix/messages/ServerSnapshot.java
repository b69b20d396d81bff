// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.ArrayList;
import java.util.List;

public class ServerSnapshot {
    private List<ServerInfo> serverInfos = new ArrayList<>();

    public List<ServerInfo> getServerInfos() {
        return serverInfos;
    }

    public void setServerInfos(List<ServerInfo> value) {
        this.serverInfos = value;
    }
}
