// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class SrvAddress {
    private String serverHost;
    private int serverPort;

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String value) {
        this.serverHost = value;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int value) {
        this.serverPort = value;
    }
}
