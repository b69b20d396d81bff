// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public interface SecurityDefaults {
    String getBusinessCenter();
    void setBusinessCenter(String value);
    String getCurrency();
    void setCurrency(String value);
    String getInstrRegistry();
    void setInstrRegistry(String value);
    String getZoneID();
    void setZoneID(String value);
}
