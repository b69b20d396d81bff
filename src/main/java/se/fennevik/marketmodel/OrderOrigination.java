/*
 * Order origination on the model side, wrapping the FIX value, with DEA as the only constant.
 */
package se.fennevik.marketmodel;

public enum OrderOrigination implements MmFixEnum<se.fennevik.fix.messages.enumeration.OrderOrigination> {
    DEA(se.fennevik.fix.messages.enumeration.OrderOrigination.DEA);

    private final se.fennevik.fix.messages.enumeration.OrderOrigination fixValue;

    private OrderOrigination(se.fennevik.fix.messages.enumeration.OrderOrigination fixValue) {
        this.fixValue = fixValue;
    }

    @Override
    public se.fennevik.fix.messages.enumeration.OrderOrigination getFixValue() {
        return fixValue;
    }
}
