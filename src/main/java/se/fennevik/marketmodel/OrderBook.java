/*
 * Per-instrument order book state: the live orders keyed by id, the trades recorded for the
 * instrument, and four separate sets of price levels for round-lot and odd-lot orders on each
 * side. Callers keep the orders map and the levels consistent themselves, because the put and
 * remove methods change only the map. clearOrders empties the map and every level, while trades
 * are cleared separately.
 */
package se.fennevik.marketmodel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderBook<T extends Instrument> {
    private static final Logger log = LoggerFactory.getLogger(OrderBook.class.getName());

    // ------------------- Fields -----------------------

    private final T instrument;

    // ---------------------- Prices and volume ----------------

    private static class PriceVol
    {
        int price;
        long volume;

        public PriceVol(int price, long volume)
        {
            this.price = price;
            this.volume = volume;
        }

        @Override
        public String toString()
        {
            return "PriceVol[price="+price+", volume="+volume+"]";
        }
    }

    /**
     * Round-lot buy and sell, then odd-lot buy and sell; getLevels is the only way to reach them.
     */
    private final Levels levelsRLB = new Levels(Side.BUY);
    private final Levels levelsRLS = new Levels(Side.SELL);
    private final Levels levelsOLB = new Levels(Side.BUY);
    private final Levels levelsOLS = new Levels(Side.SELL);

    // ------------------ Rest --------------------

    private final LinkedList<PrivateTrade> trades = new LinkedList<>();
    private final Map<String, LevelOrder> orders = new HashMap<>();


    public OrderBook(T instrument) {
        this.instrument = instrument;
    }

    public String getId() {
        return this.instrument.getId();
    }

    public T getInstrument() {
        return instrument;
    }

    /**
     * Returns the live list, so callers add or remove trades on the book directly.
     */
    public List<PrivateTrade> getTrades() {
        return trades;
    }

    public Map<String, LevelOrder> getOrders() {
        return orders;
    }

    public LevelOrder getOrder(String id)
    {
        return orders.get(id);
    }

    /**
     * Returns the order previously stored under the id, or null, and leaves the price levels
     * untouched.
     */
    public LevelOrder putOrder(String id, LevelOrder order)
    {
        return orders.put(id, order);
    }

    public LevelOrder removeOrder(String id)
    {
        return orders.remove(id);
    }

    public boolean containsOrder(String id)
    {
        return orders.containsKey(id);
    }

    /**
     * Any lot other than ROUND, null included, selects odd-lot levels, and any side other than BUY
     * selects the sell side.
     */
    public Levels getLevels(Lot lot, Side side) {
        if (lot == Lot.ROUND) {
            if (side == Side.BUY) return levelsRLB;
            return levelsRLS;
        } else {
            if (side == Side.BUY) return levelsOLB;
            return levelsOLS;
        }
    }

    /**
     * Recorded trades are kept; clearTrades removes them.
     */
    public void clearOrders() {
        this.orders.clear();

        levelsRLB.clear();
        levelsRLS.clear();
        levelsOLB.clear();
        levelsOLS.clear();
    }

    public void clearTrades() {
        trades.clear();
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder();
        str.append("OrderBook[");
        str.append("id=").append(getId());
        str.append("]");
        return str.toString();
    }
}
