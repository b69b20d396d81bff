/*
 * Keeps one integer parameter for each extra parameter type of an instrument, together with where,
 * by whom and when it was last modified, and a snapshot of its state from before the current round
 * of changes. Every update path ends in updateParameter, which takes that snapshot only on the
 * first change to a type since the last check and records changed types in a shared set.
 * getChangedParameterTypesSinceLastCheck hands back and empties that set, so callers poll it after
 * a batch of updates. The first update after a poll then takes a fresh snapshot.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import se.fennevik.fix.messages.enumeration.SecurityExtraParameterType;

public class InstrumentExtra implements Serializable {

    /**
     * Each constant maps one to one onto a FIX SecurityExtraParameterType, which getFixValue
     * returns.
     */
    public enum ExtraParameterType implements MmFixEnum<SecurityExtraParameterType> {
        CB_STATIC_REFERENCE_PRICE(SecurityExtraParameterType.CbStaticReferencePrice),
        REFERENCE_PRICE(SecurityExtraParameterType.ReferencePrice),
        PTC_MM_REFERENCE_PRICE_BUY(SecurityExtraParameterType.PtcMmReferencePriceBuy),
        PTC_MM_REFERENCE_PRICE_SELL(SecurityExtraParameterType.PtcMmReferencePriceSell),
        ;
        
        private final SecurityExtraParameterType fixValue;
        
        private ExtraParameterType(SecurityExtraParameterType fixValue) {
            this.fixValue = fixValue;
        }
        
        @Override
        public SecurityExtraParameterType getFixValue() {
            return fixValue;
        }
    }

	/**
	 * Records the source of a parameter's current value. Each constant wraps the FIX LastModType
	 * of the same name, which is why the FIX type is written fully qualified.
	 */
	public enum LastModType implements MmFixEnum<se.fennevik.fix.messages.enumeration.LastModType> {
        USER(se.fennevik.fix.messages.enumeration.LastModType.User),
        TRADE(se.fennevik.fix.messages.enumeration.LastModType.Trade),
        CORPORATE_ACTION(se.fennevik.fix.messages.enumeration.LastModType.CorporateAction),
        MARKET_MAKER_QUOTE(se.fennevik.fix.messages.enumeration.LastModType.MarketMakerQuote),
        LAST_OR_CLOSING(se.fennevik.fix.messages.enumeration.LastModType.LastOrClosing),
        EXPIRED(se.fennevik.fix.messages.enumeration.LastModType.Expired),
        ;

        private final se.fennevik.fix.messages.enumeration.LastModType fixValue;

        private LastModType(se.fennevik.fix.messages.enumeration.LastModType fixValue) {
            this.fixValue = fixValue;
        }

		@Override
		public se.fennevik.fix.messages.enumeration.LastModType getFixValue() {
			return fixValue;
		}

	}
    
    public static class ExtraParameter implements Serializable {
        private int value;
        private LastModType lastModType;
        private String lastModId;
        private long lastModTime;
        private final ExtraParameterType type;
        /**
         * Holds the state from before the first change since the last check. The snapshot is built
         * with rememberPrevious false, so there is only one level of history and no endless chain
         * of copies.
         */
        private final ExtraParameter previousParameter;

        private ExtraParameter(ExtraParameterType type, boolean rememberPrevious) {
            this.type = type;
            this.previousParameter = rememberPrevious ? new ExtraParameter(type, false) : null;
        }

        private void updatePrevious() {
            previousParameter.update(value, lastModType, lastModId, getLastModTime());
        }

        private boolean update(int value, LastModType lastModType, String lastModId, long lastModTime) {
            // lastModTime is not compared, so a call that changes only the timestamp returns false
            // and leaves the old time in place.
            var changed = value != this.value
                    || lastModType != this.lastModType
                    || !Objects.equals(lastModId, this.lastModId);
            if (!changed)
                return false;
            this.value = value;
            this.lastModType = lastModType;
            this.lastModId = lastModId;
            this.lastModTime = lastModTime;
            return true;
        }

        public ExtraParameter getPreviousParameter() {
            return previousParameter;
        }

        public int getValue() {
            return this.value;
        }

        public long getLastModTime() {
            return this.lastModTime;
        }

        public LastModType getLastModType() {
            return this.lastModType;
        }
        
        public String getLastModId() { return this.lastModId; }

        public ExtraParameterType getType() {
            return type;
        }

        /**
         * A parameter counts as modified only through a nonzero timestamp, so a value written by
         * updateParameterBeforeSend, which uses time 0, still reads as unmodified.
         */
        public boolean isModified() {
            return lastModTime != 0;
        }

        @Override
        public String toString() {
            var sb = new StringBuilder();
            sb.append("ExtraParameter[");
            sb.append("value=").append(value).append(", ");
            sb.append("lastModType=").append(lastModType).append(", ");
            sb.append("lastModId=").append(lastModId).append(", ");
            sb.append("lastModTime=").append(lastModTime).append(", ");
            sb.append("type=").append(type).append(", ");
            sb.append("previousParameter=").append(previousParameter);
            sb.append("]");
            return sb.toString();
        }
    }
         
    private final Map<ExtraParameterType, ExtraParameter> parametersByType;
    
    public InstrumentExtra() {
        var map = new EnumMap<ExtraParameterType, ExtraParameter>(ExtraParameterType.class);
        for (var type : ExtraParameterType.values())
            map.put(type, new ExtraParameter(type, true));
        // Every type is entered up front, so getParameter finds an entry for every type. The map
        // cannot be changed, but the ExtraParameter objects in it are updated in place.
        this.parametersByType = Collections.unmodifiableMap(map);
    }

    public Collection<ExtraParameter> getParameters() {
        return parametersByType.values();
    }

    public int getParameterValue(ExtraParameterType type) {
        return this.parametersByType.get(type).value;
    }

    public ExtraParameter getParameter(ExtraParameterType type) {
        return this.parametersByType.get(type);
    }

    public void updateParameterManually(ExtraParameterType type, int value, String modId, long timestamp) {
        updateParameter(type, value, LastModType.USER, modId, timestamp);
    }

    public void updateParameterFromTrade(ExtraParameterType type, PrivateTrade trade) {
        // Uses the trade's price as the value, its trade id as the modification id and its trade
        // time as the timestamp.
        updateParameterIfNewerOrSameModType(type, trade.getPrice(), LastModType.TRADE, trade.getTradeId(), trade.getTradeTime());
    }

    public void updateParameterFromLastOrClosing(ExtraParameterType type, int newPrice, long timestamp) {
    	// If the parameter has never been set and the new price is zero, nothing is stored
    	var existingParameter = getParameter(type);
    	// For example, a parameter that was never set and a closing price of 0 is skipped. Once
    	// the parameter has been set, a price of 0 is stored and replaces the earlier value.
    	var unnecessaryUpdate = !existingParameter.isModified() && newPrice == 0;
    	if (!unnecessaryUpdate)
    		updateParameter(type, newPrice, LastModType.LAST_OR_CLOSING, null, timestamp);
    }

    public void updateParameterByCopying(ExtraParameterType fromType, ExtraParameterType toType) {
        var fromParameter = getParameter(fromType);
        // Copies the value and also the source, id and time, so the target looks as if the same
        // source had modified it.
        updateParameter(toType, fromParameter.getValue(), fromParameter.getLastModType(), fromParameter.getLastModId(), fromParameter.getLastModTime());
    }

    public void updateParameterIfNewerOrSameModType(ExtraParameterType type, int value, LastModType modType, String modId, long timestamp) {
        var parameter = getParameter(type);
        var isSameType = parameter.getLastModType() == modType;
        // Accepts the update when it comes from the same source at any time, or from another
        // source at the same or a later time. Example: stored USER at 100; TRADE at 90 is
        // rejected, TRADE at 100 is accepted, and after that TRADE at 50 is accepted because the
        // source is now the same.
        var isThisNewer = timestamp >= parameter.getLastModTime();
        if (isSameType || isThisNewer)
            updateParameter(type, value, modType, modId, timestamp);
    }

    public void updateParameter(ExtraParameterType type, int value, LastModType lastModType, String modId, long timestamp) {
        var parameter = getParameter(type);
        // The snapshot is taken only on the first change since the last check, so the previous
        // parameter keeps the state from before the whole batch. For example, values 5, 7 and 9
        // written between two checks leave the previous value at 5. An update that changes nothing
        // does not mark the type as changed, so the next update takes the snapshot again.
        var hasAlreadyChangedSinceLastCheck = changedParameterTypesSinceLastCheck.contains(type);
        if (!hasAlreadyChangedSinceLastCheck)
            parameter.updatePrevious();
        var changed = parameter.update(value, lastModType, modId, timestamp);
        if (changed)
            changedParameterTypesSinceLastCheck.add(type);
    }
    
    public void updateParameterBeforeSend(ExtraParameterType type, int value) {
        // Writes a null id and time 0, so isModified stays false afterwards.
        updateParameter(type, value, LastModType.USER, null, 0);
    }
    
    public void updateParameterExpire(ExtraParameterType type, long timestamp, boolean overrideManual) {
        var parameter = getParameter(type);
        // A manually set value survives expiry unless overrideManual is true.
        if (!overrideManual && parameter.getLastModType() == LastModType.USER)
            return;
        // Only a parameter that has been modified expires. It is reset to 0 with source EXPIRED,
        // which counts as a change for the next check.
        if (parameter.isModified())
        	updateParameter(type, 0, LastModType.EXPIRED, null, timestamp);
    }

    /**
     * Shared state: updateParameter adds to it and getChangedParameterTypesSinceLastCheck drains
     * it. Its contents decide whether the next update takes a new snapshot.
     */
    private final Set<ExtraParameterType> changedParameterTypesSinceLastCheck = EnumSet.noneOf(ExtraParameterType.class);

    public Set<ExtraParameterType> getChangedParameterTypesSinceLastCheck() {
        // The runtime type is EnumSet, so copying an empty set works and gives an empty result.
        // The copy is taken before the clear so the caller keeps the drained types.
        var copy = EnumSet.copyOf(changedParameterTypesSinceLastCheck);
        changedParameterTypesSinceLastCheck.clear();
        return copy;
    }
    
}
