// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.MatchAlgorithm;
import se.fennevik.fix.messages.enumeration.MatchType;

public class MatchRule {
    private MatchAlgorithm matchAlgorithm;
    private MatchType matchType;

    public MatchAlgorithm getMatchAlgorithm() {
        return matchAlgorithm;
    }

    public void setMatchAlgorithm(MatchAlgorithm value) {
        this.matchAlgorithm = value;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public void setMatchType(MatchType value) {
        this.matchType = value;
    }
}
