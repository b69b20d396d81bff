/*
 * Checks ExternalPrices, whose data map links a symbol to a price history keyed by epoch day as an
 * int. Each price is stored as a long scaled by the decimals of its definition. The price lookups
 * take the latest entry on or before the asked date. Currency conversion looks up the pair symbol
 * in either direction and rejects unknown pairs, dates and codes.
 */
package se.fennevik.marketmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Currency;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ExternalPricesTest {

	private static final LocalDate DAY = LocalDate.of(2024, 3, 1);

	/**
	 * The price is a scaled long. With 2 decimals, 10500 stands for 105.00.
	 */
	private static ExternalPrices prices(String symbol, int decimals, LocalDate date, long price) {
		ExternalPrices prices = new ExternalPrices();
		ExternalPriceData data = new ExternalPriceData(new ExternalPriceDefinition(decimals));
		data.getPriceHistory().put((int) date.toEpochDay(), price);
		prices.getDataMap().put(symbol, data);
		return prices;
	}

	@Test
	void priceOnOrBeforeTheDateAndIndexAdjustment() {
		ExternalPrices prices = prices("IDX", 2, DAY, 10500);
		prices.getDataMap().get("IDX").getPriceHistory().put((int) DAY.plusDays(5).toEpochDay(), 11000L);

		// On DAY+4 the newest entry not after the date is DAY, giving 105.00. On DAY+9 it is the
		// DAY+5 entry 11000, giving 110.00.
		assertEquals(Optional.of(new BigDecimal("105.00")), prices.getPrice("IDX", DAY.plusDays(4)));
		assertEquals(Optional.of(new BigDecimal("110.00")), prices.getPrice("IDX", DAY.plusDays(9)));
		assertEquals(Optional.empty(), prices.getPrice("IDX", DAY.minusDays(1)));
		assertEquals(Optional.empty(), prices.getPrice("OTHER", DAY));
		// 105.00 against a base of 100 gives the factor 1.0500.
		assertEquals(Optional.of(new BigDecimal("1.0500")), prices.getIndexAdjustment("IDX", DAY, new BigDecimal("100")));
	}

	@Test
	void currencyConversionUsesThePairEitherWay() {
		ExternalPrices prices = prices("EURSEK", 3, DAY, 10500);
		int day = (int) DAY.toEpochDay();

		// With 3 decimals, 10500 is a rate of 10.500, so 100 EUR converts to 1050.000 SEK. On
		// day+3 the DAY rate still applies.
		assertEquals(new BigDecimal("1050.000"), prices.currencyConvertPrice("EUR", "SEK", new BigDecimal("100")));
		assertEquals(new BigDecimal("1050.000"), prices.currencyConvertPrice("EUR", "SEK", new BigDecimal("100"), day + 3));
		// The reverse direction divides by the same rate: 100 / 10.500 = 9.5238…, which is
		// expected as 9.524.
		assertEquals(new BigDecimal("9.524"), prices.currencyConvertPrice("SEK", "EUR", new BigDecimal("100")));
		assertEquals(new BigDecimal("12.500"), prices.currencyConvertPrice("USD", "USD", new BigDecimal("12.5")));
	}

	@Test
	void unknownPairOrDateAndBadCurrencyCodesAreRejected() {
		ExternalPrices prices = prices("EURSEK", 3, DAY, 10500);

		// There is no EURUSD entry, so the pair is unknown. The next cases are a date before the
		// first price and an emptied history, and all three throw.
		assertThrows(IllegalArgumentException.class, () -> prices.currencyConvertPrice("EUR", "USD", BigDecimal.ONE));
		assertThrows(IllegalArgumentException.class,
				() -> prices.currencyConvertPrice("EUR", "SEK", BigDecimal.ONE, (int) DAY.toEpochDay() - 1));
		prices.getDataMap().get("EURSEK").getPriceHistory().clear();
		assertThrows(IllegalArgumentException.class, () -> prices.currencyConvertPrice("EUR", "SEK", BigDecimal.ONE));

		assertEquals(Currency.getInstance("SEK"), ExternalPrices.validateCurrency("SEK", "currency"));
		assertThrows(IllegalArgumentException.class, () -> ExternalPrices.validateCurrency(null, "currency"));
		assertThrows(IllegalArgumentException.class, () -> ExternalPrices.validateCurrency("XYZ", "currency"));
	}
}
