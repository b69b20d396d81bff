/*
 * Tests SecurityBuilder's mapping between InstrumentStatus and the FIX SecurityStat message in
 * both directions, reading an InstrumentStatus from a database row, and building dummy
 * SecurityStatus messages. The shared status() fixture is a halted instrument with a halt reason,
 * one corporate action, two financial statuses and both boolean flags set, so a single round trip
 * covers sets, enums and flags together. The phase test shows that a phase passed as an argument
 * overrides the stored one. It also shows that a message without a trading status is either
 * rejected or given a caller-supplied default, depending on the overload.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.SecurityStat;
import se.fennevik.fix.messages.SecurityStatus;
import se.fennevik.fix.messages.enumeration.SecurityTradingStatus;
import se.fennevik.marketmodel.CorporateActionStatus;
import se.fennevik.marketmodel.FinancialStatus;
import se.fennevik.marketmodel.HaltReason;
import se.fennevik.marketmodel.InstrumentStatus;
import se.fennevik.marketmodel.TradingPhase;

class SecurityBuilderStatusTest {

  private static InstrumentStatus status() {
    final InstrumentStatus status = new InstrumentStatus();
    status.setSecurityState(TradingPhase.HALTED);
    status.setHaltReason(HaltReason.REGULATORY_HALT);
    status.setCorporateActions(EnumSet.of(CorporateActionStatus.EX_DIVIDEND));
    status.setFinancialStatus(EnumSet.of(FinancialStatus.UNDER_OBSERVATION, FinancialStatus.CIRCUIT_BREAKER_STATIC));
    status.setInViewOfCommon(true);
    status.setDueToRelated(true);
    return status;
  }

  @Test
  void statusSurvivesFixRoundTrip() {
    final InstrumentStatus status = status();
    final SecurityStat msg = new SecurityStat();
    // The phase argument is null, so the stored HALTED phase is sent. The halt reason is passed as
    // its own argument.
    SecurityBuilder.copyToSecurityStatus(status, null, status.getHaltReason(), msg);

    final InstrumentStatus back = new InstrumentStatus();
    SecurityBuilder.copyToInstrumentStatus(msg, back);
    assertEquals(status, back);
  }

  @Test
  void auctionStatusReadFromFixIsSentBack() {
    final SecurityStat msg = new SecurityStat();
    msg.setSecurityTradingStatus(SecurityTradingStatus.Open);
    // A generic auction financial status on an open book must come back unchanged when the status
    // is sent again, which requires the model to keep it.
    msg.setFinancialStatus(EnumSet.of(se.fennevik.fix.messages.enumeration.FinancialStatus.GenericAuction));
    final InstrumentStatus status = new InstrumentStatus();
    SecurityBuilder.copyToInstrumentStatus(msg, status);

    final SecurityStat sent = new SecurityStat();
    SecurityBuilder.copyToSecurityStatus(status, null, null, sent);
    assertEquals(msg.getFinancialStatus(), sent.getFinancialStatus());
  }

  @Test
  void phaseComesFromArgumentThenMessageThenDefault() {
    final InstrumentStatus status = status();
    final SecurityStat msg = new SecurityStat();
    // With OPEN passed explicitly, the message reports Open and carries no halt reason, even
    // though the fixture holds REGULATORY_HALT.
    SecurityBuilder.copyToSecurityStatus(status, TradingPhase.OPEN, null, msg);
    assertEquals(SecurityTradingStatus.Open, msg.getSecurityTradingStatus());
    assertNull(msg.getHaltReason());

    msg.setSecurityTradingStatus(null);
    assertEquals("Missing SecurityTradingStatus", assertThrows(IllegalArgumentException.class,
        () -> SecurityBuilder.copyToInstrumentStatus(msg, status)).getMessage());
    // The rejected copy left the target status unchanged, still HALTED.
    assertEquals(TradingPhase.HALTED, status.getSecurityState());
    // The three-argument overload falls back to PRE_OPEN when the message has no trading status,
    // and the halt reason is cleared to null.
    SecurityBuilder.copyToInstrumentStatus(msg, status, TradingPhase.PRE_OPEN);
    assertEquals(TradingPhase.PRE_OPEN, status.getSecurityState());
    assertNull(status.getHaltReason());
  }

  @Test
  void statusReadFromRow() throws SQLException {
    final InstrumentStatus status = status();
    status.setGenerateStatistics(true);
    status.setFinancialStatusLastModifiedByTrdGrp("ORG-DESK");
    // In the row, set-valued fields are stored as space-separated enum names and the boolean flags
    // as 1. The method returns the target it filled, which is compared with the fixture.
    assertEquals(status, SecurityBuilder.copyToInstrumentStatus(Rows.row("instrStatus VARCHAR(30),"
        + " inViewOfCommon INT, dueToRelated INT, generateStatistics INT, haltReason VARCHAR(30),"
        + " corporateActions VARCHAR(80), financialStatus VARCHAR(80), financialStatusLastModifiedBy VARCHAR(20)",
        "HALTED", 1, 1, 1, "REGULATORY_HALT", "EX_DIVIDEND", "UNDER_OBSERVATION CIRCUIT_BREAKER_STATIC", "ORG-DESK"),
        new InstrumentStatus()));
  }

  @Test
  void dummiesAreTheStatusesWithoutSecurityId() {
    // A dummy is recognised by having no security id, so setting one makes isDummy false. The
    // full-status dummy is recognised the same way.
    final SecurityStatus dummy = SecurityBuilder.createSecurityStatusDummy("req1", "CLIENT", "desk");
    assertTrue(SecurityBuilder.isDummy(dummy));
    assertEquals("req1", dummy.getSecurityStatusReqID());
    dummy.setSecurityID("AB1");
    assertFalse(SecurityBuilder.isDummy(dummy));
    assertTrue(SecurityBuilder.isDummy(SecurityBuilder.createFullSecurityStatusDummy("req2", "CLIENT", "desk")));
  }
}
