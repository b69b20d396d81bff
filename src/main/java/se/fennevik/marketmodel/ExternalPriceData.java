package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Container for an external price definition and price data
 */
public class ExternalPriceData implements Serializable {

	private ExternalPriceDefinition priceDefinition;
	/**
	 * TreeMap keyed by epoch day, so floorEntry finds the latest price on or before a date; values
	 * are read using the definition's price decimals.
	 */
	private NavigableMap<Integer, Long> priceHistory;

	public ExternalPriceData(ExternalPriceDefinition priceDefinition) {
		this.priceDefinition = priceDefinition;
		priceHistory = new TreeMap<Integer, Long>();
	}

	public ExternalPriceDefinition getPriceDefinition() {
		return priceDefinition;
	}

	public void setPriceDefinition(ExternalPriceDefinition priceDefinition) {
		this.priceDefinition = priceDefinition;
	}

	/**
	 * Price history for the symbol. Use navigation methods on {@link NavigableMap} to find the correct price for a date
	 */
	public NavigableMap<Integer, Long> getPriceHistory() {
		// Returns the live map; changes made by callers alter this object's history.
		return priceHistory;
	}

	@Override
	public String toString() {
		return "ExternalPriceData{" +
				"priceDefinition=" + priceDefinition +
				", priceHistory=" + priceHistory +
				'}';
	}
}
