/*
 * Converts trades between the PrivateTrade model and FIX TradeCaptureReport or
 * TradeCaptureReportAck messages, in both directions, and also loads them from JDBC result rows.
 * For inbound messages, the public copyFromTCR overloads funnel into one private method. It copies
 * the scalar fields, derives the trade state and match type through a method chosen by
 * TradeSource, then passes that match type to copyFromTCRSides, which validates and fills both
 * sides in two passes. For outbound messages, copyToTCR sets the fields, state, header ids, report
 * ids (through a small wrapper) and sides, choosing what to expose by TradeTarget. The database
 * readers fill one trade per row and add order attributes one row at a time.
 */
package se.fennevik.marketmodel.builder;

import static se.fennevik.marketmodel.builder.CompUtil.isOrgID;
import static se.fennevik.marketmodel.builder.CompUtil.stringToEnumNull;
import static se.fennevik.marketmodel.builder.CompUtil.stringToEnumSet;
import static se.fennevik.marketmodel.builder.EnumUtil.lotToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.matchTypeToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.partyIDSourceFromFix;
import static se.fennevik.marketmodel.builder.EnumUtil.partyIDSourceToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.partyRoleFromFix;
import static se.fennevik.marketmodel.builder.EnumUtil.partyRoleQualifierFromFix;
import static se.fennevik.marketmodel.builder.EnumUtil.partyRoleQualifierToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.partyRoleToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.secondaryTradeTypeFromFix;
import static se.fennevik.marketmodel.builder.EnumUtil.secondaryTradeTypeToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.sideFromFix;
import static se.fennevik.marketmodel.builder.EnumUtil.sideToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.tradeRegPublicationReasonToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.tradeRegPublicationTypeToFix;
import static se.fennevik.marketmodel.builder.EnumUtil.tradeTypeFromFix;
import static se.fennevik.marketmodel.builder.EnumUtil.tradeTypeToFix;
import static se.fennevik.marketmodel.builder.PartiesBuilder.appendEnteringTraderGroupIfAnyToFix;
import static se.fennevik.marketmodel.builder.PartiesBuilder.getEnteringTraderGroupFromFix;
import static se.fennevik.marketmodel.builder.PriceQtyUtil.longPriceFromFixAllowNegative;
import static se.fennevik.marketmodel.builder.PriceQtyUtil.longPriceToFix;
import static se.fennevik.marketmodel.builder.PriceQtyUtil.priceFromFix;
import static se.fennevik.marketmodel.builder.PriceQtyUtil.priceToFix;
import static se.fennevik.marketmodel.builder.PriceQtyUtil.qtyFromFix;
import static se.fennevik.marketmodel.builder.PriceQtyUtil.qtyToFix;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import se.fennevik.fix.messages.OrderAttribute;
import se.fennevik.fix.messages.PartyID;
import se.fennevik.fix.messages.PartySubID;
import se.fennevik.fix.messages.SecurityRef;
import se.fennevik.fix.messages.StandardHeader;
import se.fennevik.fix.messages.TCRSide;
import se.fennevik.fix.messages.Trade;
import se.fennevik.fix.messages.TradeCaptureReport;
import se.fennevik.fix.messages.TradeCaptureReportAck;
import se.fennevik.fix.messages.TrdRegPublication;
import se.fennevik.fix.messages.enumeration.AggressorIndicator;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.MatchStatus;
import se.fennevik.fix.messages.enumeration.PartyIDSource;
import se.fennevik.fix.messages.enumeration.PartyRole;
import se.fennevik.fix.messages.enumeration.PartySubIDType;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.TradeHandlingInstr;
import se.fennevik.fix.messages.enumeration.TradeReportTransType;
import se.fennevik.fix.messages.enumeration.TradeReportType;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.OrderAttributeType;
import se.fennevik.marketmodel.OrderCapacity;
import se.fennevik.marketmodel.OrderRestriction;
import se.fennevik.marketmodel.PartyId;
import se.fennevik.marketmodel.PartyIdSource;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PartyIds.ShortCodeBuilder;
import se.fennevik.marketmodel.PrivateTrade;
import se.fennevik.marketmodel.PrivateTrade.MatchType;
import se.fennevik.marketmodel.PrivateTrade.OrderCategory;
import se.fennevik.marketmodel.PrivateTrade.SecondaryTradeType;
import se.fennevik.marketmodel.PrivateTrade.TradeCondition;
import se.fennevik.marketmodel.PrivateTrade.TradePriceCondition;
import se.fennevik.marketmodel.PrivateTrade.TradeRegPublication;
import se.fennevik.marketmodel.PrivateTrade.TradeSide;
import se.fennevik.marketmodel.PrivateTrade.TradeState;
import se.fennevik.marketmodel.PrivateTrade.TradeType;
import se.fennevik.marketmodel.Side;
import se.fennevik.util.Base32;

/**
 * Stateless utility: every member is static, and the nested enums and wrappers only parameterise
 * the conversions.
 */
public class PrivateTradeBuilder {
	
	/**
	 * Private so the class cannot be instantiated.
	 */
	private PrivateTradeBuilder() { }
	
	/**
	 * Recipient of an outbound message. It decides the header ids, which side's order and party
	 * details are revealed, and which report type and transaction type are written.
	 */
	public enum TradeTarget {
		ACCEPTOR_OR_BUYER,
		INITIATOR_OR_SELLER,
		SURVEILLANCE,
		DESIGNATED_BROKER,
		MARKET_PLACE,
		REPLICATION
	}
	
	/**
	 * Sender of an inbound message. It selects the state-derivation method and the PartyRole rules
	 * applied to each side.
	 */
	public enum TradeSource {
		BUYER_OR_SELLER,
		MARKET_PLACE,
		REPLICATION,
		SURVEILLANCE,
		DESIGNATED_BROKER
	}
	
	/**
	 * Lets the shared private copyToTCR set the report id and report ref id without knowing
	 * whether it writes a TradeCaptureReport or an Ack.
	 */
	private static abstract class TradeReportIdWrapper {
		abstract void setTradeReportID(String tradeReportId);
		abstract void setTradeReportRefID(String tradeReportRefId);
	}
	private static class TcrIdWrapper extends TradeReportIdWrapper {
		final TradeCaptureReport msg;
		public TcrIdWrapper(final TradeCaptureReport msg) {
			this.msg = msg;
		}
		
		@Override
		void setTradeReportID(final String tradeReportId) {
			this.msg.setTradeReportID(tradeReportId);
		}
		@Override
		void setTradeReportRefID(final String tradeReportRefId) {
			this.msg.setTradeReportRefID(tradeReportRefId);
		}
	}
	private static class TcrAckIdWrapper extends TradeReportIdWrapper {
		final TradeCaptureReportAck msg;
		public TcrAckIdWrapper(final TradeCaptureReportAck msg) {
			this.msg = msg;
		}
		
		@Override
		void setTradeReportID(final String tradeReportId) {
			this.msg.setTradeReportID(tradeReportId);
		}
		@Override
		void setTradeReportRefID(final String tradeReportRefId) {
			this.msg.setTradeReportRefID(tradeReportRefId);
		}
	}
	
	/** Check whether the given TradeCaptureReport is a dummy, i.e. its TradeID is "[N/A]".
	 * Dummies should not be converted to PrivateTrade instances if this returns true.
	 * 
	 * @param trade A TradeCaptureReport
	 * @return true if this message instance is a dummy trade
	 */
	public static boolean isDummy(final TradeCaptureReport trade) {
		// Equals is called on this constant, so a null TradeID gives false instead of throwing.
		final String dummyTradeId = "[N/A]";
		return dummyTradeId.equals(trade.getTradeID());
	}
	
	/**
	 * Create a last dummy message.
	 * 
	 * @param reqId The TradeRequestID of the query
	 * @param compId Target compId
	 * @param subId Target subId
	 */
	public static TradeCaptureReport createLastDummy(String reqId, String compId, String subId) {
		// Builds an end-of-result marker for a query: LastRptRequested marks it as the last
		// report, and the TradeID literal makes isDummy return true for it.
		TradeCaptureReport msg = new TradeCaptureReport();
		msg.setSenderCompID("NGM");
		msg.setTargetCompID(compId);
		msg.setTargetSubID(subId);
		msg.setTradeRequestID(reqId);
		msg.setSendingTime(System.currentTimeMillis());
		msg.setLastPx(BigDecimal.ZERO);
		msg.setLastQty(BigDecimal.ZERO);
		msg.setTradeID("[N/A]");
		msg.setLastRptRequested(LastMessage.LastMessage);
		msg.setSecurityID("[N/A]");
		msg.setSecurityIDSource(SecurityIDSource.MarketplaceAssignedIdentifier);
		return msg;
	}
	
