package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Trading status of an instrument that can be changed in place. The EnumSets are never null and
 * are returned live, so changes made through the getters alter this status.
 */
public class InstrumentStatus implements Serializable {

    private TradingPhase securityState;
    private HaltReason haltReason;
    private EnumSet<CorporateActionStatus> corporateActions;
    private EnumSet<FinancialStatus> financialStatus;
    private boolean inViewOfCommon;
    private boolean dueToRelated;
    private boolean generateStatistics;
    private String financialStatusLastModifiedByTrdGrp;

    /**
     * Starts CLOSED with no halt details, empty sets and an empty trading group name. Only
     * haltReason is null.
     */
    public InstrumentStatus() {
        this.securityState = TradingPhase.CLOSED;
        this.haltReason = null;
        this.dueToRelated = false;
        this.inViewOfCommon = false;
        this.generateStatistics = false;
        this.corporateActions = EnumSet.noneOf(CorporateActionStatus.class);
        this.financialStatus = EnumSet.noneOf(FinancialStatus.class);
        this.financialStatusLastModifiedByTrdGrp = "";
    }
    
    public InstrumentStatus(InstrumentStatus obj) {
        set(obj);
    }
    
    /**
     * Final because the copy constructor calls it, and an override would run before a subclass is
     * initialised. The EnumSets are copied so the two statuses never share them.
     */
    public final void set(InstrumentStatus obj) {
        this.securityState = obj.securityState;
        this.haltReason = obj.haltReason;
        this.corporateActions = EnumSet.copyOf(obj.corporateActions);
        this.financialStatus = EnumSet.copyOf(obj.financialStatus);
        this.inViewOfCommon = obj.inViewOfCommon;
        this.dueToRelated = obj.dueToRelated;
        this.generateStatistics = obj.generateStatistics;
        this.financialStatusLastModifiedByTrdGrp = obj.financialStatusLastModifiedByTrdGrp;
    }

    /**
     * Instrument's current security state
     *
     * @return current security state
     */
    public TradingPhase getSecurityState() {
        return this.securityState;
    }

    /**
     * Instrument's current security state setter
     *
     * @param securityState current security state
     */
    public void setSecurityState(TradingPhase securityState) {
        // Rejects null; hashCode relies on securityState being non-null.
        this.securityState = Objects.requireNonNull(securityState);
    }

    /**
     * Reason for HALT of an {@link #getSecurityState() security}
     *
     * @return reason of HALT, null if {@link #getSecurityState() security} is not in HALT mode
     */
    public HaltReason getHaltReason() {
        return this.haltReason;
    }

    /**
     * Reason for HALT of an {@link #getSecurityState() security}, only has effect
     * and is required in HALT {@link #getSecurityState() security state}
     *
     * @param haltReason reason of HALT
     */
    public void setHaltReason(HaltReason haltReason) {
        this.haltReason = haltReason;
    }
    
    /**
     * Statuses of ongoing corporate actions on an instrument
     * @return statuses of ongoing corporation actions on an instrument
     */
    public EnumSet<CorporateActionStatus> getCorporateActions() {
        return this.corporateActions;
    }
    
    /**
     * Sets statuses of corporate actions on an instrument
     * @param corporateActions statuses of corporate actions on an instrument
     */
    public void setCorporateActions(EnumSet<CorporateActionStatus> corporateActions) {
        this.corporateActions = Objects.requireNonNull(corporateActions);
    }

    /**
     * Returns the financial status of the security
     *
     * @return Financial status of the the security.
     */
    public EnumSet<FinancialStatus> getFinancialStatus() {
        return this.financialStatus;
    }
    
    public String financialStatusToString() {
        // Names appear in enum declaration order, separated by ", ". An empty set gives an empty
        // string.
        return financialStatus.stream().map(Enum::name).collect(Collectors.joining(", "));
    }
    
    public boolean isMutuallyExclusiveStatusSet() {
        // True if at least one of the set statuses is mutually exclusive.
        return financialStatus.stream().filter(FinancialStatus::isMutuallyExclusive).findAny().isPresent();
    }

    /**
     * Sets the financial status of the security.
     *
     * @param financialStatus Financial status of the security.
     */
    public void setFinancialStatus(EnumSet<FinancialStatus> financialStatus) {
        this.financialStatus = Objects.requireNonNull(financialStatus);
    }

    /**
     * Indication whether the halt is in view of common or uncommon reasons.
     * Applicable when {@link #getSecurityState()} is {@link TradingPhase#HALTED}
     *
     * @return true if in view of common reasons, false otherwise
     */
    public boolean isInViewOfCommon() {
        return this.inViewOfCommon;
    }

