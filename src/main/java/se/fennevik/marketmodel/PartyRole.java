package se.fennevik.marketmodel;

/**
 * Describes the role that the entity ID represents. We adopt a subset of
 * classifications used by FIX to reflect different identifiers. A
 * "transaction side" represents an order and trade side since an order owner
 * will be the one which a trade side has been associated with.
 */
public enum PartyRole {

    /**
     * The transaction side's client ID. Represents the initiator of the trade event;
     * Ie is the client which initiate the (indirect) electronic access to the market.
     */
    CLIENT_ID,

    /**
     * The transaction side's executing trader.
     */
    EXECUTING_TRADER,

    /**
     * The transaction side's investment decision maker.
     */
    INVESTMENT_DECISION_MAKER,

    /**
     * The firm entering the transaction side.
     */
    ENTERING_FIRM,

    /**
     * The other side, or contra side, of the order which brought the order book in
     * a crossed state.
     */
    CONTRA_FIRM,

    /**
     * Buyer or seller.
     */
    BUYER_OR_SELLER
}
