// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class AllowedProvider {
    private String providerTraderGroup;

    public String getProviderTraderGroup() {
        return providerTraderGroup;
    }

    public void setProviderTraderGroup(String value) {
        this.providerTraderGroup = value;
    }
}
