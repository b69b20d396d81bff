// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages.enumeration;

public enum QuoteRejectReason {
    BuyNotAllowedInDistributionState,
    DuplicateQuote,
    DuplicateQuoteWithQuoteValidation,
    ExchangeClosed,
    InvalidPrice,
    InvalidSpread,
    NotAllowedInKnockoutState,
    NotAuthorizedInBuybackState,
    NotAuthorizedInDistributionState,
    NotAuthorizedInKnockoutBuybackState,
    NotAuthorizedQuoteValidation,
    Other,
    QuoteBreachedPreTradeControlPriceLimit,
    QuoteBreachedPreTradeControlValueLimit,
    QuoteBreachedPreTradeControlVolumeLimit,
    QuoteLocked,
    QuoteRejectedByKillSwitch,
    SellNotAllowedInBuybackState,
    SellNotAllowedInKnockoutBuybackState,
    UnknownQuote,
    UnknownSymbol,
}
