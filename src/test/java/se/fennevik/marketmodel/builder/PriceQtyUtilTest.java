/*
 * Tests PriceQtyUtil, which scales FIX decimal prices and quantities to model integers and back.
 * Prices carry three implied decimals, so 1.234 becomes 1234, while quantities must be whole
 * numbers. The tests cover the sign modes and flags, the scale limits and range limits of the int,
 * long and BigInteger variants, and the rule that outgoing values drop trailing zeros without
 * changing their value.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class PriceQtyUtilTest {

    private static BigDecimal dec(String value) {
        return new BigDecimal(value);
    }

    @Test
    void fixPricesAndQuantitiesScaleToModelValuesAndBack() {
        // 1.234 times 1000 gives 1234. In the other direction, 1500 becomes 1.5, not 1.500.
        assertEquals(1234, PriceQtyUtil.priceFromFix(dec("1.234"), "Price"));
        assertEquals(dec("1.234"), PriceQtyUtil.priceToFix(1234));
        assertEquals(dec("1.5"), PriceQtyUtil.priceToFix(1500));
        assertEquals(1500L, PriceQtyUtil.qtyFromFix(dec("1500"), "OrderQty"));
        assertEquals("1500", PriceQtyUtil.qtyToFix(1500).toPlainString());
        // The BigInteger variant uses the same scale, so 1234.567 becomes 1234567.
        assertEquals(BigInteger.valueOf(1234567), PriceQtyUtil.bigPriceFromFix(dec("1234.567"), "Px", false));
        assertEquals(dec("1234.567"), PriceQtyUtil.bigPriceToFix(BigInteger.valueOf(1234567)));
    }

    @Test
    void priceSignChecks() {
        // By default a null or zero price is rejected. The variant with the boolean true accepts
        // 0.000 but still rejects -1.
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.priceFromFix(null, "Price"));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.priceFromFix(dec("0"), "Price"));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.priceFromFix(dec("-1"), "Price", true));
        assertEquals(0, PriceQtyUtil.priceFromFix(dec("0.000"), "Price", true));
        // The allow-negative variant scales the sign through, so -1.5 becomes -1500.
        assertEquals(-1500, PriceQtyUtil.priceFromFixAllowNegative(dec("-1.5"), "Price"));
        // Neither of the two flag combinations tried here accepts the value it is given.
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.longPriceFromFix(dec("0"), "Price", false, true));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.longPriceFromFix(dec("-1"), "Price", true, false));
    }

    @Test
    void priceDigitsBeyondTheScaleOrRangeAreRejected() {
        // A nonzero fourth decimal cannot be represented and is rejected. A trailing zero, as in
        // 1.2340, is accepted.
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.priceFromFix(dec("1.2345"), "Price"));
        // 2147483.648 scales to 2147483648, which is one above the int maximum of 2147483647. The
        // int variant rejects it and the long variant accepts it.
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.priceFromFix(dec("2147483.648"), "Price"));
        assertEquals(1234, PriceQtyUtil.priceFromFix(dec("1.2340"), "Price"));
        assertEquals(2147483648L, PriceQtyUtil.longPriceFromFixAllowNegative(dec("2147483.648"), "Price"));
        assertThrows(IllegalArgumentException.class,
                () -> PriceQtyUtil.longPriceFromFixAllowNegative(dec("0.0001"), "Price"));
        assertThrows(IllegalArgumentException.class,
                () -> PriceQtyUtil.bigPriceFromFix(dec("1.2345"), "Price", -1));
    }

    @Test
    void signModesOfBigAndLongPrices() {
        // The int argument selects the sign mode. With -1 a negative price is allowed; with 0 zero
        // is allowed but negative is not; with 1 zero is rejected. Null is rejected in every mode
        // tried.
        assertEquals(BigInteger.valueOf(-1000), PriceQtyUtil.bigPriceFromFix(dec("-1"), "Px", -1));
        assertEquals(BigInteger.ZERO, PriceQtyUtil.bigPriceFromFix(dec("0"), "Px", 0));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.bigPriceFromFix(dec("-1"), "Px", 0));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.bigPriceFromFix(dec("0"), "Px", 1));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.bigPriceFromFix(null, "Px", 1));

        assertEquals(-1000L, PriceQtyUtil.longPriceFromFix(dec("-1"), "Px", -1));
        assertEquals(0L, PriceQtyUtil.longPriceFromFix(dec("0"), "Px", 0));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.longPriceFromFix(dec("-1"), "Px", 0));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.longPriceFromFix(dec("0"), "Px", 1));
    }

    @Test
    void quantitiesMustBeWholeAndNotNegative() {
        // 10.0 counts as whole. Zero is allowed by default and rejected when the flag is false.
        assertEquals(10L, PriceQtyUtil.qtyFromFix(dec("10.0"), "Qty"));
        assertEquals(0L, PriceQtyUtil.qtyFromFix(dec("0"), "Qty"));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.qtyFromFix(dec("0"), "Qty", false));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.qtyFromFix(dec("-1"), "Qty"));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.qtyFromFix(dec("1.5"), "Qty"));
        // 1E19 is above the long maximum of about 9.22E18, so the long variant rejects it while
        // the BigInteger variant accepts it.
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.qtyFromFix(dec("1E19"), "Qty"));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.qtyFromFix(null, "Qty"));

        assertEquals(new BigInteger("10000000000000000000"), PriceQtyUtil.bigQtyFromFix(dec("1E19"), "Qty", false));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.bigQtyFromFix(dec("0"), "Qty", false));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.bigQtyFromFix(dec("-1"), "Qty", true));
        assertThrows(IllegalArgumentException.class, () -> PriceQtyUtil.bigQtyFromFix(dec("1.5"), "Qty", true));
    }

    @Test
    void valuesToFixDropTrailingZerosWithoutChangingTheValue() {
        // assertEquals on BigDecimal also compares scale, so zero has to come back with scale 0,
        // equal to BigDecimal.ZERO.
        assertEquals(BigDecimal.ZERO, PriceQtyUtil.priceToFix(0));
        assertEquals(dec("-1.5"), PriceQtyUtil.priceToFix(-1500));
        assertEquals(dec("1.5"), PriceQtyUtil.priceToFix(1500L));
        assertEquals(dec("1.5"), PriceQtyUtil.longPriceToFix(1500L));
        // compareTo ignores scale, so this checks only the value of 1230000 scaled down to 1230.
        assertEquals(0, dec("1230").compareTo(PriceQtyUtil.longPriceToFix(1230000L)));
        // The second argument sets the number of implied decimals: 1500 with two decimals gives
        // 15.
        assertEquals(dec("15"), PriceQtyUtil.priceToFix(1500L, 2));
        assertEquals(BigDecimal.ZERO, PriceQtyUtil.qtyToFix(0));
        assertEquals(BigDecimal.ZERO, PriceQtyUtil.bigPriceToFix(BigInteger.ZERO));
        // toString gives "1000" rather than an exponent form such as 1E+3.
        assertEquals("1000", PriceQtyUtil.bigPriceToFix(BigInteger.valueOf(1000000)).toString());
        assertEquals("1000", PriceQtyUtil.bigQtyToFix(new BigInteger("1000")).toString());
    }
}
