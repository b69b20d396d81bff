/*
 * Lists the two states an account can be in, ACTIVE or SUSPENDED.
 */
package se.fennevik.marketmodel;

public enum AccountStatus {
    ACTIVE,
    SUSPENDED
}
