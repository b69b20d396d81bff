/*
 * Converts user accounts between the FIX user-info message, the market-model UserInfo object and
 * database rows, and estimates an object's size. The FIX side carries filtering rules as a list of
 * entries while the object holds two maps keyed by message classification, one of rights and one
 * of parameters, so the copies turn the list into maps and back. Factory methods wrap these copies
 * to build update requests, reports and an empty placeholder snapshot.
 */
package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.fennevik.fix.MessageClassification;
import se.fennevik.fix.messages.UFEntry;
import se.fennevik.fix.messages.UserSnapshot;
import se.fennevik.fix.messages.UserUpdateReport;
import se.fennevik.fix.messages.UserUpdateRequest;
import se.fennevik.fix.messages.enumeration.UpdateAction;
import se.fennevik.marketmodel.AccountStatus;
import se.fennevik.marketmodel.AuthenticationMethod;
import se.fennevik.marketmodel.FilterRight;
import se.fennevik.marketmodel.UserInfo;

public class UserInfoBuilder {

	private UserInfoBuilder() {
	}

	/**
	 * Copies over from FIX to data object
	 */
	public static UserInfo copy(se.fennevik.fix.messages.UserInfo srcMsg, UserInfo dstObj) {
		// Each value passes a validator before it is stored; if one throws, fields set earlier
		// stay written on dstObj.
		dstObj.setName(UserInfo.validateName(srcMsg.getUsername(), false, "Username"));
		dstObj.setRevision(UserInfo.validateRevision(srcMsg.getRevision(), "Revision"));
		dstObj.setThroughputLimit(UserInfo.validateThroughputLimit(srcMsg.getThroughputLimit(), "ThroughputLimit"));
		dstObj.setAuthenticationMethod(EnumUtil.authMethodFromFix(srcMsg.getAuthenticationMethod()));
		dstObj.setPassword(UserInfo.validatePassword(srcMsg.getPassword(), false, "Password"));
		dstObj.setRequiredSenderSubId(UserInfo.validatePassword(srcMsg.getRequiredSenderSubID(), true, "RequiredSenderSubID"));

		// create map from list
		Map<MessageClassification, FilterRight> filter = new HashMap<MessageClassification, FilterRight>();
		Map<MessageClassification, String> filterParameter  = new HashMap<MessageClassification, String>();
		// With no filtering list both maps stay empty, and the empty rights map still goes through
		// validateRights below.
		if (srcMsg.getUserFiltering() != null) {
			for (UFEntry entry : srcMsg.getUserFiltering()) {
				// An entry type seen twice overwrites the earlier rights and parameter, so the
				// last entry wins; the type is converted once per map.
				filter.put(EnumUtil.filterTypeFromFIX(entry.getUFEntryType()), EnumUtil.filterRightsFromFIX(entry.getUFRights()));
				filterParameter.put(EnumUtil.filterTypeFromFIX(entry.getUFEntryType()), entry.getUFParameter());
			}
		}

		// Only the rights map is validated; parameters are stored as collected.
		dstObj.setRights(UserInfo.validateRights(filter, false, "UserFiltering"));
		dstObj.setFilterParameters(filterParameter);
		dstObj.setAccountStatus(EnumUtil.accountStatusFromFix(srcMsg.getAccountStatus()));
		dstObj.setSnapshotThroughputLimit(srcMsg.getSnapshotLimit());
		dstObj.setLei(srcMsg.getLEI());

		return dstObj;
	}

