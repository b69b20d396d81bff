package se.fennevik.marketmodel;

import java.util.Collection;

/**
 * Public read-only view of market model holding information related to only one client.
 */
public interface ClientModel {

	/**
	 * @return Id
	 */
	String getId();

	/**
	 * @return all instruments
	 */
	Collection<FullInstrument> getInstruments();

	/**
	 * @return all private orders
	 */
	Collection<PrivateOrder> getPrivateOrders();

	/**
	 * @return all order books
	 */
	@SuppressWarnings("rawtypes")
	Collection<OrderBook<?>> getMarketModelMdOrderBooks();

	/**
	 * @return the quote with the given public id
	 */
	PrivateQuote getQuoteByPublicId(String publicId);

	/**
	 * @return all market segments
	 */
	Collection<MarketSegment> getMarketModelMarketSegments();
}
