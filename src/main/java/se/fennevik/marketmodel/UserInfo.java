package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import se.fennevik.fix.MessageClassification;

/**
 * User account record. Setters store values as given; the rules are checked only by the static
 * validate methods.
 */
public class UserInfo implements Serializable {
  private int revision;
  private String name;
  private String password;
  private String requiredSenderSubId;
  private int throughputLimit;
  private AuthenticationMethod authenticationMethod;
  private AccountStatus accountStatus;
  private int snapshotThroughputLimit;
  /**
   * Both maps start empty, so a default user can take entries at once and the copy constructor can
   * putAll into them.
   */
  private Map<MessageClassification, FilterRight> rights = new HashMap<>();
  private Map<MessageClassification, String> filterParameters = new HashMap<>();
  private String lei;

  public UserInfo() {
  }

  /**
   * The two maps are copied into new HashMaps, so later puts on one user do not show on the other;
   * keys and values are still shared. src.rights and src.filterParameters must not be null,
   * because putAll with a null map throws.
   */
  public UserInfo(UserInfo src) {
    this.name = src.name;
    this.revision = src.revision;
    this.password = src.password;
    this.requiredSenderSubId = src.requiredSenderSubId;
    this.rights.putAll(src.rights);
    this.filterParameters.putAll(src.filterParameters);
    this.throughputLimit = src.throughputLimit;
    this.authenticationMethod = src.authenticationMethod;
    this.accountStatus = src.accountStatus;
    this.snapshotThroughputLimit = src.snapshotThroughputLimit;
    this.lei = src.lei;
  }

  public String getName() {
    return name;
  }

  public int getThroughputLimit() {
    return throughputLimit;
  }

  public void setThroughputLimit(int throughputLimit) {
    this.throughputLimit = throughputLimit;
  }

  /**
   * Gets the snapshot throughput limit, measured in requests per second.
   */
  public int getSnapshotThroughputLimit() {
    return snapshotThroughputLimit;
  }

  /**
   * Sets the snapshot throughput limit, measured in requests per second.
   */
  public void setSnapshotThroughputLimit(int snapshotThroughputLimit) {
    this.snapshotThroughputLimit = snapshotThroughputLimit;
  }

  public void setName(String name) {
    this.name = name;
  }

  public AuthenticationMethod getAuthenticationMethod() {
    return this.authenticationMethod;
  }

  public void setAuthenticationMethod(AuthenticationMethod authenticationMethod) {
    this.authenticationMethod = authenticationMethod;
  }

  public int getRevision() {
    return revision;
  }

  public void setRevision(int revision) {
    this.revision = revision;
  }

  public String getPassword() {
    return password;
  }

  /**
   * Will be used to validate the value found in {@link quickfix.fix50.Logon#SENDERSUBID}.
   * If this field is {@code null}, then no check will be done for this value.
   */
  public void setRequiredSenderSubId(String requiredSenderSubId) {
    this.requiredSenderSubId = requiredSenderSubId;
  }

  public String getRequiredSenderSubId() {
    return requiredSenderSubId;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * The user is expected to be in the format {@code org-group-user}. Parses the name to find the trading organization part.
   *
   * @return {@code org} portion of the name if name is properly formatted, or {@code null} if not.
   */
  public String getOrg() {
    try {
      // Passing validation guarantees exactly two hyphens between non-empty parts, so indexOf
      // below never returns -1. For "abc-desk1-joe" this gives "abc". The exception only selects
      // the null result, and its message is discarded.
      validateName(name, false, null);
    } catch (IllegalArgumentException e) {
      return null;
    }
    int endIndex = name.indexOf('-');
    return name.substring(0, endIndex);
  }

  /**
   * The user is expected to be in the format {@code org-group-user}. Parses the name to find the trader group part.
   *
   * @return {@code group} portion of the name if name is properly formatted, or {@code null} if not.
   */
  public String getGroup() {
    try {
      validateName(name, false, null);
    } catch (IllegalArgumentException e) {
      return null;
    }
    // For "abc-desk1-joe" the hyphens are at 3 and 9, giving "desk1".
    int startIndex = name.indexOf('-');
    int endIndex = name.lastIndexOf('-');
    return name.substring(startIndex + 1, endIndex);
  }

  /**
   * The user is expected to be in the format {@code org-group-user}. Parses the name to find the trader user part.
   *
   * @return {@code user} portion of the name if name is properly formatted, or {@code null} if not.
   */
  public String getUser() {
    try {
      validateName(name, false, null);
    } catch (IllegalArgumentException e) {
      return null;
    }
    // For "abc-desk1-joe" this gives "joe".
    int startIndex = name.lastIndexOf('-');
    return name.substring(startIndex + 1);
  }

  /**
   * The user is expected to be in the format {@code org-group-user}. Parses the name to find the trader <code>org</code>-<code>group</code> part.
   *
   * @return <code>org</code>-<code>group</code> portion of the name if name is properly formatted, or {@code null} if not.
   */
  public String getOrgGroup() {
    try {
      validateName(name, false, null);
    } catch (IllegalArgumentException e) {
      return null;
    }
    // For "abc-desk1-joe" this gives "abc-desk1".
    int endIndex = name.lastIndexOf('-');
    return name.substring(0, endIndex);
  }

  /**
   * Same as {@link #getOrgGroup()}.
   */
  @Deprecated
  public String getTg() {
    return getOrgGroup();
  }

  /**
   * Same as {@link #getUser()}.
   */
  @Deprecated
  public String getUsr() {
    return getUser();
  }

  /**
   * Returns the live map; changes made through it change this user.
   */
  public Map<MessageClassification, FilterRight> getRights() {
    return rights;
  }

  /**
   * Stores the reference as given with no copy. A null stored here makes a later copy constructor
   * call on this user throw.
   */
  public void setRights(Map<MessageClassification, FilterRight> rights) {
    this.rights = rights;
  }

  public Map<MessageClassification, String> getFilterParameters() {
    return filterParameters;
  }

  public void setFilterParameters(Map<MessageClassification, String> filterParameters) {
    this.filterParameters = filterParameters;
  }

  public AccountStatus getAccountStatus() {
    return accountStatus;
  }

  public void setAccountStatus(AccountStatus accountStatus) {
    this.accountStatus = accountStatus;
  }

  /**
   * @return the LEI of the legal entity that is responsible for this user
   */
  public String getLei() {
    return lei;
  }

  /**
   * Sets the LEI of the legal entity that is responsible for this user
   */
  public void setLei(String lei) {
    this.lei = lei;
  }

  /**
   * Generates a string similar to:
   * {@code UserInfo[name=org-group-user, revision=0, password=*, throughputLimit=5, ...]}
   *
   * @see {@link #appendToStringFields(StringBuilder)}
   */
  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("UserInfo[");

    appendToStringFields(str);

    return str.append("]").toString();
  }

