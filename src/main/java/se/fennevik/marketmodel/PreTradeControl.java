package se.fennevik.marketmodel;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Specifies the element of the pre trade risk controls:
 * - Price Limits	     : bids/offers above/below a certain price value will be blocked/rejected pre-execution
 * - Maximum Notional    : bids/offers above/below a certain limit will be blocked/rejected pre-execution
 * - Maximum Order Volume: bids/offers above a certain volume will be blocked/rejected pre-execution
 */
public class PreTradeControl extends PricePercentageLimits implements Serializable {

    /**
     * Maximum notional (value). This define the maximum allowed absolute value/cost of a transaction.
     * <p>Default value is {@code 0}</p>
     */
    private BigInteger value = BigInteger.ZERO;

    /**
     * Maximum order volume. This define the maximum allowed absolute amount of instruments that can be transacted.
     * <p>Default value is {@code 0}</p>
     */
    private BigInteger volume = BigInteger.ZERO;

    /**
     * Construct a pre trade control with empty limits.
     * @param limitsId the limits ID
     */
    public PreTradeControl(String limitsId) {
        super(limitsId);
    }

    /**
     * Construct a pre trade control.
     * @param src the source pre trade control
     */
    public PreTradeControl(PreTradeControl src) {
        // BigInteger is immutable, so sharing the source's value and volume cannot couple the two
        // controls.
        super(src);

        this.value = src.value;
        this.volume = src.volume;
    }

    @Override
    public boolean equals(Object otherObj) {
        // The setters reject null and the fields start at zero, so the null checks only matter for
        // an instance in an unexpected state.
        if (otherObj != null && otherObj instanceof PreTradeControl) {
            PreTradeControl other = (PreTradeControl) otherObj;
            return super.equals(other) &&
                    value != null && value.equals(other.value) &&
                    volume != null && volume.equals(other.volume);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode() + volume.hashCode() + super.hashCode();
    }

    /**
     * Returns the maximum allowed value.
     * @return the max allowed value
     */
    public BigInteger getValue() {
        return value;
    }

    /**
     * Sets the maximum allowed value.
     * @param value the max allowed value to set
     */
    public void setValue(BigInteger value) {
        // Rejecting null here keeps hashCode and toString from failing on this field.
        if (value == null) {
            throw new NullPointerException("value");
        }

        this.value = value;
    }

    /**
     * Sets the max allowed volume.
     * @param volume the max allowed volume to set
     */
    public void setVolume(BigInteger volume) {
        if (volume == null) {
            throw new NullPointerException("volume");
        }

        this.volume = volume;
    }

    /**
     * Returns the max allowed volume.
     * @return the max allowed volume
     */
    public BigInteger getVolume() {
        return volume;
    }

    /**
     * Returns if the given price for the given side breaches the pre trade control.
     * @param referencePrice reference price
     * @param price the price to check
     * @param side the side
     * @return true if breach, false if not breached
     */
    public boolean isBreached(int referencePrice, int price, Side side) {
        // Only prices on the adverse side of the reference are passed on to the limit check.
        // Example: with reference 100, a sell at 105 returns false at once, while a sell at 95 or
        // 100 is checked.
        if ((side == Side.SELL && price > referencePrice) ||//
                (side == Side.BUY && price < referencePrice)) {
            return false;
        }

        return super.isBreached(referencePrice, price);
    }

    /**
     * Due to the side being relevant for the pre trade control,
     * this function has been blocked; Use {@link #isBreached(int, int, Side)} instead.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean isBreached(int referencePrice, int price) {
        // Always throws, so callers cannot bypass the side filter above.
        throw new UnsupportedOperationException("Side must be passed as a parameter");
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("PreTradeControl[");
        str.append("limitsId=").append(limitsId);
        str.append(", value=").append(value.toString());
        str.append(", volume=").append(volume.toString());
        str.append(", limitsByPrice=").append(limitsByPrice);
        return str.append("]").toString();
    }
}