	/**
	 * Copies over from data object to FIX message
	 */
	public static se.fennevik.fix.messages.UserInfo copy(UserInfo srcObj, se.fennevik.fix.messages.UserInfo dstMsg) {
		// Values are copied without validation; enums are mapped to their FIX form through
		// EnumUtil.
		dstMsg.setUsername(srcObj.getName());
		dstMsg.setRevision(srcObj.getRevision());
		dstMsg.setPassword(srcObj.getPassword());
		dstMsg.setThroughputLimit(srcObj.getThroughputLimit());
		dstMsg.setAuthenticationMethod(EnumUtil.authMethodToFix(srcObj.getAuthenticationMethod()));
		dstMsg.setRequiredSenderSubID(srcObj.getRequiredSenderSubId());

		// create list from map
		List<UFEntry> filtering = new LinkedList<UFEntry>();
		for (Map.Entry<MessageClassification, FilterRight> rule : srcObj.getRights().entrySet()) {
			UFEntry entry = new UFEntry();
			entry.setUFEntryType(EnumUtil.filterTypeToFIX(rule.getKey()));
			entry.setUFRights(EnumUtil.filterRightsToFIX(rule.getValue()));
			// Null when no parameter is stored for this classification.
			entry.setUFParameter(srcObj.getFilterParameters().get(rule.getKey()));
			filtering.add(entry);
		}

		dstMsg.setUserFiltering(filtering);
		dstMsg.setAccountStatus(EnumUtil.accountStatusToFix(srcObj.getAccountStatus()));
		dstMsg.setSnapshotLimit(srcObj.getSnapshotThroughputLimit());
		dstMsg.setLEI(srcObj.getLei());

		return dstMsg;
	}

	/**
	 * Copy from FIX message to FIX message
	 */
	public static se.fennevik.fix.messages.UserInfo copy(se.fennevik.fix.messages.UserInfo srcMsg,
			se.fennevik.fix.messages.UserInfo dstMsg) {
		dstMsg.setUsername(srcMsg.getUsername());
		dstMsg.setRevision(srcMsg.getRevision());
		dstMsg.setPassword(srcMsg.getPassword());
		// Raw enum values are copied, so no EnumUtil conversion happens in the FIX-to-FIX copy.
		dstMsg.setAuthenticationMethodValue(srcMsg.getAuthenticationMethodValue());
		dstMsg.setThroughputLimit(srcMsg.getThroughputLimit());
		dstMsg.setRequiredSenderSubID(srcMsg.getRequiredSenderSubID());
		// The filtering list is handed over as returned by the source getter rather than rebuilt
		// entry by entry.
		dstMsg.setUserFiltering(srcMsg.getUserFiltering());
		dstMsg.setAccountStatusValue(srcMsg.getAccountStatusValue());
		dstMsg.setSnapshotLimit(srcMsg.getSnapshotLimit());
		dstMsg.setLEI(srcMsg.getLEI());

		return dstMsg;
	}

	/**
	 * Rough size estimate: a base of 12, one per character of name, password and sender sub-ID,
	 * and 4 per rights entry; a null object counts as 0. For example, name "alice", an 8-character
	 * password, no sub-ID and 3 rights give 12 + 5 + 8 + 12 = 37.
	 */
	public static long getApproxSize(UserInfo userInfo) {
		if (userInfo == null) {
			return 0;
		}
		long size = 12L;
		if (userInfo.getName() != null) {
			size += userInfo.getName().length();
		}
		if (userInfo.getPassword() != null) {
			size += userInfo.getPassword().length();
		}
		if (userInfo.getRequiredSenderSubId() != null) {
			size += userInfo.getRequiredSenderSubId().length();
		}
		if (userInfo.getRights() != null) {
			// size() * 4 is computed in int before being widened and added to the long.
			size += (userInfo.getRights().size() * 4);
		}
		return size;
	}

	public static UserInfo createUserInfo(UserUpdateRequest msg) {
		// A UserUpdateRequest is handled as a FIX UserInfo, so this runs the validating copy and
		// can throw its exceptions.
		return copy(msg, new UserInfo());
	}

	public static UserInfo createUserInfo(UserUpdateReport msg) {
		// Same validating copy, with the report handled as a FIX UserInfo.
		return copy(msg, new UserInfo());
	}

