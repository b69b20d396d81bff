/*
 * Converts kill switches between the FIX KillSwitch message, the market-model KillSwitch object
 * and a database row. Each kill switch carries three conditions (participant, market selection and
 * provider), each a type plus a value. copyFromFix and copyToFix translate the FIX-side and
 * model-side type enums case by case, while stored rows are read by enum constant name. The
 * provider condition is held in the model as a ParticipantCondition, but only All, Organisation,
 * TraderGroup and UserID cross to or from FIX. The methods are static and share no state.
 */
package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.fennevik.fix.messages.KillSwitch;
import se.fennevik.fix.messages.enumeration.MarketSelectionType;
import se.fennevik.fix.messages.enumeration.ParticipantConditionType;
import se.fennevik.fix.messages.enumeration.ProviderConditionType;
import se.fennevik.marketmodel.MarketSelectionCondition;
import se.fennevik.marketmodel.ParticipantCondition;

public class KillSwitchBuilder {

	private KillSwitchBuilder() {
	}
	
	/**
	 * Copies all ten message fields one to one, so dst ends up equal to src in these fields;
	 * nothing is validated or translated.
	 */
	public static void copy(KillSwitch srcMsg, KillSwitch dstMsg) {
		dstMsg.setCreationTime(srcMsg.getCreationTime());
		dstMsg.setCreatedByUser(srcMsg.getCreatedByUser());
		dstMsg.setParticipantConditionType(srcMsg.getParticipantConditionType());
		dstMsg.setParticipantConditionValue(srcMsg.getParticipantConditionValue());
		dstMsg.setMarketSelectionType(srcMsg.getMarketSelectionType());
		dstMsg.setMarketSelectionValue(srcMsg.getMarketSelectionValue());
		dstMsg.setProviderConditionType(srcMsg.getProviderConditionType());
		dstMsg.setProviderConditionValue(srcMsg.getProviderConditionValue());
		dstMsg.setKillSwitchId(srcMsg.getKillSwitchId());
		dstMsg.setDescription(srcMsg.getDescription());
	}
	
	/**
	 * Builds a model kill switch from the current row of the result set, so the caller must
	 * position the cursor first. Type columns hold enum constant names, so Enum.valueOf throws
	 * IllegalArgumentException for an unknown name and NullPointerException for a SQL NULL.
	 */
	public static se.fennevik.marketmodel.KillSwitch copyFromResultSet(ResultSet srcResultSet) throws SQLException {
		// getLong returns 0 for SQL NULL, so a missing id or creation time becomes 0 rather than
		// null.
		final Long ksId = srcResultSet.getLong("killSwitchId"); 
		final Long timestamp = srcResultSet.getLong("creationTime");
		final String createdByUser = srcResultSet.getString("createdByUser");
		final String partTypeStr = srcResultSet.getString("ParticipationType");
		final String partValueStr = srcResultSet.getString("ParticipationValue");
		final String marketTypeStr = srcResultSet.getString("MarketSelectionType");
		final String marketValueStr = srcResultSet.getString("MarketSelectionValue");
		final String provTypeStr = srcResultSet.getString("ProviderType");
		final String provValueStr = srcResultSet.getString("ProviderValue");
			
		final ParticipantCondition.ParticipantType partType = ParticipantCondition.ParticipantType.valueOf(partTypeStr);
		final MarketSelectionCondition.MarketSelectionType marketType = MarketSelectionCondition.MarketSelectionType.valueOf(marketTypeStr);
		// The provider type column is parsed with the participant enum, so it may hold any
		// ParticipantType name, for example ExecutingTrader, even though copyToFix maps only four
		// of them for the provider.
		final ParticipantCondition.ParticipantType provType = ParticipantCondition.ParticipantType.valueOf(provTypeStr);
		
		// Constructor order is participant, market selection, provider; copyFromFix passes them in
		// the same order.
		se.fennevik.marketmodel.KillSwitch ksObj = new se.fennevik.marketmodel.KillSwitch( 
				new ParticipantCondition(partType, partValueStr),
				new MarketSelectionCondition(marketType, marketValueStr),
				new ParticipantCondition(provType, provValueStr)
				);
		ksObj.setId(ksId);
		ksObj.setTimestamp(timestamp);
		// Description is read straight from the row and may be null.
		ksObj.setDescription(srcResultSet.getString("Description"));
		ksObj.setCreatedByUser(createdByUser);
		
		return ksObj;
	}
	
