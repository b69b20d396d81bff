/*
 * Splits accounts into two kinds: client side and non-client side.
 */
package se.fennevik.marketmodel;

public enum AccountType {
    CLIENT_SIDE,
    NON_CLIENT_SIDE
}
