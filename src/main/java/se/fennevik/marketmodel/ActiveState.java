/*
 * A two-valued on or off state, ACTIVE or INACTIVE, with no behaviour.
 */
package se.fennevik.marketmodel;

public enum ActiveState {
    ACTIVE,
    INACTIVE
}
