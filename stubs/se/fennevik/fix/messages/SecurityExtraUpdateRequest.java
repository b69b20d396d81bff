// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class SecurityExtraUpdateRequest implements SecurityRef {
    private List<SecurityExtraParameterImpl> parameters;
    private String securityID;
    private SecurityIDSource securityIDSource;
    private String senderSubID;

    public List<SecurityExtraParameterImpl> getParameters() {
        return parameters;
    }

    public void setParameters(List<SecurityExtraParameterImpl> value) {
        this.parameters = value;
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

    public String getSenderSubID() {
        return senderSubID;
    }

    public void setSenderSubID(String value) {
        this.senderSubID = value;
    }
}
