/*
 * Checks how PrivateTradeBuilder converts a PrivateTrade to and from FIX TradeCaptureReport
 * messages, and reads trades from database rows. A trade is written with copyToTCR for a
 * TradeTarget and read back with copyFromTCR for a TradeSource. That pair decides which side's
 * identifiers, report ids and state come back. Most rejection cases take a valid report from
 * sellerReport() or report(), change one field, and expect a specific IllegalArgumentException
 * message from the reader. The last two cases feed one-row result sets to copyToPrivateTrade and
 * copyToTradeOrderAttributes.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.PartyID;
import se.fennevik.fix.messages.TradeCaptureReport;
import se.fennevik.fix.messages.TradeCaptureReportAck;
import se.fennevik.fix.messages.enumeration.AggressorIndicator;
import se.fennevik.fix.messages.enumeration.MatchStatus;
import se.fennevik.fix.messages.enumeration.PartySubIDType;
import se.fennevik.fix.messages.enumeration.TradeHandlingInstr;
import se.fennevik.fix.messages.enumeration.TradeReportTransType;
import se.fennevik.fix.messages.enumeration.TradeReportType;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.OrderAttributeType;
import se.fennevik.marketmodel.OrderCapacity;
import se.fennevik.marketmodel.OrderRestriction;
import se.fennevik.marketmodel.PartyIdSource;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PartyRole;
import se.fennevik.marketmodel.PartyRoleQualifier;
import se.fennevik.marketmodel.PrivateTrade;
import se.fennevik.marketmodel.PrivateTrade.MatchType;
import se.fennevik.marketmodel.PrivateTrade.TradeCondition;
import se.fennevik.marketmodel.PrivateTrade.TradeState;
import se.fennevik.marketmodel.Side;
import se.fennevik.marketmodel.builder.PrivateTradeBuilder.TradeSource;
import se.fennevik.marketmodel.builder.PrivateTradeBuilder.TradeTarget;

class PrivateTradeBuilderTest {

	/**
	 * Each side gets its own trade report id, RB and RS, besides the trade's R1, so a reading case
	 * can show which of the three a side ends up with. Pass null as counterSide for trades that
	 * have none.
	 */
	private static PrivateTrade trade(final MatchType type, final TradeState state, final Side counterSide) {
		final PrivateTrade trade = new PrivateTrade("7");
		trade.setMatchType(type);
		trade.setTradeState(state);
		trade.setCounterSide(counterSide);
		trade.setTradeId("T1");
		trade.setTradeReportId("R1");
		trade.setPrice(12500);
		trade.setVolume(300);
		trade.setTradeTime(1000);
		trade.getBuySide().setTraderGroupId("BUY-01");
		trade.getBuySide().setSubId("bob");
		trade.getBuySide().setTradeReportId("RB");
		trade.getSellSide().setTraderGroupId("SEL-02");
		trade.getSellSide().setSubId("sue");
		trade.getSellSide().setTradeReportId("RS");
		return trade;
	}

	/**
	 * copyToTCR fills the report it is given, so each call starts from a new, empty
	 * TradeCaptureReport.
	 */
	private static TradeCaptureReport report(final PrivateTrade trade, final TradeTarget target) {
		final TradeCaptureReport tcr = new TradeCaptureReport();
		PrivateTradeBuilder.copyToTCR(trade, tcr, target);
		return tcr;
	}

	/**
	 * The target trade starts empty, so everything asserted afterwards was read from the report.
	 */
	private static PrivateTrade read(final TradeCaptureReport tcr, final TradeSource source) {
		final PrivateTrade trade = new PrivateTrade();
		PrivateTradeBuilder.copyFromTCR(tcr, trade, source);
		return trade;
	}

	/** The seller's one-party report of an alleged trade, with the buyer as contra firm. */
	private static TradeCaptureReport sellerReport() {
		return report(trade(MatchType.ONE_PARTY_MANUAL, TradeState.ALLEGED_NEW, Side.BUY), TradeTarget.MARKET_PLACE);
	}

	private static void assertRejected(final String message, final TradeCaptureReport tcr, final TradeSource source) {
		assertEquals(message, assertThrows(IllegalArgumentException.class, () -> read(tcr, source)).getMessage());
	}

	/**
	 * In reports written here, index 0 is the buy side and index 1 the sell side. The Incomplete
	 * Sides case relies on this when it switches side 1 to Buy.
	 */
	private static PartyID firstParty(final TradeCaptureReport tcr, final int side) {
		return tcr.getSides().get(side).getPartyIDs().get(0);
	}

	@Test
	void automaticTradeSentToTheBuyerReadsBackFromTheMarketplace() {
		final PrivateTrade trade = trade(MatchType.AUTOMATIC, TradeState.CONFIRMED, null);
		trade.setReportingTime(2000);
		trade.setActiveSide(Side.BUY);
		trade.getBuySide().setOrderId("O1");
		trade.getBuySide().setEnteringTraderGroupId("ENT-03");
		trade.getBuySide().setPartyIds(PartyIds.shortCodes()
				.add(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, "42", PartyIdSource.SHORT_CODE_IDENTIFIER).build());

		final TradeCaptureReport tcr = report(trade, TradeTarget.ACCEPTOR_OR_BUYER);
		// A report for the acceptor or buyer is addressed to the buyer's trader group.
		assertEquals("BUY-01", tcr.getTargetCompID());
		final PrivateTrade read = read(tcr, TradeSource.MARKET_PLACE);

		assertEquals("7", read.getOrderBookId());
		assertEquals("T1", read.getTradeId());
		assertEquals("R1", read.getTradeReportId());
		assertEquals(12500, read.getPrice());
		assertEquals(300, read.getVolume());
		assertEquals(1000, read.getTradeTime());
		assertEquals(2000, read.getReportingTime());
		assertEquals(MatchType.AUTOMATIC, read.getMatchType());
		assertEquals(TradeState.CONFIRMED, read.getTradeState());
		assertEquals(Side.BUY, read.getActiveSide());
		assertEquals("BUY-01", read.getBuySide().getTraderGroupId());
		assertEquals("bob", read.getBuySide().getSubId());
		assertEquals("O1", read.getBuySide().getOrderId());
		assertEquals("ENT-03", read.getBuySide().getEnteringTraderGroupId());
		assertEquals(trade.getBuySide().getPartyIds(), read.getBuySide().getPartyIds());
		// The buyer sees only the seller's participant.
		assertEquals("SEL", read.getSellSide().getParticipantId());
		// The participant read back, SEL, matches the text of SEL-02 before the dash, while the
		// seller's group itself stays null.
		assertNull(read.getSellSide().getTraderGroupId());

		final TradeCaptureReportAck ack = new TradeCaptureReportAck();
		// The acknowledgement overload of copyToTCR takes the same target, and the two-argument
		// reader needs no source. Only the report id and the state are checked after this round
		// trip.
		PrivateTradeBuilder.copyToTCR(trade, ack, TradeTarget.ACCEPTOR_OR_BUYER);
		final PrivateTrade fromAck = new PrivateTrade();
		PrivateTradeBuilder.copyFromTCR(ack, fromAck);
		assertEquals("R1", fromAck.getTradeReportId());
		assertEquals(TradeState.CONFIRMED, fromAck.getTradeState());
	}

	@Test
	void onePartyReportFromTheSellerIsReadAsAllegedNew() {
		// Read as the seller's own report, the report-level id R1 lands on the sell side instead
		// of RS. The order capacity below comes out as MATCHED_PRINCIPAL_TRADING, although the
		// fixture never set one.
		final PrivateTrade read = read(sellerReport(), TradeSource.BUYER_OR_SELLER);

		assertEquals(TradeState.ALLEGED_NEW, read.getTradeState());
		assertEquals(Side.BUY, read.getCounterSide());
		assertEquals("R1", read.getSellSide().getTradeReportId());
		assertEquals("SEL-02", read.getSellSide().getTraderGroupId());
		assertEquals("sue", read.getSellSide().getSubId());
		assertEquals("BUY-01", read.getBuySide().getTraderGroupId());
		assertEquals(OrderCapacity.MATCHED_PRINCIPAL_TRADING, read.getSellSide().getOrderCapacity());
	}

	@Test
	void reportsWithoutSystemSubIdTakeTheTraderGroupsFromTheSender() {
		TradeCaptureReport tcr = sellerReport();
		// Removing the System sub id from the first party of both sides makes the reader find the
		// trader groups some other way. The seller's SEL-02 is still found, while the buyer's
		// group reads as "1".
		firstParty(tcr, 0).getPartySubIDs().removeIf(sub -> sub.getPartySubIDType() == PartySubIDType.System);
		firstParty(tcr, 1).getPartySubIDs().removeIf(sub -> sub.getPartySubIDType() == PartySubIDType.System);

		PrivateTrade read = read(tcr, TradeSource.BUYER_OR_SELLER);

		assertEquals("SEL-02", read.getSellSide().getTraderGroupId());
		assertEquals("1", read.getBuySide().getTraderGroupId());

		// In a two-party report only the seller's side loses its System sub id, and R1 and SEL-02
		// still land on the sell side.
		tcr = report(trade(MatchType.TWO_PARTY_MANUAL, TradeState.ALLEGED_NEW, Side.BUY), TradeTarget.MARKET_PLACE);
		firstParty(tcr, 1).getPartySubIDs().removeIf(sub -> sub.getPartySubIDType() == PartySubIDType.System);

		read = read(tcr, TradeSource.BUYER_OR_SELLER);

		assertEquals("R1", read.getSellSide().getTradeReportId());
		assertEquals("SEL-02", read.getSellSide().getTraderGroupId());
	}

	@Test
	void replicationRoundTripKeepsEachSidesReportId() {
		final PrivateTrade trade = trade(MatchType.ONE_PARTY_MANUAL, TradeState.ALLEGED_NEW, Side.BUY);

		// Unlike the BUYER_OR_SELLER read, replication keeps RB and RS on their own sides and
		// leaves state and match type unchanged.
		final PrivateTrade read = read(report(trade, TradeTarget.REPLICATION), TradeSource.REPLICATION);

		assertEquals(TradeState.ALLEGED_NEW, read.getTradeState());
		assertEquals(MatchType.ONE_PARTY_MANUAL, read.getMatchType());
		assertEquals("RB", read.getBuySide().getTradeReportId());
		assertEquals("RS", read.getSellSide().getTradeReportId());
	}

	@Test
	void twoPartyReportsReadFromSurveillanceAndTheDesignatedBroker() {
		// Surveillance can read a two-party report that names no counter side, and keeps it
		// ALLEGED_NEW.
		final PrivateTrade surveilled = read(report(trade(MatchType.TWO_PARTY_MANUAL, TradeState.ALLEGED_NEW, null),
				TradeTarget.MARKET_PLACE), TradeSource.SURVEILLANCE);
		assertEquals(TradeState.ALLEGED_NEW, surveilled.getTradeState());
		assertEquals("SEL-02", surveilled.getSellSide().getTraderGroupId());

		final PrivateTrade brokered = trade(MatchType.DESIGNATED_BROKER_MANUAL, TradeState.ALLEGED_NEW, Side.BUY);
		brokered.setDesignatedBrokerId("BRK-09");
		// A report for a designated broker is addressed to the broker id set on the trade.
		final TradeCaptureReport tcr = report(brokered, TradeTarget.DESIGNATED_BROKER);
		assertEquals("BRK-09", tcr.getTargetCompID());
		final PrivateTrade read = read(tcr, TradeSource.DESIGNATED_BROKER);
		// Written as ALLEGED_NEW, the broker's report reads back as CONFIRMED. It keeps R1 at
		// trade level and puts the seller's RS on both sides.
		assertEquals(TradeState.CONFIRMED, read.getTradeState());
		assertEquals(MatchType.DESIGNATED_BROKER_MANUAL, read.getMatchType());
		assertEquals("R1", read.getTradeReportId());
		assertEquals("RS", read.getBuySide().getTradeReportId());
		assertEquals("RS", read.getSellSide().getTradeReportId());
	}

	@Test
	void readerRejectsReportsTheSourceCannotSend() {
		TradeCaptureReport tcr = sellerReport();
		// Replace is not a transaction type that a buyer or seller may send.
		tcr.setTradeReportTransType(TradeReportTransType.Replace);
		assertRejected("Illegal TradeReportTransType", tcr, TradeSource.BUYER_OR_SELLER);

		tcr = sellerReport();
		// TradeConfirmation is refused from each of the three sources checked below.
		tcr.setTradeHandlingInstr(TradeHandlingInstr.TradeConfirmation);
		assertRejected("Illegal TradeHandlingInstr", tcr, TradeSource.BUYER_OR_SELLER);
		assertRejected("Illegal TradeHandlingInstr", tcr, TradeSource.SURVEILLANCE);
		assertRejected("Illegal TradeHandlingInstr", tcr, TradeSource.DESIGNATED_BROKER);

		tcr = sellerReport();
		tcr.setTradeReportID(null);
		assertRejected("Missing TradeReportID", tcr, TradeSource.BUYER_OR_SELLER);

		// A two-party report written for the acceptor is typed Alleged, and a buyer or seller may
		// not send that type back.
		tcr = report(trade(MatchType.TWO_PARTY_MANUAL, TradeState.ALLEGED_NEW, Side.BUY), TradeTarget.ACCEPTOR_OR_BUYER);
		assertEquals(TradeReportType.Alleged, tcr.getTradeReportType());
		assertRejected("Illegal TradeReportType", tcr, TradeSource.BUYER_OR_SELLER);

		tcr = sellerReport();
		// AutoMatch contradicts the manual handling instruction of a one-party report, even when
		// the marketplace is the source.
		tcr.setMatchType(se.fennevik.fix.messages.enumeration.MatchType.AutoMatch);
		assertRejected("Mismatching MatchType and TradeHandlingInstr", tcr, TradeSource.MARKET_PLACE);

		// An automatic, confirmed trade sent to surveillance but marked Unconfirmed contradicts
		// its transaction type.
		tcr = report(trade(MatchType.AUTOMATIC, TradeState.CONFIRMED, null), TradeTarget.SURVEILLANCE);
		tcr.setMatchStatus(MatchStatus.Unconfirmed);
		assertRejected("Mismatching MatchStatus and TradeReportTransType", tcr, TradeSource.MARKET_PLACE);

		tcr = report(trade(MatchType.ONE_PARTY_MANUAL, TradeState.ALLEGED_NEW, Side.BUY), TradeTarget.REPLICATION);
		// Replication refuses a Cancel transaction type for this report.
		tcr.setTradeReportTransType(TradeReportTransType.Cancel);
		assertRejected("Illegal TradeReportTransType", tcr, TradeSource.REPLICATION);
	}

	@Test
	void readerNeedsOneBuyAndOneSellSideWithParties() {
		TradeCaptureReport tcr = sellerReport();
		// Removing the sell side leaves a single side, so the count check fails before any side is
		// read.
		tcr.getSides().remove(1);
		assertRejected("Illegal Sides; count", tcr, TradeSource.MARKET_PLACE);

		tcr = sellerReport();
		// Two Buy sides pass the count of two but leave no sell side.
		tcr.getSides().get(1).setSide(se.fennevik.fix.messages.enumeration.Side.Buy);
		assertRejected("Incomplete Sides", tcr, TradeSource.MARKET_PLACE);

		tcr = sellerReport();
		tcr.getSides().get(0).getPartyIDs().clear();
		assertRejected("Missing PartyIDs", tcr, TradeSource.MARKET_PLACE);
	}

	@Test
	void aggressorIsOneSideOfAnAutomaticTrade() {
		TradeCaptureReport tcr = sellerReport();
		// The aggressor flag is refused on a manual, one-party report.
		tcr.getSides().get(0).setAggressorIndicator(AggressorIndicator.Aggressor);
		assertRejected("Illegal AggressorIndicator; Can only be set for automatic trades", tcr, TradeSource.MARKET_PLACE);

		final PrivateTrade trade = trade(MatchType.AUTOMATIC, TradeState.CONFIRMED, null);
		// With SELL as the active side, also marking side 0, the buyer, as aggressor leaves two
		// aggressors.
		trade.setActiveSide(Side.SELL);
		tcr = report(trade, TradeTarget.SURVEILLANCE);
		tcr.getSides().get(0).setAggressorIndicator(AggressorIndicator.Aggressor);
		assertRejected("Duplicate AggressorIndicator", tcr, TradeSource.MARKET_PLACE);
	}

	@Test
	void buyerOrSellerReportMustNameTheContraFirmAndComeFromTheReporter() {
		TradeCaptureReport tcr = sellerReport();
		// Giving the buyer's party the BuyerOrSeller role leaves no contra firm party, which a
		// buyer or seller report must have.
		firstParty(tcr, 0).setPartyRole(se.fennevik.fix.messages.enumeration.PartyRole.BuyerOrSeller);
		assertRejected("Missing PartyRole; 'contra firm'", tcr, TradeSource.BUYER_OR_SELLER);

		tcr = sellerReport();
		// The sender must match the reporting party's id and sub id, so a different SenderCompID
		// is refused.
		tcr.setSenderCompID("OTH-05");
		assertRejected("Illegal PartyID; and/or PartySubID (mismatching SenderCompID/OnBehalfOfCompID)", tcr,
				TradeSource.BUYER_OR_SELLER);

		tcr = sellerReport();
		// Replacing the seller's party id with SEL-02 breaks the format expected for its
		// custom-code source.
		firstParty(tcr, 1).setPartyID("SEL-02");
		assertRejected("Illegal PartyID; Incorrect format for PartyIDSource custom code", tcr, TradeSource.BUYER_OR_SELLER);

		tcr = sellerReport();
		// A party without a source is refused.
		firstParty(tcr, 1).setPartyIDSource(null);
		assertRejected("Illegal PartyIDSource", tcr, TradeSource.BUYER_OR_SELLER);

		// Surveillance rejects the party roles of this two-party report written with a BUY counter
		// side, while it accepted the one written without a counter side above.
		tcr = report(trade(MatchType.TWO_PARTY_MANUAL, TradeState.ALLEGED_NEW, Side.BUY), TradeTarget.MARKET_PLACE);
		assertRejected("Illegal PartyRole", tcr, TradeSource.SURVEILLANCE);
	}

	@Test
	void writerRejectsStatesTheMatchTypeOrTargetCannotCarry() {
		// The writer refuses DECLINE for a two-party trade sent to the acceptor, and ACCEPT for a
		// one-party trade sent to replication.
		assertThrows(IllegalArgumentException.class, () -> report(
				trade(MatchType.TWO_PARTY_MANUAL, TradeState.DECLINE, Side.BUY), TradeTarget.ACCEPTOR_OR_BUYER));
		assertThrows(IllegalArgumentException.class, () -> report(
				trade(MatchType.ONE_PARTY_MANUAL, TradeState.ACCEPT, Side.BUY), TradeTarget.REPLICATION));
	}

	@Test
	void lastDummyIsRecognised() {
		// createLastDummy builds a report that isDummy recognises, while an ordinary seller report
		// is not one.
		assertTrue(PrivateTradeBuilder.isDummy(PrivateTradeBuilder.createLastDummy("Q1", "BUY-01", "bob")));
		assertFalse(PrivateTradeBuilder.isDummy(sellerReport()));
	}

	/** The columns the reader names for one side, e.g. buy_traderGroupId. */
	private static String sideColumns(final String prefix) {
		// String.join places the prefix after each separator, and the leading prefix covers the
		// first name. For buy_ this gives "buy_traderGroupId VARCHAR(20), buy_subId VARCHAR(20),
		// ..." across all eleven columns.
		return prefix + String.join(", " + prefix, "traderGroupId VARCHAR(20)", "subId VARCHAR(20)", "account VARCHAR(20)",
				"orderId VARCHAR(20)", "quoteId VARCHAR(20)", "clientOrderId VARCHAR(20)", "priority BIGINT", "lot VARCHAR(10)",
				"tradeReportId VARCHAR(20)", "partyIDs VARCHAR(100)", "restrictions VARCHAR(60)");
	}

	@Test
	void rowIsReadIntoATrade() throws Exception {
		// The values follow the column order: eighteen trade columns, then eleven for each side.
		// Trade conditions are space-separated, and the sell side gives empty strings for party
		// ids and restrictions.
		final ResultSet rs = Rows.row("orderBookId BIGINT, tradeId VARCHAR(20), matchType VARCHAR(30), "
				+ "tradeType VARCHAR(30), tradeReportId VARCHAR(20), price INT, volume BIGINT, tradeTime BIGINT, "
				+ "activeSide VARCHAR(4), counterSide VARCHAR(4), tradeState VARCHAR(20), tradeConditions VARCHAR(60), "
				+ "secondaryTrdType VARCHAR(30), tradePriceCondition VARCHAR(60), orderCategory VARCHAR(40), "
				+ "tradeRegPublication VARCHAR(100), cancelledTime BIGINT, reportingTime BIGINT, "
				+ sideColumns("buy_") + ", " + sideColumns("sell_"),
				33L, "T1", "AUTOMATIC", "REGULAR_TRADE", "R1", 12500, 300L, 1000L,
				"BUY", null, "CANCELLED", "LATE_REPORTING CANCEL",
				null, null, null,
				"PRE_TRADE_TRANSPARENCY_WAIVER,NO_BOOK_ORDER_DUE_TO_REF_PRICE", 3000L, 2000L,
				"BUY-01", "bob", "acc", "O1", null, "C1", null, "ROUND", "RB",
				"CLIENT_ID,NATURAL_PERSON,SHORT_CODE_IDENTIFIER,42", "ISSUER_HOLDING",
				"SEL-02", "sue", null, null, "Q2", "C2", 5L, null, null, "", "");

		final PrivateTrade trade = PrivateTradeBuilder.copyToPrivateTrade(rs, new PrivateTrade());

		assertEquals("11", trade.getOrderBookId());
		// For this CANCELLED row, the reporting time read is the cancelledTime 3000, not the
		// reportingTime column's 2000.
		assertEquals(TradeState.CANCELLED, trade.getTradeState());
		assertEquals(3000, trade.getReportingTime());
		assertEquals(12500, trade.getPrice());
		assertEquals(Side.BUY, trade.getActiveSide());
		assertNull(trade.getCounterSide());
		assertEquals(EnumSet.of(TradeCondition.LATE_REPORTING, TradeCondition.CANCEL), trade.getTradeConditions());
		// The secondaryTrdType column is null, yet REGULAR_TRADE is read, matching the tradeType
		// column.
		assertEquals(PrivateTrade.SecondaryTradeType.REGULAR_TRADE, trade.getSecondaryTradeType());
		assertEquals(List.of(PrivateTrade.TradeRegPublication.OILQ), trade.getTradeRegPublicationList());
		assertEquals("BUY-01", trade.getBuySide().getTraderGroupId());
		// A null buy_priority column gives a null order priority, not 0.
		assertNull(trade.getBuySide().getOrderPriority());
		assertEquals(Lot.ROUND, trade.getBuySide().getLot());
		assertEquals("42", trade.getBuySide().getPartyIds().get(0).getId());
		assertEquals(EnumSet.of(OrderRestriction.ISSUER_HOLDING), trade.getBuySide().getRestrictions());
		assertEquals("Q2", trade.getSellSide().getQuoteId());
		assertEquals(5L, trade.getSellSide().getOrderPriority());
		// An empty partyIDs string yields an empty list rather than an error.
		assertTrue(trade.getSellSide().getPartyIds().isEmpty());
	}

	@Test
	void attributeRowsAddToTheNamedSide() throws Exception {
		final PrivateTrade trade = new PrivateTrade();
		final String columns = "side VARCHAR(4), orderAttributeType VARCHAR(40), orderAttributeValue VARCHAR(10)";
		// Each row adds one attribute to the side named in its side column. The second row adds to
		// the first instead of replacing the map, and the buy side stays empty.
		PrivateTradeBuilder.copyToTradeOrderAttributes(Rows.row(columns, "SELL", "RISK_REDUCTION_ORDER", "Y"), trade);
		PrivateTradeBuilder.copyToTradeOrderAttributes(Rows.row(columns, "SELL", "LIQUIDITY_PROVISION_ACTIVITY_ORDER", "N"), trade);

		assertEquals("Y", trade.getSellSide().getOrderAttributes().get(OrderAttributeType.RISK_REDUCTION_ORDER));
		assertEquals(2, trade.getSellSide().getOrderAttributes().size());
		assertTrue(trade.getBuySide().getOrderAttributes().isEmpty());
	}
}
