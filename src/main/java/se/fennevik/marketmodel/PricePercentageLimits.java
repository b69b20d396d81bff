/*
 * Keeps tiered price bands, each entry mapping a threshold price to a percentage; for a reference
 * price, the entry with the greatest threshold not above it sets how far below and above the
 * reference a price may go. getLowerPrice and getUpperPrice scale the reference by
 * Constants.PRICE_DECIMALS_VALUE minus or plus that percentage, and isBreached tests a price
 * against both edges. Tiers come in through setLimits, either merged with a duplicate check or
 * replacing all of them. parse reads the "threshold=percent,..." text that getLimitsAsString
 * writes.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class PricePercentageLimits implements Serializable
{
    final String limitsId;
    /**
     * Sorted by threshold so floorEntry can pick the tier; the percentages are in units where
     * PRICE_DECIMALS_VALUE stands for the whole reference price.
     */
    final NavigableMap<Integer,Integer> limitsByPrice;  // prices constitute threshold prices and not actual prices!

    public PricePercentageLimits(String limitsId)
    {
        this.limitsId = limitsId;
        this.limitsByPrice = new TreeMap<Integer,Integer>();
    }

    public PricePercentageLimits(PricePercentageLimits src)
    {
        this.limitsId = src.limitsId;
        // Builds a new map, so setLimits on the copy leaves the source's tiers unchanged.
        this.limitsByPrice = new TreeMap<Integer,Integer>(src.limitsByPrice);
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter the tiers directly and
     * skip the duplicate check in setLimits.
     */
    public Map<Integer,Integer> getLimitsByPrice()
    {
        return this.limitsByPrice;
    }

    @Override
    public boolean equals(Object otherObj)
    {
        if(!(otherObj != null && otherObj instanceof PricePercentageLimits))
        {
            return false;
        }
        PricePercentageLimits other = (PricePercentageLimits)otherObj;
        // An instance with a null limitsId equals nothing, not even itself.
        return this.limitsId != null && this.limitsId.equals(other.limitsId) &&
            this.limitsByPrice != null && this.limitsByPrice.equals(other.limitsByPrice);
    }

    @Override
    public int hashCode()
    {
        int hashCode = 0;
        if(this.limitsId != null)
        {
            hashCode = this.limitsId.hashCode();
        }
        if(this.limitsByPrice != null)
        {
            hashCode += this.limitsByPrice.hashCode();
        }
        return hashCode;
    }

    /**
     * Uses the merge path, so a threshold that is already present throws IllegalArgumentException
     * instead of being overwritten.
     */
    public void setLimit(int price, int percentage)
    {
        Map<Integer,Integer> srcMap = new TreeMap<Integer,Integer>();
        srcMap.put(price, percentage);
        setLimits(srcMap, false);
    }

    /**
     * A null map is ignored. isClear replaces all tiers; otherwise a threshold already present
     * makes the call throw before anything is added. For example, existing {0=10, 100=5} merged
     * with {100=7, 200=3} throws for [100], and 200 is not stored.
     */
    public void setLimits(Map<Integer,Integer> srcMap, boolean isClear)
    {
        if(srcMap == null)
        {
            return;
        }

        if(isClear == true)
        {
            this.limitsByPrice.clear();
            this.limitsByPrice.putAll(srcMap);

            return;
        }
        else
        {
            // The keys are copied because retainAll on the live keySet view would delete tiers
            // from the map.
            Set<Integer> duplicatePrices = new TreeSet<Integer>(this.limitsByPrice.keySet());
            duplicatePrices.retainAll(srcMap.keySet());
            if(duplicatePrices.isEmpty() == false)
            {
                throw new IllegalArgumentException("Invalid " + this.limitsId + "; duplicate entries for prices=" + duplicatePrices + "; limitsByPrice=" + this.limitsByPrice + " srcMap=" + srcMap);
            }

            this.limitsByPrice.putAll(srcMap);
        }
    }

    public boolean isBreached(int referencePrice, int price)
    {
        // There is no tier when the map is empty or the reference is below the lowest threshold,
        // and then no price counts as a breach.
        Map.Entry<Integer,Integer> limitEntry = this.limitsByPrice.floorEntry(referencePrice);
        if(limitEntry == null)
        {
            return false;
        }

        // Both edges are inclusive: a price exactly equal to either edge is not a breach.
        boolean upperBreached = price > getUpperPrice(referencePrice);
        boolean lowerBreached = price < getLowerPrice(referencePrice);

        return upperBreached || lowerBreached;
    }

    public int getLowerPrice(int referencePrice)
    {
        Map.Entry<Integer,Integer> limitEntry = this.limitsByPrice.floorEntry(referencePrice);
        if(limitEntry == null)
        {
            return 0; // zero lower limit
        }

        int percentage = limitEntry.getValue().intValue();
        int factorDown = Constants.PRICE_DECIMALS_VALUE-percentage;
        // Multiplied as a long so the product cannot overflow int, then truncated by the division.
        // With a percentage of one tenth of PRICE_DECIMALS_VALUE and a reference of 2000, the
        // result is 1800.
        long price = (((long)referencePrice)*factorDown / Constants.PRICE_DECIMALS_VALUE);
        return (int) price;
    }

    public int getUpperPrice(int referencePrice)
    {
        Map.Entry<Integer,Integer> limitEntry = this.limitsByPrice.floorEntry(referencePrice);
        if(limitEntry == null)
        {
            return Integer.MAX_VALUE; // max int upper limit if no limits set
        }

        int percentage = limitEntry.getValue().intValue();
        int factorUp = Constants.PRICE_DECIMALS_VALUE+percentage;
        long price = ((((long)referencePrice)*factorUp) / Constants.PRICE_DECIMALS_VALUE);
        // The same example gives 2200 here; capping at Integer.MAX_VALUE keeps the int cast from
        // wrapping to a negative value.
        return (int) Math.min(Integer.MAX_VALUE, price);
    }

    /**
     * Writes tiers in ascending threshold order, e.g. "0=10,100=5", which parse reads back; with
     * no tiers it gives an empty string.
     */
    public String getLimitsAsString()
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for(Map.Entry<Integer,Integer> entry : this.limitsByPrice.entrySet())
        {
            if(!first)
            {
                sb.append(",");
            }
            first = false;

            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }

        return sb.toString();
    }

    public Map<Integer,Integer> parse(String limits)
    {
        return parse(limits, this.limitsId);
    }

    /**
     * Builds a new map and changes no instance. Null input, or input that is empty after removing
     * space characters, gives an empty map. Each comma-separated item must be digits=digits: ",,"
     * fails the pattern, while a trailing comma is dropped by split. A repeated threshold, or a
     * number too large for int (NumberFormatException), throws. Example: "0 = 10, 100=5" gives
     * {0=10, 100=5}.
     */
    public static Map<Integer,Integer> parse(String limits, String limitsId)
    {
        Map<Integer,Integer> tmpMap = new TreeMap<Integer,Integer>();

        String pricePercentMapString = limits;

        if(pricePercentMapString == null)
        {
            return tmpMap;
        }

        pricePercentMapString = pricePercentMapString.replaceAll(" ", "");

        // parse pricePercentMapString
        if (pricePercentMapString.isEmpty())
        {
            return tmpMap;
        }
        String pricePercentEntryStrings[] = pricePercentMapString.split(",");
        for(String pricePercentEntryString : pricePercentEntryStrings)
        {
            String regexp = "[0-9]+=[0-9]+";
            if(pricePercentEntryString.matches(regexp) == false)
            {
                throw new IllegalArgumentException("Illegal " + limitsId + "; didn't match the regexp " + regexp);
            }
            String[] pricePercentEntryStringArr = pricePercentEntryString.split("=", 2);
            String priceString = pricePercentEntryStringArr[0];
            String percentString = pricePercentEntryStringArr[1];

            Integer priceInteger = Integer.valueOf(priceString);
            Integer percentInteger = Integer.valueOf(percentString);

            if(tmpMap.containsKey(priceInteger) == true)
            {
                throw new IllegalArgumentException("Illegal " + limitsId + "; duplicate entries for price=" + priceInteger + "; limits=" + limits + " tmpMap=" + tmpMap);
            }

            tmpMap.put(priceInteger, percentInteger);
        }

        return tmpMap;
    }

    public String getLimitsId()
    {
        return limitsId;
    }

    /**
     * A detached row: setPercentage on it does not change the limits it was built from.
     */
    public static class PricePercentageLimit
    {
        private final int price;
        private int percentage;

        public PricePercentageLimit(int price, int percentage)
        {
            this.price = price;
            this.percentage = percentage;
        }

        public int getPrice()
        {
            return price;
        }

        public int getPercentage()
        {
            return percentage;
        }

        public void setPercentage(int percentage)
        {
            this.percentage = percentage;
        }

    }

    /**
     * Builds fresh rows in ascending threshold order on every call.
     */
    public List<PricePercentageLimit> getLimitRows() {
        List<PricePercentageLimit> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : this.limitsByPrice.entrySet()) {
            PricePercentageLimit row = new PricePercentageLimit(entry.getKey(), entry.getValue());
            list.add(row);
        }
        return list;
    }
}
