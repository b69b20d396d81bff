package se.fennevik.marketmodel.builder;

import java.util.EnumSet;

/**
 * Functions for handling CompID strings (in the FIX standard: SenderCompID/TargetCompID ).
 */
public class CompUtil
{
	
	//Disable constructor in utility class
	private CompUtil()
	{
		
	}

	/**
	 * Get the part between the first and the second dash of the compId string
	 * (format [OrgID-TGID] or [OrgID-TGID-UserID] )
	 * @param compId the compId string (one of the two formats)
	 * @return the part after the first dash, up to the second dash (if any)
	 * @throws IllegalArgumentException if the compId has no dash
	 */
	public static String getTgIdPart2(String compId)
	{
		// Example: "A-B-C" gives "B", "A-B" gives "B", and "A-" gives an empty string.
		int idx = compId.indexOf( '-' );
		if( idx == -1 )
		{
			throw new IllegalArgumentException( "Illegal CompID; Expected trader group " + compId );
		}
		
		// The search starts after the first dash so that the same dash is not found again.
		int idx2 = compId.indexOf( '-', idx+1 );
		if( idx2 != -1 )
		{
			return compId.substring( idx+1, idx2 );
		}
		
		return compId.substring( idx+1 );
	}
	
	/**
	 * Get the trader group ID (TGID) from the CompID string (format [OrgID-TGID] or [OrgID-TGID-UserID] )
	 * @param compId the compId string (one of the two UserId formats), can also be [TGID]
	 * @return the TGID (or null), if the format of compId is [OrgID] (no dash)
	 */
	public static String toTGID(String compId)
	{
		// This returns the OrgID and TGID together, not the TGID alone. Example: "A-B-C" gives
		// "A-B", "A-B" gives "A-B", and "A" gives null.
		int idx = compId.indexOf( '-' );
		if( idx == -1 )
		{
			// no Trader group because no dash
			return null;
		}
		
		idx = compId.indexOf( '-', idx+1 );
		if( idx != -1 )
		{
			return compId.substring( 0, idx );
		}
		
		return compId;
	}
	
	/**
	 * Get the OrgID from the CompID string (format [OrgID-TGID] or [OrgID-TGID-UserID] )
	 * @param compId the compId string (one of the two UserId formats), can also be [OrgID]
	 * @return the OrgID (or the full compId string, if there is no Trader group or UserId)
	 */
	public static String toOrgID(String compId)
	{
		// Example: "A-B-C" and "A-B" both give "A".
		int idx = compId.indexOf( '-' );
		if( idx != -1 )
		{
			return compId.substring( 0, idx );
		}
		
		return compId;
	}
	
	
	
	/**
	 * Check whether the given string has the format of an OrgID (no dash)
	 * @param str the OrgID
	 * @return true, if it is an OrgID
	 */
	public static boolean isOrgID(String str)
	{
		return str.indexOf( '-' ) == -1;
	}

	
	/**
	 * Check whether the given string has the format of a TGID ([OrgID-TGID] with one dash)
	 * @param str the TGID
	 * @return true, if it is a TGID
	 */
	public static boolean isTGID(String str)
	{
		// True only for exactly one dash. Example: "A-B" is true, while "A" and "A-B-C" are false.
		int idx = str.indexOf( '-' );
		return idx != -1 && (str.indexOf( '-', idx+1 )) == -1;
	}
	
	
	/**
	 * Check whether the given string has the format of a UserID ([OrgID-TGID-UserName] with two dashes)
	 * @param str the UserID
	 * @return true, if it is a UserID
	 */
	public static boolean isUserID(String str)
	{
		// True only for exactly two dashes. Example: "A-B-C" is true, while "A-B-C-D" is false.
		int idx = str.indexOf( '-' );
		if( idx == -1 ) return false;
		
		idx = str.indexOf( '-', idx+1 );
		return idx != -1 && (str.indexOf( '-', idx+1 )) == -1;
	}
	

	/**
	 * Convert a string to an enum value that extends the Enum class
	 * @param str the name of the enum constant to be returned.
	 * @param enumType the class of the enum type from which to return a constant
	 * @return the enum constant with the specified name or null, if the string is null
	 * @throws IllegalArgumentException if the specified enum type has no constant with the specified name
	 */
	public static <T extends Enum<T>> T stringToEnumNull(String str, Class<T> enumType) throws IllegalArgumentException
	{
		// A null name passes through as null, but an unknown name still throws from Enum.valueOf.
		if( str == null )
		{
			return null;
		}
		return Enum.valueOf( enumType, str );
	}
		
	
	/**
	 * Convert a string with a list of enum constants separated by spaces to an EnumSet
	 * @param str the list of constants to return, separated by spaces: "ENUM1 ENUM2 ENUM3"
	 * @param enumType the class of the enum type from which to return a constants
	 * @return the enum constants in an EnumSet
	 * @throws IllegalArgumentException if the specified enum type has no constant with a specified name
	 */
	public static <T extends Enum<T>> EnumSet<T> stringToEnumSet(String str, Class<T> enumType)
	{
		EnumSet<T> set = EnumSet.noneOf( enumType );
		// An empty string gives an empty set without any parsing.
		if( str.length() == 0 )
		{
			//No options set
			return set;
		}
		
		// The string is split on single spaces, so repeated or leading spaces produce empty
		// tokens. Names must match the constants exactly, and duplicates collapse in the set.
		for( String s : str.split( " ")   )
		{
			if( s.length() == 0 ) continue; // Ignore empty tokens caused by extra spaces
			set.add( Enum.valueOf( enumType, s ) );
		}
		return set;
	}
}
