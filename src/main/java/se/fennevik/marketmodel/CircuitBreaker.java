/*
 * A price-percentage limit set that also carries a length, kept as a plain long with no unit given
 * here. The copy constructor copies the inherited limits through super(src) and then the length.
 * equals, hashCode and toString each combine the inherited state with the length.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CircuitBreaker extends PricePercentageLimits implements Serializable {

    private long length;

    public CircuitBreaker(String limitsId) {
        super(limitsId);
    }

    public CircuitBreaker(CircuitBreaker src) {
        super(src);
        length = src.length;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    @Override
    public boolean equals(Object otherObj) {
        // Two breakers are equal only if the inherited limits compare equal and the lengths match;
        // hashCode adds the length's hash to the inherited one so equal objects hash alike.
        if (otherObj == null || otherObj instanceof CircuitBreaker == false) {
            return false;
        }
        final CircuitBreaker other = (CircuitBreaker) otherObj;
        return super.equals(other) && this.length == other.length;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + Long.valueOf(length).hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder();
        str.append("CircuitBreaker[");
        str.append("limitsId=").append(limitsId);
        str.append(", length=").append(length);
        str.append(", limitsByPrice=").append(limitsByPrice);
        return str.append("]").toString();
    }
}
