/*
 * Extends Instrument with operational data: a revision number, an attribute map keyed by
 * AttribType, activation and publication windows, circuit breaker and pre-trade control settings,
 * and several option sets. The two time windows share one interval rule in which 0 means an open
 * bound, and their setters reject a start at or after a nonzero end. getFieldMethods lists the
 * public parameterless getters of this class and of Instrument, so FilterRulesValidator can
 * compare two instruments field by field and name the changed fields. The copy constructor builds
 * a new attribute map, new circuit breakers, a new pre-trade control and a new accrued interest
 * set from the source.
 */
package se.fennevik.marketmodel;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import se.fennevik.util.TimeUtils;

public class FullInstrument extends Instrument {
    private int revision;

    /**
     * Created empty in each constructor; EnumMap keeps entries in AttribType declaration order and
     * accepts null values, which setAttrib can store.
     */
    private final Map<AttribType, String> attribs;
    private long activationTime;
    private long inactivationTime;
    private long publicationTime;
    private long unpublicationTime;
    /**
     * Starts at -1 rather than 0, as quoteValidationTimeout does, so an instrument built by the
     * no-argument constructor reports -1 until a setter runs.
     */
    private long spreadHistoryTime = -1;
    private String designatedBrokerId;
    private EnumSet<DeaRule> deaRules = EnumSet.noneOf(DeaRule.class);
    private int largeInScaleThreshold;
    private long quoteValidationTimeout = -1L;
    private String marketSegmentSubTag;
    private String orderBookRightsXml;
    /**
     * A Boolean, so besides true and false it can be null, which hasBuyback returns as is;
     * unboxing that result would throw NullPointerException.
     */
    private Boolean buyback;
    private boolean circuitBreakerEnabled;
    /**
     * Both breakers start as instances built from a fixed name string and have no setters, so
     * their getters never return null.
     */
    private CircuitBreaker circuitBreakerDynamic = new CircuitBreaker("CircuitBreakerDynamicLimits");
    private CircuitBreaker circuitBreakerStatic = new CircuitBreaker("CircuitBreakerStaticLimits");
    private PreTradeControlMode preTradeControlMode;
    private PreTradeControl preTradeControl = new PreTradeControl("PreTradeControlPriceLimits");


    private long preTradeControlMMPriceValidityPeriod;
    private EnumSet<AccruedInterestOption> accruedInterestOptions = EnumSet.noneOf(AccruedInterestOption.class);

    private InstrumentExtra extra = new InstrumentExtra();
	private List<String> marketMakerGroupIds = new ArrayList<>();
	private List<String> quoteValidationGroupIds = new ArrayList<>();

    /**
     * The kinds of string attribute stored in attribs. The constructor flag marks kinds whose
     * values setAttrib validates as microsecond timestamps, and an 'MS_' name prefix marks the
     * kinds getMsInternalAttribs selects.
     */
    public enum AttribType {
        TEXT,
        MARKET_DATA_CHANNEL_ID,
        SURVEILLANCE_DATA_CHANNEL_ID,
        MARKET_SERVER_ID,
        MS_NEXT_PUBLIC_ORDER_ID,
        MS_NEXT_PRIVATE_ORDER_ID,
        MS_NEXT_TRADE_ID,
        MS_NEXT_TRADE_REPORT_ID,
        MS_NEXT_EXEC_ID,
        MS_NEXT_CORPORATE_ACTION_ID,
        MS_NEXT_QUOTE_ID,
        MS_NEXT_QUOTE_REQUEST_ID,
        MS_NEXT_PRIORITY_VALUE,
        MS_SESSION_OPEN_START(true),
        MS_SESSION_OPEN_END(true),
        MS_SESSION_START(true),
        MS_QUOTE_VALIDATION_REQ_ID,
        MS_SECURITY_DATA_REQ_ID,
        MS_PREVIOUS_CLOSING_PRICE,
        MS_STATISTIC_WINDOW_START(true),
        MS_STATISTIC_WINDOW_END(true)
        ;

        private final boolean isTimestamp;

        AttribType(boolean isTimestamp) {
            this.isTimestamp = isTimestamp;
        }
        /**
         * Kinds declared without arguments are not timestamps.
         */
        AttribType() {
            this(false);
        }

        public boolean isTimestamp() {
            return isTimestamp;
        }

