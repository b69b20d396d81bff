package se.fennevik.marketmodel.builder;

import java.math.BigDecimal;
import java.math.BigInteger;

import se.fennevik.fast.io.FastOutputStream;
import se.fennevik.marketmodel.Constants;

/**
 * Prices are fixed-point integers with three implied decimals, so 1.234 is stored as 1234.
 * Quantities are whole numbers with no scaling.
 */
public class PriceQtyUtil {
    private PriceQtyUtil() {
    }

    // -------------------------------------------- From FIX -------------------------------------------------------------

    /**
     * Converts a fix price (BigDecimal) to an int price/stop price by multiplying by 1e3. Throws IllegalArgumentException
     * if results is zero or negative, or if data tag is missing.
     * Example: input 1.234 -> output 1234
     *
     * @param value value
     * @param name tag name for errors
     * @return output/scaled value
     * @throws IllegalArgumentException if to many decimals, or invalid result (0, negative) or missing data tag
     */
    public static int priceFromFix(BigDecimal value, String name) throws IllegalArgumentException {
        // By default both zero and negative prices are rejected.
        return priceFromFix(value, name, false);
    }

    /**
     * Converts a fix price (BigDecimal) to am int price/stop price by multiplying by 1e3. Throws IllegalArgumentException
     * if results is negative, or zero when not allowed, or if data tag is missing.
     * Example: input 0.0000 -> output 0 (when zero is allowed)
     *
     * @param value  value
     * @param name   tag name for errors
     * @param allowZero whether a zero result is accepted
     * @return output/scaled value
     * @throws IllegalArgumentException if to many decimals or negative or missing data tag
     */
    public static int priceFromFix(BigDecimal value, String name, boolean allowZero) throws IllegalArgumentException {
        return priceFromFix(value, name, allowZero, false);
    }

    /**
     * Accepts any sign, including zero.
     */
    public static int priceFromFixAllowNegative(BigDecimal value, String name) throws IllegalArgumentException {
        return priceFromFix(value, name, true, true);
    }

