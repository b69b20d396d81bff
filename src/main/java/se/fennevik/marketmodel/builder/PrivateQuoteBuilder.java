/*
 * Converts quotes between the FIX quote messages and the PrivateQuote model, and loads a
 * PrivateQuote from a database row. Inbound, one message is read as its quote group, security
 * reference and header: createIfNeeded supplies the target, the QuoteGrp copy sets prices, volumes
 * and flags, and the header copy sets the owner. The toExchange flag decides whether the owner is
 * taken from the sender or from the target. Outbound, each create method builds a new message and
 * fills its header, quote group and security parts from the quote. A price of 0 marks an absent
 * side in both directions.
 */
package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.fennevik.fix.QuoteResponseLevelUtil;
import se.fennevik.fix.messages.Quote;
import se.fennevik.fix.messages.QuoteCancel;
import se.fennevik.fix.messages.QuoteGrp;
import se.fennevik.fix.messages.QuoteRequest;
import se.fennevik.fix.messages.QuoteStatusReport;
import se.fennevik.fix.messages.SecurityRef;
import se.fennevik.fix.messages.StandardHeader;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.QuoteCancelType;
import se.fennevik.fix.messages.enumeration.QuoteResponseLevel;
import se.fennevik.fix.messages.enumeration.QuoteType;
import se.fennevik.fix.messages.enumeration.WorkingIndicator;
import se.fennevik.marketmodel.OrderRestriction;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PrivateQuote;
import se.fennevik.marketmodel.QuoteStatus;

public class PrivateQuoteBuilder
{
	private PrivateQuoteBuilder()
	{
	}

	/**
	 * Returns a non-null quote untouched, so an update reuses its existing state; only a new quote
	 * needs a SecurityID, which becomes its book id. For example, a null dstQuote with SecurityID
	 * "X" yields new PrivateQuote("X"), and a null SecurityID throws.
	 */
	private static PrivateQuote createIfNeeded(PrivateQuote dstQuote, SecurityRef msgSecRef)
	{
		if(dstQuote != null)
			return dstQuote;
		String quoteBookId = msgSecRef.getSecurityID();
		if(quoteBookId == null)
			throw new IllegalArgumentException("Missing SecurityID");
		return new PrivateQuote(quoteBookId);
	}
	
	/**
	 * The quote group is copied before the header. If the group copy throws, fields it already set
	 * on a reused dstQuote stay set.
	 */
	public static PrivateQuote copyToPrivateQuote(QuoteGrp msgQuote, SecurityRef msgSecRef, StandardHeader msgHdr, long roundLotSize, boolean toExchange, PrivateQuote dstQuote)
	{
		dstQuote = createIfNeeded(dstQuote, msgSecRef);

		copyToPrivateQuote(msgQuote, dstQuote, roundLotSize, toExchange);
		copyToPrivateQuote(msgHdr, dstQuote, toExchange);

		return dstQuote;
	}

	public static PrivateQuote copyToPrivateQuote(Quote msg, long roundLotSize, PrivateQuote dstQuote)
	{
		// A Quote serves as its own quote group, security reference and header, and is always
		// treated as sent to the exchange. The owner therefore comes from the sender, and total
		// sizes are checked against the round lot.
		dstQuote = copyToPrivateQuote(msg, msg, msg, roundLotSize, true, dstQuote);
		dstQuote.setMsgId(msg.getQuoteMsgID());
		return dstQuote;
	}