        public boolean isMSInternal() {
            return name().startsWith("MS_");
        }
    }

    public enum PreTradeControlMode {
        DISABLED,
        EQUITY_INSTRUMENT,
        MM_INSTRUMENT
    }

    public FullInstrument() {
        attribs = new EnumMap<>(AttribType.class);
    }


    /**
     * Runs Instrument's copy constructor first, then copies this class's fields. The attribute map
     * and the accrued interest set are new collections, so adding or removing entries on the copy
     * leaves the source's collections unchanged.
     */
    public FullInstrument(FullInstrument src) {
        super(src);
        this.revision = src.revision;
        this.attribs = new EnumMap<>(src.attribs);

        this.activationTime = src.activationTime;
        this.inactivationTime = src.inactivationTime;
        this.publicationTime = src.publicationTime;
        this.unpublicationTime = src.unpublicationTime;
        this.quoteValidationTimeout = src.quoteValidationTimeout;

        this.buyback = src.buyback;
        this.marketSegmentSubTag = src.marketSegmentSubTag;
        this.orderBookRightsXml = src.orderBookRightsXml;
        this.circuitBreakerEnabled = src.circuitBreakerEnabled;
        this.circuitBreakerDynamic = new CircuitBreaker(src.circuitBreakerDynamic);
        this.circuitBreakerStatic = new CircuitBreaker(src.circuitBreakerStatic);
        this.preTradeControlMode = src.preTradeControlMode;
        this.preTradeControl = new PreTradeControl(src.preTradeControl);
        this.preTradeControlMMPriceValidityPeriod = src.preTradeControlMMPriceValidityPeriod;
        this.spreadHistoryTime = src.spreadHistoryTime;
        this.designatedBrokerId = src.designatedBrokerId;
        this.deaRules = src.deaRules;
        this.largeInScaleThreshold = src.largeInScaleThreshold;
        this.extra = src.extra;
        // The EnumSet overload of copyOf accepts an empty set, unlike copyOf on a plain
        // Collection, so the default empty set copies without error.
        this.accruedInterestOptions = EnumSet.copyOf(src.accruedInterestOptions);
    }

	public List<String> getMarketMakerGroupIds() {
		return marketMakerGroupIds;
	}

	public void setMarketMakerGroupIds(List<String> marketMakerGroupIds) {
		this.marketMakerGroupIds = marketMakerGroupIds;
	}

	public List<String> getQuoteValidationGroupIds() {
		return quoteValidationGroupIds;
	}

	public void setQuoteValidationGroupIds(List<String> quoteValidationGroupIds) {
		this.quoteValidationGroupIds = quoteValidationGroupIds;
	}

	public String getOrderBookRightsXml() {
        return orderBookRightsXml;
    }

    public void setOrderBookRightsXml(String xml) {
        this.orderBookRightsXml = xml;
    }

    /**
     * FilterRulesValidator excludes getRevision by name from its field set and from the diff, so a
     * revision change never needs a field rule.
     */
    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public String getMarketSegmentSubTag() {
        return marketSegmentSubTag;
    }

    public void setMarketSegmentSubTag(String marketSegmentSubTag) {
        this.marketSegmentSubTag = marketSegmentSubTag;
    }


    /**
     * Returns the backing map itself, so puts made through it do not go through the timestamp
     * check in setAttrib.
     */
    public Map<AttribType, String> getAttribs() {
        return attribs;
    }

    /**
     * For timestamp kinds, a non-null value must parse as a long and pass
     * TimeUtils.isMicrosecondsTimestamp; a parse failure and a rejected number produce the same
     * message. Other kinds, and null values of any kind, are stored unchecked.
     */
    public void setAttrib(AttribType attrib, String value) {
        if (attrib.isTimestamp() && value != null) {
            final String textOnError = "Illegal " + attrib + "; Expected a timestamp in microseconds, got: " + value;

            try {
                long longValue = Long.parseLong(value);
                if (!TimeUtils.isMicrosecondsTimestamp(longValue))
                    throw new IllegalArgumentException(textOnError);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(textOnError);
            }
        }

        attribs.put(attrib, value);
    }

