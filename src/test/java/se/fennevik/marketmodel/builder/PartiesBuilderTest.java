/*
 * Tests PartiesBuilder, which moves short-code party identifiers between model PartyIds and lists
 * of FIX PartyID, and validates party data. The tests check what reading keeps or rejects, which
 * party sources are allowed, whether a role qualifier fits its role, and which reserved short
 * codes each role may use. They also cover how an entering trader group travels as an entering
 * firm party with a sub ID, and how the order and quote party rules differ. Most cases build a
 * one-entry list with shortCodes and pass it to a single validator, expecting either no error or
 * an IllegalArgumentException.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.ExecutionReport;
import se.fennevik.fix.messages.PartyID;
import se.fennevik.fix.messages.enumeration.PartyIDSource;
import se.fennevik.marketmodel.PartyId;
import se.fennevik.marketmodel.PartyIdSource;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PartyRole;
import se.fennevik.marketmodel.PartyRoleQualifier;
import se.fennevik.marketmodel.PartyRule;

class PartiesBuilderTest {

    /**
     * Builds a list with one entry that has the short-code source set explicitly and the id given
     * as a string.
     */
    private static PartyIds<PartyId.ShortCode> shortCodes(PartyRole role, PartyRoleQualifier qualifier, String id) {
        return PartyIds.shortCodes().add(role, qualifier, id, PartyIdSource.SHORT_CODE_IDENTIFIER).build();
    }

    @Test
    void shortCodesGoToFixAndBack() {
        // Uses the numeric id overload. Entry order is kept, so the first FIX entry is client 42
        // and is written as the string "42".
        final PartyIds<PartyId.ShortCode> parties = PartyIds.shortCodes()
                .add(PartyRole.CLIENT_ID, PartyRoleQualifier.FIRM_OR_LEGAL_ENTITY, 42)
                .add(PartyRole.EXECUTING_TRADER, PartyRoleQualifier.ALGORITHM, 7)
                .build();

        final List<PartyID> fix = PartiesBuilder.shortCodePartyIdsToFix(parties);

        assertEquals(2, fix.size());
        assertEquals("42", fix.get(0).getPartyID());
        assertEquals(PartyIDSource.ShortCodeIdentifier, fix.get(0).getPartyIDSource());
        assertEquals(se.fennevik.fix.messages.enumeration.PartyRole.ClientID, fix.get(0).getPartyRole());
        // Reading the FIX list back gives a PartyIds equal to the input.
        assertEquals(parties, PartiesBuilder.shortCodePartyIdsFromFix(fix));
    }

    @Test
    void readingFromFixSkipsOtherSourcesAndNeedsAQualifier() {
        // An entry with a CustomCode source is skipped without error, so reading it gives the
        // empty list.
        final PartyID custom = new PartyID();
        custom.setPartyID("X");
        custom.setPartyIDSource(PartyIDSource.CustomCode);
        custom.setPartyRole(se.fennevik.fix.messages.enumeration.PartyRole.EnteringFirm);
        assertEquals(PartyIds.empty(), PartiesBuilder.shortCodePartyIdsFromFix(List.of(custom)));

        // A short-code entry whose qualifier has been cleared is rejected rather than skipped.
        final PartyID noQualifier = PartiesBuilder.shortCodePartyIdToFix(
                shortCodes(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, "42").get(0));
        noQualifier.setPartyRoleQualifierValue(null);
        assertThrows(IllegalArgumentException.class,
                () -> PartiesBuilder.shortCodePartyIdsFromFix(List.of(noQualifier)));
    }

    @Test
    void onlyShortCodeSourceIsAllowed() {
        final PartyID shortCode = PartiesBuilder.shortCodePartyIdToFix(
                shortCodes(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, "42").get(0));
        // Only the source is set here. One such entry next to a valid one is enough to reject the
        // whole list.
        final PartyID custom = new PartyID();
        custom.setPartyIDSource(PartyIDSource.CustomCode);

        assertDoesNotThrow(() -> PartiesBuilder.validateOnlyShortCodePartyIds(List.of(shortCode)));
        assertThrows(IllegalArgumentException.class,
                () -> PartiesBuilder.validateOnlyShortCodePartyIds(List.of(shortCode, custom)));
    }

    @Test
    void roleQualifierMustFitTheRole() {
        // Accepted pairs are CLIENT_ID with FIRM_OR_LEGAL_ENTITY and INVESTMENT_DECISION_MAKER
        // with ALGORITHM. Rejected cases are EXECUTING_TRADER with FIRM_OR_LEGAL_ENTITY, CLIENT_ID
        // with ALGORITHM, and a missing qualifier.
        assertDoesNotThrow(() -> PartiesBuilder.validatePartyRoleQualifier(
                shortCodes(PartyRole.CLIENT_ID, PartyRoleQualifier.FIRM_OR_LEGAL_ENTITY, "42")));
        assertDoesNotThrow(() -> PartiesBuilder.validatePartyRoleQualifier(
                shortCodes(PartyRole.INVESTMENT_DECISION_MAKER, PartyRoleQualifier.ALGORITHM, "42")));

        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.validatePartyRoleQualifier(
                shortCodes(PartyRole.EXECUTING_TRADER, PartyRoleQualifier.FIRM_OR_LEGAL_ENTITY, "42")));
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.validatePartyRoleQualifier(
                shortCodes(PartyRole.CLIENT_ID, PartyRoleQualifier.ALGORITHM, "42")));
        // The list is built with standard() because the null qualifier case goes through that
        // builder rather than shortCodes().
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.validatePartyRoleQualifier(
                PartyIds.standard().add(PartyRole.CLIENT_ID, null, "42", PartyIdSource.SHORT_CODE_IDENTIFIER)
                        .build()));
    }

    @Test
    void reservedShortCodesFitOnlyTheirRoles() {
        // The same code can be valid for one role and invalid for another. "3" passes for
        // EXECUTING_TRADER but fails for CLIENT_ID, and "11" passes for INVESTMENT_DECISION_MAKER
        // while "10" fails. The largest value tried passes for a client, so codes are not limited
        // to the range of a signed long.
        assertDoesNotThrow(() -> PartiesBuilder.validateReservedShortCodes(
                shortCodes(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, "2")));
        assertDoesNotThrow(() -> PartiesBuilder.validateReservedShortCodes(
                shortCodes(PartyRole.EXECUTING_TRADER, PartyRoleQualifier.NATURAL_PERSON, "3")));
        assertDoesNotThrow(() -> PartiesBuilder.validateReservedShortCodes(
                shortCodes(PartyRole.INVESTMENT_DECISION_MAKER, PartyRoleQualifier.NATURAL_PERSON, "11")));
        assertDoesNotThrow(() -> PartiesBuilder.validateReservedShortCodes(
                shortCodes(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, "18446744073709551615")));

        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.validateReservedShortCodes(
                shortCodes(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, "3")));
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.validateReservedShortCodes(
                shortCodes(PartyRole.EXECUTING_TRADER, PartyRoleQualifier.NATURAL_PERSON, "0")));
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.validateReservedShortCodes(
                shortCodes(PartyRole.INVESTMENT_DECISION_MAKER, PartyRoleQualifier.NATURAL_PERSON, "10")));
    }

    @Test
    void enteringTraderGroupGoesToFixAndBack() {
        final ExecutionReport msg = new ExecutionReport();
        // The group "ABC-T1" is written as a party whose PartyID is "ABC", and reading it back
        // restores the full "ABC-T1".
        PartiesBuilder.appendEnteringTraderGroupIfAnyToFix("ABC-T1", msg);

        assertEquals("ABC", msg.getPartyIDs().get(0).getPartyID());
        assertEquals("ABC-T1", PartiesBuilder.getEnteringTraderGroupFromFix(msg));
    }

    @Test
    void enteringFirmNeedsCustomCodeAndSystemSubId() {
        final ExecutionReport msg = new ExecutionReport();
        PartiesBuilder.appendEnteringTraderGroupIfAnyToFix("ABC-T1", msg);
        final PartyID firm = msg.getPartyIDs().get(0);

        // The three breakages build on each other: first the sub ID type is cleared, then the sub
        // IDs are removed, and finally the source becomes ShortCodeIdentifier. Each state on its
        // own is rejected.
        firm.getPartySubIDs().get(0).setPartySubIDType(null);
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.getEnteringTraderGroupFromFix(firm));
        firm.setPartySubIDs(null);
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.getEnteringTraderGroupFromFix(firm));
        firm.setPartyIDSource(PartyIDSource.ShortCodeIdentifier);
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.getEnteringTraderGroupFromFix(firm));
    }

    @Test
    void partyRulesDifferForOrdersAndQuotes() {
        // The client and the trader use the same code, so only the role differs between the two
        // cases.
        final PartyIds<PartyId.ShortCode> client = shortCodes(PartyRole.CLIENT_ID,
                PartyRoleQualifier.NATURAL_PERSON, "42");
        final PartyIds<PartyId.ShortCode> trader = shortCodes(PartyRole.EXECUTING_TRADER,
                PartyRoleQualifier.NATURAL_PERSON, "42");
        // With these rules, an order needs a client ID and a quote must not carry one. A
        // client-only order is therefore valid, and a client-only quote is not.
        final EnumSet<PartyRule> clientRules = EnumSet.of(PartyRule.ClientIDOrder, PartyRule.NoClientIDQuote);

        assertDoesNotThrow(() -> PartiesBuilder.validatePartyRulesForOrder(client, clientRules));
        assertDoesNotThrow(() -> PartiesBuilder.validatePartyRulesForQuote(trader, clientRules));
        assertThrows(IllegalArgumentException.class,
                () -> PartiesBuilder.validatePartyRulesForOrder(trader, clientRules));
        assertThrows(IllegalArgumentException.class,
                () -> PartiesBuilder.validatePartyRulesForQuote(client, clientRules));
        // The ExecutingTrader rule rejects an order that has only a client party.
        assertThrows(IllegalArgumentException.class, () -> PartiesBuilder.validatePartyRulesForOrder(client,
                EnumSet.of(PartyRule.ExecutingTrader)));
    }
}
