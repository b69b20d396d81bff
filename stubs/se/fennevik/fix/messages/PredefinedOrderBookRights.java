// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class PredefinedOrderBookRights {
    private String predefinedRightsName;
    private String predefinedRightsXML;

    public String getPredefinedRightsName() {
        return predefinedRightsName;
    }

    public void setPredefinedRightsName(String value) {
        this.predefinedRightsName = value;
    }

    public String getPredefinedRightsXML() {
        return predefinedRightsXML;
    }

    public void setPredefinedRightsXML(String value) {
        this.predefinedRightsXML = value;
    }
}
