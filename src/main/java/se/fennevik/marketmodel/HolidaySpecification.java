/*
 * Holds a business center name, a holiday rules string and a revision number as mutable
 * properties, and parses the rules into CrontabHolidays when asked. Equality and hashing use only
 * the business center and the rules, so two specifications that differ only in revision compare
 * equal and hash alike.
 */
package se.fennevik.marketmodel;

import java.text.ParseException;
import java.util.Objects;

import se.fennevik.quantlib.time.CrontabHolidays;

public class HolidaySpecification {

    /**
     * business center name
     */
    private String businessCenter = "";

    /**
     * holiday rules in specified format, which can be parsed into CrontabHolidays
     */
    private String rules = "";

    /**
     * holiday spec revision
     */
    private int revision;

    /**
     * Parses the stored string again on every call, with no caching, so a malformed rules string
     * only shows up here as a ParseException and not when setRules stores it.
     */
    public CrontabHolidays getRulesAsHolidays() throws ParseException {
        return CrontabHolidays.parse(rules);
    }

    public String getBusinessCenter() {
        return businessCenter;
    }

    public void setBusinessCenter(String businessCenter) {
        // Rejecting null here and in setRules lets equals and hashCode use both strings without
        // null checks.
        this.businessCenter = Objects.requireNonNull(businessCenter, "Missing businessCenter");
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = Objects.requireNonNull(rules, "Missing rules");
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    @Override
    public boolean equals(Object object) {
        // Requires the exact same runtime class, so an instance of a subclass never equals an
        // instance of this class.
        if (object == null || object.getClass() != getClass())
            return false;
        var other = (HolidaySpecification) object;
        if (!other.getBusinessCenter().equals(getBusinessCenter()))
            return false;
        if (!other.getRules().equals(getRules()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(businessCenter, rules);
    }

    @Override
    public String toString() {
        return "[" +
                "businessCenter: " + businessCenter +
                "; rules: " + rules +
                "]";
    }
}
