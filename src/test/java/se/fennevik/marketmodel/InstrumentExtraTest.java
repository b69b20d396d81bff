package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import se.fennevik.marketmodel.InstrumentExtra.ExtraParameter;
import se.fennevik.marketmodel.InstrumentExtra.ExtraParameterType;
import se.fennevik.marketmodel.InstrumentExtra.LastModType;

/**
 * Checks how InstrumentExtra keeps one ExtraParameter per type with value, origin type, id, time
 * and modified flag. Changed types are collected until getChangedParameterTypesSinceLastCheck
 * reads and clears them. A parameter keeps as its previous value the one a reader last saw.
 * Updates that are older than the stored one, expired or zero are handled by the rules asserted
 * below.
 */
class InstrumentExtraTest {

    private static final ExtraParameterType REF = ExtraParameterType.REFERENCE_PRICE;

    @Test
    void updatesAreReportedOnceWithTheValueTheReaderLastSaw() {
        InstrumentExtra extra = new InstrumentExtra();
        extra.updateParameterManually(REF, 100, "user1", 10);
        assertEquals(EnumSet.of(REF), extra.getChangedParameterTypesSinceLastCheck());
        // The first read cleared the change set, so a second read right after returns nothing.
        assertEquals(Set.of(), extra.getChangedParameterTypesSinceLastCheck());

        PrivateTrade trade = new PrivateTrade("OB1");
        trade.setPrice(110);
        trade.setTradeId("T1");
        trade.setTradeTime(20);
        extra.updateParameterFromTrade(REF, trade);
        extra.updateParameterManually(REF, 120, "user2", 30);

        ExtraParameter parameter = extra.getParameter(REF);
        assertEquals(120, parameter.getValue());
        assertEquals(100, parameter.getPreviousParameter().getValue());
        assertEquals("user1", parameter.getPreviousParameter().getLastModId());
        // Two updates happened since the last read, but the type is reported once. The previous
        // parameter is still the user1 value 100, not the trade value 110 that nobody read.
        assertEquals(EnumSet.of(REF), extra.getChangedParameterTypesSinceLastCheck());
    }

    @Test
    void olderUpdateAppliesOnlyWithTheSameModType() {
        InstrumentExtra extra = new InstrumentExtra();
        extra.updateParameter(REF, 100, LastModType.TRADE, "T1", 100);

        // Time 50 is older than the stored trade at time 100, so the user update is dropped. A
        // trade update with the same time applies, because its origin type matches.
        extra.updateParameterIfNewerOrSameModType(REF, 90, LastModType.USER, "u", 50);
        assertEquals(100, extra.getParameterValue(REF));
        extra.updateParameterIfNewerOrSameModType(REF, 80, LastModType.TRADE, "T2", 50);
        assertEquals(80, extra.getParameterValue(REF));
        // The stored time is now 50, and an update at that same time applies even though the
        // origin type differs.
        extra.updateParameterIfNewerOrSameModType(REF, 70, LastModType.USER, "u", 50);
        assertEquals(70, extra.getParameterValue(REF));
    }

    @Test
    void zeroPricesAndExpiryLeaveUnsetAndManualValues() {
        InstrumentExtra extra = new InstrumentExtra();
        // A zero last-or-closing price and an expiry both leave an unset parameter unmodified and
        // unreported.
        extra.updateParameterFromLastOrClosing(REF, 0, 10);
        extra.updateParameterExpire(REF, 20, true);
        assertFalse(extra.getParameter(REF).isModified());
        assertEquals(Set.of(), extra.getChangedParameterTypesSinceLastCheck());

        extra.updateParameterManually(REF, 100, "u", 30);
        // With false the manual value survives the expiry. With true it is reset to 0 and marked
        // EXPIRED.
        extra.updateParameterExpire(REF, 40, false);
        assertEquals(100, extra.getParameterValue(REF));
        extra.updateParameterExpire(REF, 40, true);
        assertEquals(0, extra.getParameterValue(REF));
        assertEquals(LastModType.EXPIRED, extra.getParameter(REF).getLastModType());

        // After expiry, even a zero last-or-closing price takes over as the origin.
        extra.updateParameterFromLastOrClosing(REF, 0, 50);
        assertEquals(LastModType.LAST_OR_CLOSING, extra.getParameter(REF).getLastModType());
    }

    @Test
    void copyTakesValueAndOrigin() {
        InstrumentExtra extra = new InstrumentExtra();
        extra.updateParameterManually(REF, 100, "u", 30);
        // Copying carries the value together with its id, time and modified flag into the target
        // type.
        extra.updateParameterByCopying(REF, ExtraParameterType.CB_STATIC_REFERENCE_PRICE);

        ExtraParameter copy = extra.getParameter(ExtraParameterType.CB_STATIC_REFERENCE_PRICE);
        assertEquals(100, copy.getValue());
        assertEquals("u", copy.getLastModId());
        assertEquals(30, copy.getLastModTime());
        assertTrue(copy.isModified());
    }
}
