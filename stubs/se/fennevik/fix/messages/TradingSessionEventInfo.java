// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.HaltReason;
import se.fennevik.fix.messages.enumeration.ProtectionModeAction;
import se.fennevik.fix.messages.enumeration.TradSesStatus;

public class TradingSessionEventInfo {
    private Integer haltReason;
    private String marketID;
    private String marketSegmentID;
    private String marketSegmentSubTag;
    private ProtectionModeAction protectionModeAction;
    private int revision;
    private Integer tradSesStatus;
    private String trdSessEventID;
    private Long trdSessEventTime;

    public HaltReason getHaltReason() {
        return haltReason == null ? null : HaltReason.getHaltReasonByValue(haltReason);
    }

    public void setHaltReason(HaltReason value) {
        this.haltReason = value == null ? null : value.getValue();
    }

    public Integer getHaltReasonValue() {
        return haltReason;
    }

    public void setHaltReasonValue(Integer value) {
        this.haltReason = value;
    }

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

    public String getMarketSegmentSubTag() {
        return marketSegmentSubTag;
    }

    public void setMarketSegmentSubTag(String value) {
        this.marketSegmentSubTag = value;
    }

    public ProtectionModeAction getProtectionModeAction() {
        return protectionModeAction;
    }

    public void setProtectionModeAction(ProtectionModeAction value) {
        this.protectionModeAction = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }

    public TradSesStatus getTradSesStatus() {
        return tradSesStatus == null ? null : TradSesStatus.getTradSesStatusByValue(tradSesStatus);
    }

    public void setTradSesStatus(TradSesStatus value) {
        this.tradSesStatus = value == null ? null : value.getValue();
    }

    public Integer getTradSesStatusValue() {
        return tradSesStatus;
    }

    public void setTradSesStatusValue(Integer value) {
        this.tradSesStatus = value;
    }

    public String getTrdSessEventID() {
        return trdSessEventID;
    }

    public void setTrdSessEventID(String value) {
        this.trdSessEventID = value;
    }

    public Long getTrdSessEventTime() {
        return trdSessEventTime;
    }

    public void setTrdSessEventTime(Long value) {
        this.trdSessEventTime = value;
    }
}
