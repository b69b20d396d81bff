// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.ArrayList;
import java.util.List;

public class UserSnapshot {
    private List<UserInfo> userInfos = new ArrayList<>();

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> value) {
        this.userInfos = value;
    }
}
