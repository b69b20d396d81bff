/*
 * Defines three constants with no fields; their declaration order fixes ordinal values 0 to 2.
 */
package se.fennevik.marketmodel;

public enum UnmanagedOrderAction {
    NONE,
    SUSPEND,
    CANCEL
}
