// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.LastMessage;

public class TradingSession {
    private LastMessage lastRptRequested;
    private String marketID;

    public LastMessage getLastRptRequested() {
        return lastRptRequested;
    }

    public void setLastRptRequested(LastMessage value) {
        this.lastRptRequested = value;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String value) {
        this.marketID = value;
    }
}
