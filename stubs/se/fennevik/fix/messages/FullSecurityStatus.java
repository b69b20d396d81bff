// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.FollowsMarketSegment;
import se.fennevik.fix.messages.enumeration.LastMessage;

public class FullSecurityStatus extends StandardHeader {
    private FollowsMarketSegment followsMarketSegment;
    private LastMessage lastRptRequested;
    private String securityID;
    private String securityStatusReqID;

    public FollowsMarketSegment getFollowsMarketSegment() {
        return followsMarketSegment;
    }

    public void setFollowsMarketSegment(FollowsMarketSegment value) {
        this.followsMarketSegment = value;
    }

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
