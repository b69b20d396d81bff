/*
 * Tests how a market segment is converted between the model object, FIX Market messages, the full
 * market definition update request and report, and a database row, and which Market fields are
 * rejected when read back. Each test starts from the populated fixture from segment(), sends it
 * one way, reads it back into a fresh MarketSegment, and compares the results. Most comparisons
 * use toString, and the revision is asserted directly as well. assertRejected builds a valid
 * Market from the same fixture, so exactly one field differs in each rejection case.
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

import se.fennevik.fix.messages.FullMarket;
import se.fennevik.fix.messages.FullMarketDefinitionUpdateReport;
import se.fennevik.fix.messages.FullMarketDefinitionUpdateRequest;
import se.fennevik.fix.messages.Market;
import se.fennevik.marketmodel.ActiveState;
import se.fennevik.marketmodel.HaltReason;
import se.fennevik.marketmodel.MarketSegment;
import se.fennevik.marketmodel.TradingRulesDefaults;

class MarketSegmentBuilderTest {

    /**
     * Column definitions for the row helper. Their order must match the positional values passed
     * in segmentReadFromRow. The trading rules are handed to the helper separately.
     */
    private static final String SEGMENT_COLUMNS = "revision INT, marketId VARCHAR(4), segmentId VARCHAR(20),"
            + " parentSegmentId VARCHAR(20), tradingSessionStatus VARCHAR(30), haltReason VARCHAR(30),"
            + " description VARCHAR(80), activeState VARCHAR(10)";

    /**
     * Uses INACTIVE rather than ACTIVE because ACTIVE is the value the builder falls back to when
     * no state is given. A lost state would therefore show up as a wrong value.
     */
    private static MarketSegment segment() {
        final MarketSegment segment = new MarketSegment();
        segment.setRevision(4);
        segment.setMarketId("XSTO");
        segment.setSegmentId("Large Cap");
        segment.setParentSegmentId("Equities");
        segment.setDescription("Large companies");
        segment.setActiveState(ActiveState.INACTIVE);
        // Copies the shared rules fixture into the segment's own rules object, so the segment's
        // rules compare equal to that fixture.
        TradingRulesBuilderTest.rules().copyTo(segment.getTradingRules());
        return segment;
    }

    /**
     * The message is first made valid by copying the fixture into it, and then a single field is
     * changed. The exact exception text therefore identifies which check failed.
     */
    private static void assertRejected(String message, Consumer<Market> change) {
        final Market msg = new Market();
        MarketSegmentBuilder.copy(segment(), msg);
        change.accept(msg);
        assertEquals(message, assertThrows(IllegalArgumentException.class,
                () -> MarketSegmentBuilder.copy(msg, new MarketSegment())).getMessage());
    }

    @Test
    void segmentSurvivesFullUpdateRequestRoundTrip() {
        final MarketSegment segment = segment();
        // The request ID passed here comes back as MarketReqID.
        final FullMarketDefinitionUpdateRequest request =
                MarketSegmentBuilder.createFullMarketDefinitionUpdateRequest(segment, null, "req1");
        assertEquals("req1", request.getMarketReqID());

        final MarketSegment back = MarketSegmentBuilder.createMarketSegment(request);
        assertEquals(segment.toString(), back.toString());
        assertEquals(4, back.getRevision());
    }

    @Test
    void reportCopiesTheRequestAndDefaultsToActive() {
        final MarketSegment segment = segment();
        final FullMarketDefinitionUpdateRequest request =
                MarketSegmentBuilder.createFullMarketDefinitionUpdateRequest(segment, null, "req1");
        // Clearing the state shows that the report path fills in ACTIVE when the request carries
        // none.
        request.setActiveState(null);
        final FullMarketDefinitionUpdateReport report = MarketSegmentBuilder.createFullMarketDefinitionUpdateReport(request);

        final MarketSegment back = new MarketSegment();
        // The cast selects the copy overload that reads a FullMarket.
        MarketSegmentBuilder.copy((FullMarket) report, back);
        assertEquals(ActiveState.ACTIVE, back.getActiveState());
        assertEquals(4, back.getRevision());
        assertEquals("Large companies", back.getDescription());
        assertEquals(segment.getTradingRules().getTickRules(), back.getTradingRules().getTickRules());
        assertEquals(segment.getTradingRules().getInternalizeCallAuction(), back.getTradingRules().getInternalizeCallAuction());
        assertEquals(segment.getTradingRules().getMinReserveOrderEuroValue(), back.getTradingRules().getMinReserveOrderEuroValue());
    }

    @Test
    void nonAsciiDescriptionTravelsEncodedAndUnsetRulesAsDefaults() {
        final MarketSegment segment = new MarketSegment();
        segment.setMarketId("XSTO");
        segment.setSegmentId("Small Cap");
        segment.setDescription("Sm\u00e5 bolag");
        final Market msg = new Market();
        MarketSegmentBuilder.copy(segment, msg);
        // The å is sent as a plain a in MarketSegmentDesc.
        assertEquals("Sma bolag", msg.getMarketSegmentDesc());
        assertEquals(TradingRulesDefaults.getInstance().getBusinessCenter(), msg.getBusinessCenter());
        assertEquals(TradingRulesDefaults.getInstance().getTickRules().size(), msg.getTickRules().size());

        final MarketSegment back = new MarketSegment();
        MarketSegmentBuilder.copy(msg, back);
        // The original text is restored even so, which means the message also carries it outside
        // MarketSegmentDesc.
        assertEquals("Sm\u00e5 bolag", back.getDescription());

        // Reusing the same message with an ASCII description shows that the earlier non-ASCII text
        // does not survive into the next read.
        segment.setDescription("Small companies");
        MarketSegmentBuilder.copy(segment, msg);
        MarketSegmentBuilder.copy(msg, back);
        assertEquals("Small companies", back.getDescription());
    }

    @Test
    void marketNeedsMicSegmentAndDescription() {
        // "XST" has three letters and fails the MIC check, while the fixture's "XSTO" passes. An
        // empty ParentMktSegmID fails the pattern .+ rather than counting as absent.
        assertRejected("Illegal MarketID; not a MIC", msg -> msg.setMarketID("XST"));
        assertRejected("Missing MarketSegmentID", msg -> msg.setMarketSegmentID(null));
        assertRejected("Illegal ParentMktSegmID; didn't match the regexp .+", msg -> msg.setParentMktSegmID(""));
        assertRejected("Missing MarketSegmentDesc", msg -> msg.setMarketSegmentDesc(null));
    }

    @Test
    void segmentReadFromRow() throws SQLException {
        final MarketSegment segment = segment();
        // The values follow SEGMENT_COLUMNS order. A null haltReason is read as no halt reason.
        final MarketSegment read = MarketSegmentBuilder.copyToMarketSegment(TradingRulesBuilderTest.rowWithRules(
                SEGMENT_COLUMNS, segment.getTradingRules(), 4, "XSTO", "Large Cap", "Equities", "CLOSED", null,
                "Large companies", "INACTIVE"), new MarketSegment());
        assertEquals(segment.toString(), read.toString());
        assertEquals(4, read.getRevision());
        assertNull(read.getHaltReason());

        // Revision 5, with a null parent and a null activeState. The halt reason is read from its
        // name, and the missing state defaults to ACTIVE.
        final MarketSegment halted = MarketSegmentBuilder.copyToMarketSegment(TradingRulesBuilderTest.rowWithRules(
                SEGMENT_COLUMNS, segment.getTradingRules(), 5, "XSTO", "Large Cap", null, "HALTED",
                "REGULATORY_HALT", "Large companies", null), new MarketSegment());
        assertEquals(HaltReason.REGULATORY_HALT, halted.getHaltReason());
        assertEquals(ActiveState.ACTIVE, halted.getActiveState());
    }

    @Test
    void dummiesCarryTheMarker() {
        // Both dummy factories produce a marker that isDummy finds, and a Market built from a real
        // segment does not carry it.
        assertTrue(MarketSegmentBuilder.isDummy(MarketSegmentBuilder.createDummy()));
        assertTrue(MarketSegmentBuilder.isDummy(MarketSegmentBuilder.createFullDummy()));
        final Market msg = new Market();
        MarketSegmentBuilder.copy(segment(), msg);
        assertFalse(MarketSegmentBuilder.isDummy(msg));
    }
}
