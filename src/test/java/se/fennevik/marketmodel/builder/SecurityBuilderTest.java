/*
 * Tests SecurityBuilder's conversion of a FullInstrument to and from the FIX FullSecurity message,
 * reading one from a database row, and converting FIX tick rules. The instrument() fixture fills
 * nearly every field, including trading rules taken from TradingRulesBuilderTest, and each round
 * trip is compared with it through toString. assertRejected copies this valid instrument into a
 * message, applies exactly one change and expects copyToFullInstrument, with its flag true, to
 * fail with an exact message, so each rejection case isolates one rule. The row test reads a fully
 * populated row and a row of nulls and zeros, checking the defaults the reader picks for missing
 * data.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.FullSecurity;
import se.fennevik.fix.messages.SecurityAltID;
import se.fennevik.fix.messages.SecurityEvent;
import se.fennevik.fix.messages.TickRule;
import se.fennevik.fix.messages.enumeration.EventType;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.marketmodel.AccruedInterestOption;
import se.fennevik.marketmodel.DeaRule;
import se.fennevik.marketmodel.FullInstrument;
import se.fennevik.marketmodel.FullInstrument.AttribType;
import se.fennevik.marketmodel.LiquidityStatus;
import se.fennevik.marketmodel.SecurityIdSource;

class SecurityBuilderTest {

  /** The columns copyToFullInstrument(ResultSet, ...) reads besides the trading rules. */
  private static final String INSTRUMENT_COLUMNS = "id BIGINT, revision INT, marketId VARCHAR(4),"
      + " marketSegmentId VARCHAR(20), marketSegmentSubTag VARCHAR(20), activation BIGINT, inactivation BIGINT,"
      + " publication BIGINT, unpublication BIGINT, quoteValidationTimeout BIGINT, buyback INT,"
      + " spreadHistoryTime BIGINT, largeInScaleThreshold INT, cb_enabled INT, cb_dynamicLength BIGINT,"
      + " cb_staticLength BIGINT, cb_dynamicLimits VARCHAR(80), cb_staticLimits VARCHAR(80), ptc_mode VARCHAR(20),"
      + " ptc_mm_price_validity BIGINT, ptc_value VARCHAR(20), ptc_volume VARCHAR(20), ptc_priceLimits VARCHAR(80),"
      + " xml VARCHAR(80), liquidityStatus VARCHAR(10), orderBookRightsXml VARCHAR(80),"
      + " designatedBrokerId VARCHAR(20), accruedInterestOptions VARCHAR(40), deaRules VARCHAR(40),"
      + " altId_isin VARCHAR(20), attrib_text VARCHAR(20), attrib_mdId VARCHAR(20), attrib_msId VARCHAR(20),"
      + " attrib_sdId VARCHAR(20), "
      + Stream.of("belgian", "clearing", "common", "countryCode", "ctaSymbol", "currencyCode", "cusip", "dutch",
          "exchangeSymbol", "letterOfCredit", "marketPlaceAssignedIdentifier",
          "secondaryMarketPlaceAssignedIdentifier", "opra", "quik", "ric", "sedol", "sicovam", "valoren",
          "wertpapier").map(source -> "altId_" + source + " VARCHAR(20)").collect(Collectors.joining(", "));

  /**
   * Every value set here must be reproducible both from FIX and from the row in
   * fullInstrumentReadFromRow, whose arguments repeat these values in column order.
   */
  private static FullInstrument instrument() {
    final FullInstrument instr = new FullInstrument();
    instr.setId("AB1");
    instr.setMarketId("XSTO");
    instr.setMarketSegmentId("Large Cap");
    instr.setAltId(SecurityIdSource.ISIN, "SE0000000001");
    instr.setXML("<x/>");
    instr.setLiquidityStatus(LiquidityStatus.LIQUID);
    TradingRulesBuilderTest.rules().copyTo(instr.getTradingRules());
    instr.setMarketSegmentSubTag("SUB");
    instr.setRevision(3);
    instr.setAttrib(AttribType.TEXT, "note");
    // The round-trip test expects these activation and publication calls to yield three events in
    // the FIX message.
    instr.setActivation(1000, 2000);
    instr.setPublication(500, 0);
    instr.setQuoteValidationTimeout(250);
    instr.setBuyback(true);
    instr.setCircuitBreakerEnabled(true);
    instr.getCircuitBreakerDynamic().setLength(60);
    // In the row these limits appear as "0=5000" and "100000=10000", one key=value pair per
    // setLimit call.
    instr.getCircuitBreakerDynamic().setLimit(0, 5000);
    instr.getCircuitBreakerStatic().setLength(120);
    instr.getCircuitBreakerStatic().setLimit(100000, 10000);
    instr.setPreTradeControlMode(FullInstrument.PreTradeControlMode.EQUITY_INSTRUMENT);
    instr.getPreTradeControl().setValue(BigInteger.valueOf(1000000));
    instr.getPreTradeControl().setVolume(BigInteger.valueOf(5000));
    instr.getPreTradeControl().setLimit(0, 20000);
    instr.setPreTradeControlMMPriceValidityPeriod(30);
    instr.setSpreadHistoryTime(10);
    instr.setDesignatedBrokerId("BRK");
    instr.setLargeInScaleThreshold(75000);
    instr.setDeaRules(EnumSet.of(DeaRule.AllowForOrders));
    instr.setOrderBookRightsXml("<rights/>");
    instr.setAccruedInterestOptions(EnumSet.of(AccruedInterestOption.PUBLISH_DAILY));
    return instr;
  }

  /**
   * Starts from a message that converts without error, so the only failure can come from the
   * change applied by the consumer.
   */
  private static void assertRejected(String message, Consumer<FullSecurity> change) {
    final FullSecurity sec = new FullSecurity();
    SecurityBuilder.copyToFullSecurity(instrument(), sec);
    change.accept(sec);
    // The flag is true here. securityNeedsMarketplaceIdAndOneMarketSegment shows that with false a
    // missing SecurityID is accepted.
    assertEquals(message, assertThrows(IllegalArgumentException.class,
        () -> SecurityBuilder.copyToFullInstrument(sec, new FullInstrument(), true)).getMessage());
  }

  private static SecurityEvent event(EventType type, long time) {
    final SecurityEvent event = new SecurityEvent();
    event.setEventType(type);
    event.setEventTime(time);
    return event;
  }

  private static TickRule tickRule(String start, String end, String increment) {
    final TickRule rule = new TickRule();
    rule.setStartTickPriceRange(new BigDecimal(start));
    // A null end leaves the range open, which the tick-rule test prints as inf.
    rule.setEndTickPriceRange(end == null ? null : new BigDecimal(end));
    rule.setTickIncrement(new BigDecimal(increment));
    return rule;
  }

  @Test
  void fullInstrumentSurvivesFixRoundTrip() {
    final FullInstrument instr = instrument();
    final FullSecurity sec = new FullSecurity();
    SecurityBuilder.copyToFullSecurity(instr, sec);
    assertEquals("AB1", SecurityBuilder.getOrderBookId(sec));
    assertEquals(3, sec.getEvents().size());

    final FullInstrument back = new FullInstrument();
    SecurityBuilder.copyToFullInstrument(sec, back, true);
    // Comparing toString output checks every printed field at once. The large-in-scale threshold
    // is asserted separately below.
    assertEquals(instr.toString(), back.toString());
    assertEquals(75000, back.getLargeInScaleThreshold());

    instr.setCircuitBreakerEnabled(false);
    final FullSecurity off = new FullSecurity();
    SecurityBuilder.copyToFullSecurity(instr, off);
    // back is reused, so this shows the disabled circuit breaker overwrites the true value left by
    // the first copy.
    SecurityBuilder.copyToFullInstrument(off, back, true);
    assertFalse(back.getCircuitBreakerEnabled());
  }

  @Test
  void securityNeedsMarketplaceIdAndOneMarketSegment() {
    // The SecurityIDSource that copyToFullSecurity writes is required, so replacing it with ISIN
    // is rejected.
    assertRejected("Illegal SecurityIDSource", sec -> sec.setSecurityIDSource(SecurityIDSource.ISIN));
    assertRejected("Missing SecurityID", sec -> sec.setSecurityID(null));
    // The marketplace-assigned identifier is not accepted as an alternative id source.
    assertRejected("Illegal SecurityAltIDSource; not allowed to set MARKETPLACE_ASSIGNED_IDENTIFIER",
        sec -> sec.getSecurityAltIDs().get(0).setSecurityAltIDSource(SecurityIDSource.MarketplaceAssignedIdentifier));
    assertRejected("Missing SecurityAltID", sec -> sec.getSecurityAltIDs().get(0).setSecurityAltID(null));
    assertRejected("Missing MarketSegments", sec -> sec.setMarketSegments(new ArrayList<>()));
    // Adding the same segment a second time gives two entries, which is rejected.
    assertRejected("Illegal MarketSegments; Multiple market segments not supported",
        sec -> sec.getMarketSegments().add(sec.getMarketSegments().get(0)));
    // The lower-case "xsto" fails the MIC check, while the fixture's "XSTO" passes.
    assertRejected("Illegal MarketID; not a MIC", sec -> sec.getMarketSegments().get(0).setMarketID("xsto"));

    final FullSecurity noId = new FullSecurity();
    SecurityBuilder.copyToFullSecurity(instrument(), noId);
    noId.setSecurityID(null);
    final FullInstrument instr = new FullInstrument();
    // With the flag false, a missing SecurityID is accepted and the id stays null.
    SecurityBuilder.copyToFullInstrument(noId, instr, false);
    assertNull(instr.getId());
  }

  @Test
  void fullSecurityNeedsItsRequiredFields() {
    assertRejected("Missing QuoteValidationTimeout", sec -> sec.setQuoteValidationTimeout(null));
    assertRejected("Missing CircuitBreakerEnabled", sec -> sec.setCircuitBreakerEnabled(null));
    assertRejected("Missing CircuitBreakerStaticLength", sec -> sec.setCircuitBreakerStaticLength(null));
    assertRejected("Missing CircuitBreakerDynamicLimits", sec -> sec.setCircuitBreakerDynamicLimits(null));
    assertRejected("Missing CircuitBreakerStaticLimits", sec -> sec.setCircuitBreakerStaticLimits(null));
    assertRejected("Missing PreTradeControlEnabled", sec -> sec.setPreTradeControlMode(null));
    assertRejected("Missing PreTradeControlValue", sec -> sec.setPreTradeControlValue(null));
    assertRejected("Missing PreTradeControlPriceLimits", sec -> sec.setPreTradeControlPriceLimits(null));
  }

  @Test
  void fullSecurityRejectsIllegalValues() {
    // Zero is rejected for the timeout, which must be positive. The dynamic length allows zero, so
    // -1 is used as its bad value.
    assertRejected("Illegal QuoteValidationTimeout; Must be > 0", sec -> sec.setQuoteValidationTimeout(0L));
    assertRejected("Illegal CircuitBreakerDynamicLength; Must be >= 0",
        sec -> sec.setCircuitBreakerDynamicLength(-1L));
    // Equal activation and inactivation times count as not before. In the next case the
    // publication at 600 follows the unpublication at 500, and the check applies even though the
    // unpublication event is listed first.
    assertRejected("Illegal EventTime; activation is not before inactivation",
        sec -> sec.setEvents(List.of(event(EventType.Activation, 1000), event(EventType.Inactivation, 1000))));
    assertRejected("Illegal EventTime; publication is not before unpublication",
        sec -> sec.setEvents(List.of(event(EventType.Unpublication, 500), event(EventType.Publication, 600))));
  }

  @Test
  void tickRulesFromFixRoundFineTicksAndRejectOverlaps() {
    // A 0.0005 increment appears as 1 in the printed model rule, and the null end prints as inf.
    assertEquals("[0:1:inf]",
        SecurityBuilder.tickRulesFromFix(List.of(tickRule("0", null, "0.0005"))).toString());

    final IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> SecurityBuilder.tickRulesFromFix(List.of(tickRule("0", "10", "0.01"), tickRule("5", null, "0.1"))));
    assertEquals("Illegal TickRules", e.getMessage());
    assertEquals("Overlapping rule", e.getCause().getMessage());
  }

  @Test
  void fullInstrumentReadFromRow() throws SQLException {
    final FullInstrument instr = instrument();
    // The arguments follow INSTRUMENT_COLUMNS in order and mirror instrument(). Limit maps are
    // written as "key=value" strings and enum sets by their constant names; rowWithRules adds the
    // trading-rule columns.
    final FullInstrument read = SecurityBuilder.copyToFullInstrument(TradingRulesBuilderTest.rowWithRules(
        INSTRUMENT_COLUMNS, instr.getTradingRules(), 10593L, 3, "XSTO", "Large Cap", "SUB", 1000L, 2000L, 500L, 0L,
        250L, 1, 10L, 75000, 1, 60L, 120L, "0=5000", "100000=10000", "EQUITY_INSTRUMENT", 30L, "1000000", "5000",
        "0=20000", "<x/>", "LIQUID", "<rights/>", "BRK", "PUBLISH_DAILY", "AllowForOrders", "SE0000000001", "note"),
        new FullInstrument());
    assertEquals(instr.toString(), read.toString());
    assertEquals(75000, read.getLargeInScaleThreshold());

    // Here buyback, cb_enabled, both limit columns and ptc_mode are null, and no values are given
    // from ptc_priceLimits onward. The reader is expected to yield a null buyback, a false
    // breaker, DISABLED mode and empty alt ids, attributes and options.
    final FullInstrument nulls = SecurityBuilder.copyToFullInstrument(TradingRulesBuilderTest.rowWithRules(
        INSTRUMENT_COLUMNS, instr.getTradingRules(), 1L, 0, "XSTO", "EQ", null, 0L, 0L, 0L, 0L, 1L, null, 0L, 0,
        null, 0L, 0L, null, null, null, 0L, "0", "0"), new FullInstrument());
    assertNull(nulls.hasBuyback());
    assertFalse(nulls.getCircuitBreakerEnabled());
    assertEquals(FullInstrument.PreTradeControlMode.DISABLED, nulls.getPreTradeControlMode());
    assertTrue(nulls.getAltIds().isEmpty());
    assertTrue(nulls.getAttribs().isEmpty());
    assertTrue(nulls.getAccruedInterestOptions().isEmpty());
  }
}
