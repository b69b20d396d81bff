package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/**
 * Checks the InstrumentStatus copy constructor and value equality. The copy gets its own financial
 * status set. normalize drops the halt details once the phase is no longer halted. Knock-out
 * statuses are picked out and combined into a readable list.
 */
class InstrumentStatusTest {

    @Test
    void haltedStatusCopiesAndNormalizesOnReopen() {
        InstrumentStatus status = new InstrumentStatus();
        status.setSecurityState(TradingPhase.HALTED);
        status.setHaltReason(HaltReason.REGULATORY_HALT);
        status.setDueToRelated(true);
        status.getFinancialStatus().add(FinancialStatus.BUYBACK);

        InstrumentStatus copy = new InstrumentStatus(status);
        assertEquals(status, copy);
        assertEquals(status.hashCode(), copy.hashCode());
        // The copy has its own set, so adding to it leaves the original with BUYBACK only.
        copy.getFinancialStatus().add(FinancialStatus.UNDER_OBSERVATION);
        assertEquals(EnumSet.of(FinancialStatus.BUYBACK), status.getFinancialStatus());

        // While the state is HALTED, normalize keeps the halt reason. Once the state is OPEN, it
        // clears both the reason and the related flag.
        copy.normalize();
        assertEquals(HaltReason.REGULATORY_HALT, copy.getHaltReason());
        copy.setSecurityState(TradingPhase.OPEN);
        copy.normalize();
        assertNull(copy.getHaltReason());
        assertFalse(copy.isDueToRelated());
        assertNotEquals(status, copy);
    }

    @Test
    void knockOutAndMutuallyExclusiveStatuses() {
        InstrumentStatus status = new InstrumentStatus();
        status.setFinancialStatus(EnumSet.of(FinancialStatus.UNDER_OBSERVATION));
        assertFalse(status.hasAnyKnockOutStatus());
        assertFalse(status.isMutuallyExclusiveStatusSet());

        // With both knock-out kinds set, KNOCK_OUT is reported and the pair counts as mutually
        // exclusive. UNDER_OBSERVATION alone counts as neither.
        status.getFinancialStatus().addAll(EnumSet.of(FinancialStatus.KNOCK_OUT_SOFT, FinancialStatus.KNOCK_OUT));
        assertEquals(FinancialStatus.KNOCK_OUT, status.getKnockOutStatus());
        assertTrue(status.isMutuallyExclusiveStatusSet());
        // Statuses are joined with comma and space in EnumSet iteration order.
        assertEquals("KNOCK_OUT, KNOCK_OUT_SOFT, UNDER_OBSERVATION", status.financialStatusToString());
    }
}