    /**
     * A 0 bound means open, so order is checked only when both bounds are nonzero: (100, 200) is
     * kept, (200, 100) and (100, 100) throw, and (200, 0) is accepted. The exception comes before
     * any assignment, so both fields change together or not at all.
     */
    public void setActivation(long start, long end) {
        if (start != 0 && end != 0 && start >= end)
            throw new IllegalArgumentException("start >= end");

        this.activationTime = start;
        this.inactivationTime = end;
    }

    public void setPublication(long start, long end) {
        if (start != 0 && end != 0 && start >= end)
            throw new IllegalArgumentException("start >= end");

        this.publicationTime = start;
        this.unpublicationTime = end;
    }

    /**
     * Tests a half-open interval [start, end) in which 0 means an open bound, except that both
     * bounds 0 means never inside. Example: start 100, end 200 gives true for 100 and 199 and
     * false for 200; start 0, end 200 is true below 200; start 100, end 0 is true from 100 on.
     */
    private static boolean isInsideInterval(long value, long start, long end) {
        if (start == 0)
            return end == 0 ? false : value < end;
        else if (end == 0)
            return start <= value;
        else
            return start <= value && value < end;
    }

    /**
     * Uses activationTime and inactivationTime with the isInsideInterval rule, so an instrument
     * with both times 0 is never active; isPublished behaves the same for the publication window.
     */
    public boolean isActive(long time) {
        return isInsideInterval(time, activationTime, inactivationTime);
    }

    public boolean isPublished(long time) {
        return isInsideInterval(time, publicationTime, unpublicationTime);
    }

    public long getActivationTime() {
        return activationTime;
    }

    public long getInactivationTime() {
        return inactivationTime;
    }

    public long getPublicationTime() {
        return publicationTime;
    }

    public long getUnpublicationTime() {
        return unpublicationTime;
    }

    public long getQuoteValidationTimeout() {
        return quoteValidationTimeout;
    }

    public void setQuoteValidationTimeout(long quoteValidationTimeout) {
        this.quoteValidationTimeout = quoteValidationTimeout;
    }

    public Boolean hasBuyback() {
        return buyback;
    }

    public void setBuyback(Boolean buyback) {
        this.buyback = buyback;
    }

    public boolean getCircuitBreakerEnabled() {
        return this.circuitBreakerEnabled;
    }

    public void setCircuitBreakerEnabled(boolean circuitBreakerEnabled) {
        this.circuitBreakerEnabled = circuitBreakerEnabled;
    }




    public CircuitBreaker getCircuitBreakerDynamic() {
        return circuitBreakerDynamic;
    }

    public CircuitBreaker getCircuitBreakerStatic() {
        return circuitBreakerStatic;
    }




    public PreTradeControlMode getPreTradeControlMode() {
        return preTradeControlMode;
    }

    public void setPreTradeControlMode(PreTradeControlMode preTradeControlMode) {
        this.preTradeControlMode = preTradeControlMode;
    }

    public PreTradeControl getPreTradeControl() {
        return preTradeControl;
    }

    public void setPreTradeControl(PreTradeControl preTradeControl) {
        this.preTradeControl = preTradeControl;
    }

    public long getPreTradeControlMMPriceValidityPeriod() {
        return preTradeControlMMPriceValidityPeriod;
    }

    public void setPreTradeControlMMPriceValidityPeriod(long preTradeControlMMPriceValidityPeriod) {
        this.preTradeControlMMPriceValidityPeriod = preTradeControlMMPriceValidityPeriod;
    }




    /**
     * Sets history time for the spread time stamp.
     *
     * @param spreadHistoryTime the spread history time
     */
    public void setSpreadHistoryTime(long spreadHistoryTime) {
        this.spreadHistoryTime = spreadHistoryTime;
    }

    public long getSpreadHistoryTime() {
        return spreadHistoryTime;
    }

    public String getDesignatedBrokerId() {
        return designatedBrokerId;
    }

    public void setDesignatedBrokerId(String designatedBrokerId) {
        this.designatedBrokerId = designatedBrokerId;
    }

    /**
     * Sets the large in scale volume threshold.
     *
     * @param largeInScaleThreshold the threshold
     */
    public void setLargeInScaleThreshold(int largeInScaleThreshold) {
        this.largeInScaleThreshold = largeInScaleThreshold;
    }

    public int getLargeInScaleThreshold() {
        return largeInScaleThreshold;
    }

    public EnumSet<DeaRule> getDeaRules() {
        return deaRules;
    }

