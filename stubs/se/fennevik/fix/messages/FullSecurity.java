// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.List;
import se.fennevik.fix.messages.enumeration.AccruedInterestOption;
import se.fennevik.fix.messages.enumeration.Buyback;
import se.fennevik.fix.messages.enumeration.CircuitBreakerEnabled;
import se.fennevik.fix.messages.enumeration.DeaRule;
import se.fennevik.fix.messages.enumeration.PreTradeControlMode;

public class FullSecurity extends Security {
    private List<AccruedInterestOption> accruedInterestOptions;
    private Character buyback;
    private Long circuitBreakerDynamicLength;
    private List<CircuitBreakerDynamicLimit> circuitBreakerDynamicLimits;
    private Character circuitBreakerEnabled;
    private Long circuitBreakerStaticLength;
    private List<CircuitBreakerStaticLimit> circuitBreakerStaticLimits;
    private List<DeaRule> deaRules;
    private String designatedBrokerID;
    private List<SecurityEvent> events;
    private List<InstrAttrib> instrAttribs;
    private BigDecimal largeInScaleThreshold;
    private String marketSegmentSubTag;
    private String orderBookRightsXML;
    private long preTradeControlMMPriceValidityPeriod;
    private Integer preTradeControlMode;
    private List<PreTradeControlPriceLimit> preTradeControlPriceLimits;
    private BigDecimal preTradeControlValue;
    private BigDecimal preTradeControlVolume;
    private Long quoteValidationTimeout;
    private int revision;
    private long spreadHistoryTime;

    public List<AccruedInterestOption> getAccruedInterestOptions() {
        return accruedInterestOptions;
    }

    public void setAccruedInterestOptions(List<AccruedInterestOption> value) {
        this.accruedInterestOptions = value;
    }

    public Buyback getBuyback() {
        return buyback == null ? null : Buyback.getBuybackByValue(buyback);
    }

    public void setBuyback(Buyback value) {
        this.buyback = value == null ? null : value.getValue();
    }

    public Character getBuybackValue() {
        return buyback;
    }

    public void setBuybackValue(Character value) {
        this.buyback = value;
    }

    public Long getCircuitBreakerDynamicLength() {
        return circuitBreakerDynamicLength;
    }

    public void setCircuitBreakerDynamicLength(Long value) {
        this.circuitBreakerDynamicLength = value;
    }

    public List<CircuitBreakerDynamicLimit> getCircuitBreakerDynamicLimits() {
        return circuitBreakerDynamicLimits;
    }

    public void setCircuitBreakerDynamicLimits(List<CircuitBreakerDynamicLimit> value) {
        this.circuitBreakerDynamicLimits = value;
    }

    public CircuitBreakerEnabled getCircuitBreakerEnabled() {
        return circuitBreakerEnabled == null ? null : CircuitBreakerEnabled.getCircuitBreakerEnabledByValue(circuitBreakerEnabled);
    }

    public void setCircuitBreakerEnabled(CircuitBreakerEnabled value) {
        this.circuitBreakerEnabled = value == null ? null : value.getValue();
    }

    public Character getCircuitBreakerEnabledValue() {
        return circuitBreakerEnabled;
    }

    public void setCircuitBreakerEnabledValue(Character value) {
        this.circuitBreakerEnabled = value;
    }

    public Long getCircuitBreakerStaticLength() {
        return circuitBreakerStaticLength;
    }

    public void setCircuitBreakerStaticLength(Long value) {
        this.circuitBreakerStaticLength = value;
    }

    public List<CircuitBreakerStaticLimit> getCircuitBreakerStaticLimits() {
        return circuitBreakerStaticLimits;
    }

    public void setCircuitBreakerStaticLimits(List<CircuitBreakerStaticLimit> value) {
        this.circuitBreakerStaticLimits = value;
    }

    public List<DeaRule> getDeaRules() {
        return deaRules;
    }

    public void setDeaRules(List<DeaRule> value) {
        this.deaRules = value;
    }

    public String getDesignatedBrokerID() {
        return designatedBrokerID;
    }

    public void setDesignatedBrokerID(String value) {
        this.designatedBrokerID = value;
    }

    public List<SecurityEvent> getEvents() {
        return events;
    }

    public void setEvents(List<SecurityEvent> value) {
        this.events = value;
    }

    public List<InstrAttrib> getInstrAttribs() {
        return instrAttribs;
    }

    public void setInstrAttribs(List<InstrAttrib> value) {
        this.instrAttribs = value;
    }

    public BigDecimal getLargeInScaleThreshold() {
        return largeInScaleThreshold;
    }

    public void setLargeInScaleThreshold(BigDecimal value) {
        this.largeInScaleThreshold = value;
    }

    public String getMarketSegmentSubTag() {
        return marketSegmentSubTag;
    }

    public void setMarketSegmentSubTag(String value) {
        this.marketSegmentSubTag = value;
    }

    public String getOrderBookRightsXML() {
        return orderBookRightsXML;
    }

    public void setOrderBookRightsXML(String value) {
        this.orderBookRightsXML = value;
    }

    public long getPreTradeControlMMPriceValidityPeriod() {
        return preTradeControlMMPriceValidityPeriod;
    }

    public void setPreTradeControlMMPriceValidityPeriod(long value) {
        this.preTradeControlMMPriceValidityPeriod = value;
    }

    public PreTradeControlMode getPreTradeControlMode() {
        return preTradeControlMode == null ? null : PreTradeControlMode.getPreTradeControlModeByValue(preTradeControlMode);
    }

    public void setPreTradeControlMode(PreTradeControlMode value) {
        this.preTradeControlMode = value == null ? null : value.getValue();
    }

    public Integer getPreTradeControlModeValue() {
        return preTradeControlMode;
    }

    public void setPreTradeControlModeValue(Integer value) {
        this.preTradeControlMode = value;
    }

    public List<PreTradeControlPriceLimit> getPreTradeControlPriceLimits() {
        return preTradeControlPriceLimits;
    }

    public void setPreTradeControlPriceLimits(List<PreTradeControlPriceLimit> value) {
        this.preTradeControlPriceLimits = value;
    }

    public BigDecimal getPreTradeControlValue() {
        return preTradeControlValue;
    }

    public void setPreTradeControlValue(BigDecimal value) {
        this.preTradeControlValue = value;
    }

    public BigDecimal getPreTradeControlVolume() {
        return preTradeControlVolume;
    }

    public void setPreTradeControlVolume(BigDecimal value) {
        this.preTradeControlVolume = value;
    }

    public Long getQuoteValidationTimeout() {
        return quoteValidationTimeout;
    }

    public void setQuoteValidationTimeout(Long value) {
        this.quoteValidationTimeout = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }

    public long getSpreadHistoryTime() {
        return spreadHistoryTime;
    }

    public void setSpreadHistoryTime(long value) {
        this.spreadHistoryTime = value;
    }
}
