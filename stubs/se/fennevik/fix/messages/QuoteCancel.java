// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.QuoteCancelType;
import se.fennevik.fix.messages.enumeration.QuoteResponseLevel;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class QuoteCancel extends StandardHeader implements SecurityRef {
    private String origQuoteMsgID;
    private QuoteCancelType quoteCancelType;
    private String quoteID;
    private String quoteMsgID;
    private QuoteResponseLevel quoteResponseLevel;
    private String securityID;
    private SecurityIDSource securityIDSource;

    public String getOrigQuoteMsgID() {
        return origQuoteMsgID;
    }

    public void setOrigQuoteMsgID(String value) {
        this.origQuoteMsgID = value;
    }

    public QuoteCancelType getQuoteCancelType() {
        return quoteCancelType;
    }

    public void setQuoteCancelType(QuoteCancelType value) {
        this.quoteCancelType = value;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String value) {
        this.quoteID = value;
    }

    public String getQuoteMsgID() {
        return quoteMsgID;
    }

    public void setQuoteMsgID(String value) {
        this.quoteMsgID = value;
    }

    public QuoteResponseLevel getQuoteResponseLevel() {
        return quoteResponseLevel;
    }

    public void setQuoteResponseLevel(QuoteResponseLevel value) {
        this.quoteResponseLevel = value;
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
