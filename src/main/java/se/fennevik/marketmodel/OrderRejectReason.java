/*
 * Reasons an order can be rejected, each carrying a fixed integer code. The codes have gaps, so a
 * constant's ordinal and its code differ: DUPLICATE_ORDER has ordinal 3 but code 6.
 */
package se.fennevik.marketmodel;

public enum OrderRejectReason {

    UNKOWN_SYMBOL(1),
    EXCHANGE_CLOSED(2),
    UNKNOWN_ORDER(5),
    DUPLICATE_ORDER(6),
    INVALID_PRICE_INCREMENT(18),
    OTHER(99),

    /**
     * Codes from 100 up cover rejections tied to instrument states, circuit breakers and pre-trade
     * limits.
     */
    ORDER_NOT_ALLOWED_IN_KNOCKOUT_STATE(100),
    BUY_ORDER_NOT_ALLOWED_IN_KNOCKOUT_BUYBACK_STATE(101),
    SUSPENDED_ORDER_NOT_ALLOWED_IN_KNOCKOUT_BUYBACK_STATE(102),
    BUY_ORDER_NOT_ALLOWED_IN_BUYBACK_STATE(103),
    SELL_ORDER_NOT_ALLOWED_IN_DISTRIBUTION_STATE(104),
    SUSPENDED_ORDER_NOT_ALLOWED_IN_DISTRIBUTION_STATE(105),
    ORDER_NOT_ALLOWED_TO_BREACH_CIRCUIT_BREAKER(106),
    ORDER_BREACHED_PRE_TRADE_CONTROL_PRICE_LIMIT(107),
    ORDER_BREACHED_PRE_TRADE_CONTROL_VALUE_LIMIT(108);

    private final int rejectReason;

    OrderRejectReason(int rejectReason)
    {
        this.rejectReason = rejectReason;
    }
}
