/*
 * Checks that a HolidaySpecification parses its rule text only when getRulesAsHolidays is called.
 * A malformed rule is accepted by setRules and fails with a ParseException at that call. Equality
 * ignores the revision.
 */
package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class HolidaySpecificationTest {

    @Test
    void rulesParseOnRequestAndMalformedRulesFail() throws ParseException {
        HolidaySpecification spec = new HolidaySpecification();
        spec.setBusinessCenter("SEST");
        spec.setRules("25 12 *; * * 0,6");
        assertNotNull(spec.getRulesAsHolidays());

        // Changing the 12 to 13 gives a rule that no longer parses.
        spec.setRules("25 13 *");
        assertThrows(ParseException.class, spec::getRulesAsHolidays);
    }

    @Test
    void equalSpecificationsAreOneInASet() {
        HolidaySpecification a = new HolidaySpecification();
        a.setBusinessCenter("SEST");
        a.setRules("25 12 *");
        HolidaySpecification b = new HolidaySpecification();
        b.setBusinessCenter("SEST");
        b.setRules("25 12 *");
        b.setRevision(2);
        // b differs from a only in its revision, yet the set keeps one element, so equals and
        // hashCode leave revision out.
        assertEquals(1, new HashSet<>(List.of(a, b)).size());
    }
}
