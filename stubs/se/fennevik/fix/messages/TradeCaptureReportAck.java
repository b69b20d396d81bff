// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public class TradeCaptureReportAck extends Trade {
    private String tradeReportID;
    private String tradeReportRefID;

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
}
