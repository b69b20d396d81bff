// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum SecurityIDSource {
    Belgian,
    CUSIP,
    ClearingHouse,
    Common,
    ConsolidatedTapeAssociationSymbol,
    Dutch,
    ExchangeSymbol,
    ILLEGAL_VALUE,
    ISIN,
    ISOCountryCode,
    ISOCurrencyCode,
    LetterOfCredit,
    MarketplaceAssignedIdentifier,
    OptionPriceReportingAuthority,
    QUIK,
    RICCode,
    SEDOL,
    SecondaryMarketplaceAssignedIdentifier,
    Sicovam,
    Valoren,
    Wertpapier,
}
