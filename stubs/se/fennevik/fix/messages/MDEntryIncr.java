// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;
import se.fennevik.fix.messages.enumeration.MDUpdateAction;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.StatsType;

public class MDEntryIncr extends MDEntry implements SecurityRef {
    private MDUpdateAction mdUpdateAction;
    private String securityID;
    private SecurityIDSource securityIDSource;
    private List<StatsType> statsIndicators;

    public MDUpdateAction getMDUpdateAction() {
        return mdUpdateAction;
    }

    public void setMDUpdateAction(MDUpdateAction value) {
        this.mdUpdateAction = value;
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

    public List<StatsType> getStatsIndicators() {
        return statsIndicators;
    }

    public void setStatsIndicators(List<StatsType> value) {
        this.statsIndicators = value;
    }
}
