// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.LastMessage;

public class HolidaySpecificationUpdateReport {
    private String businessCenter;
    private Character lastFragment;

    public String getBusinessCenter() {
        return businessCenter;
    }

    public void setBusinessCenter(String value) {
        this.businessCenter = value;
    }

    public LastMessage getLastFragment() {
        return lastFragment == null ? null : LastMessage.getLastMessageByValue(lastFragment);
    }

    public void setLastFragment(LastMessage value) {
        this.lastFragment = value == null ? null : value.getValue();
    }

    public Character getLastFragmentValue() {
        return lastFragment;
    }

    public void setLastFragmentValue(Character value) {
        this.lastFragment = value;
    }
}
