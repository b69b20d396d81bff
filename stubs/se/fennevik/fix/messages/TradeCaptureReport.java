// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.LastMessage;

public class TradeCaptureReport extends Trade {
    private LastMessage lastRptRequested;
    private String tradeReportID;
    private String tradeReportRefID;
    private String tradeRequestID;

    public LastMessage getLastRptRequested() {
        return lastRptRequested;
    }

    public void setLastRptRequested(LastMessage value) {
        this.lastRptRequested = value;
    }

    public String getTradeReportID() {
        return tradeReportID;
    }

    public void setTradeReportID(String value) {
        this.tradeReportID = value;
    }

    public String getTradeReportRefID() {
        return tradeReportRefID;
    }

    public void setTradeReportRefID(String value) {
        this.tradeReportRefID = value;
    }

    public String getTradeRequestID() {
        return tradeRequestID;
    }

    public void setTradeRequestID(String value) {
        this.tradeRequestID = value;
    }
}
