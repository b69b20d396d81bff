/*
 * Tests TradingSessionEventInfoBuilder, which turns a TradingSessionEventInfo into FIX update
 * requests and reports and back, validates incoming requests and reads events from database rows.
 * event() gives an event with every field set, and the round-trip tests compare string forms.
 * assertRejected breaks one field of an otherwise valid request and checks the exact error
 * message. The last test covers the dummy status messages of TradingSessionBuilder.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.TradingSessionEventUpdateReport;
import se.fennevik.fix.messages.TradingSessionEventUpdateRequest;
import se.fennevik.fix.messages.TradingSessionStatus;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.TradSesStatus;
import se.fennevik.marketmodel.HaltReason;
import se.fennevik.marketmodel.TradingPhase;
import se.fennevik.marketmodel.TradingSessionEventInfo;
import se.fennevik.marketmodel.TradingSessionEventInfo.ProtectionModeAction;

class TradingSessionEventInfoBuilderTest {

	/**
	 * DATE is quoted because it is an SQL keyword. There is no id column, so an event read from
	 * such a row has no id.
	 */
	private static final String EVENT_COLUMNS = "protectionModeAction VARCHAR(30), revision INT, \"DATE\" BIGINT,"
			+ " tradingPhase VARCHAR(30), haltReason VARCHAR(30), marketId VARCHAR(4), marketSegmentId VARCHAR(20),"
			+ " marketSegmentSubTag VARCHAR(20)";

	/**
	 * Every field is set, halt reason and protection mode action included, so a field lost on the
	 * way changes the string form.
	 */
	private static TradingSessionEventInfo event() {
		TradingSessionEventInfo event = new TradingSessionEventInfo();
		event.setRevision(2);
		event.setId("EV1");
		event.setDate(1350147329000L);
		event.setTradingPhase(TradingPhase.HALTED);
		event.setHaltReason(HaltReason.REGULATORY_HALT);
		event.setMarketId("XSTO");
		event.setMarketSegmentId("Large Cap");
		event.setMarketSegmentSubTag("SUB");
		event.setProtectionModeAction(ProtectionModeAction.ENABLE_PROTECTION_MODE);
		return event;
	}

	/**
	 * Builds a fresh valid request from event() each time, with null as the second argument. The
	 * one change given is then the only thing wrong, and the message must name that field.
	 */
	private static void assertRejected(String message, Consumer<TradingSessionEventUpdateRequest> change) {
		TradingSessionEventUpdateRequest request =
				TradingSessionEventInfoBuilder.createTradingSessionEventUpdateRequest(event(), null, "req1");
		change.accept(request);
		assertEquals(message, assertThrows(IllegalArgumentException.class,
				() -> TradingSessionEventInfoBuilder.createTradingSessionEventInfo(request)).getMessage());
	}

	@Test
	void eventSurvivesUpdateRequestRoundTrip() {
		TradingSessionEventInfo event = event();
		TradingSessionEventUpdateRequest request =
				TradingSessionEventInfoBuilder.createTradingSessionEventUpdateRequest(event, null, "req1");
		assertEquals("req1", request.getTradingSessionEventUpdateRequestID());

		TradingSessionEventInfo back = TradingSessionEventInfoBuilder.createTradingSessionEventInfo(request);
		assertEquals(event.toString(), back.toString());
		assertEquals(2, back.getRevision());
		assertEquals(HaltReason.REGULATORY_HALT, back.getHaltReason());
		// compareTo also treats the event that came back as equal to the original.
		assertEquals(0, back.compareTo(event));
	}

	@Test
	void fixCopyCarriesEveryField() {
		TradingSessionEventInfo event = event();
		TradingSessionEventUpdateReport report = new TradingSessionEventUpdateReport();
		// The inner copy fills a blank request from the event and returns it, and the outer copy
		// then copies that request into the report. This sends the event through both copy
		// overloads.
		TradingSessionEventInfoBuilder.copy(
				TradingSessionEventInfoBuilder.copy(event, new TradingSessionEventUpdateRequest()), report);

		TradingSessionEventInfo back = TradingSessionEventInfoBuilder.createTradingSessionEventInfo(report);
		assertEquals(event.toString(), back.toString());
		assertEquals(HaltReason.REGULATORY_HALT, back.getHaltReason());
	}

	@Test
	void requestNeedsValidFields() {
		assertRejected("Illegal Revision; < 0", request -> request.setRevision(-1));
		// An empty event id fails the .+ pattern, and Stockholm fails the MIC check that XSTO
		// passes.
		assertRejected("Illegal TrdSessEventID; didn't match the regexp .+", request -> request.setTrdSessEventID(""));
		assertRejected("Missing TrdSessEventTime", request -> request.setTrdSessEventTime(null));
		assertRejected("Illegal TradSesStatus", request -> request.setTradSesStatus(TradSesStatus.Unknown));
		assertRejected("Illegal MarketID; not a MIC", request -> request.setMarketID("Stockholm"));
		assertRejected("Missing MarketSegmentID", request -> request.setMarketSegmentID(null));
	}

	@Test
	void eventReadFromRow() throws SQLException {
		TradingSessionEventInfo event = event();
		// The row has no id column, so the expected event drops its id before the comparison.
		event.setId(null);
		TradingSessionEventInfo read = TradingSessionEventInfoBuilder.copyToTradingSessionEventInfo(Rows.row(
				EVENT_COLUMNS, "ENABLE_PROTECTION_MODE", 2, 1350147329000L, "HALTED", "REGULATORY_HALT", "XSTO",
				"Large Cap", "SUB"), new TradingSessionEventInfo());
		assertEquals(event.toString(), read.toString());
		assertEquals(2, read.getRevision());
		assertEquals(HaltReason.REGULATORY_HALT, read.getHaltReason());

		// An empty protection mode action reads as NO_ACTION, and a NULL halt reason reads as
		// null.
		TradingSessionEventInfo plain = TradingSessionEventInfoBuilder.copyToTradingSessionEventInfo(Rows.row(
				EVENT_COLUMNS, "", 1, 0L, "OPEN", null, "XSTO", "Large Cap", null), new TradingSessionEventInfo());
		assertEquals(ProtectionModeAction.NO_ACTION, plain.getProtectionModeAction());
		assertNull(plain.getHaltReason());
	}

	@Test
	void sessionDummiesCarryTheMarker() {
		TradingSessionStatus dummy = TradingSessionBuilder.createDummy();
		assertTrue(TradingSessionBuilder.isDummy(dummy));
		// A dummy is marked by LastRptRequested set to LastMessage. Once a MarketID is set it no
		// longer counts as a dummy, so isDummy also looks at the MarketID.
		assertEquals(LastMessage.LastMessage, dummy.getLastRptRequested());
		assertTrue(TradingSessionBuilder.isDummy(TradingSessionBuilder.createFullDummy()));
		dummy.setMarketID("XSTO");
		assertFalse(TradingSessionBuilder.isDummy(dummy));
	}
}
