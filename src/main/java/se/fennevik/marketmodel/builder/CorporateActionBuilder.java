package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.fennevik.fix.messages.CorpAction;
import se.fennevik.fix.messages.FullCorpAction;
import se.fennevik.fix.messages.enumeration.CorpActionStatus;
import se.fennevik.marketmodel.CorporateAction;

/**
 * Static conversions between CorporateAction, FIX CorpAction messages and database rows.
 */
public class CorporateActionBuilder
{
	
	private CorporateActionBuilder()
	{

	}

	/**
	 * Every field is copied, including id and revision, so toObj takes the identity of fromObj.
	 */
	public static void copyCorporateAction(CorporateAction fromObj, CorporateAction toObj)
	{
		toObj.setAdjustmentFactorNumerator( fromObj.getAdjustmentFactorNumerator() );
		toObj.setAdjustmentFactorDenominator( fromObj.getAdjustmentFactorDenominator() );
		toObj.setDescription( fromObj.getDescription() );
		toObj.setDividend( fromObj.getDividend() );
		toObj.setExecuted( fromObj.isExecuted() );
		toObj.setExecutionTime( fromObj.getExecutionTime() );
		toObj.setId( fromObj.getId() );
		toObj.setLastModified( fromObj.getLastModified() );
		toObj.setRevision( fromObj.getRevision() );
		toObj.setType( fromObj.getType() );
	}


