/*
 * Converts trading-session event data between the FIX message form, the market-model object and
 * database rows. The FIX-to-object copy validates each field and maps enums through EnumUtil, the
 * object-to-FIX copy maps enums back, and the FIX-to-FIX copy moves raw values. The create methods
 * reuse these copies, treating update requests and reports as the FIX event-info type.
 */
package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.fennevik.fix.messages.TradingSessionEventUpdateReport;
import se.fennevik.fix.messages.TradingSessionEventUpdateRequest;
import se.fennevik.fix.messages.enumeration.UpdateAction;
import se.fennevik.marketmodel.HaltReason;
import se.fennevik.marketmodel.TradingPhase;
import se.fennevik.marketmodel.TradingSessionEventInfo;

public class TradingSessionEventInfoBuilder {

	private TradingSessionEventInfoBuilder() {
	}

	/**
	 * Copies from FIX message to TradingSessionEventInfo object
	 */
	public static TradingSessionEventInfo copy(se.fennevik.fix.messages.TradingSessionEventInfo srcMsg,
			TradingSessionEventInfo dstObj) throws IllegalArgumentException {
		// Fields are validated and set one by one in this order; if a validator throws, the fields
		// set before it stay written, so a failed copy can leave dstObj partly filled.
		dstObj.setRevision(TradingSessionEventInfo.validateRevision(srcMsg.getRevision(), "Revision"));
		dstObj.setId(TradingSessionEventInfo.validateId(srcMsg.getTrdSessEventID(), true, "TrdSessEventID"));
		dstObj.setDate(TradingSessionEventInfo.validateDate(srcMsg.getTrdSessEventTime(), false, "TrdSessEventTime"));
		dstObj.setTradingPhase(EnumUtil.tradingPhaseFromFixTradSesStat(srcMsg.getTradSesStatus()));
		dstObj.setHaltReason(EnumUtil.haltReasonFromFix(srcMsg.getHaltReason()));
		dstObj.setMarketId(
				TradingSessionEventInfo.validateMarketId(srcMsg.getMarketID(), false, "MarketID"));
		dstObj.setMarketSegmentId(
				TradingSessionEventInfo.validateSegmentId(srcMsg.getMarketSegmentID(), false, "MarketSegmentID"));
		dstObj.setMarketSegmentSubTag(
				TradingSessionEventInfo.validateSegmentSubTag(srcMsg.getMarketSegmentSubTag(), true, "MarketSegmentSubTag")
				);
		dstObj.setProtectionModeAction(
				EnumUtil.protectionModeActionFromFix(srcMsg.getProtectionModeAction())
				);
		return dstObj;
	}

	/**
	 * Copies from FIX message to FIX message
	 */
	public static se.fennevik.fix.messages.TradingSessionEventInfo copy(
			se.fennevik.fix.messages.TradingSessionEventInfo srcMsg,
			se.fennevik.fix.messages.TradingSessionEventInfo dstMsg) {
		dstMsg.setRevision(srcMsg.getRevision());
		dstMsg.setTrdSessEventID(srcMsg.getTrdSessEventID());
		dstMsg.setTrdSessEventTime(srcMsg.getTrdSessEventTime());
		// Status and halt reason go across as raw values, so codes are copied without passing
		// through the enum conversion used by the other overloads.
		dstMsg.setTradSesStatusValue(srcMsg.getTradSesStatusValue());
		dstMsg.setHaltReasonValue(srcMsg.getHaltReasonValue());
		dstMsg.setMarketID(srcMsg.getMarketID());
		dstMsg.setMarketSegmentID(srcMsg.getMarketSegmentID());
		dstMsg.setMarketSegmentSubTag(srcMsg.getMarketSegmentSubTag());
		dstMsg.setProtectionModeAction(srcMsg.getProtectionModeAction());
		return dstMsg;
	}

	/**
	 * Copies from TradingSessionEventInfo object to FIX message
	 */
	public static se.fennevik.fix.messages.TradingSessionEventInfo copy(
			TradingSessionEventInfo srcObj,
			se.fennevik.fix.messages.TradingSessionEventInfo dstMsg) {
		dstMsg.setRevision(srcObj.getRevision());
		dstMsg.setTrdSessEventID(srcObj.getId());
		dstMsg.setTrdSessEventTime(srcObj.getDate());
		// Enums are mapped back to their FIX form here, the reverse of the conversions in the
		// FIX-to-object copy.
		dstMsg.setTradSesStatus(EnumUtil.tradingPhaseToFixTradSesStat(srcObj.getTradingPhase()));
		dstMsg.setHaltReason(EnumUtil.haltReasonToFix(srcObj.getHaltReason()));
		dstMsg.setMarketID(srcObj.getMarketId());
		dstMsg.setMarketSegmentID(srcObj.getMarketSegmentId());
		dstMsg.setMarketSegmentSubTag(srcObj.getMarketSegmentSubTag());
		dstMsg.setProtectionModeAction(EnumUtil.protectionModeActionToFix(srcObj.getProtectionModeAction()));
		return dstMsg;
	}

	public static TradingSessionEventInfo createTradingSessionEventInfo(TradingSessionEventUpdateRequest request) {
		// The request is handled as a FIX event-info message, so this runs the validating copy and
		// can throw its exceptions.
		return copy(request, new TradingSessionEventInfo());
	}

	public static TradingSessionEventInfo createTradingSessionEventInfo(TradingSessionEventUpdateReport report) {
		return copy(report, new TradingSessionEventInfo());
	}

	public static TradingSessionEventUpdateRequest createTradingSessionEventUpdateRequest(TradingSessionEventInfo obj,
			UpdateAction updateAction, String reqId) {

		TradingSessionEventUpdateRequest request = new TradingSessionEventUpdateRequest();
		request.setTradingSessionEventUpdateAction(updateAction);
		request.setTradingSessionEventUpdateRequestID(reqId);

		// The cast holds because copy returns the same dstMsg it was given, which is the request
		// built above.
		return (TradingSessionEventUpdateRequest) copy(obj, request);
	}

	/**
	 * Copies from ResultSet to TradingSessionEventInfo object
	 */
	public static TradingSessionEventInfo copyToTradingSessionEventInfo(ResultSet srcRS,
			TradingSessionEventInfo dstObj) throws SQLException {
		// Read once into a local because the value is tested for null and empty before being
		// converted.
		String protectionMode = srcRS.getString("protectionModeAction");
		dstObj.setRevision(srcRS.getInt("revision"));
		// getLong and getInt return 0 when the column is SQL NULL.
		dstObj.setDate(srcRS.getLong("date"));
		// valueOf needs the exact constant name; a null or unknown tradingPhase column throws.
		dstObj.setTradingPhase(TradingPhase.valueOf(srcRS.getString("tradingPhase")));
		dstObj.setHaltReason(srcRS.getString("haltReason") != null
				? HaltReason.valueOf(srcRS.getString("haltReason")) : null
				);
		// A null or empty column maps to NO_ACTION, e.g. "" gives NO_ACTION, while a stored
		// constant name is looked up with valueOf.
		dstObj.setProtectionModeAction(
				(protectionMode != null) && !protectionMode.equals("") ?
						TradingSessionEventInfo.ProtectionModeAction.valueOf(protectionMode)
						: TradingSessionEventInfo.ProtectionModeAction.NO_ACTION);
		dstObj.setMarketId(srcRS.getString("marketId"));
		dstObj.setMarketSegmentId(srcRS.getString("marketSegmentId"));
		dstObj.setMarketSegmentSubTag(srcRS.getString("marketSegmentSubTag"));
		return dstObj;
	}

}
