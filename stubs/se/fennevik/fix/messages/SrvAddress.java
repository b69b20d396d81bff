// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class SrvAddress {
    private String serverHost;
    private Integer serverPort;

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String value) {
        this.serverHost = value;
    }

    public Integer getServerPort() {
        return serverPort;
    }

    public void setServerPort(Integer value) {
        this.serverPort = value;
    }
}
