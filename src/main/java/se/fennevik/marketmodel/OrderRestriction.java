/*
 * Restriction categories that can be attached to an order.
 */
package se.fennevik.marketmodel;

public enum OrderRestriction {
    ISSUER_HOLDING,
    ISSUE_PRICE_STABILIZATION
}
