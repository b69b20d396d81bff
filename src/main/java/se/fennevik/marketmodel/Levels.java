/*
 * Keeps one side's price levels as a linked list, ordered by the side's PriceComparator. Lookup,
 * creation and removal each scan from the head and stop once they pass the price's place. getLevel
 * and removeLevel both depend on that ordering being kept.
 */
package se.fennevik.marketmodel;

import java.util.LinkedList;
import java.util.ListIterator;

public class Levels extends LinkedList<Level> {

  private final PriceComparator cmp;

  /**
   * Any side other than BUY gets the SELL ordering.
   */
  public Levels(Side side) {
    if (side == Side.BUY) {
      cmp = PriceComparator.BUY;
    } else {
      cmp = PriceComparator.SELL;
    }
  }

  public Level getLevel(int price) {
    return getLevel(price, false);
  }

  public Level getLevelOrCreate(int price) {
    return getLevel(price, true);
  }

  /**
   * With add set, a missing price is inserted at its sorted position and returned; otherwise null
   * is returned.
   */
  public Level getLevel(int price, boolean add) {
    ListIterator<Level> it = listIterator();
    while(it.hasNext()) {
      Level level = it.next();
      if(level.getPrice() == price) {
        return level;
      } else if(cmp.worse(level.getPrice(), price)) {
        // Steps back over the worse level so it.add inserts the new level before it; without this
        // the list order would break.
        it.previous();
        break;
      }
    }

    if(!add) {
      return null;
    }

    Level level = new Level(price);
    it.add(level);
    return level;
  }

  public Level removeLevel(int price) {
    ListIterator<Level> it = listIterator();
    while(it.hasNext()) {
      Level level = it.next();
      if(level.getPrice() == price) {
        it.remove();
        return level;
      } else if(cmp.worse(level.getPrice(), price)) {
        // Passing a worse level means the price cannot appear further down, so the scan stops
        // early.
        return null;
      }
    }
    return null;
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || (! (obj instanceof Levels))) {
      return false;
    }
    final Levels other = (Levels)obj;
    // Lists with the same levels but different comparators are not equal.
    return this.cmp == other.cmp && super.equals(obj);
  }

  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("Levels").append(super.toString());
    return str.toString();
  }
}
