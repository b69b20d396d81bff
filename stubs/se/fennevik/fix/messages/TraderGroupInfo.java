// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;

public class TraderGroupInfo {
    private List<AllowedProvider> allowedProviders;
    private int revision;
    private String traderGroupName;
    private String traderGroupServer;

    public List<AllowedProvider> getAllowedProviders() {
        return allowedProviders;
    }

    public void setAllowedProviders(List<AllowedProvider> value) {
        this.allowedProviders = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }

    public String getTraderGroupName() {
        return traderGroupName;
    }

    public void setTraderGroupName(String value) {
        this.traderGroupName = value;
    }

    public String getTraderGroupServer() {
        return traderGroupServer;
    }

    public void setTraderGroupServer(String value) {
        this.traderGroupServer = value;
    }
}
