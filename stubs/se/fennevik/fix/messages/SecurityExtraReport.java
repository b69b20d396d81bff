// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class SecurityExtraReport extends StandardHeader implements SecurityRef {
    private LastMessage lastRptRequested;
    private List<SecurityExtraParameterExtended> parametersExtended;
    private String securityExtraRequestID;
    private String securityID;
    private SecurityIDSource securityIDSource;

    public LastMessage getLastRptRequested() {
        return lastRptRequested;
    }

    public void setLastRptRequested(LastMessage value) {
        this.lastRptRequested = value;
    }

    public List<SecurityExtraParameterExtended> getParametersExtended() {
        return parametersExtended;
    }

    public void setParametersExtended(List<SecurityExtraParameterExtended> value) {
        this.parametersExtended = value;
    }

    public String getSecurityExtraRequestID() {
        return securityExtraRequestID;
    }

    public void setSecurityExtraRequestID(String value) {
        this.securityExtraRequestID = value;
    }

    @Override
    public String getSecurityID() {
        return securityID;
    }

    @Override
    public void setSecurityID(String value) {
        this.securityID = value;
    }

    @Override
    public SecurityIDSource getSecurityIDSource() {
        return securityIDSource;
    }

    @Override
    public void setSecurityIDSource(SecurityIDSource value) {
        this.securityIDSource = value;
    }
}