	/**
	 * The side that originated a report is the opposite of the counter (accepting) side. For
	 * example, a counter side of BUY gives SELL. When no counter side is known, the seller is
	 * assumed.
	 */
	private static Side originSideOrSeller(final Side acceptorSide) {
		return acceptorSide != null ? acceptorSide.opposite() : Side.SELL;
	}
	/**
	 * Maps a member target to the side it receives. With counter side SELL, ACCEPTOR_OR_BUYER gets
	 * SELL and INITIATOR_OR_SELLER gets BUY. With no counter side they get BUY and SELL.
	 * Non-member targets get null, which copyToTCRSides reads as "no single own side".
	 */
	private static Side targetSide(final TradeTarget target, final Side acceptorSide) {
		switch (target) {
			case ACCEPTOR_OR_BUYER:
				return (acceptorSide != null) ? acceptorSide : Side.BUY;
			case INITIATOR_OR_SELLER:
				return (acceptorSide != null) ? acceptorSide.opposite() : Side.SELL;
			default:
				return null;
		}
	}
	
	public static void copyFromTCR(final TradeCaptureReport tcr, final PrivateTrade trade, final TradeSource source) {
		// The same message object serves as trade body, security reference and header.
		copyFromTCR(trade, tcr, tcr, tcr, tcr.getTradeReportID(), tcr.getTradeReportRefID(), source);
	}
	public static void copyFromTCR(final TradeCaptureReportAck tcr, final PrivateTrade trade) {
		// An Ack is always read as coming from the market place.
		copyFromTCR(trade, tcr, tcr, tcr, tcr.getTradeReportID(), tcr.getTradeReportRefID(), TradeSource.MARKET_PLACE);
	}
	/**
	 * Order matters here. Scalar fields are copied first, then the required enums are checked,
	 * then the state is derived per source (which may fix the match type used for sides), and the
	 * sides come last. A failure, either IllegalArgumentException or NullPointerException from
	 * requireNonNull, leaves the trade partly filled.
	 */
	private static void copyFromTCR(final PrivateTrade trade, final Trade tcr, final SecurityRef secRef, final StandardHeader hdr, 
			final String tradeReportId, final String tradeReportRefId, final TradeSource source) {
		trade.setOrderBookId(SecurityBuilder.getOrderBookId(secRef));
		trade.setPrice(priceFromFix(tcr.getLastPx(), "LastPx", true));
		trade.setVolume(qtyFromFix(tcr.getLastQty(), "LastQty", false));
		trade.setTradeType(tradeTypeFromFix(Objects.requireNonNull(tcr.getTrdType(), "Missing TrdType")));
		trade.setSecondaryTradeType(secondaryTradeTypeFromFix(tcr.getSecondaryTrdType()));
		trade.setTradePriceCondition(EnumUtil.tradePriceConditionFromFix(tcr.getTrdPriceCondition()));
		trade.setOrderCategory(EnumUtil.orderCategoryFromFix(tcr.getOrderCategory()));
		copyFromTCRTrdRegPublicationGrp(tcr, trade);

		trade.setTradeId(tcr.getTradeID());
		// A missing TransactTime becomes 0.
		trade.setTradeTime(tcr.getTransactTime() != null ? tcr.getTransactTime().longValue() : 0);
		// With TransBkdTime present, TransactTime is treated as the reporting time and the booked
		// time as the trade time. For example, TransactTime 1000 and TransBkdTime 900 give
		// reporting 1000 and trade 900. Without it, both times equal TransactTime. copyToTCR
		// reverses this mapping.
		if(tcr.getTransBkdTime() != null)
		{
			trade.setReportingTime(trade.getTradeTime());
			trade.setTradeTime(tcr.getTransBkdTime());
		}
		else
		{
			trade.setReportingTime(trade.getTradeTime());
		}
		boolean affirmed = false;
		MatchType matchType = null;		
		// Member reports do not carry trusted conditions, status or MatchType here. For them, the
		// match type is derived later from TradeHandlingInstr.
		if (source != TradeSource.BUYER_OR_SELLER) {
			trade.setTradeConditions(EnumUtil.tradeConditionsFromFix(tcr.getTradeCondition()));
			MatchStatus matchStatus = tcr.getMatchStatus();
			// Only an explicit Confirmed status counts as affirmed. The market-place state check
			// compares this with TradeReportTransType.
			affirmed = matchStatus != null && matchStatus == MatchStatus.Confirmed;
			matchType = EnumUtil.matchTypeFromFix(Objects.requireNonNull(tcr.getMatchType(), "Missing MatchType"));
			trade.setMatchType(matchType);
		}
		// Checked only after the scalar fields above are already written to the trade.
		if (tradeReportId == null) {
			throw new IllegalArgumentException("Missing TradeReportID");
		}
		final TradeHandlingInstr trdHandInstr = Objects.requireNonNull(tcr.getTradeHandlingInstr(), "Missing TradeHandlingInstr");
		final TradeReportType trdRepType = Objects.requireNonNull(tcr.getTradeReportType(), "Missing TradeReportType");
		final TradeReportTransType trdRepTransType = Objects.requireNonNull(tcr.getTradeReportTransType(), "Missing TradeReportTransType");
		// The sources that return a value replace the local match type used for side processing.
		// The match type stored on the trade keeps the value set above, or none for members.
		switch (source) {
			case BUYER_OR_SELLER:
				matchType = copyFromTCRTradeStateFromBuyerOrSeller(trdHandInstr, trdRepType, trdRepTransType, trade);
				break;
			case MARKET_PLACE:
				copyFromTCRTradeStateFromMarketplace(trdHandInstr, trdRepTransType, trade, affirmed, matchType, trdRepType);
				break;
			case REPLICATION:
				copyFromTCRTradeStateFromReplication(trdRepType, trdRepTransType, trade);
				break;
			case SURVEILLANCE:
				matchType = copyFromTCRTradeStateFromSurveillance(trdHandInstr, matchType, trdRepType, trdRepTransType, trade);
				break;
			case DESIGNATED_BROKER:
				matchType = copyFromTCRTradeStateFromDesignatedBroker(trdHandInstr, matchType, trdRepType, trdRepTransType, trade);
				break;
			default: throw new RuntimeException("Unhandled TradeSource: " + source);
		}
		copyFromTCRSides(trade, tcr, secRef, hdr, tradeReportId, tradeReportRefId, source, matchType);
	}
	/**
	 * Designated broker reports must be TwoPartyReport and Submit. New gives CONFIRMED, Cancel
	 * gives CANCELLED, and every other combination throws.
	 */
	private static MatchType copyFromTCRTradeStateFromDesignatedBroker(final TradeHandlingInstr trdHandInstr, MatchType matchType, final TradeReportType trdRepType,
			final TradeReportTransType trdRepTransType, final PrivateTrade trade) throws IllegalArgumentException {
		if (trdHandInstr == TradeHandlingInstr.TwoPartyReport) {
			matchType = MatchType.DESIGNATED_BROKER_MANUAL;
			if (trdRepType == TradeReportType.Submit) {
				if (trdRepTransType == TradeReportTransType.New) {
					trade.setTradeState(TradeState.CONFIRMED);
				} else if (trdRepTransType == TradeReportTransType.Cancel) {
					trade.setTradeState(TradeState.CANCELLED);
				} else {
					throw new IllegalArgumentException("Illegal TradeReportTransType");
				}
			} else {
				throw new IllegalArgumentException("Illegal TradeReportType");
			}
		} else {
			throw new IllegalArgumentException("Illegal TradeHandlingInstr");
		}
		return matchType;
	}
	/**
	 * Same shape as the designated broker rules, but surveillance reports map to the alleged
	 * states, New to ALLEGED_NEW and Cancel to ALLEGED_CANCEL, and force TWO_PARTY_MANUAL.
	 */
	private static MatchType copyFromTCRTradeStateFromSurveillance(final TradeHandlingInstr trdHandInstr, MatchType matchType, final TradeReportType trdRepType,
			final TradeReportTransType trdRepTransType, final PrivateTrade trade) throws IllegalArgumentException {
		if (trdHandInstr == TradeHandlingInstr.TwoPartyReport) {
			matchType = MatchType.TWO_PARTY_MANUAL;
			if (trdRepType == TradeReportType.Submit) {
				if (trdRepTransType == TradeReportTransType.New) {
					trade.setTradeState(TradeState.ALLEGED_NEW);
				} else if (trdRepTransType == TradeReportTransType.Cancel) {
					trade.setTradeState(TradeState.ALLEGED_CANCEL);
				} else {
					throw new IllegalArgumentException("Illegal TradeReportTransType");
				}
			} else {
				throw new IllegalArgumentException("Illegal TradeReportType");
			}
		} else {
			throw new IllegalArgumentException("Illegal TradeHandlingInstr");
		}
		return matchType;
	}
	/**
	 * Reverses copyToTCRTradeStateReplication. Submit with New or Cancel gives CONFIRMED or
	 * CANCELLED, Alleged with New gives ALLEGED_NEW, and anything else throws.
	 */
	private static void copyFromTCRTradeStateFromReplication(final TradeReportType trdRepType, final TradeReportTransType trdRepTransType,
			final PrivateTrade trade) throws IllegalArgumentException {
		switch (trdRepType) {
			case Submit:
				if (trdRepTransType == TradeReportTransType.New) {
					trade.setTradeState(TradeState.CONFIRMED);
				} else if (trdRepTransType == TradeReportTransType.Cancel) {
					trade.setTradeState(TradeState.CANCELLED);
				} else {
					throw new IllegalArgumentException("Illegal TradeReportTransType");
				}
				break;
			case Alleged:
				if (trdRepTransType == TradeReportTransType.New) {
					trade.setTradeState(TradeState.ALLEGED_NEW);
				} else {
					throw new IllegalArgumentException("Illegal TradeReportTransType");
				}
				break;
			default:
				throw new IllegalArgumentException("Illegal TradeReportType");
		}
	}
	/**
	 * A one-party pass-through report requires the message's MatchType to be ONE_PARTY_MANUAL, and
	 * its state follows TradeReportType. A TradeConfirmation must have a MatchStatus consistent
	 * with its transaction type: Cancel must not be Confirmed, while New or Replace must be
	 * Confirmed. TwoPartyReport is rejected from this source.
	 */
	private static void copyFromTCRTradeStateFromMarketplace(final TradeHandlingInstr trdHandInstr, final TradeReportTransType trdRepTransType,
			final PrivateTrade trade, final boolean affirmed, final MatchType matchType, final TradeReportType trdRepType) throws IllegalArgumentException {
		switch (trdHandInstr) {
			case OnePartyReportForPassThrough:
				if (matchType != MatchType.ONE_PARTY_MANUAL) {
					throw new IllegalArgumentException("Mismatching MatchType and TradeHandlingInstr");
				}
				switch (trdRepType) {
					case Submit:
						if (trdRepTransType == TradeReportTransType.New) {
							trade.setTradeState(TradeState.ALLEGED_NEW);
						}
						break;
					case Alleged:
						if (trdRepTransType == TradeReportTransType.New) {
							trade.setTradeState(TradeState.ALLEGED_NEW);
						} else if (trdRepTransType == TradeReportTransType.Cancel) {
							trade.setTradeState(TradeState.CANCELLED);
						} else {
							throw new IllegalArgumentException("Illegal TradeReportTransType");
						}
						break;
					case TradeReportCancel:
						trade.setTradeState(TradeState.CANCELLED);
						break;
					case Accept:
						trade.setTradeState(TradeState.ACCEPT);
						break;
					case Decline:
						trade.setTradeState(TradeState.DECLINE);
						break;
					default:
						throw new IllegalArgumentException("Illegal TradeReportType");
				}
				break;
			case TradeConfirmation:
				switch (trdRepTransType) {
					case Cancel:
						trade.setTradeState(TradeState.CANCELLED);
						if (affirmed) {
							throw new IllegalArgumentException("Mismatching MatchStatus and TradeReportTransType");
						}
						break;
					case New:
					case Replace:
						trade.setTradeState(TradeState.CONFIRMED);
						if (!affirmed) {
							throw new IllegalArgumentException("Mismatching MatchStatus and TradeReportTransType");
						}
						break;
					default:
						throw new IllegalArgumentException("Illegal TradeReportTransType");
				}
				break;
			case TwoPartyReport:
				throw new IllegalArgumentException("Illegal TradeHandlingInstr");
			default:
				throw new IllegalArgumentException("Illegal TradeHandlingInstr");
		}
	}
	/**
	 * Member reports decide the match type from the handling instruction.
	 * OnePartyReportForPassThrough allows Submit (New or Cancel) and Accept or Decline (Replace
	 * only). TwoPartyReport allows only Submit New.
	 */
	private static MatchType copyFromTCRTradeStateFromBuyerOrSeller(final TradeHandlingInstr trdHandInstr, final TradeReportType trdRepType,
			final TradeReportTransType trdRepTransType, final PrivateTrade trade) throws IllegalArgumentException {
		MatchType matchType;
		switch (trdHandInstr) {
			case OnePartyReportForPassThrough:
				matchType = MatchType.ONE_PARTY_MANUAL;
				switch (trdRepType) {
					case Submit:
						if (trdRepTransType == TradeReportTransType.New) {
							trade.setTradeState(TradeState.ALLEGED_NEW);
						} else if (trdRepTransType == TradeReportTransType.Cancel) {
							trade.setTradeState(TradeState.ALLEGED_CANCEL);
						} else {
							throw new IllegalArgumentException("Illegal TradeReportTransType");
						}
						break;
					case Accept:
						if (trdRepTransType == TradeReportTransType.Replace) {
							trade.setTradeState(TradeState.ACCEPT);
						} else {
							throw new IllegalArgumentException("Illegal TradeReportTransType");
						}
						break;
					case Decline:
						if (trdRepTransType == TradeReportTransType.Replace) {
							trade.setTradeState(TradeState.DECLINE);
						} else {
							throw new IllegalArgumentException("Illegal TradeReportTransType");
						}
						break;
					default:
						throw new IllegalArgumentException("Illegal TradeReportType");
				}
				break;
			case TwoPartyReport:
				// Keeps DESIGNATED_BROKER_MANUAL if the trade object passed in already carried it,
				// otherwise the report is two-party manual.
				matchType = trade.getMatchType() == MatchType.DESIGNATED_BROKER_MANUAL ? MatchType.DESIGNATED_BROKER_MANUAL : MatchType.TWO_PARTY_MANUAL;
				switch (trdRepType) {
					case Submit:
						if (trdRepTransType == TradeReportTransType.New) {
							trade.setTradeState(TradeState.ALLEGED_NEW);
						} else {
							throw new IllegalArgumentException("Illegal TradeReportTransType");
						}
						break;
					default:
						throw new IllegalArgumentException("Illegal TradeReportType");
				}
				break;
			default:
				throw new IllegalArgumentException("Illegal TradeHandlingInstr");
		}
		return matchType;
	}
	/**
	 * The trade's publication list is replaced only when the message has the group. When the group
	 * is absent, any list already on the trade is left as it is.
	 */
	private static void copyFromTCRTrdRegPublicationGrp(final Trade tcr, final PrivateTrade trade) {		
		if(tcr.getTrdRegPublications() != null)
		{
			List<PrivateTrade.TradeRegPublication> list = new ArrayList<PrivateTrade.TradeRegPublication>();
			for(TrdRegPublication trdPublication : tcr.getTrdRegPublications())
			{
				list.add(new PrivateTrade.TradeRegPublication(
						EnumUtil.tradeRegPublicationTypeFromFixNotNull(trdPublication.getTrdRegPublicationType()), 
						EnumUtil.tradeRegPublicationReasonFromFixNotNull(trdPublication.getTrdRegPublReason())));
			}
			
			trade.setTradeRegPublicationList(list);
		}
	}
	/**
	 * Runs two passes because the first pass must settle counterPartySide from every ContraFirm
	 * entry before the second can choose default sub ids and trader groups per side. After the
	 * passes it checks side completeness, sets the active side, and assigns report ids according
	 * to source.
	 */
	private static void copyFromTCRSides(final PrivateTrade trade, final Trade tcr, final SecurityRef secRef, final StandardHeader hdr,
			final String tradeReportId, final String tradeReportRefId, final TradeSource source, final MatchType matchType) {
		final TradeReportType trdRepType = tcr.getTradeReportType();
		boolean buySideFound = false;
		boolean sellSideFound = false;
		Side counterPartySide = null;
		Side activeSide = null;
		
		final List<TCRSide> tcrSides = tcr.getSides();
		if (tcrSides == null) {
			throw new IllegalArgumentException("Missing Sides");
		}
		// Exactly two entries are required. Whether they are one buy and one sell is only checked
		// after both passes.
		if (tcrSides.size() != 2) {
			throw new IllegalArgumentException("Illegal Sides; count");
		}
		// Cleared so only this message's AccruedInterestAmt remains. If both sides carry one, the
		// later side's value wins.
		trade.clearAccruedInterestAmount();
		for (final TCRSide tcrSide : tcrSides) {
			final Side side = sideFromFix(tcrSide.getSide());
			final TradeSide tradeSide;
			// Any side value other than BUY is treated as the sell side.
			if (side == Side.BUY) {
				buySideFound = true;
				tradeSide = trade.getBuySide();
			} else {
				sellSideFound = true;
				tradeSide = trade.getSellSide();
			}
			
			// Order identifiers are kept only for these match types. A present SecondaryClOrdID
			// marks a quote, so the quote id is stored instead of the order id.
			if (matchType == MatchType.AUTOMATIC || matchType == MatchType.CALL_AUCTION || matchType == MatchType.DESIGNATED_BROKER_MANUAL) {
				if(tcrSide.getSecondaryClOrdID() != null)
				{
					tradeSide.setQuoteId(tcrSide.getSecondaryClOrdID());	
					tradeSide.setClientOrderId(tcrSide.getClOrdID());
				}
				else
				{
					tradeSide.setOrderId(tcrSide.getOrderID());
					tradeSide.setClientOrderId(tcrSide.getClOrdID());
				}
				tradeSide.setOrderPriority(tcrSide.getOrderPriority());
				if(tcrSide.getLotType() != null){
					tradeSide.setLot(EnumUtil.lotFromFix(tcrSide.getLotType()));
				}
				
			}
			
			tradeSide.setAccount(tcrSide.getAccount());
			
			// AggressorIndicator is allowed only on automatic trades. A "no" value is accepted and
			// ignored, and a second "yes" throws.
			if (tcrSide.getAggressorIndicatorValue() != null) {
				final boolean aggressor = EnumUtil.yesNoFromFix(tcrSide.getAggressorIndicator().getValue(), "AggressorIndicator");
				if (matchType != MatchType.AUTOMATIC) {
					throw new IllegalArgumentException("Illegal AggressorIndicator; Can only be set for automatic trades");
				} else if (aggressor) {
					if (activeSide != null) {
						throw new IllegalArgumentException("Duplicate AggressorIndicator");
					}
					activeSide = side;
				}
			}
			
			if(tcrSide.getOrderAttributes() != null)
			{
				// Builds a new map, so the side's previous attributes are replaced. Repeated
				// attribute types keep the last value.
				Map<OrderAttributeType, String> dstOrderAttributes = new EnumMap<>(OrderAttributeType.class);
				for(final OrderAttribute srcOrderAttribute : tcrSide.getOrderAttributes())
				{
					dstOrderAttributes.put(EnumUtil.orderAttributeTypeFromFix(srcOrderAttribute.getOrderAttributeType()), srcOrderAttribute.getOrderAttributeValue());
				}
				
				tradeSide.setOrderAttributes(dstOrderAttributes);
			}
			
			tradeSide.setOrderCapacity(EnumUtil.orderCapacityFromFixNull(tcrSide.getOrderCapacity()));
			// Sources that only report on behalf of members default a missing capacity to matched
			// principal. Market place and replication leave it null.
			if (tradeSide.getOrderCapacity() == null) {
				switch (source) {
				case BUYER_OR_SELLER:
				case SURVEILLANCE:
				case DESIGNATED_BROKER:
					tradeSide.setOrderCapacity(OrderCapacity.MATCHED_PRINCIPAL_TRADING);
					break;
				default:
					break;
				}
			}			
			tradeSide.setRestrictions(EnumUtil.orderRestrictionsFromFix(tcrSide.getOrderRestrictions()));
			tradeSide.setOrderOrigination(EnumUtil.orderOriginationFromFixNull(tcrSide.getOrderOrigination()));
			
			if (tcrSide.getPartyIDs() != null && !tcrSide.getPartyIDs().isEmpty()) {
				for (final PartyID party : tcrSide.getPartyIDs()) {
					final PartyRole partyRole = party.getPartyRole();
					// Per-source rules for PartyRole. For members, ContraFirm is legal only on
					// manual trades. Non-ContraFirm parties must be BuyerOrSeller unless they use
					// the short-code source.
					switch (source) {
					case BUYER_OR_SELLER:
						if (partyRole == PartyRole.ContraFirm) {
							if (matchType == MatchType.ONE_PARTY_MANUAL || matchType == MatchType.TWO_PARTY_MANUAL || matchType == MatchType.DESIGNATED_BROKER_MANUAL) {
								// On Submit, the side listing ContraFirm is itself the counter
								// side. On Accept or Decline, the counter side is the opposite
								// one. For example, ContraFirm on SELL gives counter SELL on
								// Submit but BUY on Accept. Repeating the same result is allowed,
								// and a conflicting result throws.
								if (trdRepType == TradeReportType.Submit) {
									if (counterPartySide == null || counterPartySide == side) {
										counterPartySide = side;
										trade.setCounterSide(counterPartySide);
									} else {
										throw new IllegalArgumentException("Duplicate PartyRole; 'contra firm'");
									}
								} else if (counterPartySide == null || counterPartySide == side.opposite()) {
									counterPartySide = side.opposite();
									trade.setCounterSide(counterPartySide);
								} else {
									throw new IllegalArgumentException("Duplicate PartyRole; 'contra firm'");
								}
							} else {
								throw new IllegalArgumentException("Illegal PartyRole");
							}
						} else if (partyRole != PartyRole.BuyerOrSeller && party.getPartyIDSource() != PartyIDSource.ShortCodeIdentifier) {
							throw new IllegalArgumentException("Illegal PartyRole");
						}
						break;
					case MARKET_PLACE:
					case REPLICATION:
					case DESIGNATED_BROKER:
						// For these sources, the ContraFirm side is the counter side. Custom-code
						// parties may only be BuyerOrSeller, EnteringFirm or ContraFirm.
						if (partyRole == PartyRole.ContraFirm) {
							if (counterPartySide == null || counterPartySide == side) {
								counterPartySide = side;
								trade.setCounterSide(counterPartySide);
							} else {
								throw new IllegalArgumentException("Duplicate PartyRole; 'contra firm'");
							}
						} else if (party.getPartyIDSource() == PartyIDSource.CustomCode && partyRole != PartyRole.BuyerOrSeller && partyRole != PartyRole.EnteringFirm) {
							throw new IllegalArgumentException("Illegal PartyRole");
						}
						break;
					default:
						// Surveillance reports allow only BuyerOrSeller parties, so ContraFirm and
						// short codes are rejected.
						if (partyRole != PartyRole.BuyerOrSeller) {
							throw new IllegalArgumentException("Illegal PartyRole");
						}
					}
				}
				if(tcrSide.getAccruedInterestAmt() != null)
				{
					// Only reached for sides that have PartyIDs; a side without them has already
					// thrown.
					trade.setAccruedInterestAmount(longPriceFromFixAllowNegative(tcrSide.getAccruedInterestAmt(), "AccruedInterestAmt"));
				}
			} else {
				throw new IllegalArgumentException("Missing PartyIDs");
			}
		}
		
		//second iteration
		for (final TCRSide tcrSide : tcrSides) {
			// Sides are looked up again because this pass relies on counterPartySide, which is
			// final only after the first pass.
			final Side side = sideFromFix(tcrSide.getSide());
			TradeSide tradeSide;
			if (side == Side.BUY) {
				tradeSide = trade.getBuySide();
			} else {
				tradeSide = trade.getSellSide();
			}
			
			List<PartyID> parties = tcrSide.getPartyIDs();
			if (parties == null) {
				throw new IllegalArgumentException("Missing PartyIDs");
			}
			String tradeSide_traderGroup = null;
			String tradeSide_subId = null;
			String tradeSide_participantId = null;
			String tradeSide_enteringTraderGroup = null;
			// Short-code parties are gathered here and become the side's complete party id set at
			// the end.
			final ShortCodeBuilder shortCodes = PartyIds.shortCodes();
			for (final PartyID party : parties) {
				if (party.getPartyIDSource() == PartyIDSource.CustomCode) {
					// An EnteringFirm custom code only supplies the entering trader group and does
					// not touch participant, sub id or trader group.
					if (party.getPartyRole() == PartyRole.EnteringFirm) {
						tradeSide_enteringTraderGroup = getEnteringTraderGroupFromFix(party);
						continue;
					}
					
					final String partid = party.getPartyID();
					if (!isOrgID(partid)) {
						throw new IllegalArgumentException("Illegal PartyID; Incorrect format for PartyIDSource custom code");
					}
					
					String tg = null, subid = null;
					// For member reports, the reporting side (the opposite of the counter side)
					// defaults its sub id to SenderSubID. A Person PartySubID below overrides it.
					if (source == TradeSource.BUYER_OR_SELLER && counterPartySide != null &&
							counterPartySide.opposite() == side) {
						subid = hdr.getSenderSubID();
					}
					
					if (party.getPartySubIDs() != null) {
						for(final PartySubID psid : party.getPartySubIDs()) {
							switch (psid.getPartySubIDType()) {
								case System:
									tg = psid.getPartySubID();
									break;
								case Person:
									subid = psid.getPartySubID();
									break;
								default:
									throw new IllegalArgumentException("Illegal PartySubIDType");
							}
						}
					}
					
					// Default trader groups for member reports. On one-party manual trades, the
					// counter side gets the literal "1" and the reporter's side is derived from
					// SenderCompID. On two-party and designated broker trades, every side is
					// derived from SenderCompID.
					if (tg == null && source == TradeSource.BUYER_OR_SELLER) {						
						if (matchType == MatchType.ONE_PARTY_MANUAL) {
							if (side == counterPartySide) {
								tg = "1";
							} else {
								tg = CompUtil.toTGID(hdr.getSenderCompID());
							}
						} else if (matchType == MatchType.TWO_PARTY_MANUAL || matchType == MatchType.DESIGNATED_BROKER_MANUAL) {
							tg = CompUtil.toTGID(hdr.getSenderCompID());
						}
					}
					
					// With several custom-code parties on one side, the last one sets participant
					// and sub id. The trader group keeps the last non-null value.
					if (tg != null) {
						tradeSide_traderGroup = tg;
					}
					
					tradeSide_participantId = partid;
					tradeSide_subId = subid;
				} else if (party.getPartyIDSource() == PartyIDSource.ShortCodeIdentifier) {
					shortCodes.add(partyRoleFromFix(party.getPartyRole()), partyRoleQualifierFromFix(party.getPartyRoleQualifier()), party.getPartyID(), partyIDSourceFromFix(party.getPartyIDSource()));
				} else {
					throw new IllegalArgumentException("Illegal PartyIDSource");
				}
			}
			tradeSide.setPartyIds(shortCodes.build());
			tradeSide.setSubId(tradeSide_subId);
			tradeSide.setEnteringTraderGroupId(tradeSide_enteringTraderGroup);
			// setTradeSideIds is used only when a trader group is known. Otherwise only the
			// participant id is set.
			if (tradeSide_traderGroup == null) {
				tradeSide.setParticipantId(tradeSide_participantId);
			} else {
				tradeSide.setTradeSideIds(tradeSide_traderGroup, tradeSide_participantId);
			}
		}
		
		// Also catches two entries with the same Side, since both would set the same flag.
		if (!buySideFound || !sellSideFound) {
			throw new IllegalArgumentException("Incomplete Sides");
		}
		
		// For automatic trades the active side stays null when no side was flagged as aggressor.
		if (matchType == MatchType.AUTOMATIC) {
			trade.setActiveSide(activeSide);
		}
		
		switch (source) {
			case BUYER_OR_SELLER:
				// A manual member report must name a contra firm. The reporter is the side
				// opposite the counter on Submit and the counter side itself on Accept or Decline.
				// That side takes the message's report id, and its trader group must equal the id
				// from StandardHeaderBuilder.onBehalfOfOrSenderCompId.
				if (matchType == MatchType.ONE_PARTY_MANUAL || matchType == MatchType.TWO_PARTY_MANUAL) {
					if (counterPartySide == null) {
						throw new IllegalArgumentException("Missing PartyRole; 'contra firm'");
					}
					final TradeSide sourceTradeSide;
					if (trdRepType == TradeReportType.Submit) {
						sourceTradeSide = trade.getSide(counterPartySide.opposite());
					} else {
						sourceTradeSide = trade.getSide(counterPartySide);
					}
					sourceTradeSide.setTradeReportId(tradeReportId);
					if (!sourceTradeSide.getTraderGroupId().equals(StandardHeaderBuilder.onBehalfOfOrSenderCompId(hdr))) {
						throw new IllegalArgumentException("Illegal PartyID; and/or PartySubID (mismatching SenderCompID/OnBehalfOfCompID)");
					}
				} else if (matchType == MatchType.DESIGNATED_BROKER_MANUAL) {
					throw new IllegalArgumentException("Illegal PartyID; and/or PartySubID (not recognized as the designated broker)");
				}
				break;
			case MARKET_PLACE:
				trade.setTradeReportId(tradeReportId);
				break;
			case SURVEILLANCE:
				break;
			case REPLICATION:
				// Replicated alleged one-party reports give the report id to the reporting side
				// and the ref id to the counter side. Confirmed or cancelled two-party reports
				// give the ref id to the initiator side. All other cases store only the
				// trade-level id.
				if (matchType == MatchType.ONE_PARTY_MANUAL && trade.getTradeState() == TradeState.ALLEGED_NEW) {
					trade.getSide(counterPartySide.opposite()).setTradeReportId(tradeReportId);
					trade.getSide(counterPartySide).setTradeReportId(tradeReportRefId);
				} else if (matchType == MatchType.TWO_PARTY_MANUAL &&
						(trade.getTradeState() == TradeState.CONFIRMED || trade.getTradeState() == TradeState.CANCELLED)) {
					trade.setTradeReportId(tradeReportId);
					trade.getSide(counterPartySide.opposite()).setTradeReportId(tradeReportRefId);
				} else {
					trade.setTradeReportId(tradeReportId);
				}
				break;
			case DESIGNATED_BROKER:
				// The trade gets the report id, and both sides get the ref id.
				trade.setTradeReportId(tradeReportId);
				trade.getSide(Side.BUY).setTradeReportId(tradeReportRefId);
				trade.getSide(Side.SELL).setTradeReportId(tradeReportRefId);
			default:
				break;
		}
	}
	
