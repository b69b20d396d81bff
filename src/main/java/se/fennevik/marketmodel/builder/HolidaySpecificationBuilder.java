package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.fennevik.fix.messages.HolidaySpecificationUpdateReport;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.marketmodel.HolidaySpecification;

public class HolidaySpecificationBuilder {


    /**
     * Field-by-field mapping; the model's rules property corresponds to the message's holiday
     * rules.
     */
    public static void copyFromObj(HolidaySpecification srcObject, se.fennevik.fix.messages.HolidaySpecification dstMessage) {
        dstMessage.setRevision(srcObject.getRevision());
        dstMessage.setBusinessCenter(srcObject.getBusinessCenter());
        dstMessage.setHolidayRules(srcObject.getRules());
    }

    public static void copyToObj(se.fennevik.fix.messages.HolidaySpecification srcMessage, HolidaySpecification dstObject) {
        dstObject.setRevision(srcMessage.getRevision());
        dstObject.setBusinessCenter(srcMessage.getBusinessCenter());
        dstObject.setRules(srcMessage.getHolidayRules());
    }

    public static void copy(se.fennevik.fix.messages.HolidaySpecification srcMsg, se.fennevik.fix.messages.HolidaySpecification dstMsg) {
        dstMsg.setRevision(srcMsg.getRevision());
        dstMsg.setHolidayRules(srcMsg.getHolidayRules());
        dstMsg.setBusinessCenter(srcMsg.getBusinessCenter());
    }

    /**
     * Fetch the Holiday Specification information from the database and fill in the supplied HolidaySpecification object
     * @param srcResultSet The ResultSet from which the holiday specification should be copied.
     * @param dstObject The Object onto which the holiday specification should be copied. 
     * @return The supplied Object, filled with the copied data.
     */
    public static HolidaySpecification copyToHolidaySpecification(ResultSet srcResultSet, HolidaySpecification dstObject) throws SQLException {
        // A NULL revision column reads as 0, since JDBC getInt returns 0 for SQL NULL.
        dstObject.setRevision(srcResultSet.getInt("revision"));
        dstObject.setBusinessCenter( srcResultSet.getString("businessCenter"));
        dstObject.setRules(srcResultSet.getString("holidayRules"));
        
        // The same instance that was passed in is returned, so calls can be chained.
        return dstObject;
    }
    
    /**
     * A report counts as a placeholder only when its last-fragment flag is present, marks the
     * final fragment, and the business center is empty.
     */
    public static boolean isDummy(HolidaySpecificationUpdateReport hsuRpt) {
        return hsuRpt.getLastFragmentValue()!=null && hsuRpt.getLastFragment()==LastMessage.LastMessage && hsuRpt.getBusinessCenter().equals("");
    }    
    
}
