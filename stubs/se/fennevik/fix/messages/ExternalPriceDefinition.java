// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class ExternalPriceDefinition {
    private Integer priceDecimals;
    private int revision;
    private String symbol;

    public Integer getPriceDecimals() {
        return priceDecimals;
    }

    public void setPriceDecimals(Integer value) {
        this.priceDecimals = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String value) {
        this.symbol = value;
    }
}