	public static void copyToTCR(final PrivateTrade trade, final TradeCaptureReport tcr, final TradeTarget target) throws IllegalArgumentException {
		// Each public overload wraps its own message type so the shared code can set report ids on
		// either.
		copyToTCR(trade, tcr, tcr, tcr, new TcrIdWrapper(tcr), target);
	}
	public static void copyToTCR(final PrivateTrade trade, final TradeCaptureReportAck tcr, final TradeTarget target) throws IllegalArgumentException {
		copyToTCR(trade, tcr, tcr, tcr, new TcrAckIdWrapper(tcr), target);
	}
	/**
	 * Writes in a fixed order: scalar fields and times, conditions and match status, handling
	 * instruction and state, header ids, report ids, then sides. The target side is computed once
	 * and shared by the report id and side steps.
	 */
	private static void copyToTCR(final PrivateTrade trade, final Trade tcr, final SecurityRef secRef, final StandardHeader hdr,
			final TradeReportIdWrapper wrap, final TradeTarget target) throws IllegalArgumentException {
		final MatchType type = trade.getMatchType();
		final TradeState tradeState = trade.getTradeState();
		
		SecurityBuilder.copyToSecurityRef(trade.getOrderBookId(), secRef);
		tcr.setLastPx(priceToFix(trade.getPrice()));
		tcr.setLastQty(qtyToFix(trade.getVolume()));
		tcr.setMatchType(matchTypeToFix(type));
		tcr.setTrdType(tradeTypeToFix(trade.getTradeType()));
		tcr.setSecondaryTrdType(secondaryTradeTypeToFix(trade.getSecondaryTradeType()));
		tcr.setTrdPriceCondition(EnumUtil.tradePriceConditionToFix(trade.getTradePriceCondition()));
		tcr.setOrderCategory(EnumUtil.orderCategoryToFix(trade.getOrderCategory()));
		copyToTCRTrdRegPublication(trade, tcr);
		
		tcr.setTradeID(trade.getTradeId());
		// Reverses the inbound time mapping, and a zero time is written as absent. For example,
		// trade 900 and reporting 1000 give TransBkdTime 900 and TransactTime 1000. Reporting 0 or
		// 900 gives only TransactTime 900.
		if(trade.getReportingTime() == 0 || trade.getReportingTime() == trade.getTradeTime()){
			tcr.setTransactTime(trade.getTradeTime() == 0 ? null : trade.getTradeTime());
			tcr.setTransBkdTime(null);
		} else {
			tcr.setTransBkdTime(trade.getTradeTime() == 0 ? null : trade.getTradeTime());
			tcr.setTransactTime(trade.getReportingTime() == 0 ? null : trade.getReportingTime());
		}
		// Trade conditions are not sent to the market place or designated broker. The flag passed
		// is true only for replication and surveillance.
		if (target != TradeTarget.MARKET_PLACE && target != TradeTarget.DESIGNATED_BROKER) {
			tcr.setTradeCondition(EnumUtil.tradeConditionsToFix(trade.getTradeConditions(), target == TradeTarget.REPLICATION || target == TradeTarget.SURVEILLANCE));
		}
		
		// Match status is omitted toward the market place. Otherwise only CONFIRMED is reported as
		// Confirmed, and every other state as Unconfirmed.
		if(target == TradeTarget.MARKET_PLACE)
		{
			tcr.setMatchStatus(null);
		}
		else if (tradeState == TradeState.CONFIRMED) {
			tcr.setMatchStatus(MatchStatus.Confirmed);
		} else {
			tcr.setMatchStatus(MatchStatus.Unconfirmed);
		}
		
		if (target == TradeTarget.REPLICATION) {
			copyToTCRTradeStateReplication(tcr, tradeState, target);
		} else {
			copyToTCRTradeStateNonReplication(type, tcr, tradeState, trade, target);
		}
		
		copyToTCRCompAndSubId(target, trade, hdr);
		Side targetSide = targetSide(target, trade.getCounterSide());
		copyToTCRTradeReportId(target, type, tradeState, wrap, trade, targetSide);
		copyToTCRSides(target, targetSide, type, trade, tcr);
	}
	/**
	 * Chooses which side is marked ContraFirm. For a member recipient it is the side opposite its
	 * own. For other recipients it is the stored counter side, and only on one- or two-party
	 * manual trades. One TCRSide is then built for each Side value.
	 */
	private static void copyToTCRSides(final TradeTarget target, final Side targetSide, final MatchType type,
			final PrivateTrade trade, final Trade tcr) {
		Side contraFirmSide = null;
		switch (target) {
			case ACCEPTOR_OR_BUYER:
			case INITIATOR_OR_SELLER:
				contraFirmSide = targetSide.opposite();
				break;
			case MARKET_PLACE:
			case SURVEILLANCE:
			case DESIGNATED_BROKER:
			case REPLICATION:
				if (type == MatchType.ONE_PARTY_MANUAL || type == MatchType.TWO_PARTY_MANUAL) {
					contraFirmSide = trade.getCounterSide();
				}
				break;
			default:
				break;
		}
		final List<TCRSide> tcrSides = new LinkedList<>();
		for (final Side s : Side.values()) {
			final TradeSide side = trade.getSide(s);
			
			final TCRSide tcrSide = new TCRSide();
			
			if (type == MatchType.AUTOMATIC && trade.getActiveSide() == s) {
				tcrSide.setAggressorIndicator(AggressorIndicator.Aggressor);
			}
			
			final List<PartyID> partyIds = new LinkedList<>();
			PartyRole partyRole;
			if (s == contraFirmSide) {
				partyRole = PartyRole.ContraFirm;
			} else {
				partyRole = PartyRole.BuyerOrSeller;
			}
			
			final PartyID partyId = new PartyID();
			partyId.setPartyRole(partyRole);
			partyId.setPartyIDSource(PartyIDSource.CustomCode);
			partyId.setPartyID(side.getParticipantId());
			partyIds.add(partyId);
			
			final List<PartySubID> partySubs = new LinkedList<>();
			// Sub ids and short codes are exposed for the recipient's own side, for every side
			// when there is no single target side, and for both sides on one-party manual trades.
			if (targetSide == null || targetSide == s || type == MatchType.ONE_PARTY_MANUAL) {
				if (side.getTraderGroupId() != null) {
					final PartySubID partySub = new PartySubID();
					partySub.setPartySubIDType(PartySubIDType.System);
					partySub.setPartySubID(side.getTraderGroupId());
					partySubs.add(partySub);
				}
				if (side.getSubId() != null) {
					final PartySubID partySub = new PartySubID();
					partySub.setPartySubIDType(PartySubIDType.Person);
					partySub.setPartySubID(side.getSubId());
					partySubs.add(partySub);
				}
				if (!partySubs.isEmpty()) {
					partyId.setPartySubIDs(partySubs);
				}
				
				// Only short-code parties in the client, executing trader and investment decision
				// maker roles are exported; other parties are skipped.
				for (final PartyId p : side.getPartyIds()) {
					if (p.getIdSource() != PartyIdSource.SHORT_CODE_IDENTIFIER) {
						continue;
					}
					switch (p.getRole()) {
						case CLIENT_ID:
						case EXECUTING_TRADER:
						case INVESTMENT_DECISION_MAKER: {
							PartyID shortCodePartyId = new PartyID();
							shortCodePartyId.setPartyRole(partyRoleToFix(p.getRole()));
							shortCodePartyId.setPartyIDSource(partyIDSourceToFix(p.getIdSource()));
							shortCodePartyId.setPartyID(p.getId());
							shortCodePartyId.setPartyRoleQualifier(partyRoleQualifierToFix(p.getRoleQualifier()));
							partyIds.add(shortCodePartyId);
							break;
						}
						default:
							break;
					}
				}
			}

			tcrSide.setPartyIDs(partyIds);
			// The entering trader group is added for every recipient except the market place.
			if (target != TradeTarget.MARKET_PLACE) {
				appendEnteringTraderGroupIfAnyToFix(side.getEnteringTraderGroupId(), tcrSide);
			}
			
			// Order details, attributes, capacity and account go to the recipient's own side and
			// to every side for non-member targets. A member therefore never receives the other
			// side's order data.
			if (s == targetSide || target == TradeTarget.MARKET_PLACE || target == TradeTarget.REPLICATION || target == TradeTarget.SURVEILLANCE || target == TradeTarget.DESIGNATED_BROKER) {
				final List<OrderAttribute> dstOrderAttributes = new ArrayList<OrderAttribute>();
				for(final Map.Entry<OrderAttributeType, String> srcOrderAttribute : side.getOrderAttributes().entrySet())
				{
					OrderAttribute dstOrderAttribute = new OrderAttribute();
					dstOrderAttribute.setOrderAttributeType(EnumUtil.orderAttributeTypeToFix(srcOrderAttribute.getKey()));
					dstOrderAttribute.setOrderAttributeValue(srcOrderAttribute.getValue());
					dstOrderAttributes.add(dstOrderAttribute);
				}
				tcrSide.setOrderAttributes(dstOrderAttributes);
				
				tcrSide.setOrderCapacity(EnumUtil.orderCapacityToFixNull(side.getOrderCapacity()));
				tcrSide.setOrderRestrictions(EnumUtil.orderRestrictionsToFix(side.getRestrictions()));
				tcrSide.setOrderOrigination(EnumUtil.orderOriginationToFixNull(side.getOrderOrigination()));
				
				// Mirrors the inbound rule: a side with a quote id is written with
				// SecondaryClOrdID and ClOrdID but no OrderID.
				if(side.getQuoteId() != null)
				{
					tcrSide.setSecondaryClOrdID(side.getQuoteId());		
					tcrSide.setClOrdID(side.getClientOrderId());
				}
				else
				{
					tcrSide.setClOrdID(side.getClientOrderId());
					tcrSide.setOrderID(side.getOrderId());
				}
				tcrSide.setOrderPriority(side.getOrderPriority());
				if(side.getLot() != null){
					tcrSide.setLotType(lotToFix(side.getLot()));
				}
				tcrSide.setAccount(side.getAccount());
			}
			tcrSide.setSide(sideToFix(s));
			tcrSides.add(tcrSide);
			
			// The single trade-level accrued interest amount is repeated on every side.
			if(trade.hasAccruedInterestAmount()) {
				tcrSide.setAccruedInterestAmt(longPriceToFix(trade.getAccruedInterestAmount()));
			}
		}
		tcr.setSides(tcrSides);
	}
	/**
	 * Chooses the report id and ref id per recipient. For example, a confirmed one-party trade
	 * sent to the acceptor gets the acceptor side's own id as ref and the trade-level id as id,
	 * while ALLEGED_NEW sends only the side's id. For replication, ALLEGED_NEW gets the counter
	 * side's id as ref and the reporting side's id as id, the reverse of the inbound replication
	 * assignment.
	 */
	private static void copyToTCRTradeReportId(final TradeTarget target, final MatchType type, final TradeState tradeState,
			final TradeReportIdWrapper wrap, final PrivateTrade trade, final Side targetSide) {
		switch (target) {
		case ACCEPTOR_OR_BUYER:
			switch (type) {
				case ONE_PARTY_MANUAL:
					switch (tradeState) {
						case CANCELLED:
						case ALLEGED_CANCEL:
						case CONFIRMED:
							wrap.setTradeReportRefID(trade.getSide(targetSide).getTradeReportId());
							wrap.setTradeReportID(trade.getTradeReportId());
							break;
						default:
							wrap.setTradeReportID(trade.getSide(targetSide).getTradeReportId());
					}
					break;
				default:
					wrap.setTradeReportID(trade.getTradeReportId());
					break;
			}
			break;
		case INITIATOR_OR_SELLER:
			switch (type) {
				case ONE_PARTY_MANUAL:
					switch (tradeState) {
						case CANCELLED:
						case ALLEGED_CANCEL:
						case DECLINE:
						case CONFIRMED:
							wrap.setTradeReportRefID(trade.getSide(targetSide).getTradeReportId());
							wrap.setTradeReportID(trade.getTradeReportId());
							break;
						default:
							wrap.setTradeReportID(trade.getSide(targetSide).getTradeReportId());
					}
					break;
				case TWO_PARTY_MANUAL:
					switch (tradeState) {
						case CANCELLED:
						case DECLINE:
						case CONFIRMED:
							wrap.setTradeReportRefID(trade.getSide(targetSide).getTradeReportId());
							wrap.setTradeReportID(trade.getTradeReportId());
							break;
						default:
							wrap.setTradeReportID(trade.getSide(targetSide).getTradeReportId());
					}
					break;
				default:
					wrap.setTradeReportID(trade.getTradeReportId());
					break;
			}
			break;
		case MARKET_PLACE:
			wrap.setTradeReportID(trade.getTradeReportId());
			break;
		case SURVEILLANCE:			
			wrap.setTradeReportID(trade.getTradeReportId());
			break;
		case DESIGNATED_BROKER:
			if (trade.getCounterSide() != null) {
				wrap.setTradeReportRefID(trade.getSide(trade.getCounterSide().opposite()).getTradeReportId());
			}
			wrap.setTradeReportID(trade.getTradeReportId());
			break;
		case REPLICATION:
			switch (tradeState) {
				case ALLEGED_NEW:
					wrap.setTradeReportRefID(trade.getSide(trade.getCounterSide()).getTradeReportId());
					wrap.setTradeReportID(trade.getSide(trade.getCounterSide().opposite()).getTradeReportId());
					break;
				case CANCELLED:
				case CONFIRMED:
					wrap.setTradeReportID(trade.getTradeReportId());
					break;
				default:
					break;
			}
			break;
		default:
			break;
		}
	}
	private static void copyToTCRCompAndSubId(final TradeTarget target, final PrivateTrade trade, StandardHeader hdr) {
		// Sets header ids per recipient. A member receives the message addressed to its side's
		// trader group and sub id. Messages to the market place are sent from the originating
		// side, which is the opposite of the counter side or the seller. The designated broker is
		// addressed by the trade's designated broker id.
		switch (target) {
		case ACCEPTOR_OR_BUYER:
		case INITIATOR_OR_SELLER: {
			Side targetSide = targetSide(target, trade.getCounterSide());
			TradeSide tradeSide = trade.getSide(targetSide);
			hdr.setTargetCompID(tradeSide.getTraderGroupId());
			hdr.setTargetSubID(tradeSide.getSubId());
			hdr.setSenderCompID("NGM");
			break;
		}
		case SURVEILLANCE:
			hdr.setSenderCompID("NGM");
			hdr.setTargetCompID("NGM");
			break;
		case MARKET_PLACE: {
			Side originSide = originSideOrSeller(trade.getCounterSide());
			TradeSide tradeSide = trade.getSide(originSide);
			hdr.setSenderCompID(tradeSide.getTraderGroupId());
			hdr.setSenderSubID(tradeSide.getSubId());
			hdr.setTargetCompID("NGM");
			break;
		}
		case DESIGNATED_BROKER:
			hdr.setSenderCompID("NGM");
			hdr.setTargetCompID(trade.getDesignatedBrokerId());
			break;
		case REPLICATION:
			hdr.setSenderCompID("");
			hdr.setTargetCompID("");
			break;
		default:
			break;
		}
	}
	/**
	 * Reverses the inbound replication mapping. The instruction is always TradeConfirmation.
	 * ALLEGED_NEW maps to Alleged New, CONFIRMED to Submit New and CANCELLED to Submit Cancel. Any
	 * other state throws.
	 */
	private static void copyToTCRTradeStateReplication(final Trade tcr, final TradeState tradeState, final TradeTarget target) throws IllegalArgumentException {
		tcr.setTradeHandlingInstr(TradeHandlingInstr.TradeConfirmation);
		tcr.setTradeReportTransType(TradeReportTransType.New);
		switch (tradeState) {
			case ALLEGED_NEW:
				tcr.setTradeReportType(TradeReportType.Alleged);
				break;
			case CONFIRMED:
				tcr.setTradeReportType(TradeReportType.Submit);
				break;
			case CANCELLED:
				tcr.setTradeReportType(TradeReportType.Submit);
				tcr.setTradeReportTransType(TradeReportTransType.Cancel);
				break;
			default:
				throw new IllegalArgumentException("Illegal TradeState (" + tradeState + ") when TradeTarget is " + target);
		}
	}
	/**
	 * Three steps in order. The match type sets a default instruction; the state then sets
	 * transaction and report type and replaces the instruction with TradeConfirmation for
	 * CONFIRMED and CANCELLED; the final block overrides confirmed one-party trades sent to
	 * members. For example, a ONE_PARTY_MANUAL, CONFIRMED trade sent to the acceptor ends as
	 * TradeConfirmation, Replace, Submit.
	 */
	private static void copyToTCRTradeStateNonReplication(final MatchType type, final Trade tcr, 
			final TradeState tradeState, final PrivateTrade trade, final TradeTarget target) throws IllegalArgumentException {
		switch (type) {
			case ONE_PARTY_MANUAL:
				tcr.setTradeHandlingInstr(TradeHandlingInstr.OnePartyReportForPassThrough);
				break;
			case TWO_PARTY_MANUAL:
			case DESIGNATED_BROKER_MANUAL:
				tcr.setTradeHandlingInstr(TradeHandlingInstr.TwoPartyReport);
				break;
			case AUTOMATIC:
			case CALL_AUCTION:
				tcr.setTradeHandlingInstr(TradeHandlingInstr.TradeConfirmation);
				break;
			default:
				break;
		}
		switch (tradeState) {
			case CONFIRMED:
				tcr.setTradeHandlingInstr(TradeHandlingInstr.TradeConfirmation);
				// A confirmed two-party trade tells the initiator that its own report was
				// replaced; every other recipient sees New.
				if (trade.getMatchType() == MatchType.TWO_PARTY_MANUAL && target == TradeTarget.INITIATOR_OR_SELLER) {
					tcr.setTradeReportTransType(TradeReportTransType.Replace);
				} else {
					tcr.setTradeReportTransType(TradeReportTransType.New);
				}
				tcr.setTradeReportType(TradeReportType.Submit);
				break;
			case ALLEGED_CANCEL:
				tcr.setTradeReportTransType(TradeReportTransType.Cancel);
				// The runtime message class separates an Ack to the initiator, which gets Submit,
				// from a plain report to the initiator, which gets Alleged.
				if (target == TradeTarget.DESIGNATED_BROKER || target == TradeTarget.MARKET_PLACE || (target == TradeTarget.INITIATOR_OR_SELLER && tcr.getClass().equals(TradeCaptureReportAck.class))) {
					tcr.setTradeReportType(TradeReportType.Submit);
				} else {
					tcr.setTradeReportType(TradeReportType.Alleged);
				}
				break;
			case CANCELLED:
				tcr.setTradeHandlingInstr(TradeHandlingInstr.TradeConfirmation);
				tcr.setTradeReportTransType(TradeReportTransType.Cancel);
				tcr.setTradeReportType(TradeReportType.TradeReportCancel);
				break;
			case DECLINE:
				if (type != MatchType.ONE_PARTY_MANUAL) {
					throw new IllegalArgumentException("Illegal TradeState (" + tradeState + ") when TradeTarget is " + target);
				}
				// A decline is sent as Replace to the market place and the acceptor, and as Cancel
				// to every other recipient.
				if (target == TradeTarget.MARKET_PLACE || target == TradeTarget.ACCEPTOR_OR_BUYER) {
					tcr.setTradeReportTransType(TradeReportTransType.Replace);
				} else {
					tcr.setTradeReportTransType(TradeReportTransType.Cancel);
				}
				tcr.setTradeReportType(TradeReportType.Decline);
				break;
			case ALLEGED_NEW:
				tcr.setTradeReportTransType(TradeReportTransType.New);
				// The reporting sides and the venue see a Submit. The acceptor and other
				// recipients see the report as Alleged.
				if (target == TradeTarget.INITIATOR_OR_SELLER || target == TradeTarget.MARKET_PLACE || target == TradeTarget.DESIGNATED_BROKER) {
					tcr.setTradeReportType(TradeReportType.Submit);
				} else {
					tcr.setTradeReportType(TradeReportType.Alleged);
				}
				break;
			case ACCEPT:
				// Accept exists only for one-party manual trades, which are the only ones with an
				// acceptor.
				if (type != MatchType.ONE_PARTY_MANUAL) {
					throw new IllegalArgumentException("Illegal TradeState (" + tradeState + ") when TradeTarget is " + target);
				}
				tcr.setTradeReportTransType(TradeReportTransType.Replace);
				tcr.setTradeReportType(TradeReportType.Accept);
				break;
			default:
				throw new IllegalArgumentException("Illegal TradeState (" + tradeState + ") when MatchType is " + type);
		}
		if (type == MatchType.ONE_PARTY_MANUAL && 
				tradeState == TradeState.CONFIRMED && 
				(target == TradeTarget.ACCEPTOR_OR_BUYER || target == TradeTarget.INITIATOR_OR_SELLER)) {
			tcr.setTradeReportTransType(TradeReportTransType.Replace);
			tcr.setTradeReportType(TradeReportType.Submit);
		}
	}
	/**
	 * The group is written only when the trade has a list. A null list leaves the message's
	 * existing group untouched.
	 */
	private static void copyToTCRTrdRegPublication(final PrivateTrade trade, final Trade tcr) {
		if (trade.getTradeRegPublicationList() != null) {
			List<TrdRegPublication> trdRegPublications = new LinkedList<>();
			for(PrivateTrade.TradeRegPublication trdreg : trade.getTradeRegPublicationList())
			{
				TrdRegPublication trdRegPublication = new TrdRegPublication();
				trdRegPublication.setTrdRegPublReason(tradeRegPublicationReasonToFix(trdreg.reason));				
				trdRegPublication.setTrdRegPublicationType(tradeRegPublicationTypeToFix(trdreg.type));
				trdRegPublications.add(trdRegPublication);
			}
			tcr.setTrdRegPublications(trdRegPublications);
		}
	}
	
