// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;
import se.fennevik.fix.messages.enumeration.AccountStatus;
import se.fennevik.fix.messages.enumeration.AuthenticationMethod;

public class UserInfo {
    private Integer accountStatus;
    private Integer authenticationMethod;
    private String lei;
    private String password;
    private String requiredSenderSubID;
    private int revision;
    private int snapshotLimit;
    private int throughputLimit;
    private List<UFEntry> userFiltering;
    private String username;

    public AccountStatus getAccountStatus() {
        return accountStatus == null ? null : AccountStatus.getAccountStatusByValue(accountStatus);
    }

    public void setAccountStatus(AccountStatus value) {
        this.accountStatus = value == null ? null : value.getValue();
    }

    public Integer getAccountStatusValue() {
        return accountStatus;
    }

    public void setAccountStatusValue(Integer value) {
        this.accountStatus = value;
    }

    public AuthenticationMethod getAuthenticationMethod() {
        return authenticationMethod == null ? null : AuthenticationMethod.getAuthenticationMethodByValue(authenticationMethod);
    }

    public void setAuthenticationMethod(AuthenticationMethod value) {
        this.authenticationMethod = value == null ? null : value.getValue();
    }

    public Integer getAuthenticationMethodValue() {
        return authenticationMethod;
    }

    public void setAuthenticationMethodValue(Integer value) {
        this.authenticationMethod = value;
    }

    public String getLEI() {
        return lei;
    }

    public void setLEI(String value) {
        this.lei = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getRequiredSenderSubID() {
        return requiredSenderSubID;
    }

    public void setRequiredSenderSubID(String value) {
        this.requiredSenderSubID = value;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int value) {
        this.revision = value;
    }

    public int getSnapshotLimit() {
        return snapshotLimit;
    }

    public void setSnapshotLimit(int value) {
        this.snapshotLimit = value;
    }

    public int getThroughputLimit() {
        return throughputLimit;
    }

    public void setThroughputLimit(int value) {
        this.throughputLimit = value;
    }

    public List<UFEntry> getUserFiltering() {
        return userFiltering;
    }

    public void setUserFiltering(List<UFEntry> value) {
        this.userFiltering = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }
}
