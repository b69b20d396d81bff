// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class ExternalPrice {
    private int date;
    private Long priceValue;

    public int getDate() {
        return date;
    }

    public void setDate(int value) {
        this.date = value;
    }

    public Long getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(Long value) {
        this.priceValue = value;
    }
}
