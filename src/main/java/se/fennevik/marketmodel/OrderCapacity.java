/*
 * Order capacity on the model side, each constant wrapping the FIX capacity value that is sent for
 * it.
 */
package se.fennevik.marketmodel;

public enum OrderCapacity implements MmFixEnum<se.fennevik.fix.messages.enumeration.OrderCapacity> {
    /**
     * The names differ from the FIX ones: principal trading maps to Matched, own account to Deal,
     * and OTHER to Other.
     */
    MATCHED_PRINCIPAL_TRADING(se.fennevik.fix.messages.enumeration.OrderCapacity.Matched),
    DEALING_ON_OWN_ACCOUNT(se.fennevik.fix.messages.enumeration.OrderCapacity.Deal),
    OTHER(se.fennevik.fix.messages.enumeration.OrderCapacity.Other);

    private final se.fennevik.fix.messages.enumeration.OrderCapacity fixValue;

    private OrderCapacity(se.fennevik.fix.messages.enumeration.OrderCapacity fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.OrderCapacity getFixValue() {
        return fixValue;
    }
}
