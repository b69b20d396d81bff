/*
 * A kill-switch condition that decides whether an order, quote or trade side belongs to a
 * configured participant. The constructor picks one matcher from the condition type. For the three
 * party-ID types it also splits the value, in the form ORG:QUALIFIER:ID, into fields. Each match
 * overload passes the owner trader group, the entering trader group, the user and the party IDs to
 * that matcher. setProvider makes the organisation and trader-group matchers use the entering
 * group, and validatePartyIdFormat checks the value strictly where the constructor quietly
 * tolerates bad input.
 */
package se.fennevik.marketmodel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.fennevik.marketmodel.builder.CompUtil;

public class ParticipantCondition extends KillSwitchCondition<ParticipantCondition.ParticipantType> {

    private static final Logger log = LoggerFactory.getLogger(ParticipantCondition.class.getName());
    private final String partyIdValue;
    private final String partyIdOrg;
    /**
     * Not final because it is assigned in both the try and the catch below, which a final field
     * does not allow.
     */
    private PartyRoleQualifier partyRoleQualifier;
    private final UserMatcher userMatcher;
    /**
     * Read by the matchers on every call, so changing it after construction changes later results;
     * the default false matches on the owner group.
     */
    private boolean isProvider;

    private interface UserMatcher {
        boolean matchUser(String traderGroupId,
                          String enteringTraderGroupId,
                          String userId,
                          PartyIds<PartyId.ShortCode> partyIds);
    }

    public enum ParticipantType {
        All, Organisation, TraderGroup, UserID, ClientIdentificationCode,
        InvestmentDecisionMaker, ExecutingTrader
    }

    public ParticipantCondition(ParticipantType type, String value) {
        super(type, value);
        //value should be ORG:PARTY_ROLE_QUALIFIER:NNNNNNN
        if (type == ParticipantType.ClientIdentificationCode ||
            type == ParticipantType.ExecutingTrader ||
            type == ParticipantType.InvestmentDecisionMaker) {
            // A malformed value leaves all three fields null instead of failing. String.split
            // drops trailing empty strings, so "ORG:QUAL:" yields two parts and lands here.
            if (!value.contains(":") || value.split(":").length != 3) {

                partyIdValue = null;
                partyIdOrg = null;
                partyRoleQualifier = null;
            } else {
                String[] cols = value.split(":");
                partyIdOrg = cols[0];
                try {
                    // An unknown or empty qualifier name, as in "ORG::42", gives a null qualifier
                    // rather than an exception.
                    partyRoleQualifier = (cols[1] != null) ? PartyRoleQualifier.valueOf(cols[1])  : null;
                } catch (IllegalArgumentException exc) {
                    partyRoleQualifier = null;
                }
                partyIdValue = cols[2];
            }
        } else {

            partyIdValue = null;
            partyIdOrg = null;
            partyRoleQualifier = null;
        }
        switch (getConditionType()) {
            case All: userMatcher = this::allMatcher; break;
            case UserID: userMatcher = this::userIDMatcher; break;
            case TraderGroup: userMatcher = this::traderGroupMatcher; break;
            case Organisation: userMatcher = this::organisationMatcher; break;
            case ExecutingTrader:
            case InvestmentDecisionMaker:
            case ClientIdentificationCode:
                userMatcher = this::partyIdsMatcher; break;
            default: throw new IllegalArgumentException(
                    "Unknown ParticipantType; Unhandled condition type " + getConditionType());
        }
    }

    @Override
    public boolean match(PrivateOrder order, Instrument instrument) {
        return userMatcher.matchUser(order.getOwnerTraderGroupId(), order.getEnteringTraderGroupId(),
                order.getOwnerUserId(), order.getPartyIds());
    }

    @Override
    public boolean match(PrivateQuote quote, Instrument instrument) {
        // No way to specify entering trader group
        return userMatcher.matchUser(quote.getOwnerTraderGroupId(), "", quote.getOwnerUserId(), quote.getPartyIds());
    }

    @Override
    public boolean match(PrivateTrade.TradeSide tradeSide, Instrument instrument) {
        // No way to specify user
        return userMatcher.matchUser(tradeSide.getTraderGroupId(), tradeSide.getEnteringTraderGroupId(),
                "", tradeSide.getPartyIds());
    }

    // Used for finding out which ID to check against.
    public void setProvider(boolean provider) {
        isProvider = provider;
    }

    public String getPartyIdOrganisation() {
        return this.partyIdOrg;
    }

