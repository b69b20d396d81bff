/*
 * Checks how dash-separated comp ids are split, along with the text-to-enum helpers. An id is an
 * organisation, organisation-trader group, or organisation-trader group-user, told apart by how
 * many dashes it has. Converting an id to its organisation or trader-group form keeps its leading
 * parts.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

import se.fennevik.marketmodel.Side;

class CompUtilTest
{
	@Test
	void userCompIdSplitsIntoOrgAndTraderGroup()
	{
		assertEquals( "ORG", CompUtil.toOrgID( "ORG-TG-USER" ) );
		assertEquals( "ORG-TG", CompUtil.toTGID( "ORG-TG-USER" ) );
		assertEquals( "TG", CompUtil.getTgIdPart2( "ORG-TG-USER" ) );
		assertTrue( CompUtil.isUserID( "ORG-TG-USER" ) );
		assertFalse( CompUtil.isTGID( "ORG-TG-USER" ) );
		assertFalse( CompUtil.isOrgID( "ORG-TG-USER" ) );
	}

	@Test
	void shorterCompIdsKeepTheirParts()
	{
		assertEquals( "ORG", CompUtil.toOrgID( "ORG-TG" ) );
		assertEquals( "ORG-TG", CompUtil.toTGID( "ORG-TG" ) );
		assertEquals( "TG", CompUtil.getTgIdPart2( "ORG-TG" ) );
		assertEquals( "ORG", CompUtil.toOrgID( "ORG" ) );
		// An organisation id has no trader group, so toTGID gives null while getTgIdPart2 throws.
		assertNull( CompUtil.toTGID( "ORG" ) );
		assertThrows( IllegalArgumentException.class, () -> CompUtil.getTgIdPart2( "ORG" ) );
	}

	@Test
	void formatsAreToldApartByTheirDashes()
	{
		assertTrue( CompUtil.isOrgID( "ORG" ) );
		assertTrue( CompUtil.isTGID( "ORG-TG" ) );
		assertFalse( CompUtil.isTGID( "ORG" ) );
		assertFalse( CompUtil.isUserID( "ORG" ) );
		assertFalse( CompUtil.isUserID( "ORG-TG" ) );
		// Three dashes fit none of the three formats.
		assertFalse( CompUtil.isUserID( "ORG-TG-USER-X" ) );
	}

	@Test
	void textToEnum()
	{
		assertEquals( Side.SELL, CompUtil.stringToEnumNull( "SELL", Side.class ) );
		assertNull( CompUtil.stringToEnumNull( null, Side.class ) );
		// Enum names must match case exactly; the set parser splits on runs of whitespace, accepts
		// duplicates, returns an empty set for empty text and rejects any unknown name.
		assertThrows( IllegalArgumentException.class, () -> CompUtil.stringToEnumNull( "sell", Side.class ) );

		assertEquals( EnumSet.allOf( Side.class ), CompUtil.stringToEnumSet( "SELL  BUY SELL", Side.class ) );
		assertTrue( CompUtil.stringToEnumSet( "", Side.class ).isEmpty() );
		assertThrows( IllegalArgumentException.class, () -> CompUtil.stringToEnumSet( "BUY HOLD", Side.class ) );
	}
}
