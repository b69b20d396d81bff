// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import se.fennevik.fix.messages.enumeration.SecurityExtraParameterType;

public class SecurityExtraParameter {
    private SecurityExtraParameterType securityExtraParameterType;
    private BigDecimal securityExtraParameterValue;

    public SecurityExtraParameterType getSecurityExtraParameterType() {
        return securityExtraParameterType;
    }

    public void setSecurityExtraParameterType(SecurityExtraParameterType value) {
        this.securityExtraParameterType = value;
    }

    public BigDecimal getSecurityExtraParameterValue() {
        return securityExtraParameterValue;
    }

    public void setSecurityExtraParameterValue(BigDecimal value) {
        this.securityExtraParameterValue = value;
    }
}