	/**
	 * Returns null instead of throwing when the participant or market selection type is absent, so
	 * callers must check for null; unknown enum values throw IllegalArgumentException. Only these
	 * two types are null-checked before their switches.
	 */
	public static se.fennevik.marketmodel.KillSwitch copyFromFix(KillSwitch srcMsg) {
		if ( srcMsg.getParticipantConditionType()==null || srcMsg.getMarketSelectionType()==null ) {
			return null;
		}
		ParticipantCondition.ParticipantType participantType;
		switch (srcMsg.getParticipantConditionType()) {
		case All:
			participantType = ParticipantCondition.ParticipantType.All;
			break;
		case Organisation:
			participantType = ParticipantCondition.ParticipantType.Organisation;
			break;
		case TraderGroup:
			participantType = ParticipantCondition.ParticipantType.TraderGroup;
			break;
		case UserID:
			participantType = ParticipantCondition.ParticipantType.UserID;
			break;
		case ClientIdentificationCode:
			participantType = ParticipantCondition.ParticipantType.ClientIdentificationCode;
			break;
		case ExecutingTrader:
			participantType = ParticipantCondition.ParticipantType.ExecutingTrader;
			break;
		case InvestmentDecisionMaker:
			participantType = ParticipantCondition.ParticipantType.InvestmentDecisionMaker;
			break;
		default:
			throw new IllegalArgumentException("Unknown ParticipantType; " + srcMsg.getParticipantConditionType());
		}
		MarketSelectionCondition.MarketSelectionType marketSelectionType;
		// FIX and model names differ here: Market maps to MarketID and MarketSegment to
		// MarketSegmentID, and copyToFix reverses the same pairs.
		switch (srcMsg.getMarketSelectionType()) {
		case All:
			marketSelectionType = MarketSelectionCondition.MarketSelectionType.All;
			break;
		case Market:
			marketSelectionType = MarketSelectionCondition.MarketSelectionType.MarketID;
			break;
		case MarketSegment:
			marketSelectionType = MarketSelectionCondition.MarketSelectionType.MarketSegmentID;
			break;
		case OrderBookID:
			marketSelectionType = MarketSelectionCondition.MarketSelectionType.OrderBookID;
			break;
		default:
			throw new IllegalArgumentException("Unknown MarketSelectionType; " + srcMsg.getMarketSelectionType());
		}	
		ParticipantCondition.ParticipantType providerType;
		// Only four provider types are mapped; any other value of the FIX provider enum reaches
		// default and throws.
		switch (srcMsg.getProviderConditionType()) {
		case All:
			providerType = ParticipantCondition.ParticipantType.All;
			break;
		case Organisation:
			providerType = ParticipantCondition.ParticipantType.Organisation;
			break;
		case TraderGroup:
			providerType = ParticipantCondition.ParticipantType.TraderGroup;
			break;
		case UserID:
			providerType = ParticipantCondition.ParticipantType.UserID;
			break;
		default:
			throw new IllegalArgumentException("Unknown ProviderConditionType; " + srcMsg.getProviderConditionType());
		}
		
		se.fennevik.marketmodel.KillSwitch obj = new se.fennevik.marketmodel.KillSwitch(
				new ParticipantCondition(participantType, srcMsg.getParticipantConditionValue()),
				new MarketSelectionCondition(marketSelectionType, srcMsg.getMarketSelectionValue()),
				new ParticipantCondition(providerType, srcMsg.getProviderConditionValue())
				);
		// Timestamp takes the FIX creation time, and copyToFix writes it back as the creation
		// time.
		obj.setTimestamp(srcMsg.getCreationTime());
		obj.setId(srcMsg.getKillSwitchId());
		obj.setDescription(srcMsg.getDescription());
		obj.setCreatedByUser(srcMsg.getCreatedByUser());
		return obj;
	}
	