    public String getPartyIdValue() {
        return this.partyIdValue;
    }

    public PartyRoleQualifier getPartyRoleQualifier() {
        return this.partyRoleQualifier;
    }

    public void validatePartyIdFormat () throws IllegalArgumentException {

        switch (getConditionType()) {
            case ExecutingTrader:
            case InvestmentDecisionMaker:
            case ClientIdentificationCode:
                int colonCount = 0;
                for (char ch : getValue().toCharArray()) {
                    colonCount += ( ch == ':' ) ? 1 : 0;
                }
                // Both tests are needed: "A:B:" has two colons but splits into only two parts,
                // while "A:B:C:D" splits into four.
                if ( (colonCount != 2) || (getValue().split(":").length !=3) ){
                    throw new IllegalArgumentException("Participation value should have the format ORG:PARTY_ROLE_QUALIFIER:NNNNNNN");
                }
                String[] cols = getValue().split(":");
                String org = cols[0];
                String qualifierName = cols[1];
                String partyId = cols[2];

                // Catches empty leading or middle parts, such as ":QUAL:42" or "ORG::42", which
                // still split into three parts.
                if( (org.length()==0 || qualifierName.length()==0 ||partyId.length()==0) ){
                    throw new IllegalArgumentException("Participation value should have the format ORG:PARTY_ROLE_QUALIFIER:NNNNNNN");
                }

                try {
                    PartyRoleQualifier.valueOf(qualifierName);
                } catch (IllegalArgumentException exc) {
                    throw new IllegalArgumentException("PartyRoleQualifier field is not valid.");
                }

                try {
                    // Accepts 0 up to 2^64-1 as an unsigned decimal, so "-1" or "12a" is rejected.
                    Long.parseUnsignedLong(partyId);
                } catch (NumberFormatException exc) {
                    // Long.toUnsignedString(-1L) prints the largest unsigned 64-bit value, the
                    // upper bound stated in the message.
                    throw new IllegalArgumentException("Short code must be a valid positive Integer between 0 and " + Long.toUnsignedString(-1L));
                }
                break;
            default:
                break;
        }

    }

    private boolean allMatcher(String tg, String etg, String uid, PartyIds<PartyId.ShortCode> parties) {
        return true;
    }

    private boolean organisationMatcher(String tg, String etg, String uid, PartyIds<PartyId.ShortCode> parties) {
        // In provider mode the organisation is derived from the entering trader group, and a null
        // entering group never matches.
        return isProvider ? //
                etg != null && CompUtil.toOrgID(etg).equals(getValue()) : //
                CompUtil.toOrgID(tg).equals(getValue());
    }

    private boolean traderGroupMatcher(String tg, String etg, String uid, PartyIds<PartyId.ShortCode> parties) {
        return isProvider ? //
                etg != null && etg.equals(getValue()) : //
                tg.equals(getValue());
    }

    private boolean userIDMatcher(String tg, String etg, String uid, PartyIds<PartyId.ShortCode> parties) {
        return uid.equals(getValue());
    }

    /**
     * If several parties have the wanted role, the last one wins. If none has it, the ID stays ""
     * and cannot equal the non-empty value taken from a three-part split.
     */
    private boolean partyIdsMatcher(String tg, String etg, String uid, PartyIds<PartyId.ShortCode> parties){
        String clientPartyId="";
        // keep the ID of the party whose role corresponds to the condition type
        for(PartyId partyId: parties){
            if(partyId.getRole()== PartyRole.CLIENT_ID &&
                    getConditionType()== ParticipantType.ClientIdentificationCode){

                clientPartyId = partyId.getId();
            } else if(partyId.getRole()== PartyRole.INVESTMENT_DECISION_MAKER &&
                    getConditionType()== ParticipantType.InvestmentDecisionMaker){

                clientPartyId = partyId.getId();
            } else if(partyId.getRole()== PartyRole.EXECUTING_TRADER &&
                    getConditionType()== ParticipantType.ExecutingTrader){

                clientPartyId = partyId.getId();
            }
        }
        // The owner group's organisation must also match, whatever isProvider is, and the
        // qualifier is never compared. For example, "ORG1:NATURAL_PERSON:42" matches an executing
        // trader with ID "42" under ORG1. Short-code IDs print as plain unsigned decimals, so a
        // configured "042" would not match.
        return CompUtil.toOrgID(tg).equals(partyIdOrg) && clientPartyId.equals(partyIdValue);
    }

}
