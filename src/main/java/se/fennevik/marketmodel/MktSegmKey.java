/*
 * Immutable key for a market and segment id pair, with null-tolerant equality and a matching hash,
 * so it can be used in hash maps and sets.
 */
package se.fennevik.marketmodel;

public class MktSegmKey {
    private final String marketId;
    private final String segmentId;

    public MktSegmKey(String marketId, String segmentId) {
        this.marketId = marketId;
        this.segmentId = segmentId;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    @Override
    public boolean equals(Object obj) {
        // Any MktSegmKey, subclasses included, compares by the two ids only, and two null ids
        // count as equal.
        if (obj == null || !(obj instanceof MktSegmKey))
            return false;

        MktSegmKey other = (MktSegmKey) obj;
        return eq(marketId, other.marketId) && eq(segmentId, other.segmentId);
    }

    private static boolean eq(String s1, String s2) {
        if (s1 == null)
            return s2 == null;
        else
            return s1.equals(s2);
    }

    @Override
    public int hashCode() {
        // The market hash is shifted 16 bits before it is mixed in, so keys with swapped market
        // and segment values usually hash differently; a null field is simply skipped.
        int hash = 3453453;
        if (marketId != null)
            hash ^= marketId.hashCode() << 16;
        if (segmentId != null)
            hash ^= segmentId.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "MktSegmKey[" + marketId + ", " + segmentId + "]";
    }
}