	public static UserUpdateRequest createUserUpdateRequest(UserInfo obj, UpdateAction updateAction, String reqId) {
		UserUpdateRequest msg = new UserUpdateRequest();
		msg.setUserUpdateAction(updateAction);
		msg.setUserUpdateRequestID(reqId);

		// The cast holds because copy returns the msg passed in.
		return (UserUpdateRequest) copy(obj, msg);
	}

	public static UserUpdateReport createUserUpdateReport(UserInfo obj, UpdateAction updateAction) {
		// Reports built from an object carry only the action, no request ID.
		UserUpdateReport msg = new UserUpdateReport();
		msg.setUserUpdateAction(updateAction);

		return (UserUpdateReport) copy(obj, msg);
	}

	public static UserUpdateReport createUserUpdateReport(UserUpdateRequest msg) {
		UserUpdateReport report = new UserUpdateReport();
		// The report echoes the request's action and copies the user fields message to message,
		// with no validation.
		report.setUserUpdateAction(msg.getUserUpdateAction());

		return (UserUpdateReport) copy(msg, report);
	}

	public static UserSnapshot createDummy() {
		UserSnapshot msg = new UserSnapshot();
		// The empty user list is what marks this snapshot as a placeholder.
		msg.setUserInfos(new ArrayList<>(0));

		return msg;
	}

	public static boolean isDummy(UserSnapshot msg) {
		// Any snapshot with no users counts as a dummy, whether or not createDummy built it.
		return msg.getUserInfos().isEmpty();
	}

