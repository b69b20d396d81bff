// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum FinancialStatus {
    Buyback,
    CircuitBreakerDynamic,
    CircuitBreakerStatic,
    Distribution,
    GenericAuction,
    Knockout,
    KnockoutBuyback,
    KnockoutSoft,
    ManualMatching,
    MissingReferencePriceAuction,
    OrderProtectionAuction,
    OrderProtectionMode,
    Recalculated,
    UnderObservation,
}
