package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import se.fennevik.marketmodel.MarketSelectionCondition.MarketSelectionType;
import se.fennevik.marketmodel.ParticipantCondition.ParticipantType;

/**
 * Checks the text rules FilterRulesValidator accepts, which are comma-separated entries. A
 * ":field:" entry names an instrument field, with dots reaching into nested objects such as
 * tradingRules. A "market:segment" or bare "market" entry picks markets, with "*" as a wildcard.
 * Plain names pick users, and a trailing "*" makes a name a prefix. Failures are reported by
 * throwing IllegalArgumentException rather than by returning false.
 */
class FilterRulesValidatorTest {

    private static MarketSegment segment(String marketId, String segmentId) {
        MarketSegment segment = new MarketSegment();
        segment.setMarketId(marketId);
        segment.setSegmentId(segmentId);
        return segment;
    }

    private static UserInfo user(String name) {
        UserInfo user = new UserInfo();
        user.setName(name);
        return user;
    }

    private static KillSwitch killSwitch(MarketSelectionType type, String value) {
        return new KillSwitch(new ParticipantCondition(ParticipantType.All, null),
                new MarketSelectionCondition(type, value), new ParticipantCondition(ParticipantType.All, null));
    }

    @Test
    void instrumentUpdateNeedsAFieldRuleForEveryChangedField() {
        // Field entries and a market entry can be mixed in one rule.
        assertTrue(FilterRulesValidator.validateInstrumentRule(":field:DesignatedBrokerId,:field:tradingRules.MinTradeVolume,M1:S1"));
        FullInstrument unset = new FullInstrument();
        FullInstrument set = new FullInstrument(unset);
        set.setDesignatedBrokerId("B2");
        // DesignatedBrokerId changed, but only MinTradeVolume has a field entry, so the update is
        // refused.
        assertThrows(IllegalArgumentException.class,
                () -> FilterRulesValidator.validateInstrumentUpdate(unset, set, List.of(":field:tradingRules.MinTradeVolume")));
        FullInstrument left = new FullInstrument();
        left.setDesignatedBrokerId("B1");
        FullInstrument right = new FullInstrument(left);
        right.setDesignatedBrokerId("B2");
        right.getTradingRules().setMinTradeVolume(10);

        // Both changed fields are listed, and the extra market entry does not disturb the field
        // check.
        assertTrue(FilterRulesValidator.validateInstrumentUpdate(left, right,
                List.of(":field:DesignatedBrokerId", ":field:tradingRules.MinTradeVolume", "M1:S1")));
        // One of the two changed fields is not covered, which is enough to refuse.
        assertThrows(IllegalArgumentException.class,
                () -> FilterRulesValidator.validateInstrumentUpdate(left, right, List.of(":field:DesignatedBrokerId")));
        // An empty rule list lets the same two-field change through.
        assertTrue(FilterRulesValidator.validateInstrumentUpdate(left, right, List.of()));
    }

    @Test
    void instrumentRuleRejectsUnknownAndExcludedFields() {
        // An unknown field and the Revision field are both refused. In the third rule the valid
        // MarketId entry does not save the rule, because one bad entry fails the whole rule.
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateInstrumentRule(":field:NoSuchField"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateInstrumentRule(":field:Revision"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateInstrumentRule(":field:MarketId,:field:Extra"));
    }

    @Test
    void marketRulesMustNameExistingMarketsAndSegments() {
        List<MarketSegment> segments = List.of(segment("M1", "S1"), segment("M2", "S2"));

        // Spaces around entries are tolerated. "M2:*" and "*:S2" use wildcards, and the bare "M1"
        // names a whole market.
        assertTrue(FilterRulesValidator.validateMarketOrMarketSegmentRule(segments, "M1:S1, M2:*,*:S2, M1"));
        // S9 is not a segment of M1 and M9 is no market. A rule with any such entry fails, and
        // with no segments at all even "*:*" fails.
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateMarketOrMarketSegmentRule(segments, "M1:S9"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateMarketOrMarketSegmentRule(segments, "M9:S1"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateMarketOrMarketSegmentRule(segments, "M1,M9"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateMarketOrMarketSegmentRule(List.of(), "*:*"));
    }

    @Test
    void killSwitchUpdateMustFallWithinTheMarketRules() {
        List<String> rules = List.of("M1:*", "M2:S2");

        // "M1:*" covers the market M1 and every segment in it, including S5, which is not in the
        // segments list.
        assertTrue(FilterRulesValidator.validateKillSwitchUpdate(killSwitch(MarketSelectionType.MarketID, "M1"), rules));
        assertTrue(FilterRulesValidator.validateKillSwitchUpdate(killSwitch(MarketSelectionType.MarketSegmentID, "M1:S5"), rules));
        assertTrue(FilterRulesValidator.validateKillSwitchUpdate(killSwitch(MarketSelectionType.MarketSegmentID, "M2:S2"), rules));
        // A kill switch over all markets passes only when there are no market rules. Against the
        // two rules below it is refused, as are M2 as a whole market and the unlisted M2:S3.
        assertTrue(FilterRulesValidator.validateKillSwitchUpdate(killSwitch(MarketSelectionType.All, null), List.of()));
        assertThrows(IllegalArgumentException.class,
                () -> FilterRulesValidator.validateKillSwitchUpdate(killSwitch(MarketSelectionType.MarketID, "M2"), rules));
        assertThrows(IllegalArgumentException.class,
                () -> FilterRulesValidator.validateKillSwitchUpdate(killSwitch(MarketSelectionType.MarketSegmentID, "M2:S3"), rules));
        assertThrows(IllegalArgumentException.class,
                () -> FilterRulesValidator.validateKillSwitchUpdate(killSwitch(MarketSelectionType.All, null), rules));
    }

    @Test
    void usersRuleMustMatchAUserByNameOrPrefix() {
        List<UserInfo> users = List.of(user("alice"), user("bob"));

        // "al*" matches alice by prefix and "bob" matches exactly. In the refused "b*, bo", "bo"
        // names no user, which shows that entries without "*" are exact names.
        assertTrue(FilterRulesValidator.validateUsersRule(users, "al*, bob"));
        assertTrue(FilterRulesValidator.validateUsersRule(users, "*"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateUsersRule(users, "carol"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateUsersRule(users, "b*, bo"));
        // A rule made only of empty entries, a null rule, and an empty user list are each refused.
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateUsersRule(users, ",,"));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateUsersRule(users, null));
        assertThrows(IllegalArgumentException.class, () -> FilterRulesValidator.validateUsersRule(List.of(), "*"));
    }
}
