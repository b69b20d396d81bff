/*
 * Tests KillSwitchBuilder, which converts kill switches between the model and the KillSwitch
 * message, copies messages, and reads model kill switches from rows. A kill switch holds a
 * participant condition, a market selection condition and a provider condition. The tests check
 * that each condition type reaches the message under the same name, that a missing type makes the
 * read return null, and that a provider type the message cannot hold is refused when writing.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.KillSwitch;
import se.fennevik.fix.messages.enumeration.MarketSelectionType;
import se.fennevik.marketmodel.MarketSelectionCondition;
import se.fennevik.marketmodel.ParticipantCondition;
import se.fennevik.marketmodel.ParticipantCondition.ParticipantType;

class KillSwitchBuilderTest {

	/**
	 * Sets id 42, timestamp 1000, a description and the creating user. Only the three condition
	 * types vary.
	 */
	private static se.fennevik.marketmodel.KillSwitch killSwitch(ParticipantType participant,
			MarketSelectionCondition.MarketSelectionType market, ParticipantType provider) {
		se.fennevik.marketmodel.KillSwitch ks = new se.fennevik.marketmodel.KillSwitch(
				new ParticipantCondition(participant, "ORG:NATURAL_PERSON:5"),
				new MarketSelectionCondition(market, "MKT:S1"),
				new ParticipantCondition(provider, "ORG-TG1"));
		ks.setId(42L);
		ks.setTimestamp(1000L);
		ks.setDescription("halt");
		ks.setCreatedByUser("abc-desk1-joe");
		return ks;
	}

	/**
	 * The default case pairs ExecutingTrader and MarketSegmentID with a TraderGroup provider,
	 * which matches the row test.
	 */
	private static se.fennevik.marketmodel.KillSwitch killSwitch() {
		return killSwitch(ParticipantType.ExecutingTrader, MarketSelectionCondition.MarketSelectionType.MarketSegmentID,
				ParticipantType.TraderGroup);
	}

	@Test
	void killSwitchGoesToFixAndBackUnchanged() {
		for (ParticipantType participant : ParticipantType.values()) {
			// the first four participant types are the ones a provider can have; the market
			// selection types come in the same order in model and message
			int i = participant.ordinal() % 4;
			// Taking the ordinal modulo 4 keeps i between 0 and 3. For example, the participant at
			// ordinal 5 gets i equal to 1 and is paired with the second market type and the second
			// provider type.
			se.fennevik.marketmodel.KillSwitch ks = killSwitch(participant,
					MarketSelectionCondition.MarketSelectionType.values()[i], ParticipantType.values()[i]);
			KillSwitch msg = new KillSwitch();
			KillSwitchBuilder.copyToFix(ks, msg);
			KillSwitch copy = new KillSwitch();
			KillSwitchBuilder.copy(msg, copy);

			// Model and message enums are matched by constant name, so each participant type must
			// reach the message under the same name.
			assertEquals(participant.name(), copy.getParticipantConditionType().name());
			assertEquals(MarketSelectionType.values()[i], copy.getMarketSelectionType());
			assertEquals(ParticipantType.values()[i].name(), copy.getProviderConditionType().name());
			// The kill switch read back from the copied message must print exactly like the
			// original.
			assertEquals(ks.toString(), KillSwitchBuilder.copyFromFix(copy).toString());
		}
	}

	@Test
	void conditionTypesOutsideTheMessageAreRefused() {
		KillSwitch msg = new KillSwitch();
		KillSwitchBuilder.copyToFix(killSwitch(), msg);
		msg.setMarketSelectionType(null);
		// A missing market selection type makes copyFromFix return null rather than throw, and so
		// does a missing participant type.
		assertNull(KillSwitchBuilder.copyFromFix(msg));
		msg.setMarketSelectionType(MarketSelectionType.All);
		msg.setParticipantConditionType(null);
		assertNull(KillSwitchBuilder.copyFromFix(msg));

		se.fennevik.marketmodel.KillSwitch ks = new se.fennevik.marketmodel.KillSwitch(
				new ParticipantCondition(ParticipantType.All, null),
				new MarketSelectionCondition(MarketSelectionCondition.MarketSelectionType.All),
				new ParticipantCondition(ParticipantType.ClientIdentificationCode, "ORG:NATURAL_PERSON:5"));
		// A provider condition of type ClientIdentificationCode cannot be put in the message and
		// makes copyToFix throw.
		assertThrows(IllegalArgumentException.class, () -> KillSwitchBuilder.copyToFix(ks, new KillSwitch()));
	}

	@Test
	void readsKillSwitchFromRow() throws Exception {
		// Condition types are stored by name in text columns and read back as the matching enum
		// constants.
		se.fennevik.marketmodel.KillSwitch ks = KillSwitchBuilder.copyFromResultSet(Rows.row(
				"killSwitchId BIGINT, creationTime BIGINT, createdByUser VARCHAR(40), ParticipationType VARCHAR(40), "
						+ "ParticipationValue VARCHAR(40), MarketSelectionType VARCHAR(40), "
						+ "MarketSelectionValue VARCHAR(40), ProviderType VARCHAR(40), ProviderValue VARCHAR(40), "
						+ "Description VARCHAR(40)",
				42L, 1000L, "abc-desk1-joe", "ExecutingTrader", "ORG:NATURAL_PERSON:5", "MarketSegmentID", "MKT:S1",
				"TraderGroup", "ORG-TG1", "halt"));

		assertEquals(killSwitch().toString(), ks.toString());
	}
}
