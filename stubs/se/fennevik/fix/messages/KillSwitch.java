// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.MarketSelectionType;
import se.fennevik.fix.messages.enumeration.ParticipantConditionType;
import se.fennevik.fix.messages.enumeration.ProviderConditionType;

public class KillSwitch {
    private String createdByUser;
    private Long creationTime;
    private String description;
    private Long killSwitchId;
    private MarketSelectionType marketSelectionType;
    private String marketSelectionValue;
    private ParticipantConditionType participantConditionType;
    private String participantConditionValue;
    private ProviderConditionType providerConditionType;
    private String providerConditionValue;

    public String getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(String value) {
        this.createdByUser = value;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long value) {
        this.creationTime = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Long getKillSwitchId() {
        return killSwitchId;
    }

    public void setKillSwitchId(Long value) {
        this.killSwitchId = value;
    }

    public MarketSelectionType getMarketSelectionType() {
        return marketSelectionType;
    }

    public void setMarketSelectionType(MarketSelectionType value) {
        this.marketSelectionType = value;
    }

    public String getMarketSelectionValue() {
        return marketSelectionValue;
    }

    public void setMarketSelectionValue(String value) {
        this.marketSelectionValue = value;
    }

    public ParticipantConditionType getParticipantConditionType() {
        return participantConditionType;
    }

    public void setParticipantConditionType(ParticipantConditionType value) {
        this.participantConditionType = value;
    }

    public String getParticipantConditionValue() {
        return participantConditionValue;
    }

    public void setParticipantConditionValue(String value) {
        this.participantConditionValue = value;
    }

    public ProviderConditionType getProviderConditionType() {
        return providerConditionType;
    }

    public void setProviderConditionType(ProviderConditionType value) {
        this.providerConditionType = value;
    }

    public String getProviderConditionValue() {
        return providerConditionValue;
    }

    public void setProviderConditionValue(String value) {
        this.providerConditionValue = value;
    }
}
