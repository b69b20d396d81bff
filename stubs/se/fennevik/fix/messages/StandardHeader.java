// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

public abstract class StandardHeader {
    private String deliverToCompID;
    private String deliverToSubID;
    private String onBehalfOfCompID;
    private String onBehalfOfSubID;
    private String senderCompID;
    private String senderSubID;
    private long sendingTime;
    private String snapshotID;
    private String targetCompID;
    private String targetSubID;

    public String getDeliverToCompID() {
        return deliverToCompID;
    }

    public void setDeliverToCompID(String value) {
        this.deliverToCompID = value;
    }

    public String getDeliverToSubID() {
        return deliverToSubID;
    }

    public void setDeliverToSubID(String value) {
        this.deliverToSubID = value;
    }

    public String getOnBehalfOfCompID() {
        return onBehalfOfCompID;
    }

    public void setOnBehalfOfCompID(String value) {
        this.onBehalfOfCompID = value;
    }

    public String getOnBehalfOfSubID() {
        return onBehalfOfSubID;
    }

    public void setOnBehalfOfSubID(String value) {
        this.onBehalfOfSubID = value;
    }

    public String getSenderCompID() {
        return senderCompID;
    }

    public void setSenderCompID(String value) {
        this.senderCompID = value;
    }

    public String getSenderSubID() {
        return senderSubID;
    }

    public void setSenderSubID(String value) {
        this.senderSubID = value;
    }

    public long getSendingTime() {
        return sendingTime;
    }

    public void setSendingTime(long value) {
        this.sendingTime = value;
    }

    public String getSnapshotID() {
        return snapshotID;
    }

    public void setSnapshotID(String value) {
        this.snapshotID = value;
    }

    public String getTargetCompID() {
        return targetCompID;
    }

    public void setTargetCompID(String value) {
        this.targetCompID = value;
    }

    public String getTargetSubID() {
        return targetSubID;
    }

    public void setTargetSubID(String value) {
        this.targetSubID = value;
    }
}
