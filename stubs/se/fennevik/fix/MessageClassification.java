// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix;

/**
 * The kinds of message that a user's filter rights are given for.
 */
public enum MessageClassification {
    ORDERS,
    QUOTES,
    TRADES,
    MARKET_STRUCTURE,
    TRADING_SESSION_STATUS,
    SECURITIES,
    SECURITY_STATUS,
    SECURITY_EXTRA,
    MARKET_DATA,
    TRADING_SESSION_EVENTS,
    TRADER_GROUPS,
    USERS,
    CORPORATE_ACTION,
    ORDER_ADMINISTRATION,
    EXTERNAL_PRICES,
    KILL_SWITCH,
    PREDEFINED_ORDER_BOOK_RIGHTS,
    HOLIDAY_SPECIFICATION,
}
