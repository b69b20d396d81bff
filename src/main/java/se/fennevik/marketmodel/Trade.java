/*
 * Read-only view of a trade's integer price and long volume.
 */
package se.fennevik.marketmodel;

public interface Trade {
    int getPrice();

    long getVolume();
}
