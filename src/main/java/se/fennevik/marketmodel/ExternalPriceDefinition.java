/*
 * Describes how an external price is stored: the number of decimals in its integer form and a
 * revision that the constructor starts at 0.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;

/**
 * Defines the specifications for an external price
 */
public class ExternalPriceDefinition implements Serializable {

	/**
	 * Read as the scale of stored values. In ExternalPrices.getPrice a stored 105000 with
	 * priceDecimals 4 becomes 10.5000.
	 */
	private int priceDecimals;
	private int revision;

	public ExternalPriceDefinition(int priceDecimals) {
		this.priceDecimals = priceDecimals;
		this.revision = 0;
	}

	public int getPriceDecimals() {
		return priceDecimals;
	}

	public void setPriceDecimals(int priceDecimals) {
		this.priceDecimals = priceDecimals;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	@Override
	public String toString() {
		return "ExternalPriceDefinition{" +
				"priceDecimals=" + priceDecimals +
				", revision=" + revision +
				'}';
	}
}
