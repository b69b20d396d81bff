// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.UpdateAction;

public class UserUpdateRequest extends UserInfo {
    private UpdateAction userUpdateAction;
    private String userUpdateRequestID;

    public UpdateAction getUserUpdateAction() {
        return userUpdateAction;
    }

    public void setUserUpdateAction(UpdateAction value) {
        this.userUpdateAction = value;
    }

    public String getUserUpdateRequestID() {
        return userUpdateRequestID;
    }

    public void setUserUpdateRequestID(String value) {
        this.userUpdateRequestID = value;
    }
}