    public void setInViewOfCommon(boolean inViewOfCommon) {
        this.inViewOfCommon = inViewOfCommon;
    }

    /**
     * Indicates that the halt was due to another related security
     * Applicable when {@link #getSecurityState()} is {@link TradingPhase#HALTED}
     *
     * @return halt is due to another related security
     */
    public boolean isDueToRelated() {
        return this.dueToRelated;
    }

    public void setDueToRelated(boolean dueToRelated) {
        this.dueToRelated = dueToRelated;
    }

    /**
     * Indicates whether statistics should be generated.
     *
     * @return true if statistics should be generated, false otherwise.
     */
    public boolean getGenerateStatistics() {
        return this.generateStatistics;
    }

    /**
     * Indicates whether statistics should be generated.
     */
    public void setGenerateStatistics(boolean generateStatistics) {
        this.generateStatistics = generateStatistics;
    }

    /**
     * Returns trading group name that last updated the {@link #getFinancialStatus() financial status} of the instrument
     * @return trading group name that last updated the {@link #getFinancialStatus() financial status} of the instrument
     */
    public String getFinancialStatusLastModifiedByTrdGrp() {
        return this.financialStatusLastModifiedByTrdGrp;
    }

    /**
     * Sets the trading group name that last updated the {@link #setFinancialStatus(EnumSet) financial status} of the instrument
     * @param financialStatusModifiedByTrdGrp trading group name
     */
    public void setFinancialStatusLastModifiedByTrdGrp(String financialStatusModifiedByTrdGrp) {
        this.financialStatusLastModifiedByTrdGrp = Objects.requireNonNull(financialStatusModifiedByTrdGrp);
    }
    
    /**
     * Resets {@link #getHaltReason}, {@link #isDueToRelated()} and {@link #isInViewOfCommon()} if security is not in halt.
     */
    public void normalize() {
        // Call this after changing the security state. Otherwise halt details from an earlier
        // HALTED state remain and still count in equals.
        if (securityState != TradingPhase.HALTED) {
            haltReason = null;
            dueToRelated = false;
            inViewOfCommon = false;
        }
    }
    
    /**
     * Check if an instrument's status is knock out
     *
     * @return true if it is knock out, false otherwise
     */
    public boolean hasAnyKnockOutStatus() {
        return null != getKnockOutStatus();
    }
    
    /**
     * A method to return the instrument status that is knockout
     * 
     * @return The instrument status is knock out, null otherwise
     */
    public FinancialStatus getKnockOutStatus() {
        // If several knock-out statuses are set, the one declared first in FinancialStatus is
        // returned, because EnumSet iterates in declaration order.
        return financialStatus.stream().filter(FinancialStatus::isKnockOut).findFirst().orElse(null);
    }
    
    @Override
    public boolean equals(Object obj) {
        // Uses instanceof, so a subclass instance can compare equal to this class. Security state
        // and halt reason are compared by identity.
        if (obj == null || !(obj instanceof InstrumentStatus))
            return false;
        InstrumentStatus other = (InstrumentStatus) obj;
        return this.securityState == other.securityState
            && this.haltReason == other.haltReason
            && this.dueToRelated == other.dueToRelated
            && this.generateStatistics == other.generateStatistics
            && this.inViewOfCommon == other.inViewOfCommon
            && this.corporateActions.equals(other.corporateActions)
            && this.financialStatusLastModifiedByTrdGrp.equals(other.financialStatusLastModifiedByTrdGrp)
            && this.financialStatus.equals(other.financialStatus)
            ;
    }
    
    @Override
    public int hashCode() {
        // Hashes a subset of the fields compared in equals, so equal statuses always get equal
        // hashes. All three fields are never null.
        return securityState.hashCode() + financialStatus.hashCode() + corporateActions.hashCode();
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("InstrumentStatus[");
        appendToStringFields(str);
        return str.append("]").toString();
    }
    
    public StringBuilder appendToStringFields(StringBuilder str) {
        str
            .append("securityState=").append(securityState)
            .append(", haltReason=").append(haltReason)
            .append(", corporateActions=").append(corporateActions)
            .append(", financialStatus=").append(financialStatus)
            .append(", inViewOfCommon=").append(inViewOfCommon)
            .append(", dueToRelated=").append(dueToRelated)
            .append(", generateStatistics=").append(generateStatistics)
            .append(", financialStatusLastModifiedByTrdGrp=").append(financialStatusLastModifiedByTrdGrp)
            ;
        return str;
    }
}
