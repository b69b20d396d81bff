/*
 * Trade report rules, each constant wrapping the FIX enumeration constant of the same name and
 * returning it from getFixValue to fulfil MmFixEnum.
 */
package se.fennevik.marketmodel;

public enum TradeReportRule implements MmFixEnum<se.fennevik.fix.messages.enumeration.TradeReportRule> {
    Allow(se.fennevik.fix.messages.enumeration.TradeReportRule.Allow), 
    OnlyNoDVC(se.fennevik.fix.messages.enumeration.TradeReportRule.OnlyNoDVC);

    private final se.fennevik.fix.messages.enumeration.TradeReportRule fixValue;

    private TradeReportRule(se.fennevik.fix.messages.enumeration.TradeReportRule fixValue) {
        this.fixValue = fixValue;
    }
    
    @Override
    public se.fennevik.fix.messages.enumeration.TradeReportRule getFixValue() {
        return fixValue;
    }
}
