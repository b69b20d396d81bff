package se.fennevik.marketmodel;

/**
 * Interface for enums that are based on their FIX counterparts and convert to them
 */
public interface MmFixEnum<T> {

    /**
     * Returns the FIX enumeration constant this value converts to.
     */
    T getFixValue();

}
