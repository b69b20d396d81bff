/*
 * Access levels from NONE to ALL; every level except ALL is read-only.
 */
package se.fennevik.marketmodel;

public enum FilterRight {
	
	NONE,
	
	SNAPSHOT_ONLY,
	
	READ_ONLY,
	
	ALL;

	public boolean isReadOnly() {
		return this != ALL;
	}

}