    /**
     * A null argument is ignored and the current set is kept, unlike setAccruedInterestOptions,
     * which throws NullPointerException on null.
     */
    public void setDeaRules(EnumSet<DeaRule> deaRules) {
        if (deaRules != null)
            this.deaRules = deaRules;
    }

    public InstrumentExtra getExtra() {
        return extra;
    }

    public EnumSet<AccruedInterestOption> getAccruedInterestOptions() {
        return accruedInterestOptions;
    }

    public void setAccruedInterestOptions(EnumSet<AccruedInterestOption> accruedInterestOptions) {
        this.accruedInterestOptions = Objects.requireNonNull(accruedInterestOptions);
    }

    /**
     * The methods are used through reflection, e.g. by FilterRulesValidator.
     *
     * @return the public parameterless getters declared in FullInstrument and Instrument
     */
    public static List<Method> getFieldMethods() {
        // getDeclaredMethods covers only the methods declared in each class, so both
        // FullInstrument and Instrument are scanned, and methods declared only elsewhere are not
        // listed. Only names starting with 'get' count, so hasBuyback is not among them.
        List<Method> methods = new LinkedList<>();
        List<Method> fieldMethods = new LinkedList<>();

        Collections.addAll(methods, FullInstrument.class.getDeclaredMethods());
        Collections.addAll(methods, Instrument.class.getDeclaredMethods());

        for (Method method : methods) {
            int parameterCount = method.getGenericParameterTypes().length;

            if (Modifier.isPublic(method.getModifiers()) &&
                    method.getName().startsWith("get") &&
                    parameterCount == 0) {

                fieldMethods.add(method);
            }
        }

        // The order follows getDeclaredMethods and is unspecified, so callers needing a fixed
        // order sort the result themselves, as diffFullInstrumentFields does.
        return fieldMethods;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("FullInstrument[");
        appendToStringFields(str);
        return str.append("]").toString();
    }

    @Override
    public StringBuilder appendToStringFields(StringBuilder str) {
        super.appendToStringFields(str);
        str.append(", revision=").append(revision);
        str.append(", marketSegmentSubTag=").append(marketSegmentSubTag);
        str.append(", attribs=").append(attribs);
        str.append(", activationTime=").append(activationTime);
        str.append(", inactivationTime=").append(inactivationTime);
        str.append(", publicationTime=").append(publicationTime);
        str.append(", unpublicationTime=").append(unpublicationTime);
        str.append(", quoteValidationTimeout=").append(quoteValidationTimeout);
        str.append(", buyback=").append(buyback);
        str.append(", circuitBreakerEnabled=").append(circuitBreakerEnabled);
        str.append(", circuitBreakerDynamic=").append(circuitBreakerDynamic);
        str.append(", circuitBreakerStatic=").append(circuitBreakerStatic);
        str.append(", preTradeControlMode=").append(preTradeControlMode);
        str.append(", preTradeControl=").append(preTradeControl);
        str.append(", preTradeControlMMPriceValidityPeriod=").append(preTradeControlMMPriceValidityPeriod);
        str.append(", spreadHistoryTime=").append(spreadHistoryTime);
        str.append(", designatedBrokerId=").append(designatedBrokerId);
        str.append(", accruedInterestOptions=").append(accruedInterestOptions);
        str.append(", deaRules=").append(deaRules);
        str.append(", orderBookRightsXml=").append(orderBookRightsXml);
        return str;
    }

    /**
     * Delegates to MarketSegment.validateSegmentSubTag and returns its result unchanged, so
     * instruments and segments share one sub tag rule.
     */
    public static String validateMarketSegmentSubTag(String value, boolean isNullable, String valueId) {
        return MarketSegment.validateSegmentSubTag(value, isNullable, valueId);
    }

    /**
     * Builds a new EnumMap holding only entries whose kind name starts with 'MS_'; for example,
     * MS_NEXT_TRADE_ID is kept and TEXT is dropped. Changing the result does not change attribs.
     */
    public Map<AttribType, String> getMsInternalAttribs() {
        Map<AttribType, String> msInternalAttribs = new EnumMap<>(AttribType.class);
        for (Map.Entry<AttribType, String> entry : getAttribs().entrySet())
            if (entry.getKey().isMSInternal())
                msInternalAttribs.put(entry.getKey(),entry.getValue());
        return msInternalAttribs;
    }
}
