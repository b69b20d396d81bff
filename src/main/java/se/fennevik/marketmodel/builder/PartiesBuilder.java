package se.fennevik.marketmodel.builder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import se.fennevik.fix.messages.Parties;
import se.fennevik.fix.messages.PartyID;
import se.fennevik.fix.messages.PartySubID;
import se.fennevik.fix.messages.enumeration.PartyIDSource;
import se.fennevik.fix.messages.enumeration.PartySubIDType;
import se.fennevik.marketmodel.PartyId;
import se.fennevik.marketmodel.PartyIdSource;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PartyRole;
import se.fennevik.marketmodel.PartyRoleQualifier;
import se.fennevik.marketmodel.PartyRule;

/**
 * Static helpers that convert party IDs between the market model and FIX PartyID structures, and
 * check party rules on them.
 */
public class PartiesBuilder {

    private PartiesBuilder() {
    }

    // --------------------------------------- To/from FIX ------------------------------------------------------------

    /**
     * Converts a list of short code party IDs to the equivalent list of FIX data
     * structure.
     *
     * @param partyIds Party IDs
     * @return list with FIX Parties structure, not null.
     */
    public static List<PartyID> shortCodePartyIdsToFix(PartyIds<PartyId.ShortCode> partyIds) {
        return partyIds.stream()
                .map(PartiesBuilder::shortCodePartyIdToFix)
                .collect(Collectors.toList());
    }

    /**
     * Converts a short code party ID to the equivalent FIX data structure.
     *
     * @param src Party ID
     * @return FIX PartyID structure, not null
     */
    public static PartyID shortCodePartyIdToFix(PartyId.ShortCode src) {
        PartyID dst = new PartyID();
        dst.setPartyID(src.getId());
        dst.setPartyIDSource(EnumUtil.partyIDSourceToFix(src.getIdSource()));
        dst.setPartyRole(EnumUtil.partyRoleToFix(src.getRole()));
        dst.setPartyRoleQualifier(EnumUtil.partyRoleQualifierToFix(src.getRoleQualifier()));
        return dst;
    }

    /**
     * Converts list of FIX Parties elements to list party IDs. All party IDs with idSource != SHORT_CODE_IDENTIFIER will
     * be ignored. Throws IllegalArgumentException if a short code party ID lacks a PartyRoleQualifier.
     *
     * @param src list of FIX PartyID elements
     * @return party IDs
     */
    public static PartyIds<PartyId.ShortCode> shortCodePartyIdsFromFix(List<PartyID> src) {
        // A null or empty list gives PartyIds.empty(), so callers never receive null.
        if (src == null || src.isEmpty()) {
            return PartyIds.empty();
        }
        PartyIds.ShortCodeBuilder builder = PartyIds.shortCodes();
        for (PartyID p : src) {
            // Entries with any other PartyIDSource are skipped without error. Use
            // validateOnlyShortCodePartyIds first to reject them instead.
            if (p.getPartyIDSource() == PartyIDSource.ShortCodeIdentifier) {
                // This checks the raw value before any enum conversion, so a missing qualifier
                // fails with this message rather than somewhere inside the conversion.
                if (p.getPartyRoleQualifierValue() == null) {
                    throw new IllegalArgumentException("Missing PartyRoleQualifier; Required when PartyIdSource is Short Code" +
                            " (P)");
                }
                builder.add(
                        EnumUtil.partyRoleFromFix(p.getPartyRole()),
                        EnumUtil.partyRoleQualifierFromFix(p.getPartyRoleQualifier()),
                        p.getPartyID(),
                        EnumUtil.partyIDSourceFromFix(p.getPartyIDSource())
                );
            }
        }
        return builder.build();
    }

    /**
     * Checks that list only contains short code party IDs (or is empty/null).
     * Throws IllegalArgumentException if this is not the case.
     *
     * @param src FIX PartyID elements
     */
    public static void validateOnlyShortCodePartyIds(List<PartyID> src) {
        // A null list passes. An empty list also passes because the loop never runs.
        if (src == null) {
            return;
        }
        for (PartyID p : src) {
            if (p.getPartyIDSource() != PartyIDSource.ShortCodeIdentifier) {
                throw new IllegalArgumentException("Illegal PartyIDSource; Only Short Code (P) is allowed in this context");
            }
        }
    }

    /**
     * Validates key combo rules against partyRoleQualifier and partyRole for all parties.
     *
     * @param partyIds list of parties involved
     * @throws IllegalArgumentException if parties rule conditions is not met
     */
    public static void validatePartyRoleQualifier(PartyIds<? extends PartyId> partyIds) throws IllegalArgumentException {
        for (PartyId partyId : partyIds) {
            validatePartyRoleQualifier(partyId);
        }
    }

