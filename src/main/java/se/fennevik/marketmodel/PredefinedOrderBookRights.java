package se.fennevik.marketmodel;

/**
 * A named set of order book rights, held as XML.
 */
public class PredefinedOrderBookRights {

    private String name;
    private String xml;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