	public static PrivateQuote copyToPrivateQuote(QuoteStatusReport msg, long roundLotSize, PrivateQuote dstQuote)
	{
		// A status report comes from the exchange (toExchange false), so the owner is taken from
		// the target and no round-lot check is done.
		dstQuote = copyToPrivateQuote(msg, msg, msg, roundLotSize, false, dstQuote);
		dstQuote.setQuoteId(msg.getQuoteID());
		dstQuote.setMsgId(msg.getQuoteMsgID());
		// A null WorkingIndicator counts as not paused; only NotYetInWorkingState pauses the
		// quote.
		dstQuote.setPaused(msg.getWorkingIndicator() != null && msg.getWorkingIndicator() == WorkingIndicator.NotYetInWorkingState);
		QuoteStatus status = EnumUtil.quoteStatusFromFix(msg.getQuoteStatus());
		// An unmapped FIX status is rejected before any status is applied.
		if(status == null)
			throw new IllegalArgumentException("Illegal QuoteStatus");
		dstQuote.setStatusIfHigher(status);

		// The available size is read only for a side whose price the group copy just set to
		// nonzero; a missing side gets an available volume of 0.
		if(dstQuote.getBuyPrice() != 0)
			dstQuote.setAvailBuyVolume(PriceQtyUtil.qtyFromFix(msg.getBidSize(), "BidSize"));
		else
			dstQuote.setAvailBuyVolume(0);
		if(dstQuote.getSellPrice() != 0)
			dstQuote.setAvailSellVolume(PriceQtyUtil.qtyFromFix(msg.getOfferSize(), "OfferSize"));
		else
			dstQuote.setAvailSellVolume(0);
		// Priorities and MDEntryIDs are copied for both sides whatever their price, so an absent
		// side takes whatever the report carries, including null.
		dstQuote.getBuy().setPriority(msg.getBidPriority());
		dstQuote.getSell().setPriority(msg.getOfferPriority());
		dstQuote.getBuy().setPublicOrderId(msg.getBidMDEntryID());
		dstQuote.getSell().setPublicOrderId(msg.getOfferMDEntryID());
		
		return dstQuote;
	}

	/**
	 * When toExchange, the trader group is derived from SenderCompID by CompUtil.toTGID, and the
	 * user id is the SenderCompID only if CompUtil.isUserID accepts it, otherwise null. Otherwise
	 * TargetCompID becomes the trader group as is, and the user id is left unchanged.
	 */
	public static void copyToPrivateQuote(StandardHeader msgHdr, PrivateQuote quote, boolean toExchange) throws IllegalArgumentException
	{
		if(toExchange)
		{
			quote.setOwnerTraderGroupId(CompUtil.toTGID(msgHdr.getSenderCompID()));
			quote.setOwnerUserId(CompUtil.isUserID(msgHdr.getSenderCompID()) ? msgHdr.getSenderCompID() : null);
			quote.setOwnerSubId(msgHdr.getSenderSubID());
		}
		else
		{
			quote.setOwnerTraderGroupId(msgHdr.getTargetCompID());
			quote.setOwnerSubId(msgHdr.getTargetSubID());
		}
	}

	/**
	 * For each side, a present price leads to the price and total volume being converted. An
	 * absent price zeroes the price, total and available volume. When toExchange, roundLotSize
	 * must be nonzero and each total a multiple of it: with 100, a total of 250 is rejected and
	 * 300 passes.
	 */
	public static void copyToPrivateQuote(QuoteGrp msgQuote, PrivateQuote quote, long roundLotSize, boolean toExchange) throws IllegalArgumentException
	{
		if(msgQuote.getBidPx() != null)
		{
			quote.setBuyPrice(PriceQtyUtil.priceFromFix(msgQuote.getBidPx(), "BidPx"));
			quote.setTotalBuyVolume(PriceQtyUtil.qtyFromFix(msgQuote.getTotalBidSize(), "TotalBidSize", false));
			if(toExchange && quote.getTotalBuyVolume() % roundLotSize != 0)
				throw new IllegalArgumentException("Illegal TotalBidSize; Not a multiple of round lot size");
		}
		else
		{
			quote.setBuyPrice(0);
			quote.setTotalBuyVolume(0);
			quote.setAvailBuyVolume(0);
		}
		if(msgQuote.getOfferPx() != null)
		{
			quote.setSellPrice(PriceQtyUtil.priceFromFix(msgQuote.getOfferPx(), "OfferPx"));
			quote.setTotalSellVolume(PriceQtyUtil.qtyFromFix(msgQuote.getTotalOfferSize(), "TotalOfferSize", false));
			if(toExchange && quote.getTotalSellVolume() % roundLotSize != 0)
				throw new IllegalArgumentException("Illegal TotalOfferSize; Not a multiple of round lot size");
		}
		else
		{
			quote.setSellPrice(0);
			quote.setTotalSellVolume(0);
			quote.setAvailSellVolume(0);
		}
		// At least one side is required. When both are present the bid may not exceed the offer:
		// bid 101 against offer 100 is rejected, while equal prices pass.
		if(quote.getBuyPrice() == 0 && quote.getSellPrice() == 0)
			throw new IllegalArgumentException("Missing BidPx; or OfferPx");
		if(quote.getBuyPrice() != 0 && quote.getSellPrice() != 0 && quote.getBuyPrice() > quote.getSellPrice())
			throw new IllegalArgumentException("Illegal BidPx; and/or OfferPx - crossing prices");

		quote.setAccount(msgQuote.getAccount());
		// A missing TransactTime is stored as timestamp 0.
		if(msgQuote.getTransactTime() != null)
			quote.setTimestamp(msgQuote.getTransactTime());
		else
			quote.setTimestamp(0);
		
		// A null or Tradeable type turns validation off and InitiallyTradeable turns it on; every
		// other type is rejected.
		if(msgQuote.getQuoteType() == null || msgQuote.getQuoteType() == QuoteType.Tradeable)
			quote.setQuoteValidation(false);
		else if(msgQuote.getQuoteType() == QuoteType.InitiallyTradeable)
			quote.setQuoteValidation(true);
		else
			throw new IllegalArgumentException("Illegal QuoteExecInst");

		quote.setRestrictions(EnumUtil.orderRestrictionsFromFix(msgQuote.getOrderRestrictions()));
		quote.setPartyIds(PartiesBuilder.shortCodePartyIdsFromFix(msgQuote.getPartyIDs()));
	}