    /**
     * Only short-code IDs are checked; IDs from other sources pass whatever their qualifier. A
     * null qualifier matches neither of the first two branches, so it always reaches the last one.
     */
    public static void validatePartyRoleQualifier(PartyId partyId) throws IllegalArgumentException {
        if (partyId.getIdSource() == PartyIdSource.SHORT_CODE_IDENTIFIER) {
            if (partyId.getRoleQualifier() == PartyRoleQualifier.FIRM_OR_LEGAL_ENTITY && partyId.getRole() !=
                    PartyRole.CLIENT_ID) {
                throw new IllegalArgumentException("Illegal PartyID; PartyRoleQualifier:FIRM_OR_LEGAL_ENTITY " +
                        "must be used with PartyRole:CLIENT_ID");
            } else if (partyId.getRoleQualifier() == PartyRoleQualifier.ALGORITHM && partyId.getRole() != PartyRole.EXECUTING_TRADER
                    && partyId.getRole() != PartyRole.INVESTMENT_DECISION_MAKER) {
                throw new IllegalArgumentException("Illegal PartyID; PartyRoleQualifier:ALGORITHM must be used with " +
                        "PartyRole:EXECUTING_TRADER or PartyRole:INVESTMENT_DECISION_MAKER");
            } else if (partyId.getRoleQualifier() == null) {
                throw new IllegalArgumentException("Illegal PartyID; Invalid PartyRoleQualifier");
            }
        }
    }

    // ------------------------------ Short code parties, reserved values --------------------------------------------

    /**
     * Checks no short codes that are reserved values are used, throws IllegalArgumentException if violation occurs.
     * Rules:
     * Range 0-10 is reserved.
     * * - 0, 1, 2 are used for Client, all other values are invalid.
     * * - 3 is used for Executing Trader, all other values are invalid.
     * * - all values are invalid for Investment Decision Maker.
     *
     * @param partyIds party IDs to check
     * @throws IllegalArgumentException if invalid use of reserved values
     */
    public static void validateReservedShortCodes(PartyIds<PartyId.ShortCode> partyIds) throws IllegalArgumentException {
        for (PartyId.ShortCode partyId : partyIds) {
            validateReservedShortCodes(partyId);
        }
    }

    /**
     * Values 0 to 10 are reserved. CLIENT_ID may use 0, 1 or 2, EXECUTING_TRADER may use only 3,
     * and INVESTMENT_DECISION_MAKER may use none of them. Values of 11 and above always pass,
     * compared unsigned as short codes are unsigned 64-bit integers.
     */
    public static void validateReservedShortCodes(PartyId.ShortCode partyId) throws IllegalArgumentException {
        PartyRole role = partyId.getRole();
        if (role != PartyRole.CLIENT_ID && role != PartyRole.EXECUTING_TRADER && role !=
                PartyRole.INVESTMENT_DECISION_MAKER) {
            // Any other role passes without the ID being read as a number.
            return; // only validate these roles
        }
        long shortCode = partyId.getIdLong();
        if (Long.compareUnsigned(shortCode, PartyId.SHORT_CODE_RESERVED_MAX) > 0) {
            return; // not reserved
        }
        boolean reservedValueValid = false;
        if (role == PartyRole.CLIENT_ID) {
            if (shortCode == PartyId.SHORT_CODE_RESERVED_NONE || shortCode == PartyId.SHORT_CODE_RESERVED_PNAL
                    || shortCode == PartyId.SHORT_CODE_RESERVED_AGGR) {
                reservedValueValid = true;
            }
        } else if (role == PartyRole.EXECUTING_TRADER) {
            if (shortCode == PartyId.SHORT_CODE_RESERVED_CLIENT) {
                reservedValueValid = true;
            }
        }
        if (!reservedValueValid) {
            throw new IllegalArgumentException("PartyID; " + partyId.getId() + " is a reserved value and not valid for "
                    + role);
        }
    }

    // --------------------------------------- Entering Trader Group ----------------------------------------------

    /**
     * Adds Entering Trader Group to parties (if first parameter is specified)
     *
     * @param enteringTraderGroupId entering trader group id, or null
     * @param msgParties            FIX parties
     */
    public static void appendEnteringTraderGroupIfAnyToFix(String enteringTraderGroupId, Parties msgParties) {
        // If either argument is null this does nothing, and no entry is added.
        if (enteringTraderGroupId == null || msgParties == null) {
            return;
        }

        // Creates the list when it is missing so that the add at the end cannot hit a null list.
        if (msgParties.getPartyIDs() == null) {
            msgParties.setPartyIDs(new ArrayList<>(1));
        }

        PartyID enteringFirm = new PartyID();
        // The group ID is stored as two pieces: the org part in PartyID and the second part as a
        // System sub ID. getEnteringTraderGroupFromFix joins them back with "-".
        enteringFirm.setPartyID(CompUtil.toOrgID(enteringTraderGroupId));
        enteringFirm.setPartyIDSource(PartyIDSource.CustomCode);
        enteringFirm.setPartyRole(se.fennevik.fix.messages.enumeration.PartyRole.EnteringFirm);
        enteringFirm.setPartySubIDs(new ArrayList<>(1));
        PartySubID enteringSub = new PartySubID();
        enteringSub.setPartySubID(CompUtil.getTgIdPart2(enteringTraderGroupId));
        enteringSub.setPartySubIDType(PartySubIDType.System);

        enteringFirm.getPartySubIDs().add(enteringSub);
        // Appended after any existing entries. Calling this twice adds two entering-firm entries,
        // and the reader only uses the first.
        msgParties.getPartyIDs().add(enteringFirm);
    }