	/**
	 * Returns the message of the first rule that fails, or null when all pass. The order of the
	 * checks decides which message is reported.
	 */
	public static String getErrorsInCorporateAction(CorporateAction corpAction)
	{
		if( corpAction.getExecutionTime() < 0 )
		{
			return "Illegal Execution time (" + corpAction.getExecutionTime() + ")";
		}
		
		if( corpAction.getId() == null )
		{
			return "Illegal Id (null)";
		}
		
		if( corpAction.getType() == null )
		{
			return "Illegal Type (null)";
		}
		
		// The split types need a positive factor and no dividend. CASH_DIVIDEND needs a positive
		// dividend and no factor. OTHER allows zeros, but a positive numerator needs a positive
		// denominator, so 0/0 with dividend 0 passes.
		switch( corpAction.getType() )
		{
			case SPLIT:
			case REVERSE_SPLIT:
			case RIGHTS_ISSUE:
				if( corpAction.getAdjustmentFactorNumerator() <= 0 )
				{
					return "Illegal AdjustmentFactorNumerator (not > 0)";
				}
				if( corpAction.getAdjustmentFactorDenominator() <= 0 )
				{
					return "Illegal AdjustmentFactorDenominator (not > 0)";
				}
				if( corpAction.getDividend() != 0 )
				{
					return "Illegal Dividend (not 0)";
				}
				break;
				
			case CASH_DIVIDEND:
				if( corpAction.getDividend() <= 0 )
				{
					return "Illegal Dividend (not > 0)";
				}
				if( corpAction.getAdjustmentFactorNumerator() != 0 )
				{
					return "Illegal AdjustmentFactorNumerator (not 0)";
				}
				if( corpAction.getAdjustmentFactorDenominator() != 0 )
				{
					return "Illegal AdjustmentFactorDenominator (not 0)";
				}
				break;
				
			case OTHER:
				if( corpAction.getAdjustmentFactorNumerator() < 0 )
				{
					return "Illegal AdjustmentFactorNumerator (not >= 0)";
				}
				if( corpAction.getAdjustmentFactorDenominator() < 0 )
				{
					return "Illegal AdjustmentFactorDenominator (not >= 0)";
				}
				if( corpAction.getDividend() < 0 )
				{
					return "Illegal Dividend (not >= 0)";
				}
				if( corpAction.getAdjustmentFactorNumerator() > 0 && corpAction.getAdjustmentFactorDenominator() <= 0 )
				{
					return "Illegal AdjustmentFactorDenominator (not > 0)";
				}
				break;
				
			default:
				return "Unknown CorporateAction";
		}
		
		return null; // No errors
	}
	
	
	/**
	 * Copy data from a FIX {@link FullCorpAction} to a {@link CorporateAction} object
	 * @param msg the FullCorpAction to read data from
	 * @param obj the CorporateAction to write data to
	 * @throws IllegalArgumentException if there are illegal values in the source message
	 */
	public static void copyFromFullCorpActionMsg(FullCorpAction msg, CorporateAction obj) throws IllegalArgumentException
	{
		// The base copy never touches the revision, so it is set here. If the base copy throws,
		// obj may already be partly overwritten and keeps its old revision.
		copyFromCorpActionMsg( msg, obj );
		obj.setRevision( msg.getRevision() );
	}
	
	
	/**
	 * Copy data from a FIX {@link CorpAction} to a {@link CorporateAction} object
	 * @param msg the CorpAction to read data from
	 * @param obj the CorporateAction to write data to
	 * @throws IllegalArgumentException if there are illegal values in the source message
	 */
	public static void copyFromCorpActionMsg(CorpAction msg, CorporateAction obj) throws IllegalArgumentException
	{	
		// Absent times keep the previous values of obj instead of resetting them.
		if( msg.getExTime() != null )
		{
			obj.setExecutionTime( msg.getExTime() );
		}
		if( msg.getTransactTime() != null )
		{
			obj.setLastModified( msg.getTransactTime() );
		}
		
		// Always overwritten, so a message without an ID clears the ID of obj.
		obj.setId( msg.getCorpActionID() );
		// An absent or unmapped type keeps the previous type.
		if( msg.getCorpActionType() != null && EnumUtil.corporateActionTypeFromFix( msg.getCorpActionType() ) != null )
		{
			obj.setType( EnumUtil.corporateActionTypeFromFix( msg.getCorpActionType() ) );
		}
		
		// Numerator and denominator must be both present or both absent.
		if( msg.getAdjustmentFactorNumerator() != null && msg.getAdjustmentFactorDenominator() == null )
		{
			throw new IllegalArgumentException( "Missing AdjustmentFactorDenominator; when AdjustmentFactorNumerator is present" );
		}
		if( msg.getAdjustmentFactorDenominator()!= null && msg.getAdjustmentFactorNumerator()== null )
		{
			throw new IllegalArgumentException( "Missing AdjustmentFactorNumerator; when AdjustmentFactorDenominator is present" );
		}
		// An absent factor is stored as 0, because 0 is never accepted from the message.
		// copyToCorpActionMsg maps 0 back to absent.
		if( msg.getAdjustmentFactorNumerator() != null )
		{
			if( msg.getAdjustmentFactorNumerator() <= 0 )
			{
				throw new IllegalArgumentException( "Illegal AdjustmentFactorNumerator; Negative or zero value" );
			}
			else
			{
				obj.setAdjustmentFactorNumerator(msg.getAdjustmentFactorNumerator());
			}
		}
		else
		{
			obj.setAdjustmentFactorNumerator( 0 );
		}
		if( msg.getAdjustmentFactorDenominator() != null )
		{
			if( msg.getAdjustmentFactorDenominator() <= 0 )
			{
				throw new IllegalArgumentException( "Illegal AdjustmentFactorDenominator; Negative or zero value" );
			}
			else
			{
				obj.setAdjustmentFactorDenominator( msg.getAdjustmentFactorDenominator() );
			}
		}
		else
		{
			obj.setAdjustmentFactorDenominator( 0 );
		}
		
		obj.setDescription( msg.getCorpActionDescr() );
		
		// Any status other than Executed, including none, counts as not executed.
		obj.setExecuted( (msg.getCorpActionStatus() != null && msg.getCorpActionStatus() == CorpActionStatus.Executed) );
		if( msg.getDividend() != null )		{
			obj.setDividend( PriceQtyUtil.priceFromFix( msg.getDividend(), "Dividend", true ) );
		}
		else
		{
			// 0 stands for "no dividend", matching copyToCorpActionMsg.
			obj.setDividend( 0 );
		}
		
		// These checks run on obj after all fields are copied, so a type kept from earlier state
		// is validated too. A failure leaves obj partly updated.
		if( obj.getType() != null )
		{
			switch( obj.getType() )
			{
			case SPLIT:
				if( obj.getAdjustmentFactorNumerator() == 0 )
				{
					throw new IllegalArgumentException( "Missing AdjustmentFactorNumerator; when type is " + obj.getType() );
				}
				// A split needs a factor below one, for example 1/2.
				if( obj.getAdjustmentFactorNumerator() >= obj.getAdjustmentFactorDenominator() )
				{
					throw new IllegalArgumentException( "Illegal AdjustmentFactorNumerator; Must be < AdjustmentFactorDenominator when type is " + obj.getType() );
				}
				if( obj.getDividend() != 0 )
				{
					throw new IllegalArgumentException( "Illegal Dividend; Not allowed when type is " + obj.getType() );
				}
				break;
			case REVERSE_SPLIT:
				if( obj.getAdjustmentFactorNumerator() == 0 )
				{
					throw new IllegalArgumentException( "Missing AdjustmentFactorNumerator; when type is " + obj.getType() );
				}
				// A reverse split needs a factor above one, for example 2/1.
				if( obj.getAdjustmentFactorNumerator() <= obj.getAdjustmentFactorDenominator() )
				{
					throw new IllegalArgumentException( "Illegal AdjustmentFactorNumerator; Must be > AdjustmentFactorDenominator when type is " + obj.getType() );
				}
				if( obj.getDividend() != 0 )
				{
					throw new IllegalArgumentException( "Illegal Dividend; Not allowed when type is " + obj.getType() );
				}
				break;
			case RIGHTS_ISSUE:
				break;
			case CASH_DIVIDEND:
				if( obj.getDividend() == 0 )
				{
					throw new IllegalArgumentException( "Illegal Dividend; Non-zero value is required" );
				}
				if( obj.getAdjustmentFactorNumerator() != 0 )
				{
					throw new IllegalArgumentException( "Illegal AdjustmentFactorNumerator; Not allowed when type is " + obj.getType() );
				}
				break;
			case OTHER:
				break;
			}
		}
			
	}
	
	
	/**
	 * Copy data from a {@link CorporateAction} object to a FIX {@link CorpAction} 
	 * @param obj the CorporateAction to read data from
	 * @param msg the CorpAction to write data to
	 */
	public static void copyToCorpActionMsg(CorporateAction obj, CorpAction msg)
	{	
		msg.setCorpActionID( obj.getId() );
		if( obj.getType() != null )
		{
			msg.setCorpActionType( EnumUtil.corporateActionTypeToFix( obj.getType() ) );
		}
		// Zero is written as an absent field, mirroring how copyFromCorpActionMsg reads absent as
		// 0.
		msg.setAdjustmentFactorNumerator( (obj.getAdjustmentFactorNumerator() != 0) ? obj.getAdjustmentFactorNumerator() : null );
		msg.setAdjustmentFactorDenominator( (obj.getAdjustmentFactorDenominator() != 0) ? obj.getAdjustmentFactorDenominator() : null );
		if( obj.getDescription() != null )
		{
			msg.setCorpActionDescr( obj.getDescription() );
		}
		
		// The status is always written, so false becomes NotExecuted rather than absent.
		msg.setCorpActionStatus( obj.isExecuted() ? CorpActionStatus.Executed : CorpActionStatus.NotExecuted );
		msg.setExTime( obj.getExecutionTime() );
		msg.setTransactTime( obj.getLastModified() );
		
		msg.setDividend( (obj.getDividend() != 0) ? PriceQtyUtil.priceToFix( obj.getDividend() ) : null );
	}
	
