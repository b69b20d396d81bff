package se.fennevik.marketmodel;

import java.util.LinkedList;
import java.util.Objects;

/**
 * Level represent an absolute price level with prioritized
 * orders.
 * For a market price level, the price is set to 0.
 */
public class Level {
    /**
     * Zero marks the market price level; any other value, including a negative one, is a limit
     * price.
     */
    private final int price;
    private final LinkedList<LevelOrder> orders;

    public Level(int price) {
        this.price = price;
        this.orders = new LinkedList<>();
    }

    /**
     * Get all orders for this price level, including both visible
     * and invisible orders.
     */
    public LinkedList<LevelOrder> getOrders() {
        // Returns the live list, not a copy, so changes made through it change this level and its
        // volumes.
        return orders;
    }

    /**
     * Add a new order to this level.
     */
    public void addOrder(LevelOrder order) {
        orders.add(order);
    }

    /**
     * Add a new order to this level at a specific index.
     */
    public void addOrder(int index, LevelOrder order) {
        orders.add(index, order);
    }

    /**
     * Removes the first order equal to the given one, and returns false if none matches.
     */
    public boolean removeOrder(LevelOrder order) {
        return orders.remove(order);
    }

    /**
     * Returns the position the order held before removal, or -1 when no equal order is present and
     * nothing changes.
     */
    public int removeOrderReturnIndex(LevelOrder order) {
        int index = orders.indexOf(order);
        if(index >= 0) {
            orders.remove(index);
        }
        return index;
    }

    public int getPrice() {
        return price;
    }

    public boolean isMarketPrice() {
        return price == 0;
    }

    public boolean isLimitPrice() {
        return price != 0;
    }

    /**
     * Get the total visible volume for all the orders at this level.
     */
    public long getDisplayVolume() {
        long volume = 0;
        for (LevelOrder o :orders) {
            volume += o.getDisplayVolume();
        }
        return volume;
    }

    /**
     * Get the total order volume for all orders at this level,
     * including both visible and invisible orders.
     */
    public long getTotalVolume() {
        long volume = 0;
        for (LevelOrder o :orders) {
            volume += o.getAvailVolume();
        }
        return volume;
    }

    /**
     * Get the total order volume for all orders at this level,
     * including both visible and invisible orders. After adding each
     * order, round the running total down to the nearest multiple of
     * the lot size.
     */
    public long getTotalVolume(long roundLotSize) {
        // The running total is rounded after each order, not once at the end. With lot 100 and
        // orders of 150 and 150, the total goes 150 -> 100, then 250 -> 200, giving 200 rather
        // than 300. A lot size of zero throws ArithmeticException.
        long volume = 0;
        for (LevelOrder o :orders) {
            volume += o.getAvailVolume();
            volume -= volume % roundLotSize;
        }
        return volume;
    }

    /**
     * Get the number of orders at this order level.
     */
    public int size() {
        return orders.size();
    }

    /**
     * Return true if there are no order at this level.
     */
    public boolean isEmpty() {
        return orders.isEmpty();
    }

    @Override
    public int hashCode() {
        // The hash covers the mutable order list, so adding or removing orders changes it.
        int hash = 7;
        hash = 67 * hash + this.price;
        hash = 67 * hash + Objects.hashCode(this.orders);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses the exact class, so an instance of a subclass never equals a plain Level.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Level other = (Level)obj;
        return this.price == other.price && Objects.equals(this.orders, other.orders);
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Level[");
        str.append("price=").append(price).append(",");
        str.append("orders=").append(orders);
        str.append("]");
        return str.toString();
    }
}
