// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class UserUpdateReport extends UserInfo {
    private UpdateAction userUpdateAction;

    public UpdateAction getUserUpdateAction() {
        return userUpdateAction;
    }

    public void setUserUpdateAction(UpdateAction value) {
        this.userUpdateAction = value;
    }
}
