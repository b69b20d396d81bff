package se.fennevik.marketmodel;

/**
 * A party rule definition, mapped to its FIX counterpart.
 *
 * <ol>
 * <li>{@link #ExecutingTrader}</li>
 * <li>{@link #ClientIDOrder}</li>
 * <li>{@link #NoClientIDQuote}</li>
 * </ol>
 */
public enum PartyRule implements MmFixEnum<se.fennevik.fix.messages.enumeration.PartyRule> {

    ExecutingTrader(se.fennevik.fix.messages.enumeration.PartyRule.ExecutingTrader),

    ClientIDOrder(se.fennevik.fix.messages.enumeration.PartyRule.ClientIDOrder),

    NoClientIDQuote(se.fennevik.fix.messages.enumeration.PartyRule.NoClientIDQuote);

    private final se.fennevik.fix.messages.enumeration.PartyRule fixValue;

    /**
     * Each constant wraps the FIX enum value of the same name, and getFixValue returns it
     * unchanged.
     */
    PartyRule(se.fennevik.fix.messages.enumeration.PartyRule fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.PartyRule getFixValue() {
        return fixValue;
    }
}