    /**
     * The point moves right three places, and the exact conversion then fails on a leftover
     * fraction or on int overflow. Both cases become the "Too many decimals or digits" error.
     * Example: 1.2345 gives 1234.5 and fails; 2147483.648 gives 2147483648, which is above
     * Integer.MAX_VALUE and fails. The sign checks throw IllegalArgumentException, which this
     * catch does not intercept.
     */
    public static int priceFromFix(BigDecimal value, String name, boolean allowZero, boolean allowNegative) throws IllegalArgumentException {
        if(value == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        try {
            int price = value.movePointRight(Constants.PRICE_DECIMALS).intValueExact();
            // The negative check comes first, so with allowNegative false and allowZero true, -1
            // is still rejected.
            if(price < 0 && !allowNegative) {
                throw new IllegalArgumentException("Invalid " + name +"; Negative value: " + price);
            } else if (price == 0 && !allowZero) {
                throw new IllegalArgumentException("Invalid " + name + "; Zero value");
            }
            return price;
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Invalid " + name + "; Too many decimals or digits");
        }
    }

    public static long longPriceFromFixAllowNegative(BigDecimal value, String name) throws IllegalArgumentException {
        return longPriceFromFix(value, name, true, true);
    }

    /**
     * Same as the int version, but the upper limit is Long.MAX_VALUE.
     */
    public static long longPriceFromFix(BigDecimal value, String name, boolean allowZero, boolean allowNegative) throws IllegalArgumentException {
        if(value == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        try {
            long price = value.movePointRight(Constants.PRICE_DECIMALS).longValueExact();
            if(price < 0 && !allowNegative) {
                throw new IllegalArgumentException("Invalid " + name +"; Negative value: " + price);
            } else if (price == 0 && !allowZero) {
                throw new IllegalArgumentException("Invalid " + name + "; Zero value");
            }
            return price;
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Invalid " + name + "; Too many decimals or digits");
        }
    }

    /**
     * Converts a long price to BigDecimal, where decimals are optimized away
     */
    public static BigDecimal longPriceToFix(long price) {
        // This guard is needed because 0 % 10 == 0 would keep the loop below running forever.
        if (price == 0) {
            return BigDecimal.ZERO;
        }
        int decimalOptimization = 0;
        // Trailing zeros are stripped and the scale is lowered to match. Example: 1500 gives 15
        // with scale 1, which is 1.5. 1230000 gives 123 with scale -1, which is 1.23E+3 with value
        // 1230. Negative prices work the same way, so -1500 gives -1.5.
        while (price % 10 == 0) {
            ++decimalOptimization;
            price /= 10;
        }
        return BigDecimal.valueOf(price, Constants.PRICE_DECIMALS-decimalOptimization);
    }

    /**
     * Converts a int price to BigDecimal, where decimals are optimized away
     */
    public static BigDecimal priceToFix(int price) {
        if (price == 0) {
            return BigDecimal.ZERO;
        }
        int decimalOptimization = 0;
        while ((price % 10) == 0) {
            ++decimalOptimization;
            price /= 10;
        }
        return BigDecimal.valueOf(price, Constants.PRICE_DECIMALS-decimalOptimization);
    }

    /**
     * Converts a long price to BigDecimal, where decimals are optimized away
     */
    public static BigDecimal priceToFix(long price) {
        if (price == 0) {
            return BigDecimal.ZERO;
        }
        int decimalOptimization = 0;
        while ((price % 10) == 0) {
            ++decimalOptimization;
            price /= 10;
        }
        return BigDecimal.valueOf(price, Constants.PRICE_DECIMALS-decimalOptimization);
    }

    /**
     * Converts a long price to BigDecimal, where decimals are optimized away
     */
    public static BigDecimal priceToFix(long price, int priceDecimals) {
        if (price == 0) {
            return BigDecimal.ZERO;
        }
        int decimalOptimization = 0;
        while ((price % 10) == 0) {
            ++decimalOptimization;
            price /= 10;
        }
        // Same as above but with a caller-chosen number of implied decimals. Example: price 1500
        // with priceDecimals 2 gives 15 with scale 0.
        return BigDecimal.valueOf(price, priceDecimals - decimalOptimization);
    }

    /**
     * Converts a fix price (BigDecimal) to a BigInteger price/stop price by multiplying by 1e3. Throws IllegalArgumentException
     * if results is negative, or zero when not allowed, or if data tag is missing.
     * Example: input 1.234 -> output 1234
     *
     * @param value  value
     * @param name   tag name for errors
     * @param allowZero whether a zero result is accepted
     * @return output/scaled value
     * @throws IllegalArgumentException if to many decimals, or invalid result (0, negative) or missing data tag
     */
    public static BigInteger bigPriceFromFix(BigDecimal value, String name, boolean allowZero) throws IllegalArgumentException {
        // allowZero true maps to sign mode 0 and false maps to 1. Negative values are rejected in
        // both cases.
        return bigPriceFromFix(value, name, allowZero ? 0 : 1);
    }

    /**
     * Converts a fix price (BigDecimal) to a BigInteger price/stop price by multiplying by 1e3. Throws IllegalArgumentException
     * if results has a sign that is not allowed, or if data tag is missing.
     * Example: input 1.234 -> output 1234
     *
     * @param value  value
     * @param name   tag name for errors
     * @param allowSign 0 = allow zero and positive, negative = also allow negative, positive = only allow positive
     * @return output/scaled value
     * @throws IllegalArgumentException if to many decimals, or invalid result (0, negative) or missing data tag
     */
    public static BigInteger bigPriceFromFix(BigDecimal value, String name, int allowSign) throws IllegalArgumentException {
        // A BigInteger has no range limit, so only a non-zero fraction left after shifting three
        // places raises the ArithmeticException. Example: 1.2340 is accepted as 1234.
        if(value == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        try {
            BigInteger price = value.movePointRight(Constants.PRICE_DECIMALS).toBigIntegerExact();
            // A negative allowSign skips both checks, so every sign is accepted.
            if(price.compareTo(BigInteger.ZERO) < 0 && allowSign >= 0) {
                throw new IllegalArgumentException("Invalid " + name +"; Negative value");
            } else if(price.equals(BigInteger.ZERO) && allowSign > 0) {
                throw new IllegalArgumentException("Invalid " + name +"; Zero value");
            }
            return price;
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Invalid " + name + "; Too many decimals or digits");
        }
    }

    /**
     * Converts a fix price (BigDecimal) to a long price by multiplying by 1e3. Throws IllegalArgumentException
     * if results has a sign that is not allowed, or if data tag is missing.
     * Example: input 1.234 -> output 1234
     *
     * @param value value
     * @param name tag name for errors
     * @param allowSign 0 = allow zero and positive, negative = also allow negative, positive = only allow positive
     * @return output/scaled value
     * @throws IllegalArgumentException if to many decimals, or invalid result or missing data tag
     */
    public static long longPriceFromFix(BigDecimal value, String name, int allowSign) throws IllegalArgumentException {
        // allowSign has the same meaning as in bigPriceFromFix: negative accepts everything, 0
        // rejects negatives, and positive also rejects zero.
        if(value == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        try {
            long price = value.movePointRight(Constants.PRICE_DECIMALS).longValueExact();
            if(price < 0L && allowSign >= 0) {
                throw new IllegalArgumentException("Invalid " + name +"; Negative value: " + price);
            } else if(price == 0L && allowSign > 0) {
                throw new IllegalArgumentException("Invalid " + name +"; Zero value");
            }
            return price;
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Invalid " + name + "; Too many decimals or digits");
        }
    }

    /**
     * Converts a price represented as unscaled BigInteger to BigDecimal, where decimals are optimized away
     *
     * @param price unscaled BigInteger price
     * @return BigDecimal price
     */
    public static BigDecimal bigPriceToFix(BigInteger price) {
        // Zero is returned directly. Otherwise the value is scaled down three places with trailing
        // zeros stripped before truncateScaledNumber is applied. Example: 1500 gives 1.5.
        if(price.equals(BigInteger.ZERO)) {
            return BigDecimal.ZERO;
        }
        return FastOutputStream.truncateScaledNumber(new BigDecimal(price).scaleByPowerOfTen(-Constants.PRICE_DECIMALS).stripTrailingZeros());
    }

    /**
     * Converts a fix qty (BigDecimal) to a long qty, maximum number 9223372036854775807 (9 223 quadrillion)
     *
     * @param value qty from FIX
     * @param name Name of field for errors
     * @return qty as long/integral
     */
    public static long qtyFromFix(BigDecimal value, String name) throws IllegalArgumentException {
        // Unlike priceFromFix, the default here accepts zero.
        return qtyFromFix(value, name, true);
    }

    /**
     * Converts a fix qty (BigDecimal) to a long qty, maximum number 9223372036854775807 (9 223 quadrillion)
     *
     * @param value qty from FIX
     * @param name Name of field for errors
     * @return qty as long/integral
     */
    public static long qtyFromFix(BigDecimal value, String name, boolean allowZero) throws IllegalArgumentException {
        if(value == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        try {
            // There is no scaling. Any non-zero fraction fails, but 10.0 is accepted as 10. Values
            // above Long.MAX_VALUE also fail.
            long qty = value.longValueExact();
            if(qty < 0) {
                throw new IllegalArgumentException("Invalid " + name +"; Negative value");
            } else if(qty == 0 && !allowZero) {
                throw new IllegalArgumentException("Invalid " + name +"; Zero value");
            }
            return qty;
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Invalid " + name + "; Too many decimals or digits");
        }
    }

    /**
     * Converts a fix qty (BigDecimal) to a BigInteger qty
     *
     * @param value qty from FIX
     * @param name Name of field for errors
     * @return qty as integral
     */
    public static BigInteger bigQtyFromFix(BigDecimal value, String name, boolean allowZero) throws IllegalArgumentException {
        if(value == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        try {
            // Same rules as qtyFromFix without the long limit, so only a non-zero fraction fails
            // the conversion.
            BigInteger qty = value.toBigIntegerExact();
            if(qty.compareTo(BigInteger.ZERO) < 0) {
                throw new IllegalArgumentException("Invalid " + name +"; Negative value");
            } else if(qty.equals(BigInteger.ZERO) && !allowZero) {
                throw new IllegalArgumentException("Invalid " + name +"; Zero value");
            }
            return qty;
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Invalid " + name + "; Too many decimals or digits");
        }
    }

    /**
     * Converts a BigInteger qty to BigDecimal FIX qty
     *
     * @param value big qty
     * @return big decimal for FIX
     */
    public static BigDecimal bigQtyToFix(BigInteger value) {
        return FastOutputStream.truncateScaledNumber(new BigDecimal(value));
    }

    /**
     * Converts long qty to BigDecimal, where decimals are optimized away
     */
    public static BigDecimal qtyToFix(long qty) {
        // This guard is needed because the loop below would never end for zero.
        if (qty == 0) {
            return BigDecimal.ZERO;
        }
        int decimalOptimization = 0;
        while ((qty % 10) == 0) {
            ++decimalOptimization;
            qty /= 10;
        }
        // The scale is zero or negative, so the value is unchanged but has fewer digits. Example:
        // 1500 gives 15 with scale -2, which is 1.5E+3.
        return BigDecimal.valueOf(qty, -decimalOptimization);
    }

}
