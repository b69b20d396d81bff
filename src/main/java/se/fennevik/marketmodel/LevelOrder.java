/*
 * Declares what a price level reads from an order: price, public and participant ids, displayed
 * and available volume, timestamp and quote flag.
 */
package se.fennevik.marketmodel;

public interface LevelOrder {

    int getPrice();

    String getPublicId();

    long getDisplayVolume();

    long getAvailVolume();

    String getParticipantId();

    long getTimestamp();

    boolean isMarketMakerQuote();
}
