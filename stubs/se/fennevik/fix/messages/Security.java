// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;
import se.fennevik.fix.messages.enumeration.LiquidityStatus;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;

public class Security implements SecurityDefaults {
    private String businessCenter;
    private String currency;
    private String instrRegistry;
    private LiquidityStatus liquidityStatus;
    private List<MarketSegment> marketSegments;
    private List<SecurityAltID> securityAltIDs;
    private String securityID;
    private SecurityIDSource securityIDSource;
    private String securityXML;
    private String zoneID;

    @Override
    public String getBusinessCenter() {
        return businessCenter;
    }

    @Override
    public void setBusinessCenter(String value) {
        this.businessCenter = value;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(String value) {
        this.currency = value;
    }

    @Override
    public String getInstrRegistry() {
        return instrRegistry;
    }

    @Override
    public void setInstrRegistry(String value) {
        this.instrRegistry = value;
    }

    public LiquidityStatus getLiquidityStatus() {
        return liquidityStatus;
    }

    public void setLiquidityStatus(LiquidityStatus value) {
        this.liquidityStatus = value;
    }

    public List<MarketSegment> getMarketSegments() {
        return marketSegments;
    }

    public void setMarketSegments(List<MarketSegment> value) {
        this.marketSegments = value;
    }

    public List<SecurityAltID> getSecurityAltIDs() {
        return securityAltIDs;
    }

    public void setSecurityAltIDs(List<SecurityAltID> value) {
        this.securityAltIDs = value;
    }

    public String getSecurityID() {
        return securityID;
    }

    public void setSecurityID(String value) {
        this.securityID = value;
    }

    public SecurityIDSource getSecurityIDSource() {
        return securityIDSource;
    }

    public void setSecurityIDSource(SecurityIDSource value) {
        this.securityIDSource = value;
    }

    public String getSecurityXML() {
        return securityXML;
    }

    public void setSecurityXML(String value) {
        this.securityXML = value;
    }

    @Override
    public String getZoneID() {
        return zoneID;
    }

    @Override
    public void setZoneID(String value) {
        this.zoneID = value;
    }
}
