/*
 * Gives each market order rule a model-side enum constant that wraps its FIX enumeration
 * counterpart, so model code keeps its own type and hands the FIX value on through getFixValue.
 */
package se.fennevik.marketmodel;

public enum MarketOrderRule implements MmFixEnum<se.fennevik.fix.messages.enumeration.MarketOrderRule> {
    AllowInstant(se.fennevik.fix.messages.enumeration.MarketOrderRule.AllowInstant),
    AllowInBook(se.fennevik.fix.messages.enumeration.MarketOrderRule.AllowInBook),
    OrderProtection(se.fennevik.fix.messages.enumeration.MarketOrderRule.OrderProtection),
    RevealInMarketData(se.fennevik.fix.messages.enumeration.MarketOrderRule.RevealInMarketData),
    BestPriceLevelOnly(se.fennevik.fix.messages.enumeration.MarketOrderRule.BestPriceLevelOnly)
    ;

    /**
     * Fixed per constant when the enum loads, and each model constant points at the FIX constant
     * of the same name.
     */
    private final se.fennevik.fix.messages.enumeration.MarketOrderRule fixValue;

    private MarketOrderRule(se.fennevik.fix.messages.enumeration.MarketOrderRule fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.MarketOrderRule getFixValue() {
        return fixValue;
    }
}
