/*
 * Two ways to authenticate: a static password or DIGIPASS.
 */
package se.fennevik.marketmodel;

public enum AuthenticationMethod {
    STATIC_PASSWORD,
    DIGIPASS
}
