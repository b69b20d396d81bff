package se.fennevik.marketmodel;

/**
 * Enumerates lot types.
 */
public enum Lot {

    /**
     * Declaration order fixes ordinal() and the order of values().
     */
    ROUND,
    ODD;

}