	/**
	 * Copy data from a {@link CorporateAction} object to a FIX {@link FullCorpAction} 
	 * @param obj the CorporateAction to read data from
	 * @param msg the FullCorpAction to write data to
	 */
	public static void copyToFullCorpActionMsg(CorporateAction obj, FullCorpAction msg)
	{
		copyToCorpActionMsg( obj, msg );
		msg.setRevision( obj.getRevision() );
	}
	
	/**
	 * Check whether this is just an empty dummy. Corporate actions without Ids are not that useful...
	 * @param corp the CorpAction to check
	 * @return true, if the CorpAction is a dummy
	 */
	public static boolean isDummy( CorpAction corp )
	{
        // Only the ID is checked, so all other fields may be set.
        return corp.getCorpActionID() == null;
    }
	
	
	/**
	 * Read the data from a SQL Result row to a {@link CorporateAction} object
	 * @param rs the result set to read from
	 * @param obj the destination {@link CorporateAction}
	 * @return the destination {@link CorporateAction}
	 * @throws SQLException in case of database errors
	 * @throws IllegalArgumentException in case of invalid data fetched from the database 
	 */
	public static CorporateAction copyToCorporateAction(ResultSet rs, CorporateAction obj) throws SQLException, IllegalArgumentException
	{
		obj.setId( rs.getString( "actionId" ) );
		obj.setRevision( rs.getInt( "revision" ) );
		// A NULL type column gives a null type, and an unknown name throws
		// IllegalArgumentException.
		obj.setType( CompUtil.stringToEnumNull( rs.getString( "type" ), CorporateAction.CorporateActionType.class ) );
		obj.setExecutionTime( rs.getLong( "executionTime" ) );
		obj.setLastModified( rs.getLong( "lastModified" ) );
		// Only 1 counts as executed.
		obj.setExecuted( (rs.getInt( "executed" ) == 1) );
		// JDBC getInt returns 0 for SQL NULL, which matches the "absent" sentinel used for factors
		// and dividend.
		obj.setAdjustmentFactorNumerator( rs.getInt( "numerator" ) );
		obj.setAdjustmentFactorDenominator( rs.getInt( "denominator" ) );
		obj.setDividend( rs.getInt( "dividend" ) );
		obj.setDescription( rs.getString( "description" ) );
		return obj;
	}
	
}
