/*
 * Tests HolidaySpecificationBuilder, which copies holiday specifications between the model, the
 * FIX message, a second message instance and database rows, and recognises placeholder update
 * reports. The model class and the message class are both named HolidaySpecification, so the
 * message type is written fully qualified.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.HolidaySpecificationUpdateReport;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.marketmodel.HolidaySpecification;

class HolidaySpecificationBuilderTest {

    /**
     * The rule text is carried only as a whole string, and both tests compare it unchanged.
     */
    private static final String RULES = "25-26 12 *;* * 6-7";

    @Test
    void specificationSurvivesFixRoundTrip() {
        final HolidaySpecification spec = new HolidaySpecification();
        spec.setRevision(2);
        spec.setBusinessCenter("SEST");
        spec.setRules(RULES);
        final se.fennevik.fix.messages.HolidaySpecification msg = new se.fennevik.fix.messages.HolidaySpecification();
        HolidaySpecificationBuilder.copyFromObj(spec, msg);
        final se.fennevik.fix.messages.HolidaySpecification copy = new se.fennevik.fix.messages.HolidaySpecification();
        // The message is copied into a second message before the model is rebuilt, so the
        // message-to-message copy is tested along the way.
        HolidaySpecificationBuilder.copy(msg, copy);

        final HolidaySpecification back = new HolidaySpecification();
        HolidaySpecificationBuilder.copyToObj(copy, back);
        assertEquals(spec, back);
        // Revision 2 must also come back through both copies.
        assertEquals(2, back.getRevision());
    }

    @Test
    void specificationReadFromRow() throws SQLException {
        // The rules are read from the holidayRules column, which has a different name from the
        // model field.
        final HolidaySpecification spec = HolidaySpecificationBuilder.copyToHolidaySpecification(Rows.row(
                "revision INT, businessCenter VARCHAR(20), holidayRules VARCHAR(200)", 3, "SEST", RULES),
                new HolidaySpecification());
        assertEquals(3, spec.getRevision());
        assertEquals("SEST", spec.getBusinessCenter());
        assertEquals(RULES, spec.getRules());
    }

    @Test
    void placeholderIsTheLastFragmentWithoutBusinessCenter() {
        final HolidaySpecificationUpdateReport report = new HolidaySpecificationUpdateReport();
        report.setBusinessCenter("");
        // A placeholder has a blank business center and the last-fragment flag set. Changing the
        // flag value to N, clearing it, or giving a business center each make the report a real
        // one.
        report.setLastFragment(LastMessage.LastMessage);
        assertTrue(HolidaySpecificationBuilder.isDummy(report));

        report.setLastFragmentValue('N');
        assertFalse(HolidaySpecificationBuilder.isDummy(report));
        report.setLastFragmentValue(null);
        assertFalse(HolidaySpecificationBuilder.isDummy(report));
        report.setLastFragment(LastMessage.LastMessage);
        report.setBusinessCenter("SEST");
        assertFalse(HolidaySpecificationBuilder.isDummy(report));
    }
}
