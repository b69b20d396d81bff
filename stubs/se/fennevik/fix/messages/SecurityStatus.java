// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.LastMessage;

public class SecurityStatus extends StandardHeader {
    private LastMessage lastRptRequested;
    private String securityID;
    private String securityStatusReqID;

    public LastMessage getLastRptRequested() {
        return lastRptRequested;
    }

    public void setLastRptRequested(LastMessage value) {
        this.lastRptRequested = value;
    }

    public String getSecurityID() {
        return securityID;
    }

    public void setSecurityID(String value) {
        this.securityID = value;
    }

    public String getSecurityStatusReqID() {
        return securityStatusReqID;
    }

    public void setSecurityStatusReqID(String value) {
        this.securityStatusReqID = value;
    }
}
