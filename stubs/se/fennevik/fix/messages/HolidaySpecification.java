// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class HolidaySpecification {
    private String businessCenter;
    private String holidayRules;
    private int revision;

    public String getBusinessCenter() {
        return businessCenter;
    }

    public void setBusinessCenter(String value) {
        this.businessCenter = value;
    }

    public String getHolidayRules() {
        return holidayRules;
    }

    public void setHolidayRules(String value) {
        this.holidayRules = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }
}
