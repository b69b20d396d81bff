/*
 * Order side, BUY or SELL, where opposite() returns the other value.
 */
package se.fennevik.marketmodel;

public enum Side {
    BUY, SELL;

    public Side opposite() {
        if (this == BUY) {
            return SELL;
        } else {
            return BUY;
        }
    }
}
