/*
 * Order attribute flags on the model side, each wrapping its FIX enumeration counterpart for use
 * when messages are built.
 */
package se.fennevik.marketmodel;

public enum OrderAttributeType implements MmFixEnum<se.fennevik.fix.messages.enumeration.OrderAttributeType> {
    /**
     * The model uses upper snake case names, and each constant maps to the camel-case FIX constant
     * with the same words.
     */
    LIQUIDITY_PROVISION_ACTIVITY_ORDER(se.fennevik.fix.messages.enumeration.OrderAttributeType.LiquidityProvisionActivityOrder),
    RISK_REDUCTION_ORDER(se.fennevik.fix.messages.enumeration.OrderAttributeType.RiskReductionOrder),
    SYSTEMATIC_INTERNALIZER_ORDER(se.fennevik.fix.messages.enumeration.OrderAttributeType.SystematicInternalizerOrder);

    private final se.fennevik.fix.messages.enumeration.OrderAttributeType fixValue;

    private OrderAttributeType(se.fennevik.fix.messages.enumeration.OrderAttributeType fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.OrderAttributeType getFixValue() {
        return fixValue;
    }
}