    /**
     * Reads entering trader group from FIX message repeating group. Returns null if not specified.
     *
     * @param msgParties FIX message component 453 PartyID
     * @return Entering trader group or null
     */
    public static String getEnteringTraderGroupFromFix(Parties msgParties) {
        if (msgParties == null || msgParties.getPartyIDs() == null) {
            return null;
        }
        // The first EnteringFirm entry wins, and any later ones are ignored.
        for (PartyID party : msgParties.getPartyIDs()) {
            if (party.getPartyRole() == se.fennevik.fix.messages.enumeration.PartyRole.EnteringFirm) {
                // If that first entry is malformed, this throws rather than moving on to later
                // entries.
                return getEnteringTraderGroupFromFix(party);
            }
        }
        return null;
    }

    /**
     * Reads entering trader group from an entering firm FIX PartyID.
     *
     * @param party FIX PartyID
     * @return Entering trader group
     * @throws IllegalArgumentException if PartyIDSource is not custom code or no PartySubID of type System is present
     */
    public static String getEnteringTraderGroupFromFix(PartyID party) throws IllegalArgumentException {
        // The source is checked before the sub IDs, so a wrong source is reported even when the
        // sub IDs are also missing.
        if (party.getPartyIDSource() != PartyIDSource.CustomCode) {
            throw new IllegalArgumentException("Illegal PartyIDSource; Custom code expected for PartyRole " +
                    "entering firm");
        } else if (party.getPartySubIDs() == null) {
            throw new IllegalArgumentException("Missing PartySubIDs; Expected for PartyRole entering" +
                    " firm");
        }
        String tg = null;
        // The first sub ID of type System is used, and other sub IDs are ignored.
        for (PartySubID sub : party.getPartySubIDs()) {
            if (sub.getPartySubIDType() == PartySubIDType.System) {
                tg = sub.getPartySubID();
                break;
            }
        }
        if (tg == null) {
            throw new IllegalArgumentException("Missing PartySubID; Expected " +
                    "PartySubIDType System for PartyRole entering firm");
        }
        // Example: PartyID "ABC" with System sub ID "T1" gives "ABC-T1".
        return party.getPartyID() + "-" + tg;
    }

    // ----------------------------------- Party rule validation -----------------------------------------------------------

    /**
     * Validate party rules for a quote.
     *
     * @param partyIds list of parties involved
     * @param rules    the rules to validate
     * @throws IllegalArgumentException if parties do not comply with the rules
     */
    public static void validatePartyRulesForQuote(PartyIds<?> partyIds, EnumSet<PartyRule> rules) {
        validatePartyRules(partyIds, rules, false);
    }

    /**
     * Validate party rules for an order.
     *
     * @param partyIds list of parties involved
     * @param rules    the rules to validate
     * @throws IllegalArgumentException if parties do not comply with the rules
     */
    public static void validatePartyRulesForOrder(PartyIds<?> partyIds, EnumSet<PartyRule> rules) {
        validatePartyRules(partyIds, rules, true);
    }

    /**
     * Rules are checked in EnumSet order, and the first one that fails throws. An empty set always
     * passes. ClientIDOrder is enforced only for orders and NoClientIDQuote only for quotes, so
     * each is a no-op for the other kind of message. Rules without a case here are ignored.
     */
    private static void validatePartyRules(PartyIds<?> partyIds, EnumSet<PartyRule> rules, boolean isOrderNotQuote) {
        for (PartyRule rule : rules) {
            switch (rule) {
                case ExecutingTrader:
                    if (!partyIds.hasPartyRole(PartyRole.EXECUTING_TRADER)) {
                        throw new IllegalArgumentException("PartyID; Executing Trader is mandatory");
                    }
                    break;
                case ClientIDOrder:
                    if (isOrderNotQuote && !partyIds.hasPartyRole(PartyRole.CLIENT_ID)) {
                        throw new IllegalArgumentException("PartyID; Client ID is mandatory. (Set PartyID=0 if NONE)");
                    }
                    break;
                case NoClientIDQuote:
                    if (!isOrderNotQuote && partyIds.hasPartyRole(PartyRole.CLIENT_ID)) {
                        throw new IllegalArgumentException("Illegal PartyRole; Client is not allowed");
                    }
                    break;
            }
        }
    }

}
