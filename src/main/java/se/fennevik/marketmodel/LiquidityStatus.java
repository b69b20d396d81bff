/*
 * Maps each liquidity state to its FIX enumeration value.
 */
package se.fennevik.marketmodel;

public enum LiquidityStatus  implements MmFixEnum<se.fennevik.fix.messages.enumeration.LiquidityStatus>{
    LIQUID,
    ILLIQUID;

    @Override
    public se.fennevik.fix.messages.enumeration.LiquidityStatus getFixValue() {
        switch (this) {
            case LIQUID:
                return se.fennevik.fix.messages.enumeration.LiquidityStatus.Liquid;
            case ILLIQUID:
                return se.fennevik.fix.messages.enumeration.LiquidityStatus.Illiquid;
            // Reached only if a constant is added without a matching case here.
            default:
                throw new RuntimeException("Unhandled case: " + this);
        }
    }
}