	/**
	 * Fills dstObj from one row: plain columns first, then one right_ and one para_ column per
	 * message classification, written into the maps dstObj already holds and replacing any
	 * existing entries for those keys.
	 */
	public static UserInfo copyToUserInfo(ResultSet srcRS, UserInfo dstObj) throws SQLException {
		dstObj.setRevision(srcRS.getInt("revision"));
		dstObj.setName(srcRS.getString("name"));
		dstObj.setPassword(srcRS.getString("password"));
		// getInt returns 0 when the column is SQL NULL.
		dstObj.setThroughputLimit(srcRS.getInt("throughputLimit"));
		dstObj.setSnapshotThroughputLimit(srcRS.getInt("snapshotThroughputLimit"));
		// valueOf needs the exact constant name, so a null or unknown status or method column
		// throws.
		dstObj.setAccountStatus(AccountStatus.valueOf(srcRS.getString("accountStatus")));
		dstObj.setAuthenticationMethod(AuthenticationMethod.valueOf(srcRS.getString("authenticationMethod")));
		dstObj.setRequiredSenderSubId(srcRS.getString("requiredSenderSubId"));
		dstObj.setLei(srcRS.getString("lei"));
		// Each right column must hold a FilterRight constant name; a null or unknown value throws
		// and leaves the rights written so far in place.
		dstObj.getRights().put(MessageClassification.ORDERS, FilterRight.valueOf(srcRS.getString("right_orders")));
		dstObj.getRights().put(MessageClassification.QUOTES, FilterRight.valueOf(srcRS.getString("right_quotes")));
		dstObj.getRights().put(MessageClassification.TRADES, FilterRight.valueOf(srcRS.getString("right_trades")));
		dstObj.getRights().put(MessageClassification.MARKET_STRUCTURE, FilterRight.valueOf(srcRS.getString("right_marketStructure")));
		dstObj.getRights().put(MessageClassification.TRADING_SESSION_STATUS, FilterRight.valueOf(srcRS.getString("right_tradingSessionStatus")));
		dstObj.getRights().put(MessageClassification.SECURITIES, FilterRight.valueOf(srcRS.getString("right_securities")));
		dstObj.getRights().put(MessageClassification.SECURITY_STATUS, FilterRight.valueOf(srcRS.getString("right_securityStatus")));
		dstObj.getRights().put(MessageClassification.SECURITY_EXTRA, FilterRight.valueOf(srcRS.getString("right_securityExtra")));
		dstObj.getRights().put(MessageClassification.MARKET_DATA, FilterRight.valueOf(srcRS.getString("right_marketData")));
		dstObj.getRights().put(MessageClassification.TRADING_SESSION_EVENTS, FilterRight.valueOf(srcRS.getString("right_tradingSessionEvents")));
		dstObj.getRights().put(MessageClassification.TRADER_GROUPS, FilterRight.valueOf(srcRS.getString("right_traderGroups")));
		dstObj.getRights().put(MessageClassification.USERS, FilterRight.valueOf(srcRS.getString("right_users")));
		dstObj.getRights().put(MessageClassification.CORPORATE_ACTION, FilterRight.valueOf(srcRS.getString("right_corporateAction")));
		dstObj.getRights().put(MessageClassification.ORDER_ADMINISTRATION, FilterRight.valueOf(srcRS.getString("right_orderAdministration")));
		dstObj.getRights().put(MessageClassification.EXTERNAL_PRICES, FilterRight.valueOf(srcRS.getString("right_externalPrices")));
		dstObj.getRights().put(MessageClassification.KILL_SWITCH, FilterRight.valueOf(srcRS.getString("right_killSwitches")));
		dstObj.getRights().put(MessageClassification.PREDEFINED_ORDER_BOOK_RIGHTS, FilterRight.valueOf(srcRS.getString("right_predefinedOrderBookRights"))); 
		dstObj.getRights().put(MessageClassification.HOLIDAY_SPECIFICATION, FilterRight.valueOf(srcRS.getString("right_holidaySpecifications"))); 
		// Parameter columns are copied as they are; an SQL NULL becomes a null map value.
		dstObj.getFilterParameters().put(MessageClassification.ORDERS, srcRS.getString("para_orders"));
		dstObj.getFilterParameters().put(MessageClassification.QUOTES, srcRS.getString("para_quotes"));
		dstObj.getFilterParameters().put(MessageClassification.TRADES, srcRS.getString("para_trades"));
		dstObj.getFilterParameters().put(MessageClassification.MARKET_STRUCTURE, srcRS.getString("para_marketStructure"));
		dstObj.getFilterParameters().put(MessageClassification.TRADING_SESSION_STATUS, srcRS.getString("para_tradingSessionStatus"));
		dstObj.getFilterParameters().put(MessageClassification.SECURITIES, srcRS.getString("para_securities"));
		dstObj.getFilterParameters().put(MessageClassification.SECURITY_STATUS, srcRS.getString("para_securityStatus"));
		dstObj.getFilterParameters().put(MessageClassification.SECURITY_EXTRA, srcRS.getString("para_securityExtra"));
		dstObj.getFilterParameters().put(MessageClassification.MARKET_DATA, srcRS.getString("para_marketData"));
		dstObj.getFilterParameters().put(MessageClassification.TRADING_SESSION_EVENTS, srcRS.getString("para_tradingSessionEvents"));
		dstObj.getFilterParameters().put(MessageClassification.TRADER_GROUPS, srcRS.getString("para_traderGroups"));
		dstObj.getFilterParameters().put(MessageClassification.USERS, srcRS.getString("para_users"));
		dstObj.getFilterParameters().put(MessageClassification.CORPORATE_ACTION, srcRS.getString("para_corporateAction"));
		dstObj.getFilterParameters().put(MessageClassification.ORDER_ADMINISTRATION, srcRS.getString("para_orderAdministration"));
		dstObj.getFilterParameters().put(MessageClassification.EXTERNAL_PRICES, srcRS.getString("para_externalPrices"));
		dstObj.getFilterParameters().put(MessageClassification.KILL_SWITCH, srcRS.getString("para_killSwitches"));
		dstObj.getFilterParameters().put(MessageClassification.PREDEFINED_ORDER_BOOK_RIGHTS, srcRS.getString("para_predefinedOrderBookRights"));
		return dstObj;
	}

}
