/*
 * Lists halt reasons: a regulatory halt, or any other cause.
 */
package se.fennevik.marketmodel;

public enum HaltReason {
	REGULATORY_HALT,
	OTHER,
}
