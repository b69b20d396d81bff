// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.TrdRegPublReason;
import se.fennevik.fix.messages.enumeration.TrdRegPublicationType;

public class TrdRegPublication {
    private TrdRegPublReason trdRegPublReason;
    private TrdRegPublicationType trdRegPublicationType;

    public TrdRegPublReason getTrdRegPublReason() {
        return trdRegPublReason;
    }

    public void setTrdRegPublReason(TrdRegPublReason value) {
        this.trdRegPublReason = value;
    }

    public TrdRegPublicationType getTrdRegPublicationType() {
        return trdRegPublicationType;
    }

    public void setTrdRegPublicationType(TrdRegPublicationType value) {
        this.trdRegPublicationType = value;
    }
}
