// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;

public class ExternalPriceReport {
    private List<ExternalPrice> externalPrices;

    public List<ExternalPrice> getExternalPrices() {
        return externalPrices;
    }

    public void setExternalPrices(List<ExternalPrice> value) {
        this.externalPrices = value;
    }
}
