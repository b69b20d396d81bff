// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.ArrayList;
import java.util.List;

public class TraderGroupSnapshot {
    private List<TraderGroupInfo> traderGroupInfos = new ArrayList<>();

    public List<TraderGroupInfo> getTraderGroupInfos() {
        return traderGroupInfos;
    }

    public void setTraderGroupInfos(List<TraderGroupInfo> value) {
        this.traderGroupInfos = value;
    }
}