	/**
	 * Inverse of copyFromFix: the plain fields are written first, then each condition's type is
	 * translated and its value copied unchanged. A model condition type outside the mapped cases
	 * throws IllegalArgumentException after the earlier fields have already been written, leaving
	 * dstMsg partly filled.
	 */
	public static void copyToFix(se.fennevik.marketmodel.KillSwitch srcObj, KillSwitch dstMsg) {
		dstMsg.setCreatedByUser(srcObj.getCreatedByUser());
		dstMsg.setCreationTime(srcObj.getTimestamp());
		dstMsg.setKillSwitchId(srcObj.getId());
		dstMsg.setDescription(srcObj.getDescription());

		ParticipantCondition pCond = srcObj.getParticipantCondition();
		switch (pCond.getConditionType()) {
		case All:
			dstMsg.setParticipantConditionType(ParticipantConditionType.All);
			break;
		case ClientIdentificationCode:
			dstMsg.setParticipantConditionType(ParticipantConditionType.ClientIdentificationCode);
			break;
		case Organisation:
			dstMsg.setParticipantConditionType(ParticipantConditionType.Organisation);
			break;
		case TraderGroup:
			dstMsg.setParticipantConditionType(ParticipantConditionType.TraderGroup);
			break;
		case UserID:
			dstMsg.setParticipantConditionType(ParticipantConditionType.UserID);
			break;
		case ExecutingTrader:
			dstMsg.setParticipantConditionType(ParticipantConditionType.ExecutingTrader);
			break;
		case InvestmentDecisionMaker:
			dstMsg.setParticipantConditionType(ParticipantConditionType.InvestmentDecisionMaker);
			break;
		default:
			throw new IllegalArgumentException("Unknown ParticipantType; " + pCond.getConditionType());
		}
		dstMsg.setParticipantConditionValue(pCond.getValue());
		MarketSelectionCondition mCond = srcObj.getMarketSelectionCondition();
		switch (mCond.getConditionType()) {
		case All: 
			dstMsg.setMarketSelectionType(MarketSelectionType.All);
			break;
		case MarketID: 
			dstMsg.setMarketSelectionType(MarketSelectionType.Market);
			break;
		case MarketSegmentID:
			dstMsg.setMarketSelectionType(MarketSelectionType.MarketSegment);
			break;
		case OrderBookID:
			dstMsg.setMarketSelectionType(MarketSelectionType.OrderBookID);
			break;
		default:
			throw new IllegalArgumentException("Unknown MarketSelectionType; " + mCond.getConditionType());
		}	
		dstMsg.setMarketSelectionValue(mCond.getValue());
		// The provider condition is a ParticipantCondition, so it can hold
		// ClientIdentificationCode, ExecutingTrader or InvestmentDecisionMaker, for example after
		// copyFromResultSet; those reach default and throw.
		ParticipantCondition provCond = srcObj.getProviderCondition();
		switch (provCond.getConditionType()) {
		case All:
			dstMsg.setProviderConditionType(ProviderConditionType.All);
			break;
		case Organisation:
			dstMsg.setProviderConditionType(ProviderConditionType.Organisation);
			break;
		case TraderGroup:
			dstMsg.setProviderConditionType(ProviderConditionType.TraderGroup);
			break;
		case UserID:
			dstMsg.setProviderConditionType(ProviderConditionType.UserID);
			break;
		default:
			throw new IllegalArgumentException("Unknown ProviderConditionType; " + provCond.getConditionType());
		}
		dstMsg.setProviderConditionValue(provCond.getValue());
	}
}
