package se.fennevik.marketmodel;

/**
 * Status values kept apart from CorporateAction.CorporateActionType.
 */
public enum CorporateActionStatus {

    EX_DIVIDEND,
    EX_RIGHTS,
    REVERSE_STOCK_SPLIT,
    STANDARD_INTEGER_STOCK_SPLIT,
    TENDER_OFFER
}
