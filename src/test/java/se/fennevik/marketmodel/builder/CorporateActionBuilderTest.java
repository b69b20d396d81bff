/*
 * Tests CorporateActionBuilder, which copies corporate actions between the CorporateAction model,
 * the CorpAction and FullCorpAction messages and database rows, and reports the first rule an
 * action breaks. A shared helper builds a filled-in model action in which only the type,
 * adjustment factor and dividend vary. The round-trip tests compare toString output, so every
 * field the model prints must survive both copies. The rejection test edits one message step by
 * step, so each assertion depends on the state the earlier steps left behind.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.CorpAction;
import se.fennevik.fix.messages.FullCorpAction;
import se.fennevik.fix.messages.enumeration.CorpActionStatus;
import se.fennevik.fix.messages.enumeration.CorpActionType;
import se.fennevik.marketmodel.CorporateAction;
import se.fennevik.marketmodel.CorporateAction.CorporateActionType;

class CorporateActionBuilderTest
{
	/**
	 * Builds action CA1 with revision 2, execution time 1000, last modified 900 and executed set
	 * to true. The dividend is an integer in thousandths, as the round trip shows 1500 turning
	 * into 1.5 in the message.
	 */
	private static CorporateAction action(CorporateActionType type, int numerator, int denominator, int dividend)
	{
		CorporateAction action = new CorporateAction();
		action.setId( "CA1" );
		action.setRevision( 2 );
		action.setType( type );
		action.setExecutionTime( 1000L );
		action.setLastModified( 900L );
		action.setExecuted( true );
		action.setAdjustmentFactorNumerator( numerator );
		action.setAdjustmentFactorDenominator( denominator );
		action.setDividend( dividend );
		action.setDescription( "desc" );
		return action;
	}

	@Test
	void corporateActionGoesToFixAndBackUnchanged()
	{
		CorporateAction dividend = action( CorporateActionType.CASH_DIVIDEND, 0, 0, 1500 );
		FullCorpAction msg = new FullCorpAction();
		CorporateActionBuilder.copyToFullCorpActionMsg( dividend, msg );
		// The integer dividend is scaled down by 1000 for the message, so 1500 becomes 1.5.
		assertEquals( new BigDecimal( "1.5" ), msg.getDividend() );
		// A dividend action whose numerator is 0 sends no adjustment factor at all, rather than
		// sending zero.
		assertNull( msg.getAdjustmentFactorNumerator() );
		assertEquals( CorpActionStatus.Executed, msg.getCorpActionStatus() );
		CorporateAction back = new CorporateAction();
		CorporateActionBuilder.copyFromFullCorpActionMsg( msg, back );
		// The whole printed form must match, including the executed flag, which is rebuilt from
		// the Executed status.
		assertEquals( dividend.toString(), back.toString() );

		// The same message and target objects are reused here, so the split copy must overwrite
		// the dividend values left over from the first round trip.
		CorporateAction split = action( CorporateActionType.SPLIT, 1, 2, 0 );
		split.setExecuted( false );
		CorporateActionBuilder.copyToFullCorpActionMsg( split, msg );
		CorporateActionBuilder.copyFromFullCorpActionMsg( msg, back );
		assertEquals( split.toString(), back.toString() );
	}

	@Test
	void illegalMessagesAreRejected()
	{
		CorpAction msg = new CorpAction();
		CorporateActionBuilder.copyToCorpActionMsg( action( CorporateActionType.SPLIT, 1, 2, 0 ), msg );
		// The message starts as a valid 1/2 split. Each step breaks or repairs one field, and
		// every later check inherits the earlier edits.
		msg.setAdjustmentFactorDenominator( null );
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
		msg.setAdjustmentFactorDenominator( 0 );
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
		// With numerator 1 and denominator 1, the split is still refused, while the 1/2 factor it
		// started with passes.
		msg.setAdjustmentFactorDenominator( 1 );
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
		msg.setCorpActionType( CorpActionType.ReverseSplit );
		msg.setAdjustmentFactorNumerator( 2 );
		// A reverse split with factor 2/1 is accepted without an exception, and the next step
		// refuses the same type with 1/1.
		CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() );
		msg.setAdjustmentFactorNumerator( 1 );
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
		msg.setAdjustmentFactorNumerator( 2 );
		// A reverse split that carries a dividend of 1 is refused. After the type changes, a cash
		// dividend that still carries the 2/1 factor is refused too.
		msg.setDividend( new BigDecimal( "1" ) );
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
		msg.setCorpActionType( CorpActionType.CashDividend );
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
		msg.setAdjustmentFactorNumerator( null );
		msg.setAdjustmentFactorDenominator( null );
		msg.setDividend( null );
		// A cash dividend with no factor is refused when it has no dividend at all, and again when
		// the dividend is -1.
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
		msg.setDividend( new BigDecimal( "-1" ) );
		assertThrows( IllegalArgumentException.class, () -> CorporateActionBuilder.copyFromCorpActionMsg( msg, new CorporateAction() ) );
	}

	@Test
	void errorsNameTheFirstBrokenRule()
	{
		// A null result means no error. A 1/2 split, a cash dividend of 5 and an OTHER action with
		// an all-zero factor all pass.
		assertNull( CorporateActionBuilder.getErrorsInCorporateAction( action( CorporateActionType.SPLIT, 1, 2, 0 ) ) );
		assertNull( CorporateActionBuilder.getErrorsInCorporateAction( action( CorporateActionType.CASH_DIVIDEND, 0, 0, 5 ) ) );
		assertNull( CorporateActionBuilder.getErrorsInCorporateAction( action( CorporateActionType.OTHER, 0, 0, 0 ) ) );

		CorporateAction noId = action( CorporateActionType.SPLIT, 1, 2, 0 );
		noId.setId( null );
		assertEquals( "Illegal Id (null)", CorporateActionBuilder.getErrorsInCorporateAction( noId ) );
		// The Id is still null here, yet the execution time error is the one reported, so the time
		// is checked before the Id.
		noId.setExecutionTime( -1 );
		assertEquals( "Illegal Execution time (-1)", CorporateActionBuilder.getErrorsInCorporateAction( noId ) );
		assertEquals( "Illegal Type (null)", CorporateActionBuilder.getErrorsInCorporateAction( action( null, 1, 2, 0 ) ) );
		assertEquals( "Illegal AdjustmentFactorDenominator (not > 0)",
				CorporateActionBuilder.getErrorsInCorporateAction( action( CorporateActionType.RIGHTS_ISSUE, 1, 0, 0 ) ) );
		assertEquals( "Illegal Dividend (not 0)",
				CorporateActionBuilder.getErrorsInCorporateAction( action( CorporateActionType.REVERSE_SPLIT, 2, 1, 3 ) ) );
		// A cash dividend with factor 1/0 reports the numerator rather than the zero denominator.
		assertEquals( "Illegal AdjustmentFactorNumerator (not 0)",
				CorporateActionBuilder.getErrorsInCorporateAction( action( CorporateActionType.CASH_DIVIDEND, 1, 0, 5 ) ) );
		// OTHER passes with an all-zero factor but is refused with numerator 1 over denominator 0.
		assertEquals( "Illegal AdjustmentFactorDenominator (not > 0)",
				CorporateActionBuilder.getErrorsInCorporateAction( action( CorporateActionType.OTHER, 1, 0, 0 ) ) );
	}

	@Test
	void corpActionWithoutIdIsDummy()
	{
		CorpAction msg = new CorpAction();
		// A message with no CorpActionID counts as a dummy, and setting one makes it a real
		// message.
		assertTrue( CorporateActionBuilder.isDummy( msg ) );
		msg.setCorpActionID( "CA1" );
		assertFalse( CorporateActionBuilder.isDummy( msg ) );
	}

	@Test
	void readsCorporateActionFromRow() throws Exception
	{
		// The row is given as column definitions followed by values. The null dividend column
		// reads back as 0, and executed 1 reads back as true.
		CorporateAction read = CorporateActionBuilder.copyToCorporateAction( Rows.row(
				"actionId VARCHAR(20), revision INT, type VARCHAR(20), executionTime BIGINT, lastModified BIGINT, "
						+ "executed INT, numerator INT, denominator INT, dividend INT, description VARCHAR(40)",
				"CA1", 2, "SPLIT", 1000L, 900L, 1, 1, 2, null, "desc" ), new CorporateAction() );

		assertEquals( action( CorporateActionType.SPLIT, 1, 2, 0 ).toString(), read.toString() );
	}
}
