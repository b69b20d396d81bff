package se.fennevik.marketmodel;

/**
 * Order status enumeration.
 */
public enum OrderStatus {
    /**
     * The constructor argument sorts each status into one group: 0 for active, 1 for suspended and
     * 2 for dead, so exactly one of the three checks below is true.
     */
    NEW(0),
    PARTIALLY_FILLED(0),
    SUSPENDED(1),
    REJECTED(2),
    EXPIRED(2),
    CANCELED(2),
    FILLED(2);

    private final int subStatus;

    OrderStatus(int subStatus)
    {
        this.subStatus = subStatus;
    }

    public boolean isActive()
    {
        return subStatus == 0;
    }

    public boolean isSuspended()
    {
        return subStatus == 1;
    }

    public boolean isDead()
    {
        return subStatus == 2;
    }

    /**
     * For example NEW ranks 0 and FILLED ranks 6, so adding or reordering constants changes every
     * priority after that point.
     */
    public int priority()
    {
        // Priority follows the declaration order
        return ordinal();
    }
};
