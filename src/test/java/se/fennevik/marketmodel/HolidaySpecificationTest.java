package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class HolidaySpecificationTest {

    @Test
    void rulesParseOnRequestAndMalformedRulesFail() throws ParseException {
        HolidaySpecification spec = new HolidaySpecification();
        spec.setBusinessCenter("SEST");
        spec.setRules("25 12 *; * * 0,6");
        assertNotNull(spec.getRulesAsHolidays());

        spec.setRules("25 13 *");
        assertThrows(ParseException.class, spec::getRulesAsHolidays);
    }
}
