/*
 * Enumerates instrument status values, each carrying four fixed flags that callers read through
 * getters instead of testing for specific constants.
 */
package se.fennevik.marketmodel;

public enum FinancialStatus {
    /**
     * The flags follow the constructor order isKnockOut, isAffectingLastModifiedByTrdGrp,
     * isMutuallyExclusive, isAuction; for example, AUCTION is an auction and mutually exclusive
     * but not a knock-out.
     */
    BUYBACK                         (false, true, true, false),
    CIRCUIT_BREAKER_DYNAMIC         (false, true, true, true),
    CIRCUIT_BREAKER_STATIC          (false, true, true, true),
    DISTRIBUTION                    (false, true, true, false),
    /**
     * The three KNOCK_OUT constants are the only ones with isKnockOut true.
     */
    KNOCK_OUT                       (true, true, true, false),
    KNOCK_OUT_BUYBACK               (true, true, true, false),
    KNOCK_OUT_SOFT                  (true, true, true, false),
    MISSING_REFERENCE_PRICE_AUCTION (false, true, true, true),
    AUCTION                         (false, true, true, true),
    ORDER_PROTECTION_AUCTION        (false, true, true, true),
    ORDER_PROTECTION_MODE           (false, true, false, false),
    /**
     * Only UNDER_OBSERVATION and RECALCULATED have all four flags false.
     */
    UNDER_OBSERVATION               (false, false, false, false),
    MANUAL_MATCH                    (false, false, true, false),
	RECALCULATED					(false, false, false, false )
    ;

    private final boolean isKnockOut;
    private final boolean isAffectingLastModifiedByTrdGrp;
    private final boolean isMutuallyExclusive;
    private final boolean isAuction;

    FinancialStatus(boolean isKnockOut, boolean isAffectingLastModifiedByTrdGrp, boolean isMutuallyExclusive, boolean isAuction) {
        this.isKnockOut = isKnockOut;
        this.isAffectingLastModifiedByTrdGrp = isAffectingLastModifiedByTrdGrp;
        this.isMutuallyExclusive = isMutuallyExclusive;
        this.isAuction = isAuction;

    }

    public boolean isKnockOut() {
        return isKnockOut;
    }

    public boolean isAffectingLastModifiedByTrdGrp() {
        return isAffectingLastModifiedByTrdGrp;
    }

    public boolean isMutuallyExclusive() {
        return isMutuallyExclusive;
    }

    public boolean isAuction() {
        return isAuction;
    }

    /**
     * Decided by identity rather than by a flag: true only for ORDER_PROTECTION_AUCTION and
     * MISSING_REFERENCE_PRICE_AUCTION, both of which also have isAuction set.
     */
    public boolean isControlledBySystem() {
        return this == ORDER_PROTECTION_AUCTION || this == MISSING_REFERENCE_PRICE_AUCTION;
    }
}
