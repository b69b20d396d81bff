// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class Market extends TradingRules implements SecurityDefaults {
    private String businessCenter;
    private String currency;
    private String encodedMktSegmDesc;
    private String instrRegistry;
    private String marketID;
    private String marketSegmentDesc;
    private String marketSegmentID;
    private String parentMktSegmID;
    private String zoneID;

    @Override
    public String getBusinessCenter() {
        return businessCenter;
    }

    @Override
    public void setBusinessCenter(String value) {
        this.businessCenter = value;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(String value) {
        this.currency = value;
    }

    public String getEncodedMktSegmDesc() {
        return encodedMktSegmDesc;
    }

    public void setEncodedMktSegmDesc(String value) {
        this.encodedMktSegmDesc = value;
    }

    @Override
    public String getInstrRegistry() {
        return instrRegistry;
    }

    @Override
    public void setInstrRegistry(String value) {
        this.instrRegistry = value;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String value) {
        this.marketID = value;
    }

    public String getMarketSegmentDesc() {
        return marketSegmentDesc;
    }

    public void setMarketSegmentDesc(String value) {
        this.marketSegmentDesc = value;
    }

    public String getMarketSegmentID() {
        return marketSegmentID;
    }

    public void setMarketSegmentID(String value) {
        this.marketSegmentID = value;
    }

    public String getParentMktSegmID() {
        return parentMktSegmID;
    }

    public void setParentMktSegmID(String value) {
        this.parentMktSegmID = value;
    }

    @Override
    public String getZoneID() {
        return zoneID;
    }

    @Override
    public void setZoneID(String value) {
        this.zoneID = value;
    }
}
