package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks OrderBook and its Levels and Level containers. A book holds its orders by public id,
 * keeps the trades apart, and has a separate Levels set for each lot and side. Levels keep price
 * levels in side order with the market level at 0 first. A Level sums volumes and, given a lot
 * size, rounds each order down to it. Placing an order touches both the id map and its level, so
 * the tests do both.
 */
class OrderBookTest {

    private static OrderBook<Instrument> book() {
        final Instrument instrument = new Instrument();
        instrument.setId("INS1");
        return new OrderBook<>(instrument);
    }

    /**
     * Lists prices in the iteration order of the levels, which is the order the assertions check.
     */
    private static List<Integer> prices(Levels levels) {
        final List<Integer> prices = new ArrayList<>();
        for (Level level : levels) {
            prices.add(level.getPrice());
        }
        return prices;
    }

    @Test
    void ordersRestOnPriceLevelsBestFirst() {
        final OrderBook<Instrument> book = book();
        final Levels bids = book.getLevels(Lot.ROUND, Side.BUY);
        // An iceberg shows 100 of its 500 available, so the level totals tell displayed and total
        // volume apart.
        final PrivateOrder iceberg = new PrivateOrder("INS1", Side.BUY);
        iceberg.setPublicId("2");
        iceberg.setPrice(101);
        iceberg.setDisplayVolume(100);
        iceberg.setAvailVolume(500);
        iceberg.setOwnerTraderGroupId("ORG-TG");
        final PublicOrder first = new PublicOrder("1", Side.BUY, 100, 300);
        final PublicOrder second = new PublicOrder("3", Side.BUY, 100, 200);

        for (LevelOrder order : List.of(first, iceberg, second)) {
            book.putOrder(order.getPublicId(), order);
            bids.getLevelOrCreate(order.getPrice()).addOrder(order);
        }

        assertEquals("INS1", book.getId());
        assertSame(iceberg, book.getOrder("2"));
        // The higher bid, 101, comes first.
        assertEquals(List.of(101, 100), prices(bids));
        assertEquals(100, bids.getFirst().getDisplayVolume());
        assertEquals(500, bids.getFirst().getTotalVolume());
        // The participant id is the part of the owner trader group before the hyphen.
        assertEquals("ORG", bids.getFirst().getOrders().getFirst().getParticipantId());
        // Orders at one price keep their insertion order, and their volumes add to 300 + 200 =
        // 500.
        assertEquals(List.of(first, second), bids.getLevel(100).getOrders());
        assertEquals(500, bids.getLevel(100).getTotalVolume());
    }

    @Test
    void aCopiedOrderKeepsItsMarketMakerRole() {
        final PrivateOrder order = new PrivateOrder("INS1", Side.BUY);
        order.setMarketMaker(true);
        assertTrue(new PrivateOrder(order, "INS2", Side.SELL).isMarketMaker());
    }

    @Test
    void levelsKeepTheSideOrderWithTheMarketLevelFirst() {
        final Levels bids = new Levels(Side.BUY);
        final Levels asks = new Levels(Side.SELL);
        for (int price : new int[] {100, 0, 120, 110}) {
            bids.getLevelOrCreate(price);
            asks.getLevelOrCreate(price);
        }

        // Price 0 leads on both sides. Then bids fall and asks rise, and asking again for 110
        // returns the existing level instead of adding a fifth.
        assertEquals(List.of(0, 120, 110, 100), prices(bids));
        assertEquals(List.of(0, 100, 110, 120), prices(asks));
        assertSame(bids.getLevel(110), bids.getLevelOrCreate(110));
        assertEquals(4, bids.size());
    }

    @Test
    void lookupAndRemovalOfMissingLevelsChangeNothing() {
        final Levels bids = new Levels(Side.BUY);
        bids.getLevelOrCreate(120);
        final Level level = bids.getLevelOrCreate(100);

        // Lookup or removal of absent prices, whether inside or below the range, returns null and
        // leaves the levels unchanged.
        assertNull(bids.getLevel(110));
        assertNull(bids.getLevel(90));
        assertNull(bids.removeLevel(110));
        assertNull(bids.removeLevel(90));
        assertEquals(List.of(120, 100), prices(bids));
        assertSame(level, bids.removeLevel(100));
        assertEquals(List.of(120), prices(bids));
    }

    @Test
    void bookKeepsALevelSetPerLotAndSideAndClearsThemWithTheOrders() {
        final OrderBook<Instrument> book = book();
        final Levels roundBids = book.getLevels(Lot.ROUND, Side.BUY);
        // Each lot and side pair has its own Levels.
        assertNotSame(roundBids, book.getLevels(Lot.ODD, Side.BUY));
        assertNotSame(roundBids, book.getLevels(Lot.ROUND, Side.SELL));
        assertNotSame(book.getLevels(Lot.ODD, Side.SELL), book.getLevels(Lot.ROUND, Side.SELL));

        for (Lot lot : Lot.values()) {
            for (Side side : Side.values()) {
                book.getLevels(lot, side).getLevelOrCreate(100);
            }
        }
        book.putOrder("1", new PublicOrder("1", Side.BUY, 100, 10));
        book.getTrades().add(new PrivateTrade("INS1"));
        // clearOrders empties every level and the order map but keeps the trade list.
        book.clearOrders();

        for (Lot lot : Lot.values()) {
            for (Side side : Side.values()) {
                assertTrue(book.getLevels(lot, side).isEmpty());
            }
        }
        assertTrue(book.getOrders().isEmpty());
        assertEquals(1, book.getTrades().size());
    }

    @Test
    void levelRoundsEachOrderDownToTheLotAndReportsRemovedPositions() {
        final Level level = new Level(100);
        final PublicOrder first = new PublicOrder("1", Side.SELL, 100, 150);
        final PublicOrder second = new PublicOrder("2", Side.SELL, 100, 150);
        level.addOrder(second);
        level.addOrder(0, first);

        // With a lot of 100, each order of 150 counts as 100, giving 200 rather than 300.
        assertEquals(200, level.getTotalVolume(100));
        // second was added first and first was then inserted at index 0, so second is removed from
        // index 1. A second removal finds nothing and returns -1.
        assertEquals(1, level.removeOrderReturnIndex(second));
        assertEquals(-1, level.removeOrderReturnIndex(second));
        assertEquals(List.of(first), level.getOrders());
    }
}
