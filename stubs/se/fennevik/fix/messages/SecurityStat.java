// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.EnumSet;
import se.fennevik.fix.messages.enumeration.CorporateAction;
import se.fennevik.fix.messages.enumeration.DueToRelated;
import se.fennevik.fix.messages.enumeration.FinancialStatus;
import se.fennevik.fix.messages.enumeration.HaltReason;
import se.fennevik.fix.messages.enumeration.InViewOfCommon;
import se.fennevik.fix.messages.enumeration.SecurityTradingStatus;

public class SecurityStat {
    private EnumSet<CorporateAction> corporateAction;
    private DueToRelated dueToRelated;
    private EnumSet<FinancialStatus> financialStatus;
    private HaltReason haltReason;
    private InViewOfCommon inViewOfCommon;
    private SecurityTradingStatus securityTradingStatus;

    public EnumSet<CorporateAction> getCorporateAction() {
        return corporateAction;
    }

    public void setCorporateAction(EnumSet<CorporateAction> value) {
        this.corporateAction = value;
    }

    public DueToRelated getDueToRelated() {
        return dueToRelated;
    }

    public void setDueToRelated(DueToRelated value) {
        this.dueToRelated = value;
    }

    public EnumSet<FinancialStatus> getFinancialStatus() {
        return financialStatus;
    }

    public void setFinancialStatus(EnumSet<FinancialStatus> value) {
        this.financialStatus = value;
    }

    public HaltReason getHaltReason() {
        return haltReason;
    }

    public void setHaltReason(HaltReason value) {
        this.haltReason = value;
    }

    public InViewOfCommon getInViewOfCommon() {
        return inViewOfCommon;
    }

    public void setInViewOfCommon(InViewOfCommon value) {
        this.inViewOfCommon = value;
    }

    public SecurityTradingStatus getSecurityTradingStatus() {
        return securityTradingStatus;
    }

    public void setSecurityTradingStatus(SecurityTradingStatus value) {
        this.securityTradingStatus = value;
    }
}
