package se.fennevik.marketmodel;

/**
 * PartyIds.ShortCodeBuilder accepts only SHORT_CODE_IDENTIFIER and rejects any other source.
 */
public enum PartyIdSource {

    /**
     * The party ID is an unsigned 64 bit integer.
     * @see PartyId.ShortCode
     */
    SHORT_CODE_IDENTIFIER,

    /**
     * The party is a custom code.
     */
    CUSTOM_CODE
}
