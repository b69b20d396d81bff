// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class MarketSegment extends TradingRules {
    private String marketID;
    private String marketSegmentID;

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String value) {
        this.marketID = value;
    }

    public String getMarketSegmentID() {
        return marketSegmentID;
    }

    public void setMarketSegmentID(String value) {
        this.marketSegmentID = value;
    }
}
