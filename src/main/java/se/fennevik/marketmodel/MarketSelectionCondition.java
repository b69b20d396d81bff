/*
 * Kill-switch condition that selects quotes, orders and trades by the instrument they belong to:
 * every instrument, one market, one market segment or one order book. The constructor picks one
 * matcher for the selection type, and each match overload then sends only the instrument to that
 * matcher. For a segment selection the value reads "market:segment" and also matches instruments
 * whose parent segment is the given one.
 */
package se.fennevik.marketmodel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketSelectionCondition extends KillSwitchCondition<MarketSelectionCondition.MarketSelectionType> {
    private static final Logger log = LoggerFactory.getLogger(MarketSelectionCondition.class.getName());

    public enum MarketSelectionType {
        All,
        MarketID,
        MarketSegmentID,
        OrderBookID
    }

    private interface InstrumentMatcher {
        boolean matchInstrument(Instrument oInstrument);
    };

    private final InstrumentMatcher instrumentMatcher;

    public MarketSelectionCondition(final MarketSelectionType type, final String value) {
        super(type, value);

        // The matcher is chosen once here, so each call to match avoids switching on the type
        // again.
        switch (getConditionType()) {
            case All:
                instrumentMatcher = this::allMatcher;
                break;
            case MarketID:
                instrumentMatcher = this::marketIDMatcher;
                break;
            case OrderBookID:
                instrumentMatcher = this::orderBookIDMatcher;
                break;
            case MarketSegmentID:
                instrumentMatcher = this::marketSegmentIDMatcher;
                break;
            default:
                throw new IllegalArgumentException("Unknown MarketSelectionType; Unhandled condition type " + getConditionType());
        }
    }

    /**
     * Leaves the value null, which only the All type does not read.
     */
    public MarketSelectionCondition(final MarketSelectionType type) {
        this(type, null /*Value*/);
    }

    /**
     * The quote, order and trade overloads all ignore their first argument and decide on the
     * instrument alone.
     */
    @Override
    public boolean match(PrivateQuote quote, Instrument instrument) {
        return instrumentMatcher.matchInstrument(instrument);
    }

    @Override
    public boolean match(PrivateOrder order, Instrument instrument) {
        return instrumentMatcher.matchInstrument(instrument);
    }

    @Override
    public boolean match(PrivateTrade.TradeSide trade, Instrument instrument) {
        return instrumentMatcher.matchInstrument(instrument);
    }

    private boolean allMatcher(Instrument oInstrument) { return true; }

    /**
     * Exact, case-sensitive match of the instrument's market id against the condition value.
     */
    private boolean marketIDMatcher(Instrument oInstrument) { return oInstrument.getMarketId().equals(getValue()); }

    private boolean marketSegmentIDMatcher(Instrument oInstrument) {
        String strMarketSegmentId = oInstrument.getMarketSegmentId();
        String strParentMarketSegmentId = oInstrument.getParentMarketSegmentId();
        String marketId = oInstrument.getMarketId();

        // E.g. "ABCD:EQ" splits into ["ABCD","EQ"]; an instrument in market ABCD whose segment is
        // EQ, or whose parent segment is EQ, matches, while "ABCD:", ":EQ" or "ABCD:EQ:X" fail the
        // length or empty checks and return false.
        String[] columns = getValue().split(":");

        if ( getValue().contains(":") && columns.length == 2 &&
                (columns[0].length() > 0) && (columns[1].length() > 0) ) {
            final String matchMarketId = columns[0];
            final String matchMarketSegmentId = columns[1];
            // Check that both the market and segment match.
            // Could be that the MarketSegmentID is a parent to the instrument's MarketSegmentID
            return ( matchMarketId.equals(marketId) &&
                    ( matchMarketSegmentId.equals(strMarketSegmentId) ||
                            (strParentMarketSegmentId != null) && matchMarketSegmentId.equals(strParentMarketSegmentId)
                    ));
        }

        return false;
    }

    /**
     * Compares the instrument id, which is also the order book id, with the value.
     */
    private boolean orderBookIDMatcher(Instrument oInstrument) { return oInstrument.getId().equals(getValue()); }
}
