package se.fennevik.marketmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;

import se.fennevik.marketmodel.builder.PriceQtyUtil;

/**
 * Manages pricing of a set of symbols
 */
public class ExternalPrices implements Serializable {

	/**
	 * Keyed by symbol; currency pairs use the two codes joined, so "EUR" + "SEK" gives "EURSEK".
	 */
	private HashMap<String, ExternalPriceData> dataMap = new HashMap<>();

	/**
	 * Returns the map itself, so changes made by callers alter these prices.
	 */
	public HashMap<String, ExternalPriceData> getDataMap() {
		return dataMap;
	}

	/**
	 * Converts a number of currency from one currency to another currency at an optional date or latest
	 *
	 * @param date currency definition date as integer epoch days (days since 1970-01-01, see {@link LocalDate})
	 * @param scale scale for currency conversion
	 */
	private BigDecimal currencyConvertPrice(String fromCurrency, String toCurrency, BigDecimal value, Optional<Integer> date, int scale) {
		boolean flip = false;
		ExternalPriceData epdata = dataMap.get(fromCurrency + toCurrency);
		if (epdata == null) {
			// try reverse currency pair
			epdata = dataMap.get(toCurrency + fromCurrency);
			// Marks that the stored rate is for the reverse direction and must be inverted.
			flip = true;
		}
		if (epdata == null) {
			// Reached only when neither direction is stored: a same-currency pair returns the
			// value rescaled, any other pair is rejected.
			if (fromCurrency != null && fromCurrency.equals(toCurrency))
				return value.setScale(scale, RoundingMode.HALF_UP);
			throw new IllegalArgumentException("Illegal Currencies; unknown currency pair: " + fromCurrency + toCurrency);
		}

		NavigableMap<Integer, Long> hist = epdata.getPriceHistory();

		// No date means the latest stored day; an empty history yields day 0, which finds no entry
		// and throws below.
		int actualDate = date.orElse(hist.isEmpty() ? 0 : hist.lastKey());

		// Takes the most recent rate on or before the requested day.
		Map.Entry<Integer, Long> entry = hist.floorEntry(actualDate);
		if (entry == null)
			throw new IllegalArgumentException("Illegal Currencies; no date found in external price history for currency pair '" + fromCurrency + toCurrency + "' matching date " + LocalDate.ofEpochDay(actualDate));
		int priceDecimals = epdata.getPriceDefinition().getPriceDecimals();
		BigDecimal exchangeRate = PriceQtyUtil.priceToFix(entry.getValue(), priceDecimals);
		// The inverted rate keeps 34 significant digits, so only the result is rounded: 100 at
		// 1 / 10.500 converts to 9.524.
		if (flip)
			// reverse exchange rate
			exchangeRate = new BigDecimal("1").divide(exchangeRate, MathContext.DECIMAL128);
		return exchangeRate.multiply(value).setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 *
	 * Price for external symbol
	 *
	 * @param date date to look up the price for
	 */
	public Optional<BigDecimal> getPrice(String symbol, LocalDate date) {
		ExternalPriceData prices = dataMap.get(symbol);
		if (prices == null)
			return Optional.empty();
		// Latest price on or before the date; empty if the history starts later.
		Map.Entry<Integer, Long> entry = prices.getPriceHistory().floorEntry((int)date.toEpochDay());
		if (entry == null)
			return Optional.empty();
		// Stored value is unscaled: 123456 with 2 decimals gives 1234.56.
		return Optional.of(BigDecimal.valueOf(entry.getValue(), prices.getPriceDefinition().getPriceDecimals()));
	}

	public Optional<BigDecimal> getIndexAdjustment(final String symbol, LocalDate date, BigDecimal base) {
		// Price divided by base to 4 decimals, half up: 105 / 100 gives 1.0500. A zero base throws
		// ArithmeticException.
		return getPrice(symbol, date)
				.map(p -> p.divide(base, 4, RoundingMode.HALF_UP));
	}

	/**
	 * Converts a number of currency from one currency to another currency at the given date (epoch days)
	 */
	public BigDecimal currencyConvertPrice(String fromCurrency, String toCurrency, BigDecimal value, int date) {
		// Result scale is PRICE_DECIMALS, three decimals.
		return currencyConvertPrice(fromCurrency, toCurrency, value, Optional.of(date), Constants.PRICE_DECIMALS);
	}

	/**
	 * Converts a number of currency from one currency to another currency at latest date
	 */
	public BigDecimal currencyConvertPrice(String fromCurrency, String toCurrency, BigDecimal value) {
		return currencyConvertPrice(fromCurrency, toCurrency, value, Optional.empty(), Constants.PRICE_DECIMALS);
	}

	public static Currency validateCurrency(final String code, final String valueId) throws IllegalArgumentException {
		// Checked first because Currency.getInstance rejects null with a NullPointerException, not
		// the IllegalArgumentException handled below.
		if (code == null)
			throw new IllegalArgumentException("Missing " + valueId);
		try {
			return Currency.getInstance(code);
		} catch (final IllegalArgumentException e) {
			throw new IllegalArgumentException("Illegal " + valueId + "; " + code
					+ " is not a supported ISO 4217 code");
		}
	}

	/**
	 * Only IllegalArgumentException is caught; an unknown code gives false.
	 */
	public static boolean isCurrencyCode(String code) {
		try {
			Currency.getInstance(code);
			return true;
		} catch (IllegalArgumentException ignored) {
			return false;
		}
	}

	@Override
	public String toString() {
		return "ExternalPrices{" +
				"dataMap=" + dataMap +
				'}';
	}
}