  // The password is masked in the output
  public StringBuilder appendToStringFields(StringBuilder str) {

    str.append("name=").append(name);
    str.append(", revision=").append(revision);
    // "*" is printed whether the password is set or null, so the output does not show whether one
    // exists.
    str.append(", password=").append("*");
    str.append(", throughputLimit=").append(throughputLimit);
    str.append(", snapshotThroughputLimit=").append(snapshotThroughputLimit);
    str.append(", requiredSenderSubId=").append(requiredSenderSubId);
    str.append(", authenticationMethod=").append(authenticationMethod);
    str.append(", rights=").append(rights);
    str.append(", filterParameters=").append(filterParameters);
    str.append(", accountStatus=").append(accountStatus);
    str.append(", LEI=").append(lei);

    return str;
  }

  public static int validateRevision(int value, String valueId)  {
    String errorMessage = null;
    if ( value < 0 )  {
      errorMessage = "< 0";
    }
    if ( errorMessage != null ) {
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage );
    }
    return value;
  }

  /**
   * Zero passes; only negative limits throw.
   */
  public static int validateThroughputLimit(int value, String valueId)  {
    String errorMessage = null;
    if ( value < 0 )  {
      errorMessage = "< 0";
    }
    if ( errorMessage != null ) {
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage );
    }
    return value;
  }

  public static String validateName(String value, boolean isNullable, String valueId) {
    String errorMessage = null;
    if ( value == null )	{
      if ( !isNullable )	{
        throw new IllegalArgumentException("Missing " + valueId );
      }
      return value;
    }
    // Exactly three parts of ASCII letters and digits, joined by single hyphens. "abc-desk1-joe"
    // passes; "abc-desk-1-joe", "abc--joe" and "åsa-x-y" fail. getOrg, getGroup, getUser and
    // getOrgGroup rely on this shape.
    String regexp = "[0-9A-Za-z]+-[0-9A-Za-z]+-[0-9A-Za-z]+";
    if (!value.matches(regexp))	{
      errorMessage = "didn't match the regexp " + regexp;
    }
    if ( errorMessage != null )	{
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage );
    }
    return value;
  }

  public static String validatePassword(String value, boolean isNullable, String valueId) {
    String errorMessage = null;
    if ( value == null )	{
      if ( !isNullable )	{
        throw new IllegalArgumentException("Missing " + valueId );
      }
      return value;
    }
    // Whole-string match: an empty password, or one containing a line break, is rejected.
    String regexp = ".+";
    if (!value.matches(regexp))	{
      errorMessage = "didn't match the regexp " + regexp;
    }
    if ( errorMessage != null )	{
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage );
    }
    return value;
  }

  /**
   * Only presence is checked. Entries are accepted as they are, including null keys or values.
   */
  public static Map<MessageClassification, FilterRight> validateRights(Map<MessageClassification, FilterRight> value, boolean isNullable, String valueId) {
    if ( value == null )	{
      if ( !isNullable )	{
        throw new IllegalArgumentException("Missing " + valueId );
      }
      return value;
    }
    return value;
  }

  public static String validateRequiredSenderSubId(String value, boolean isNullable, String valueId)  {
    String errorMessage = null;
    if ( value == null )	{
      if ( !isNullable )	{
        throw new IllegalArgumentException("Missing " + valueId );
      }
      return value;
    }
    // Same rule as for passwords: an empty value, or one with a line break, is rejected.
    String regexp = ".+";
    if (!value.matches(regexp))	{
      errorMessage = "didn't match the regexp " + regexp;
    }
    if ( errorMessage != null )	{
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage );
    }
    return value;
  }
}
