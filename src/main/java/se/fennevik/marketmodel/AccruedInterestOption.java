/*
 * Maps each accrued-interest option of the market model to the FIX message enumeration constant of
 * the same meaning. getFixValue returns that constant, so converting to the FIX form needs no
 * lookup table or switch.
 */
package se.fennevik.marketmodel;

public enum AccruedInterestOption implements MmFixEnum<se.fennevik.fix.messages.enumeration.AccruedInterestOption> {
    PUBLISH_DAILY(se.fennevik.fix.messages.enumeration.AccruedInterestOption.PublishDaily),
    TCR_AMOUNT(se.fennevik.fix.messages.enumeration.AccruedInterestOption.TcrAmount);

    /**
     * Set once per constant by the constructor and never changed.
     */
    private final se.fennevik.fix.messages.enumeration.AccruedInterestOption fixValue;

    AccruedInterestOption(se.fennevik.fix.messages.enumeration.AccruedInterestOption fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.AccruedInterestOption getFixValue() {
        return fixValue;
    }
}