	/**
	 * The counterparty is always the fixed exchange CompID literal. The owner user id is never
	 * written to the header.
	 */
	public static void copyFromPrivateQuote(PrivateQuote quote, StandardHeader msgHdr, boolean toExchange)
	{
		if(toExchange)
		{
			msgHdr.setSenderCompID(quote.getOwnerTraderGroupId());
			msgHdr.setSenderSubID(quote.getOwnerSubId());
			msgHdr.setTargetCompID("NGM");
		}
		else
		{
			msgHdr.setTargetCompID(quote.getOwnerTraderGroupId());
			msgHdr.setTargetSubID(quote.getOwnerSubId());
			msgHdr.setSenderCompID("NGM");
		}
	}

	public static void copyFromPrivateQuote(PrivateQuote quote, SecurityRef msgSecRef)
	{
		SecurityBuilder.copyToSecurityRef(quote.getOrderBookId(), msgSecRef);
	}

	public static void copyFromPrivateQuote(PrivateQuote quote, QuoteGrp msgQuote)
	{
		copyFromPrivateQuote(quote, msgQuote, false);
	}

	/**
	 * Only sides with a nonzero price are written, so a one-sided quote leaves the other side's
	 * fields unset. PartyIDs are written only when present and not skipped.
	 */
	public static void copyFromPrivateQuote(PrivateQuote quote, QuoteGrp msgQuote, boolean skipPartyIDs)
	{
		if(quote.getBuyPrice() != 0)
		{
			msgQuote.setBidPx(PriceQtyUtil.priceToFix(quote.getBuyPrice()));
			msgQuote.setTotalBidSize(PriceQtyUtil.qtyToFix(quote.getTotalBuyVolume()));
		}
		if(quote.getSellPrice() != 0)
		{
			msgQuote.setOfferPx(PriceQtyUtil.priceToFix(quote.getSellPrice()));
			msgQuote.setTotalOfferSize(PriceQtyUtil.qtyToFix(quote.getTotalSellVolume()));
		}
		msgQuote.setAccount(quote.getAccount());
		msgQuote.setTransactTime(quote.getTimestamp());
		msgQuote.setQuoteType(quote.isQuoteValidation() ? QuoteType.InitiallyTradeable : QuoteType.Tradeable);
		msgQuote.setOrderRestrictions(EnumUtil.orderRestrictionsToFix(quote.getRestrictions()));
		if(!skipPartyIDs && !quote.getPartyIds().isEmpty())
			msgQuote.setPartyIDs(PartiesBuilder.shortCodePartyIdsToFix(quote.getPartyIds()));
	}

