// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class ExternalPrice {
    private Integer date;
    private Long priceValue;

    public Integer getDate() {
        return date;
    }

    public void setDate(Integer value) {
        this.date = value;
    }

    public Long getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(Long value) {
        this.priceValue = value;
    }
}
