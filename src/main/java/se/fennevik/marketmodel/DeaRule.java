package se.fennevik.marketmodel;

/**
 * Each constant wraps the FIX DeaRule value of the same name.
 */
public enum DeaRule implements MmFixEnum<se.fennevik.fix.messages.enumeration.DeaRule> {
    AllowForOrders(se.fennevik.fix.messages.enumeration.DeaRule.AllowForOrders),
    AllowForTradeReports(se.fennevik.fix.messages.enumeration.DeaRule.AllowForTradeReports),
    /**
     * The lone semicolon ends the list, so adding a constant needs no edit to the previous line.
     */
    ;

    private final se.fennevik.fix.messages.enumeration.DeaRule fixValue;

    DeaRule(final se.fennevik.fix.messages.enumeration.DeaRule fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.DeaRule getFixValue() {
        return fixValue;
    }
}
