package se.fennevik.marketmodel;

/**
 * The role qualifier of the corresponding role.
 * <p>
 * This field provides specific qualification of a value (such as trading party,
 * algorithmic party etc.).
 * <p>
 * See {@link PartyId}.
 */
public enum PartyRoleQualifier {

    /**
     * The party IDs are referring to a company/firm/organisation.
     */
    FIRM_OR_LEGAL_ENTITY,

    /**
     * The party IDs are referring to a person or similar.
     */
    NATURAL_PERSON,

    /**
     * The party IDs are referring to an algorithm, such as program trading software, smart order routing, or similar.
     */
    ALGORITHM
}
