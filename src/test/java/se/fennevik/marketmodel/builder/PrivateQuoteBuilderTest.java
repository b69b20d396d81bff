/*
 * Round-trips a PrivateQuote through the FIX messages PrivateQuoteBuilder writes and reads, and
 * reads one from a database row. The quote() fixture is written with createQuote,
 * createQuoteStatusReport, createQuoteCancel or createQuoteRequest. The message is then read back
 * with copyToPrivateQuote, which fills a new quote when given null and otherwise overwrites the
 * quote passed in. Rejection cases change one field of a freshly built message and match the
 * reader's IllegalArgumentException text exactly.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.QuoteResponseLevelUtil;
import se.fennevik.fix.messages.Quote;
import se.fennevik.fix.messages.QuoteCancel;
import se.fennevik.fix.messages.QuoteRequest;
import se.fennevik.fix.messages.QuoteStatusReport;
import se.fennevik.fix.messages.enumeration.QuoteCancelType;
import se.fennevik.fix.messages.enumeration.QuoteRejectReason;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.marketmodel.OrderRestriction;
import se.fennevik.marketmodel.PartyIdSource;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PartyRole;
import se.fennevik.marketmodel.PartyRoleQualifier;
import se.fennevik.marketmodel.PrivateQuote;
import se.fennevik.marketmodel.QuoteStatus;

class PrivateQuoteBuilderTest {

	/**
	 * Both sides are filled: buy 300 at 12500 and sell 200 at 12600. The prices do not cross, and
	 * both volumes are multiples of the 100 lot passed to the reader. Available volumes, status
	 * and the owner user id are left unset.
	 */
	private static PrivateQuote quote() {
		final PrivateQuote quote = new PrivateQuote("7");
		quote.setBuyPrice(12500);
		quote.setTotalBuyVolume(300);
		quote.setSellPrice(12600);
		quote.setTotalSellVolume(200);
		quote.setAccount("acc");
		quote.setTimestamp(1000);
		quote.setOwnerTraderGroupId("ABC-01");
		quote.setOwnerSubId("bob");
		quote.setQuoteId("Q1");
		quote.setMsgId("M1");
		quote.setOrigMsgId("M0");
		quote.setQuoteValidation(true);
		quote.setRestrictions(EnumSet.of(OrderRestriction.ISSUER_HOLDING));
		quote.setPartyIds(PartyIds.shortCodes()
				.add(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, "42", PartyIdSource.SHORT_CODE_IDENTIFIER).build());
		return quote;
	}

	/**
	 * Reads with a round lot of 100 and no target quote, then compares the exact message of the
	 * exception the reader throws.
	 */
	private static void assertRejected(final String message, final Quote msg) {
		assertEquals(message, assertThrows(IllegalArgumentException.class,
				() -> PrivateQuoteBuilder.copyToPrivateQuote(msg, 100, null)).getMessage());
	}

	@Test
	void quoteToTheExchangeReadsBackAsTheSameQuote() {
		final PrivateQuote quote = quote();

		final Quote msg = PrivateQuoteBuilder.createQuote(quote, null);
		// A quote bound for the exchange is addressed to NGM, yet the owner's group and sub id
		// still come back on read, as checked below.
		assertEquals("NGM", msg.getTargetCompID());
		assertEquals(SecurityIDSource.MarketplaceAssignedIdentifier, msg.getSecurityIDSource());
		assertEquals("Q1", msg.getQuoteID());
		// OrigQuoteMsgID carries the quote's origMsgId M0, while msgId M1 reads back separately
		// below.
		assertEquals("M0", msg.getOrigQuoteMsgID());
		assertEquals(QuoteResponseLevelUtil.DEFAULT_QUOTE_RESPONSE_LEVEL.getValue(), msg.getQuoteResponseLevelValue());
		final PrivateQuote read = PrivateQuoteBuilder.copyToPrivateQuote(msg, 100, null);

		assertEquals("7", read.getOrderBookId());
		assertEquals(12500, read.getBuyPrice());
		assertEquals(300, read.getTotalBuyVolume());
		assertEquals(12600, read.getSellPrice());
		assertEquals(200, read.getTotalSellVolume());
		assertEquals("acc", read.getAccount());
		assertEquals(1000, read.getTimestamp());
		assertEquals("ABC-01", read.getOwnerTraderGroupId());
		// No owner user id was set on the fixture, so none may appear after the round trip.
		assertNull(read.getOwnerUserId());
		assertEquals("bob", read.getOwnerSubId());
		assertEquals("M1", read.getMsgId());
		assertTrue(read.isQuoteValidation());
		assertEquals(quote.getRestrictions(), read.getRestrictions());
		assertEquals(quote.getPartyIds(), read.getPartyIds());
	}

	@Test
	void statusReportToTheOwnerReadsBackWithItsStatusAndSides() {
		final PrivateQuote quote = quote();
		quote.setAvailBuyVolume(100);
		quote.setAvailSellVolume(200);
		quote.getBuy().setPriority(5L);
		quote.getSell().setPublicOrderId("P2");
		quote.setPaused(true);
		quote.setStatus(QuoteStatus.PARTIALLY_FILLED);
		// Fully qualified because the FIX QuoteRejectReason is imported. The writer maps the
		// model's INVALID_SPREAD to the FIX InvalidSpread.
		quote.setRejectReason(se.fennevik.marketmodel.QuoteRejectReason.INVALID_SPREAD);

		final QuoteStatusReport rpt = PrivateQuoteBuilder.createQuoteStatusReport(quote, null);
		// A status report travels the other way, to the owner, so it is addressed to the owner's
		// trader group ABC-01.
		assertEquals("ABC-01", rpt.getTargetCompID());
		assertEquals(QuoteRejectReason.InvalidSpread, rpt.getQuoteRejectReason());
		// A report built from a real quote is not a dummy; the one from
		// createDummyQuoteStatusReport at the end is.
		assertFalse(PrivateQuoteBuilder.isDummy(rpt));
		final PrivateQuote read = PrivateQuoteBuilder.copyToPrivateQuote(rpt, 100, null);

		assertEquals("ABC-01", read.getOwnerTraderGroupId());
		assertEquals("bob", read.getOwnerSubId());
		assertEquals("Q1", read.getQuoteId());
		assertEquals(QuoteStatus.PARTIALLY_FILLED, read.getStatus());
		assertTrue(read.isPaused());
		assertEquals(100, read.getAvailBuyVolume());
		assertEquals(200, read.getAvailSellVolume());
		assertEquals(5L, read.getBuy().getPriority());
		assertEquals("P2", read.getSell().getPublicOrderId());

		// A non-null status argument overrides the quote's own PARTIALLY_FILLED status in the
		// report.
		assertEquals(se.fennevik.fix.messages.enumeration.QuoteStatus.Canceled, PrivateQuoteBuilder.createQuoteStatusReport(
				quote, se.fennevik.fix.messages.enumeration.QuoteStatus.Canceled).getQuoteStatus());
		assertTrue(PrivateQuoteBuilder.isDummy(PrivateQuoteBuilder.createDummyQuoteStatusReport("REQ", "ABC-01", "bob")));
	}

	@Test
	void cancelAndRequestNameTheQuote() {
		// A cancel is sent as from the owner, so the owner's group is the sender. It names the
		// quote by order book id, quote id and message id.
		final QuoteCancel cancel = PrivateQuoteBuilder.createQuoteCancel(quote(), null);
		assertEquals("ABC-01", cancel.getSenderCompID());
		assertEquals("7", cancel.getSecurityID());
		assertEquals("Q1", cancel.getQuoteID());
		assertEquals("M1", cancel.getQuoteMsgID());
		assertEquals(QuoteCancelType.CancelSingleQuote, cancel.getQuoteCancelType());
		assertEquals(QuoteResponseLevelUtil.DEFAULT_QUOTE_RESPONSE_LEVEL, cancel.getQuoteResponseLevel());

		// A request travels from NGM to the owner and carries the request id given as the second
		// argument.
		final QuoteRequest request = PrivateQuoteBuilder.createQuoteRequest(quote(), "REQ");
		assertEquals("ABC-01", request.getTargetCompID());
		assertEquals("NGM", request.getSenderCompID());
		assertEquals("7", request.getSecurityID());
		assertEquals("Q1", request.getQuoteID());
		assertEquals("REQ", request.getQuoteReqID());
	}

	@Test
	void oneSidedQuoteClearsTheOtherSide() {
		final PrivateQuote quote = quote();
		quote.setAvailBuyVolume(100);
		// The message is built from a fresh fixture, while the target is the quote above with
		// available buy volume 100. The zeroes checked below can therefore only come from copying
		// a message that lacks BidPx into an existing quote.
		final Quote msg = PrivateQuoteBuilder.createQuote(quote(), null);
		msg.setBidPx(null);

		PrivateQuoteBuilder.copyToPrivateQuote(msg, 100, quote);

		// With BidPx absent, the buy price, total volume and available volume are all reset to 0
		// rather than kept; the sell side keeps 12600.
		assertEquals(0, quote.getBuyPrice());
		assertEquals(0, quote.getTotalBuyVolume());
		assertEquals(0, quote.getAvailBuyVolume());
		assertEquals(12600, quote.getSellPrice());
	}

	@Test
	void quoteToTheExchangeNeedsRoundLotsAndUncrossedPrices() {
		Quote msg = PrivateQuoteBuilder.createQuote(quote(), null);
		msg.setTotalBidSize(new BigDecimal(250));
		// 250 is not a multiple of the 100 lot, while the fixture's 300 and 200 are.
		assertRejected("Illegal TotalBidSize; Not a multiple of round lot size", msg);
		// A report from the exchange is not checked against the round lot.
		final QuoteStatusReport rpt = PrivateQuoteBuilder.createQuoteStatusReport(quote(), null);
		rpt.setTotalBidSize(new BigDecimal(250));
		assertEquals(250, PrivateQuoteBuilder.copyToPrivateQuote(rpt, 100, null).getTotalBuyVolume());

		msg = PrivateQuoteBuilder.createQuote(quote(), null);
		msg.setTotalOfferSize(new BigDecimal(250));
		assertRejected("Illegal TotalOfferSize; Not a multiple of round lot size", msg);

		msg = PrivateQuoteBuilder.createQuote(quote(), null);
		msg.setBidPx(null);
		msg.setOfferPx(null);
		// Removing both prices is rejected, whereas removing one gives the one-sided quote
		// accepted earlier.
		assertRejected("Missing BidPx; or OfferPx", msg);

		msg = PrivateQuoteBuilder.createQuote(quote(), null);
		// 12.601 scales to 12601, which is above the 12600 offer, so the bid and offer cross.
		msg.setBidPx(new BigDecimal("12.601"));
		assertRejected("Illegal BidPx; and/or OfferPx - crossing prices", msg);
		// A bid equal to the offer is accepted, and 12.6 reads as 12600: FIX prices are scaled by
		// 1000 into the model's integer prices.
		msg.setBidPx(new BigDecimal("12.6"));
		assertEquals(12600, PrivateQuoteBuilder.copyToPrivateQuote(msg, 100, null).getBuyPrice());

		// SecurityID carries the order book id ("7" in the cancel above), and the reader refuses a
		// quote without it.
		msg.setSecurityID(null);
		assertRejected("Missing SecurityID", msg);
	}

	@Test
	void statusReportNeedsAStatusThatNamesOneQuote() {
		// CanceledAll describes many quotes rather than one, so the reader rejects it.
		final QuoteStatusReport rpt = PrivateQuoteBuilder.createQuoteStatusReport(quote(),
				se.fennevik.fix.messages.enumeration.QuoteStatus.CanceledAll);
		assertEquals("Illegal QuoteStatus", assertThrows(IllegalArgumentException.class,
				() -> PrivateQuoteBuilder.copyToPrivateQuote(rpt, 100, null)).getMessage());
	}

	@Test
	void absentQuoteTypeCountsAsTradeable() {
		final Quote msg = PrivateQuoteBuilder.createQuote(quote(), null);
		msg.setQuoteType(null);
		// With QuoteType removed, quoteValidation reads as false, even though the fixture set it
		// to true.
		assertFalse(PrivateQuoteBuilder.copyToPrivateQuote(msg, 100, null).isQuoteValidation());
	}

	@Test
	void rowIsReadIntoAQuote() throws Exception {
		// A one-row result set: column definitions in SQL style, then the values in the same
		// order. Per-side fields use buy_ and sell_ prefixes. Party ids are one comma-separated
		// entry of role, qualifier, source and id, and flags are TINYINT 1 or 0.
		final ResultSet rs = Rows.row("quoteId VARCHAR(20), status VARCHAR(30), account VARCHAR(20), timestamp BIGINT, "
				+ "ownerTraderGroupId VARCHAR(20), ownerSubId VARCHAR(20), msgId VARCHAR(20), origMsgId VARCHAR(20), "
				+ "quoteValidation TINYINT, paused TINYINT, "
				+ "buy_price INT, buy_totalVolume BIGINT, buy_availVolume BIGINT, buy_publicOrderId VARCHAR(20), buy_priority BIGINT, "
				+ "sell_price INT, sell_totalVolume BIGINT, sell_availVolume BIGINT, sell_publicOrderId VARCHAR(20), sell_priority BIGINT, "
				+ "partyIDs VARCHAR(100), restrictions VARCHAR(60)",
				"Q1", "PARTIALLY_FILLED", "acc", 1000L, "ABC-01", "bob", "M1", "M0", 1, 0,
				12500, 300L, 100L, "P1", null,
				12600, 200L, 200L, "P2", 6L,
				"CLIENT_ID,NATURAL_PERSON,SHORT_CODE_IDENTIFIER,42", "ISSUER_HOLDING");

		// No column holds the order book id, so it stays as set on the quote passed in, which is
		// filled and returned.
		final PrivateQuote quote = PrivateQuoteBuilder.copyToPrivateQuote(rs, new PrivateQuote("7"));

		assertEquals("Q1", quote.getQuoteId());
		assertEquals(QuoteStatus.PARTIALLY_FILLED, quote.getStatus());
		assertEquals("ABC-01", quote.getOwnerTraderGroupId());
		assertEquals("M0", quote.getOrigMsgId());
		assertTrue(quote.isQuoteValidation());
		assertFalse(quote.isPaused());
		assertEquals(12500, quote.getBuyPrice());
		assertEquals(100, quote.getAvailBuyVolume());
		// A null buy_priority column reads as a null priority, not 0.
		assertNull(quote.getBuy().getPriority());
		assertEquals(6L, quote.getSell().getPriority());
		assertEquals("P2", quote.getSell().getPublicOrderId());
		assertEquals("42", quote.getPartyIds().get(0).getId());
		assertEquals(EnumSet.of(OrderRestriction.ISSUER_HOLDING), quote.getRestrictions());
	}
}
