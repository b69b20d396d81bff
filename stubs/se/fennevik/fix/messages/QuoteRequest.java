// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class QuoteRequest extends StandardHeader implements SecurityRef {
    private String quoteID;
    private String quoteReqID;
    private String securityID;
    private SecurityIDSource securityIDSource;

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String value) {
        this.quoteID = value;
    }

    public String getQuoteReqID() {
        return quoteReqID;
    }

    public void setQuoteReqID(String value) {
        this.quoteReqID = value;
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