	public static QuoteStatusReport createQuoteStatusReport(PrivateQuote quote, se.fennevik.fix.messages.enumeration.QuoteStatus quoteStatus)
	{
		return createQuoteStatusReport(quote, quoteStatus, false);
	}

	/**
	 * The header is addressed to the owner. An explicit quoteStatus overrides the quote's own
	 * status; null falls back to mapping the stored status. The available size, MDEntryID and
	 * priority of a side are written only when its price is nonzero.
	 */
	public static QuoteStatusReport createQuoteStatusReport(PrivateQuote quote, se.fennevik.fix.messages.enumeration.QuoteStatus quoteStatus, boolean skipPartyIDs)
	{
		QuoteStatusReport msgRpt = new QuoteStatusReport();
		copyFromPrivateQuote(quote, (StandardHeader)msgRpt, false);
		copyFromPrivateQuote(quote, (QuoteGrp)msgRpt, skipPartyIDs);
		copyFromPrivateQuote(quote, (SecurityRef)msgRpt);
		if(quote.isPaused())
			msgRpt.setWorkingIndicator(WorkingIndicator.NotYetInWorkingState);
		msgRpt.setQuoteID(quote.getQuoteId());
		msgRpt.setQuoteMsgID(quote.getMsgId());
		msgRpt.setOrigQuoteMsgID(quote.getOrigMsgId());
		if(quoteStatus != null)
			msgRpt.setQuoteStatus(quoteStatus);
		else
			msgRpt.setQuoteStatus(EnumUtil.quoteStatusToFix(quote.getStatus()));
		if(quote.getRejectReason() != null)
			msgRpt.setQuoteRejectReason(EnumUtil.quoteRejectReasonToFix(quote.getRejectReason()));
		if(quote.getBuyPrice() != 0)
		{
			msgRpt.setBidSize(PriceQtyUtil.qtyToFix(quote.getAvailBuyVolume()));
			msgRpt.setBidMDEntryID(quote.getBuy().getPublicOrderId());
			msgRpt.setBidPriority(quote.getBuy().getPriority());
		}
		if(quote.getSellPrice() != 0)
		{
			msgRpt.setOfferSize(PriceQtyUtil.qtyToFix(quote.getAvailSellVolume()));
			msgRpt.setOfferMDEntryID(quote.getSell().getPublicOrderId());
			msgRpt.setOfferPriority(quote.getSell().getPriority());
		}
		return msgRpt;
	}
	
	/**
	 * The header is addressed to the exchange. A null response level is replaced by the default
	 * from QuoteResponseLevelUtil.
	 */
	public static Quote createQuote(PrivateQuote quote, Integer responseLevel)
	{
		Quote msg = new Quote();
		copyFromPrivateQuote(quote, (StandardHeader)msg, true);
		copyFromPrivateQuote(quote, (QuoteGrp)msg);
		copyFromPrivateQuote(quote, (SecurityRef)msg);
		msg.setQuoteID(quote.getQuoteId());
		msg.setQuoteMsgID(quote.getMsgId());
		msg.setOrigQuoteMsgID(quote.getOrigMsgId());
		msg.setQuoteResponseLevelValue((responseLevel == null) ? QuoteResponseLevelUtil.DEFAULT_QUOTE_RESPONSE_LEVEL.getValue() : responseLevel);
		return msg;
	}

	/**
	 * A cancel of one quote, addressed to the exchange and identified by quote id and message ids.
	 * A null response level falls back to the default.
	 */
	public static QuoteCancel createQuoteCancel(PrivateQuote quote, QuoteResponseLevel responseLevel)
	{
		QuoteCancel msg = new QuoteCancel();
		copyFromPrivateQuote(quote, msg, true);
		copyFromPrivateQuote(quote, msg);
		msg.setQuoteCancelType(QuoteCancelType.CancelSingleQuote);
		msg.setQuoteID(quote.getQuoteId());
		msg.setQuoteMsgID(quote.getMsgId());
		msg.setOrigQuoteMsgID(quote.getOrigMsgId());
		msg.setQuoteResponseLevel((responseLevel == null) ? QuoteResponseLevelUtil.DEFAULT_QUOTE_RESPONSE_LEVEL : responseLevel);
		return msg;
	}
	