	/**
	 * Fills one trade from a row whose columns cover the trade and both sides, prefixed buy_ and
	 * sell_. The numeric order book id is Base32-encoded. Null enum columns become null, except
	 * the secondary trade type, which defaults to REGULAR_TRADE. Order attributes come separately
	 * through copyToTradeOrderAttributes.
	 */
	public static PrivateTrade copyToPrivateTrade(final ResultSet rs, final PrivateTrade obj) throws SQLException, IllegalArgumentException {
		obj.setOrderBookId(Base32.encode(rs.getLong("orderBookId")));
		obj.setTradeId(rs.getString("tradeId"));
		obj.setMatchType(stringToEnumNull(rs.getString("matchType"), MatchType.class));
		obj.setTradeType(stringToEnumNull(rs.getString("tradeType"), TradeType.class));
		obj.setTradeReportId(rs.getString("tradeReportId"));
		obj.setPrice(rs.getInt("price"));
		obj.setVolume(rs.getLong("volume"));
		obj.setTradeTime(rs.getLong("tradeTime"));
		obj.setActiveSide(stringToEnumNull(rs.getString("activeSide"), Side.class));
		obj.setCounterSide(stringToEnumNull(rs.getString("counterSide"), Side.class));
		obj.setTradeState(stringToEnumNull(rs.getString("tradeState"), TradeState.class));
		obj.setTradeConditions(stringToEnumSet(rs.getString("tradeConditions"), TradeCondition.class));
		SecondaryTradeType secondaryTradeType = stringToEnumNull(rs.getString("secondaryTrdType"), SecondaryTradeType.class);
		obj.setSecondaryTradeType(secondaryTradeType == null ? SecondaryTradeType.REGULAR_TRADE: secondaryTradeType);
		obj.setTradePriceCondition(stringToEnumNull(rs.getString("tradePriceCondition"), TradePriceCondition.class));
		obj.setOrderCategory(stringToEnumNull(rs.getString("orderCategory"), OrderCategory.class));
		
		obj.setTradeRegPublicationList(TradeRegPublication.parseDbString(rs.getString("tradeRegPublication")));
		// A cancelled trade uses its cancellation time as the reporting time.
		if (obj.getTradeState() == TradeState.CANCELLED) {
			obj.setReportingTime(rs.getLong("cancelledTime"));
		} else {
			obj.setReportingTime(rs.getLong("reportingTime"));
		}
		
		TradeSide side;
		side = obj.getBuySide();
		side.setTraderGroupId(rs.getString("buy_traderGroupId"));
		side.setSubId(rs.getString("buy_subId"));
		side.setAccount(rs.getString("buy_account"));
		side.setOrderId(rs.getString("buy_orderId"));
		side.setQuoteId(rs.getString("buy_quoteId"));
		side.setClientOrderId(rs.getString("buy_clientOrderId"));
		// JDBC getLong returns 0 for SQL NULL, so the object is checked first to keep a missing
		// priority as null rather than 0.
		if (rs.getObject("buy_priority") == null) {
			side.setOrderPriority(null);
		} else {
			side.setOrderPriority(rs.getLong("buy_priority"));
		}
		side.setLot(stringToEnumNull(rs.getString("buy_lot"), Lot.class));
		side.setTradeReportId(rs.getString("buy_tradeReportId"));
		side.setPartyIds(PartyIds.parseShortCodesDatabaseString(rs.getString("buy_partyIDs")));
		side.setRestrictions(stringToEnumSet(rs.getString("buy_restrictions"), OrderRestriction.class));
		
		side = obj.getSellSide();
		side.setTraderGroupId(rs.getString("sell_traderGroupId"));
		side.setSubId(rs.getString("sell_subId"));
		side.setAccount(rs.getString("sell_account"));
		side.setOrderId(rs.getString("sell_orderId"));
		side.setQuoteId(rs.getString("sell_quoteId"));
		side.setClientOrderId(rs.getString("sell_clientOrderId"));
		if (rs.getObject("sell_priority") == null) {
			side.setOrderPriority(null);
		} else {
			side.setOrderPriority(rs.getLong("sell_priority"));
		}
		side.setLot(stringToEnumNull(rs.getString("sell_lot"), Lot.class));
		side.setTradeReportId(rs.getString("sell_tradeReportId"));
		side.setPartyIds(PartyIds.parseShortCodesDatabaseString(rs.getString("sell_partyIDs")));
		side.setRestrictions(stringToEnumSet(rs.getString("sell_restrictions"), OrderRestriction.class));
		
		return obj;
	}
	
	/**
	 * Adds one attribute per row into the side's existing map, so calling it for several rows
	 * accumulates them. A repeated attribute type overwrites the earlier value. Unknown side or
	 * attribute names make valueOf throw IllegalArgumentException.
	 */
	public static void copyToTradeOrderAttributes(final ResultSet rs, final PrivateTrade obj) throws SQLException {
		Side side = Side.valueOf(rs.getString("side"));
		TradeSide tradeSide = obj.getSide(side);
		Map<OrderAttributeType, String> orderAttributes = tradeSide.getOrderAttributes();
		orderAttributes.put(OrderAttributeType.valueOf(rs.getString("orderAttributeType")), rs.getString("orderAttributeValue"));
		tradeSide.setOrderAttributes(orderAttributes);
	}
}
