/*
 * Market data rules, each holding its FIX enumeration counterpart given at construction, so
 * getFixValue is a field read rather than a switch.
 */
package se.fennevik.marketmodel;

public enum MarketDataRule implements MmFixEnum<se.fennevik.fix.messages.enumeration.MarketDataRule>{
    RevealCounterparty(se.fennevik.fix.messages.enumeration.MarketDataRule.RevealCounterparty),
    TransparentPreOpen(se.fennevik.fix.messages.enumeration.MarketDataRule.TransparentPreOpen),
    DistributeEqPrice(se.fennevik.fix.messages.enumeration.MarketDataRule.DistributeEqPrice);

    /**
     * Set once per constant and never changed.
     */
    private final se.fennevik.fix.messages.enumeration.MarketDataRule fixValue;

    private MarketDataRule(se.fennevik.fix.messages.enumeration.MarketDataRule fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.MarketDataRule getFixValue() {
        return fixValue;
    }
}