	/**
	 * Matches the shape createDummyQuoteStatusReport builds: status Query, LastRptRequested set to
	 * LastMessage, and no SecurityID. The raw value is null-checked before the enum comparison.
	 */
	public static boolean isDummy(QuoteStatusReport rpt)
	{
		return (	rpt.getQuoteStatus() == se.fennevik.fix.messages.enumeration.QuoteStatus.Query && rpt.getLastRptRequestedValue() != null && rpt.getLastRptRequested() == LastMessage.LastMessage && rpt.getSecurityID() == null	);
	}

	/**
	 * The header is built with toExchange false, so the request is addressed to the quote's owner.
	 */
	public static QuoteRequest createQuoteRequest(PrivateQuote quote, String requestId)
	{
		QuoteRequest msg = new QuoteRequest();
		copyFromPrivateQuote(quote, msg, false);
		copyFromPrivateQuote(quote, msg);
		msg.setQuoteID(quote.getQuoteId());
		msg.setQuoteReqID(requestId);
		return msg;
	}
	
	/**
	 * Carries only addressing, the request id, Query status and the last-message flag; with no
	 * SecurityID set, isDummy returns true for it.
	 */
	public static QuoteStatusReport createDummyQuoteStatusReport(String requestId, String compId, String subId)
	{
		QuoteStatusReport msg = new QuoteStatusReport();
		msg.setTargetCompID(compId);
		msg.setTargetSubID(subId);
		msg.setSenderCompID("NGM");
		msg.setQuoteStatusReqID(requestId);
		msg.setQuoteStatus(se.fennevik.fix.messages.enumeration.QuoteStatus.Query);
		msg.setLastRptRequested(LastMessage.LastMessage);
		return msg;
	}

	/**
	 * Fills an existing quote from named columns. The status column must hold an enum constant
	 * name, or valueOf throws. Flag bytes map nonzero to true. Priorities are checked with
	 * getObject because getLong yields 0 for SQL NULL, which keeps null distinct from 0.
	 */
	public static PrivateQuote copyToPrivateQuote(ResultSet rs, PrivateQuote obj) throws SQLException, IllegalArgumentException
	{
		obj.setQuoteId(rs.getString("quoteId"));
		obj.setStatus(QuoteStatus.valueOf(rs.getString("status")));
		obj.setAccount(rs.getString("account"));
		obj.setTimestamp(rs.getLong("timestamp"));
		obj.setOwnerTraderGroupId(rs.getString("ownerTraderGroupId"));
		obj.setOwnerSubId(rs.getString("ownerSubId"));
		obj.setMsgId(rs.getString("msgId"));
		obj.setOrigMsgId(rs.getString("origMsgId"));
		obj.setQuoteValidation(rs.getByte("quoteValidation") != 0);
		obj.setPaused(rs.getByte("paused") != 0);
		PrivateQuote.QuoteSide side;
		side = obj.getBuy();
		side.setPrice(rs.getInt("buy_price"));
		side.setTotalVolume(rs.getLong("buy_totalVolume"));
		side.setAvailVolume(rs.getLong("buy_availVolume"));
		side.setPublicOrderId(rs.getString("buy_publicOrderId"));
		side.setPriority(rs.getObject("buy_priority") == null ? null : rs.getLong("buy_priority"));
		side = obj.getSell();
		side.setPrice(rs.getInt("sell_price"));
		side.setTotalVolume(rs.getLong("sell_totalVolume"));
		side.setAvailVolume(rs.getLong("sell_availVolume"));
		side.setPublicOrderId(rs.getString("sell_publicOrderId"));
		side.setPriority(rs.getObject("sell_priority") == null ? null : rs.getLong("sell_priority"));
		obj.setPartyIds(PartyIds.parseShortCodesDatabaseString(rs.getString("partyIDs")));
		obj.setRestrictions(CompUtil.stringToEnumSet(rs.getString("restrictions"), OrderRestriction.class));
		return obj;
	}
}
