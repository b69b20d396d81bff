// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum UFEntryType {
    CorporateActions,
    ExternalPrices,
    HolidaySpecifications,
    KillSwitches,
    MarketData,
    MarketStructure,
    OrderAdministration,
    Orders,
    PredefinedOrderBookRights,
    Quotes,
    Securities,
    SecurityExtra,
    SecurityStatus,
    TraderGroups,
    Trades,
    TradingSessionStatus,
    TradingSessionStatusEvents,
    Users,
}
