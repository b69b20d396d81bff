// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;

public class ServerInfo {
    private int revision;
    private List<SrvAddress> serverAdresses;
    private String serverName;

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }

    public List<SrvAddress> getServerAdresses() {
        return serverAdresses;
    }

    public void setServerAdresses(List<SrvAddress> value) {
        this.serverAdresses = value;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String value) {
        this.serverName = value;
    }
}
