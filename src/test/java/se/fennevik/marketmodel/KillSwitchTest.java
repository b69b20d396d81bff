package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import se.fennevik.marketmodel.MarketSelectionCondition.MarketSelectionType;
import se.fennevik.marketmodel.ParticipantCondition.ParticipantType;

/**
 * Checks KillSwitch matching, which combines an owner participant condition, a market selection
 * and a provider participant condition. An order, trade side, quote or bare instrument matches
 * only when all of the conditions that apply to it hold. Organisations are taken from the part of
 * a trader group id before the hyphen. Party-id conditions use the form
 * organisation:qualifier:short code.
 */
class KillSwitchTest
{
	/**
	 * The parent segment id lets a match on a segment reach instruments in its child segments.
	 */
	private static Instrument instrument(String marketId, String segmentId, String parentSegmentId) {
		Instrument instr = new Instrument();
		instr.setId("OB1");
		instr.setMarketId(marketId);
		instr.setMarketSegmentId(segmentId);
		instr.setParentMarketSegmentId(parentSegmentId);
		return instr;
	}

	private static PrivateOrder order(String owner, String entering) {
		PrivateOrder order = new PrivateOrder("OB1", Side.BUY);
		order.setOwnerTraderGroupId(owner);
		order.setEnteringTraderGroupId(entering);
		order.setOwnerUserId("U1");
		return order;
	}

	private static ParticipantCondition all() {
		return new ParticipantCondition(ParticipantType.All, null);
	}

	@Test
	void organisationInMarketSegmentMatchesItsOrders() {
		KillSwitch ks = new KillSwitch(new ParticipantCondition(ParticipantType.Organisation, "ORG"),
				new MarketSelectionCondition(MarketSelectionType.MarketSegmentID, "M1:S1"), all());
		Instrument child = instrument("M1", "S1A", "S1");

		// The owner group ORG-TG1 belongs to ORG and S1A has the parent S1, so this matches. The
		// entering group is ignored here, because the third condition is All.
		assertTrue(ks.match(order("ORG-TG1", "OTHER-TG"), child));
		assertTrue(ks.match(child));
		// ORG appears only as the entering group, so the order does not match. The last order
		// fails on market M2, even though its segment id is S1.
		assertFalse(ks.match(order("OTHER-TG1", "ORG-TG1"), child));
		assertFalse(ks.match(order("ORG-TG1", "ORG-TG1"), instrument("M2", "S1", null)));
	}

	@Test
	void providerConditionChecksTheEnteringTraderGroup() {
		KillSwitch ks = new KillSwitch(new ParticipantCondition(ParticipantType.TraderGroup, "ORG-TG1"),
				new MarketSelectionCondition(MarketSelectionType.All), new ParticipantCondition(ParticipantType.TraderGroup, "ORG-TG2"));
		Instrument instr = instrument("M1", "S1", null);

		// The owner must be in TG1 and the entering group in TG2. The groups swapped or a null
		// entering group give no match.
		assertTrue(ks.match(order("ORG-TG1", "ORG-TG2"), instr));
		assertFalse(ks.match(order("ORG-TG2", "ORG-TG1"), instr));
		assertFalse(ks.match(order("ORG-TG1", null), instr));

		PrivateTrade.TradeSide side = new PrivateTrade.TradeSide();
		side.setTraderGroupId("ORG-TG1");
		side.setEnteringTraderGroupId("ORG-TG2");
		// A trade side is matched on its trader group and its entering trader group in the same
		// way.
		assertTrue(ks.match(side, instr));
		PrivateQuote quote = new PrivateQuote("OB1");
		quote.setOwnerTraderGroupId("ORG-TG1");
		// The quote sets only an owner group, and it does not match a switch whose provider
		// condition names a group.
		assertFalse(ks.match(quote, instr));
	}

	@Test
	void userConditionNeverMatchesTradeSides() {
		KillSwitch ks = new KillSwitch(new ParticipantCondition(ParticipantType.UserID, "U1"),
				new MarketSelectionCondition(MarketSelectionType.OrderBookID, "OB1"), all());
		Instrument instr = instrument("M1", "S1", null);
		PrivateTrade.TradeSide side = new PrivateTrade.TradeSide();
		side.setTraderGroupId("ORG-TG1");

		assertTrue(ks.match(order("ORG-TG1", "ORG-TG1"), instr));
		// The user condition matches the order's owner user U1, but a trade side carrying only a
		// trader group does not match.
		assertFalse(ks.match(side, instr));
	}

	@Test
	void partyIdConditionMatchesOrganisationAndShortCodeOfItsRole() {
		ParticipantCondition trader = new ParticipantCondition(ParticipantType.ExecutingTrader, "ORG:NATURAL_PERSON:7");
		KillSwitch ks = new KillSwitch(trader, new MarketSelectionCondition(MarketSelectionType.All), all());
		Instrument instr = instrument("M1", "S1", null);
		PrivateOrder order = order("ORG-TG1", "ORG-TG1");

		// The short code 7 under the CLIENT_ID role does not satisfy an ExecutingTrader condition.
		// The same code under EXECUTING_TRADER does.
		order.setPartyIds(PartyIds.shortCodes().add(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, 7).build());
		assertFalse(ks.match(order, instr));
		order.setPartyIds(PartyIds.shortCodes().add(PartyRole.EXECUTING_TRADER, PartyRoleQualifier.NATURAL_PERSON, 7).build());
		assertTrue(ks.match(order, instr));
		// Moving the owner group out of ORG breaks the match, even though the short code fits.
		order.setOwnerTraderGroupId("OTHER-TG1");
		assertFalse(ks.match(order, instr));
		assertDoesNotThrow(trader::validatePartyIdFormat);
	}

	@Test
	void malformedConditionValuesAreRejected() {
		Instrument instr = instrument("M1", "S1", null);
		// Segment values with an empty part or an extra part do not throw. They simply never
		// match.
		for (String value : new String[] {"M1:", ":S1", "M1:S1:X"}) {
			assertFalse(new KillSwitch(all(), new MarketSelectionCondition(MarketSelectionType.MarketSegmentID, value), all()).match(instr), value);
		}
		// These values lack the code, have a trailing colon, have an empty qualifier, use an
		// unknown qualifier or a negative code. Each fails format validation.
		for (String value : new String[] {"ORG:NATURAL_PERSON", "ORG:NATURAL_PERSON:7:", "ORG::7", "ORG:NOBODY:7", "ORG:NATURAL_PERSON:-1"}) {
			ParticipantCondition condition = new ParticipantCondition(ParticipantType.ClientIdentificationCode, value);
			assertThrows(IllegalArgumentException.class, condition::validatePartyIdFormat, value);
		}
	}
}
