// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;

public class ExternalPriceUpdateRequest {
    private List<ExternalPricesEntry> externalPrices;

    public List<ExternalPricesEntry> getExternalPrices() {
        return externalPrices;
    }

    public void setExternalPrices(List<ExternalPricesEntry> value) {
        this.externalPrices = value;
    }
}
