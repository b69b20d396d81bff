/*
 * Holds the full private state of one order in an order book: identifiers, owning trader, side,
 * price, volumes, turnover, refresh settings, time in force and a set of flags. Side and order
 * book id are fixed at construction. Every other field is mutable and is copied wholesale from
 * another order by set, which the copy constructors also use. Turnover accumulates through
 * addTurnover as price times volume at three decimals, and getAveragePrice turns it back into a
 * scaled int price using tradedVolume. Refresh settings live in a low volume plus an increment and
 * a step count, written together by the setRefresh* methods. equals, toString and diffToString
 * compare or print nearly every field.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;

import se.fennevik.fix.messages.enumeration.AuctionType;

/**
 * Implements LevelOrder, whose overridden getters here are public id, participant id, price,
 * display and available volume, timestamp and the market-maker-quote flag. Serializable, with the
 * attachment left out as transient.
 */
public class PrivateOrder implements LevelOrder, Serializable {

    private String orderId;

    private String clientOrderId;

    private String publicId;

    private String origClientOrderId;

    /**
     * Stored in orderType, which has no default and stays null until setOrderType is called.
     */
    static public enum OrderType {
        MARKET, LIMIT
    }

    /**
     * Stored in refreshWhen; setRefresh copies it from another order, and clears it to null when
     * the source has no refresh method.
     */
    static public enum RefreshWhen {
        IMMEDIATE, IMMEDIATE_HIGHER, EXHAUST
    }

    /**
     * Selects how the refresh volume fields are read: INITIAL and FIXED use only refreshVolumeLow,
     * RANDOM uses low, increment and steps together, and a null method means no refresh.
     */
    static public enum RefreshMethod {
        INITIAL, FIXED, RANDOM
    }

    /**
     * Each constant carries an immediate flag: IMMEDIATE_OR_CANCEL, FILL_OR_KILL and
     * GOOD_FOR_AUCTION report true, the other three report false.
     */
    public enum TimeInForce {
        GOOD_TILL_DATE(false), SESSION(false), IMMEDIATE_OR_CANCEL(true), FILL_OR_KILL(true),
        GOOD_TILL_CANCEL(false),
        GOOD_FOR_AUCTION(true);

        private final boolean immediate;

        private TimeInForce(final boolean immediate) {
            this.immediate = immediate;
        }

        public boolean isImmediate() {
            return immediate;
        }
    }

    /**
     * Boxed so that null means no priority has been assigned; equals and diffToString compare it
     * null-safely through the Object overload of eq.
     */
    private Long priority = null;

    /**
     * getParticipantId derives its result from this id by cutting at the first '-'.
     */
    private String ownerTraderGroupId;

    private String ownerSubId;

    private String ownerUserId;

    private String enteringTraderGroupId;

    /**
     * Side and orderBookId are final. set can only copy into an order that already has the same
     * values, which is why the cross-book constructor skips that check.
     */
    private final Side side;

    private final String orderBookId;

    /**
     * Starts as NEW and must stay non-null: setStatus rejects null, and setStatusIfHigher calls
     * priority() on the current value.
     */
    private OrderStatus status = OrderStatus.NEW;

    private OrderRejectReason rejectReason;

    private Lot lot = Lot.ROUND;

    private int price;

    private long displayVolume;

    /**
     * getVolumeDiff uses this value to cap how far an order volume reduction may go.
     */
    private long availVolume;

    private long minVolume;

    private long orderVolume;

    private long tradedVolume;

    /**
     * Starts at zero, and setTurnover rejects null, so addTurnover and getAveragePrice can always
     * call methods on it.
     */
    private BigDecimal turnover = BigDecimal.ZERO;

    private RefreshMethod refreshMethod;

    private RefreshWhen refreshWhen;

    /**
     * The three refresh volume fields use -1 for not set. refreshVolumeLow also holds the fixed
     * and the initial volume, which is what getRefreshVolumeFixed and getRefreshVolumeInitial
     * return.
     */
    private long refreshVolumeLow = -1;

    private long refreshVolumeMinIncr = -1;

    /**
     * Count of allowed random volumes, from low upward in steps of refreshVolumeMinIncr, with both
     * ends included; see setRefreshRandom for how it is computed.
     */
    private long refreshVolumeSteps = -1;

    private String account;

    private long expireTime;

    private long timestamp;

    private UnmanagedOrderAction unmanagedOrderAction = UnmanagedOrderAction.NONE;

    private AuctionType auctionType;

    private boolean sweepOrderbook;

    private OrderType orderType;

    /**
     * Defaults to SESSION when no time in force is set; setTimeInForce accepts null.
     */
    private TimeInForce timeInForce = TimeInForce.SESSION;

    /**
     * Never null: setRestrictions rejects null, and set gives each order its own copy rather than
     * sharing the source's set.
     */
    private EnumSet<OrderRestriction> restrictions = EnumSet.noneOf(OrderRestriction.class);

    private OrderCapacity orderCapacity = OrderCapacity.MATCHED_PRINCIPAL_TRADING;

    private OrderOrigination orderOrigination;

    private boolean paused = false;

    /**
     * Transient, so it is not serialized and is null after deserialization. set copies the
     * reference, so copies share the same attachment object.
     */
    private transient Object attachment;

    /**
     * EnumMap keyed by attribute type. set and setOrderAttributes store a map by reference, so
     * orders copied with set share it, and a change made through one is seen by the other.
     */
    private Map<OrderAttributeType, String> orderAttributes = new EnumMap<>(OrderAttributeType.class);

    /**
     * Must stay non-null because toString iterates it; setPartyIds enforces that.
     */
    private PartyIds<PartyId.ShortCode> partyIds = PartyIds.empty();

    /**
     * Not compared by equals or printed by toString and diffToString; it is read through
     * isMarketMaker and isMarketMakerQuote, and copied by set.
     */
    private boolean marketMaker = false;

    /**
     * Every other field keeps its declared default, so the ids, orderType, refreshMethod, account
     * and similar fields start null, and the refresh volumes start at -1.
     */
    public PrivateOrder(String orderBookId, Side side) {
        this.orderBookId = orderBookId;
        this.side = side;
    }

    /**
     * Side and book id are taken from obj before set runs, so the side and book check inside set
     * always passes here.
     */
    public PrivateOrder(PrivateOrder obj) {
        side = obj.side;
        orderBookId = obj.orderBookId;
        set(obj);
    }

    /**
     * @param obj the order to clone from - values and references to immutable objects are copied
     * @param orderBookId the new orderbook id
     * @param side the new side of the new order
     */
    public PrivateOrder(PrivateOrder obj, String orderBookId, Side side) {
        // Uses the given side and book, then copies the rest without the side/book check, which
        // would otherwise throw whenever they differ from obj.
        this(orderBookId, side);
        set(obj, false);
    }

    /**
     * @deprecated use the constructor {@link #PrivateOrder(PrivateOrder,String,Side)}
     */
    @Deprecated
    public static PrivateOrder createOrder(String orderbookID, Side side, PrivateOrder obj) {
        return new PrivateOrder(obj, orderbookID, side);
    }

    /**
     * Copies every mutable field from obj after requiring the same side and order book id; throws
     * IllegalArgumentException when either differs.
     */
    public void set(PrivateOrder obj) throws IllegalArgumentException {
        set(obj, true);
    }

    /**
     * Final because the constructors call it, so a subclass override cannot run during
     * construction. The copy is shallow: values, enums and immutable objects are assigned
     * directly, restrictions is copied, and orderAttributes, partyIds and attachment are shared by
     * reference. Side and orderBookId are never changed here. The check calls equals on obj's book
     * id, so that id must be non-null.
     */
    public final void set(PrivateOrder obj, boolean checkImmutableFields) throws IllegalArgumentException {

        if (checkImmutableFields) {
            if (obj.getSide() != side) {
                throw new IllegalArgumentException("Mismatching side");
            }
            if (!obj.getOrderBookId().equals(orderBookId)) {
                throw new IllegalArgumentException("Mismatching orderBookId");
            }
        }

        orderId = obj.orderId;
        clientOrderId = obj.clientOrderId;
        publicId = obj.publicId;
        origClientOrderId = obj.origClientOrderId;
        ownerTraderGroupId = obj.ownerTraderGroupId;
        ownerSubId = obj.ownerSubId;
        ownerUserId = obj.ownerUserId;
        enteringTraderGroupId = obj.enteringTraderGroupId;

        priority = obj.priority;

        status = obj.status;
        rejectReason = obj.rejectReason;
        lot = obj.lot;
        price = obj.price;
        orderType = obj.orderType;
        displayVolume = obj.displayVolume;
        availVolume = obj.availVolume;
        minVolume = obj.minVolume;
        orderVolume = obj.orderVolume;
        tradedVolume = obj.tradedVolume;
        turnover = obj.turnover;

        refreshMethod = obj.refreshMethod;
        refreshWhen = obj.refreshWhen;
        refreshVolumeLow = obj.refreshVolumeLow;
        refreshVolumeMinIncr = obj.refreshVolumeMinIncr;
        refreshVolumeSteps = obj.refreshVolumeSteps;

        account = obj.account;
        expireTime = obj.expireTime;
        timestamp = obj.timestamp;
        timeInForce = obj.timeInForce;
        unmanagedOrderAction = obj.unmanagedOrderAction;

        attachment = obj.attachment;

        // Produces a fresh EnumSet in both branches, so a later change to one order's restrictions
        // does not affect the other.
        restrictions = obj.restrictions.isEmpty() ? EnumSet.noneOf(OrderRestriction.class)
                : EnumSet.copyOf(obj.restrictions);

        orderCapacity = obj.orderCapacity;
        orderOrigination = obj.orderOrigination;
        paused = obj.paused;
        orderAttributes = obj.orderAttributes;
        partyIds = obj.partyIds;
        auctionType = obj.auctionType;
        sweepOrderbook = obj.sweepOrderbook;
        marketMaker = obj.marketMaker;
    }

    @Override
    public int hashCode() {
        // Uses only book id, side and order id, all of which equals also compares, so equal orders
        // get equal hashes. orderId is mutable, so the hash changes if it is set after the order
        // has been put into a hash-based collection.
        int hashCode = orderBookId.hashCode() ^ side.hashCode();
        if (orderId != null) {
            hashCode ^= orderId.hashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof PrivateOrder)) {
            return false;
        }
        final PrivateOrder other = (PrivateOrder) obj;
        // Compares field by field through the eq overloads: primitives with ==, objects
        // null-safely with their own equals. turnover uses BigDecimal.equals, which also compares
        // scale, so 1050 and 1050.000 count as different.
        return eq(orderId, other.orderId) && eq(clientOrderId, other.clientOrderId)
                && eq(publicId, other.publicId)
                && eq(origClientOrderId, other.origClientOrderId)
                && eq(ownerTraderGroupId, other.ownerTraderGroupId) && eq(ownerSubId, other.ownerSubId)
                && eq(ownerUserId, other.ownerUserId)
                && eq(enteringTraderGroupId, other.enteringTraderGroupId) && eq(side, other.side)
                && eq(orderBookId, other.orderBookId) && eq(status, other.status)
                && eq(rejectReason, other.rejectReason) && eq(lot, other.lot) && eq(price, other.price)
                && eq(orderType, other.orderType) && eq(priority, other.priority)
                && eq(displayVolume, other.displayVolume) && eq(availVolume, other.availVolume)
                && eq(minVolume, other.minVolume) && eq(orderVolume, other.orderVolume)
                && eq(tradedVolume, other.tradedVolume) && eq(turnover, other.turnover)
                && eq(refreshMethod, other.refreshMethod) && eq(refreshWhen, other.refreshWhen)
                && eq(refreshVolumeLow, other.refreshVolumeLow)
                && eq(refreshVolumeMinIncr, other.refreshVolumeMinIncr)
                && eq(refreshVolumeSteps, other.refreshVolumeSteps) && eq(account, other.account)
                && eq(expireTime, other.expireTime) && eq(timestamp, other.timestamp)
                && eq(timeInForce, other.timeInForce)
                && eq(unmanagedOrderAction, other.unmanagedOrderAction)
                && eq(attachment, other.attachment) && eq(paused, other.paused)
                && eq(restrictions, other.restrictions) && eq(orderCapacity, other.orderCapacity)
                && eq(orderOrigination, other.orderOrigination)
                && eq(orderAttributes, other.orderAttributes)
                && eq(partyIds, other.partyIds) && eq(auctionType, other.auctionType)
                && eq(sweepOrderbook, other.sweepOrderbook);
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // Prints null fields as the text null; the attachment prints through its own toString.
        str.append("PrivateOrder[");
        str.append("orderId=").append(orderId);
        str.append(", clientOrderId=").append(clientOrderId);
        str.append(", publicId=").append(publicId);
        str.append(", origClientOrderId=").append(origClientOrderId);
        str.append(", ownerTraderGroupId=").append(ownerTraderGroupId);
        str.append(", ownerSubId=").append(ownerSubId);
        str.append(", ownerUserId=").append(ownerUserId);
        str.append(", priority=").append(priority);
        str.append(", side=").append(side);
        str.append(", orderBookId=").append(orderBookId);
        str.append(", status=").append(status);
        str.append(", rejectReason=").append(rejectReason);
        str.append(", lot=").append(lot);
        str.append(", price=").append(price);
        str.append(", orderType=").append(orderType);
        str.append(", displayVolume=").append(displayVolume);
        str.append(", availVolume=").append(availVolume);
        str.append(", minVolume=").append(minVolume);
        str.append(", orderVolume=").append(orderVolume);
        str.append(", tradedVolume=").append(tradedVolume);
        str.append(", turnover=").append(turnover);
        str.append(", refreshMethod=").append(refreshMethod);
        str.append(", refreshWhen=").append(refreshWhen);
        str.append(", refreshVolumeLow=").append(refreshVolumeLow);
        str.append(", refreshVolumeMinIncr=").append(refreshVolumeMinIncr);
        str.append(", refreshVolumeSteps=").append(refreshVolumeSteps);
        str.append(", account=").append(account);
        str.append(", expireTime=").append(expireTime);
        str.append(", timestamp=").append(timestamp);
        str.append(", timeInForce=").append(timeInForce);
        str.append(", unmanagedOrderAction=").append(unmanagedOrderAction);
        str.append(", attachment=").append(attachment);
        str.append(", restrictions=").append(restrictions);
        str.append(", orderCapacity=").append(orderCapacity);
        str.append(", orderOrigination=").append(orderOrigination);
        str.append(", paused=").append(paused);
        str.append(", orderAttributes=").append(orderAttributes);
        str.append(", auctionType=").append(auctionType);
        str.append(", sweepOrderbook=").append(sweepOrderbook);
        str.append(", parties=[");
        // Each party is followed by a comma, so a non-empty list ends with a comma just before the
        // closing bracket.
        for (PartyId partyId : partyIds) {
            str.append("PartyID=[").append(partyId).append("],");
        }
        str.append("]");
        str.append("]");
        return str.toString();
    }

    /**
     * Reports only the fields that differ, each as this order's value, a slash, then obj's value.
     * Every entry starts with a comma, including the first, and the result is "PrivateOrder[]"
     * when no checked field differs.
     */
    public String diffToString(PrivateOrder obj) {
        StringBuilder str = new StringBuilder();
        str.append("PrivateOrder[");

        if (!eq(orderId, obj.orderId)) {
            str.append(",orderId=").append(orderId).append('/').append(obj.orderId);
        }
        if (!eq(clientOrderId, obj.clientOrderId)) {
            str.append(",clientOrderId=").append(clientOrderId).append('/').append(obj.clientOrderId);
        }
        if (!eq(publicId, obj.publicId)) {
            str.append(",publicId=").append(publicId).append('/').append(obj.publicId);
        }
        if (!eq(origClientOrderId, obj.origClientOrderId)) {
            str.append(",origClientOrderId=").append(origClientOrderId).append('/').append(obj.origClientOrderId);
        }
        if (!eq(ownerTraderGroupId, obj.ownerTraderGroupId)) {
            str.append(",ownerTraderGroupId=").append(ownerTraderGroupId).append('/').append(obj.ownerTraderGroupId);
        }
        if (!eq(enteringTraderGroupId, obj.enteringTraderGroupId)) {
            str.append(",enteringTraderGroupId=").append(enteringTraderGroupId).append('/')
                    .append(obj.enteringTraderGroupId);
        }
        if (!eq(ownerSubId, obj.ownerSubId)) {
            str.append(",ownerSubId=").append(ownerSubId).append('/').append(obj.ownerSubId);
        }
        if (!eq(ownerUserId, obj.ownerUserId)) {
            str.append(",ownerUserId=").append(ownerUserId).append('/').append(obj.ownerUserId);
        }
        if (!eq(priority, obj.priority)) {
            str.append(",priority=").append(priority).append('/').append(obj.priority);
        }
        if (!eq(side, obj.side)) {
            str.append(",side=").append(side).append('/').append(obj.side);
        }
        if (!eq(orderBookId, obj.orderBookId)) {
            str.append(",orderBookId=").append(orderBookId).append('/').append(obj.orderBookId);
        }
        if (!eq(status, obj.status)) {
            str.append(",status=").append(status).append('/').append(obj.status);
        }
        if (!eq(rejectReason, obj.rejectReason)) {
            str.append(",rejectReason=").append(rejectReason).append('/').append(obj.rejectReason);
        }
        if (!eq(lot, obj.lot)) {
            str.append(",lot=").append(lot).append('/').append(obj.lot);
        }
        if (!eq(price, obj.price)) {
            str.append(",price=").append(price).append('/').append(obj.price);
        }
        if (!eq(orderType, obj.orderType)) {
            str.append(",orderType=").append(orderType).append('/').append(obj.orderType);
        }
        if (!eq(displayVolume, obj.displayVolume)) {
            str.append(",displayVolume=").append(displayVolume).append('/').append(obj.displayVolume);
        }
        if (!eq(availVolume, obj.availVolume)) {
            str.append(",availVolume=").append(availVolume).append('/').append(obj.availVolume);
        }
        if (!eq(minVolume, obj.minVolume)) {
            str.append(",minVolume=").append(minVolume).append('/').append(obj.minVolume);
        }
        if (!eq(orderVolume, obj.orderVolume)) {
            str.append(",orderVolume=").append(orderVolume).append('/').append(obj.orderVolume);
        }
        if (!eq(tradedVolume, obj.tradedVolume)) {
            str.append(",tradedVolume=").append(tradedVolume).append('/').append(obj.tradedVolume);
        }
        if (!eq(turnover, obj.turnover)) {
            str.append(",turnover=").append(turnover).append('/').append(obj.turnover);
        }
        if (!eq(refreshMethod, obj.refreshMethod)) {
            str.append(",refreshMethod=").append(refreshMethod).append('/').append(obj.refreshMethod);
        }
        if (!eq(refreshWhen, obj.refreshWhen)) {
            str.append(",refreshWhen=").append(refreshWhen).append('/').append(obj.refreshWhen);
        }
        if (!eq(refreshVolumeLow, obj.refreshVolumeLow)) {
            str.append(",refreshVolumeLow=").append(refreshVolumeLow).append('/').append(obj.refreshVolumeLow);
        }
        if (!eq(refreshVolumeMinIncr, obj.refreshVolumeMinIncr)) {
            str.append(",refreshVolumeMinIncr=").append(refreshVolumeMinIncr).append('/')
                    .append(obj.refreshVolumeMinIncr);
        }
        if (!eq(refreshVolumeSteps, obj.refreshVolumeSteps)) {
            str.append(",refreshVolumeSteps=").append(refreshVolumeSteps).append('/').append(obj.refreshVolumeSteps);
        }
        if (!eq(account, obj.account)) {
            str.append(",account=").append(account).append('/').append(obj.account);
        }
        if (!eq(expireTime, obj.expireTime)) {
            str.append(",expireTime=").append(expireTime).append('/').append(obj.expireTime);
        }
        if (!eq(timeInForce, obj.timeInForce)) {
            str.append(",timeInForce=").append(timeInForce).append('/').append(obj.timeInForce);
        }
        if (!eq(unmanagedOrderAction, obj.unmanagedOrderAction)) {
            str.append(",unmanagedOrderAction=").append(unmanagedOrderAction).append('/')
                    .append(obj.unmanagedOrderAction);
        }
        if (!eq(attachment, obj.attachment)) {
            str.append(",attachment=").append(attachment).append('/').append(obj.attachment);
        }
        if (!eq(orderCapacity, obj.orderCapacity)) {
            str.append(",orderCapacity").append(orderCapacity).append('/').append(obj.orderCapacity);
        }
        if (!eq(orderOrigination, obj.orderOrigination)) {
            str.append(",orderOrigination").append(orderOrigination).append('/').append(obj.orderOrigination);
        }
        if (!eq(orderAttributes, obj.orderAttributes)) {
            str.append(",orderAttributes").append(orderAttributes).append('/').append(obj.orderAttributes);
        }
        if (!eq(auctionType, obj.auctionType)) {
            str.append(",auctiontype").append(auctionType).append('/').append(obj.auctionType);
        }
        if (!eq(sweepOrderbook, obj.sweepOrderbook)) {
            str.append(",sweepOrderbook").append(sweepOrderbook).append('/').append(obj.sweepOrderbook);
        }
        if (!eq(partyIds, obj.partyIds)) {
            str.append(",parties").append(partyIds).append('/').append(obj.partyIds);
        }
        str.append("]");
        return str.toString();
    }

    /**
     * The primitive overloads let equals and diffToString compare long, int and boolean fields
     * without boxing. Java chooses the overload from the field's declared type, so the Long
     * priority goes to the Object version.
     */
    private static boolean eq(final long obj1, final long obj2) {
        return obj1 == obj2;
    }

    private static boolean eq(final int obj1, final int obj2) {
        return obj1 == obj2;
    }

    private static boolean eq(final boolean obj1, final boolean obj2) {
        return obj1 == obj2;
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null. Otherwise the result comes
     * from obj1.equals.
     */
    private static boolean eq(final Object obj1, final Object obj2) {
        if (obj1 != null && obj2 != null) {
            return obj1.equals(obj2);
        } else {
            return obj1 == null && obj2 == null;
        }
    }

    /**
     * Stores the caller's map itself and accepts null; with a null map,
     * isLiquidityProvisionActivity answers false.
     */
    public void setOrderAttributes(Map<OrderAttributeType, String> orderAttributes) {
        this.orderAttributes = orderAttributes;
    }

    public Map<OrderAttributeType, String> getOrderAttributes() {
        return orderAttributes;
    }

    /**
     * True only when the attribute maps to exactly "Y". A missing key falls back to "N", and a
     * null map short-circuits to false.
     */
    public boolean isLiquidityProvisionActivity() {
        return orderAttributes != null
                && orderAttributes.getOrDefault(OrderAttributeType.LIQUIDITY_PROVISION_ACTIVITY_ORDER, "N")
                        .equals("Y");
    }

    public PartyIds<PartyId.ShortCode> getPartyIds() {
        return partyIds;
    }

    /**
     * Rejects null with NullPointerException because toString iterates the parties.
     */
    public void setPartyIds(final PartyIds<PartyId.ShortCode> parties) {
        this.partyIds = Objects.requireNonNull(parties);
    }

    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClientOrderId() {
        return clientOrderId;
    }

    public void setClientOrderId(String clientOrderId) {
        this.clientOrderId = clientOrderId;
    }

    public String getOrigClientOrderId() {
        return origClientOrderId;
    }

    public void setOrigClientOrderId(String origClientOrderId) {
        this.origClientOrderId = origClientOrderId;
    }

    @Override
    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(final String publicId) {
        this.publicId = publicId;
    }

    @SuppressWarnings("JavadocMethod")
    public String getOwnerTraderGroupId() {
        return ownerTraderGroupId;
    }

    @SuppressWarnings("JavadocMethod")
    public void setOwnerTraderGroupId(String ownerTraderGroupId) {
        this.ownerTraderGroupId = ownerTraderGroupId;
    }

    /**
     * Returns the part of the owner trader group id before the first '-', or the whole id if it
     * contains no '-'.
     */
    @Override
    public String getParticipantId() {
        if (ownerTraderGroupId == null) {
            return null;
        } else {
            // For "XYZ-12" idx is 3 and the result is "XYZ". An id starting with '-' gives an
            // empty string.
            final int idx = ownerTraderGroupId.indexOf('-');
            if (idx == -1) {
                return ownerTraderGroupId;
            } else {
                return ownerTraderGroupId.substring(0, idx);
            }
        }
    }

    public boolean isSweepOrderbook() {
        return sweepOrderbook;
    }

    public void setSweepOrderbook(boolean sweepOrderbook) {
        this.sweepOrderbook = sweepOrderbook;
    }

    public AuctionType getAuctionType() {
        return auctionType;
    }

    @SuppressWarnings("JavadocMethod")
    public String getOwnerSubId() {
        return ownerSubId;
    }

    @SuppressWarnings("JavadocMethod")
    public void setOwnerSubId(String ownerSubId) {
        this.ownerSubId = ownerSubId;
    }

    @SuppressWarnings("JavadocMethod")
    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    @SuppressWarnings("JavadocMethod")
    public String getEnteringTraderGroupId() {
        return enteringTraderGroupId;
    }

    /**
     * Sets the entering trader group id.
     *
     * @param enteringTraderGroupId the trader group id
     */
    public void setEnteringTraderGroupId(String enteringTraderGroupId) {
        this.enteringTraderGroupId = enteringTraderGroupId;
    }

    public Long getPriority() {
        return priority;
    }

    public void setPriority(Long priority) {
        this.priority = priority;
    }

    /**
     * The order side.
     */
    @SuppressWarnings("JavadocMethod")
    public Side getSide() {
        return side;
    }

    /**
     * The order book id to which the order is placed.
     */
    @SuppressWarnings("JavadocMethod")
    public String getOrderBookId() {
        return orderBookId;
    }

    @SuppressWarnings("JavadocMethod")
    public OrderRejectReason getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(OrderRejectReason code) {
        this.rejectReason = code;
    }

    @SuppressWarnings("JavadocMethod")
    public OrderStatus getStatus() {
        return status;
    }

    /**
     * Keeps status non-null so that setStatusIfHigher can always read the current priority.
     */
    public void setStatus(final OrderStatus status) {
        if (status == null) {
            throw new NullPointerException("status");
        }
        this.status = status;
    }

    /**
     * Sets the status of this order if priority of new status is higher than current status.
     */
    public void setStatusIfHigher(final OrderStatus status) {
        // Compares OrderStatus.priority() values. On equal priority the current status is kept. A
        // null argument throws NullPointerException here, before setStatus is reached.
        if (status.priority() > this.status.priority()) {
            setStatus(status);
        }
    }

    /**
     * Rejects null like setStatus, setTurnover and setRestrictions; most other setters, such as
     * setOrderOrigination and setAuctionType, accept null.
     */
    public void setOrderCapacity(final OrderCapacity orderCapacity) {
        if (orderCapacity == null) {
            throw new NullPointerException();
        }
        this.orderCapacity = orderCapacity;
    }

    public void setAuctionType(final AuctionType auctionType) {
        this.auctionType = auctionType;
    }

    public OrderCapacity getOrderCapacity() {
        return orderCapacity;
    }

    public void setOrderOrigination(final OrderOrigination orderOrigination) {
        this.orderOrigination = orderOrigination;
    }

    public OrderOrigination getOrderOrigination() {
        return orderOrigination;
    }

    @SuppressWarnings("JavadocMethod")
    public Lot getLot() {
        return lot;
    }

    @SuppressWarnings("JavadocMethod")
    public void setLot(Lot lot) {
        this.lot = lot;
    }

    /**
     * The price is a scaled int => real value is price/1000. Price resolution of 1/1000.
     */
    @Override
    @SuppressWarnings("JavadocMethod")
    public int getPrice() {
        return price;
    }

    public void setPrice(final int price) {
        this.price = price;
    }

    @Override
    public long getDisplayVolume() {
        return displayVolume;
    }

    public void setDisplayVolume(final long displayVolume) {
        this.displayVolume = displayVolume;
    }

    @Override
    public long getAvailVolume() {
        return availVolume;
    }

    public void setAvailVolume(final long availVolume) {
        this.availVolume = availVolume;
    }

    public long getMinVolume() {
        return minVolume;
    }

    public void setMinVolume(long minVolume) {
        this.minVolume = minVolume;
    }

    public long getOrderVolume() {
        return orderVolume;
    }

    public void setOrderVolume(long orderVolume) {
        this.orderVolume = orderVolume;
    }

    public long getTradedVolume() {
        return tradedVolume;
    }

    public void setTradedVolume(final long tradedVolume) {
        this.tradedVolume = tradedVolume;
    }

    public BigDecimal getTurnover() {
        return turnover;
    }

    /**
     * Keeps turnover non-null. The given value's scale is kept as is, which matters for equals
     * when it is later compared with an accumulated turnover.
     */
    public void setTurnover(final BigDecimal turnover) {
        if (turnover == null) {
            throw new NullPointerException("turnover");
        }
        this.turnover = turnover;
    }

    /**
     * Sets the private order turnover, i.e. all previous turnover is discarded.
     *
     * @param price the traded price
     * @param volume the traded volume
     */
    public void setTurnover(final int price, final long volume) {
        // Resetting to zero first makes the result exactly one fill's turnover. For example, price
        // 10500 with volume 100 leaves 1050.000 whatever the turnover was before.
        setTurnover(BigDecimal.ZERO);
        addTurnover(price, volume);
    }

    /**
     * Increases the orders turnover with the given values.
     *
     * @param price the traded price
     * @param volume the traded volume
     */
    public void addTurnover(final int price, final long volume) {
        // BigDecimal.valueOf(price, PRICE_DECIMALS) is exactly price/1000, so no rounding happens while
        // summing. For price 10500 and volume 100 this adds 10.500 * 100 = 1050.000.
        turnover = turnover.add(BigDecimal.valueOf(price, Constants.PRICE_DECIMALS).multiply(BigDecimal.valueOf(volume)));
    }

    /**
     * Returns the average price for the order.
     *
     * @return the average order price for the entire traded volume or 0 if no volume has been
     *         traded
     */
    public int getAveragePrice() {
        // Avoids division by zero before anything has traded; a result of 0 therefore also covers
        // the no-trade case.
        if (tradedVolume == 0) {
            return 0;
        }
        // Shifts turnover back to scaled price units, divides by traded volume and rounds half up
        // to a whole scaled price. Fills of 100 at 10500 and 200 at 10600 give 3170.000, which
        // scales to 3170000; divided by 300 that is 10566.67, so 10567. Neither setter updates the
        // other, so tradedVolume must be kept in step with turnover by the caller.
        return turnover.scaleByPowerOfTen(Constants.PRICE_DECIMALS).divide(BigDecimal.valueOf(tradedVolume),
                0, RoundingMode.HALF_UP).intValue();
    }

    public RefreshMethod getRefreshMethod() {
        return refreshMethod;
    }

    public void setRefreshMethod(RefreshMethod refreshMethod) {
        this.refreshMethod = refreshMethod;
    }

    public RefreshWhen getRefreshWhen() {
        return refreshWhen;
    }

    public void setRefreshWhen(RefreshWhen refreshWhen) {
        this.refreshWhen = refreshWhen;
    }

    /**
     * Fixed and initial volumes share refreshVolumeLow, so these two getters and
     * getRefreshVolumeLow return the same value whatever the method; the value has meaning only
     * when getRefreshMethod matches.
     */
    public long getRefreshVolumeFixed() {
        return refreshVolumeLow;
    }

    public long getRefreshVolumeInitial() {
        return refreshVolumeLow;
    }

    public long getRefreshVolumeLow() {
        return refreshVolumeLow;
    }

    public void setRefreshVolumeLow(final long refreshVolumeLow) {
        this.refreshVolumeLow = refreshVolumeLow;
    }

    public long getRefreshVolumeMinIncr() {
        return refreshVolumeMinIncr;
    }

    /**
     * Sets the minimum step in volume for the refreshes depending on the refresh method.
     *
     * @param refreshVolumeMinIncr the minimum step size
     */
    public void setRefreshVolumeMinIncr(final long refreshVolumeMinIncr) {
        this.refreshVolumeMinIncr = refreshVolumeMinIncr;
    }

    public long getRefreshVolumeSteps() {
        return refreshVolumeSteps;
    }

    public void setRefreshVolumeSteps(long refreshVolumeSteps) {
        this.refreshVolumeSteps = refreshVolumeSteps;
    }

    /**
     * Returns the high refresh volume bound.
     *
     * @return refreshVolumeHigh = refreshVolumeLow + (refreshVolumeSteps - 1) *
     *         refreshVolumeMinIncr if refreshVolumeMinIncr != -1 else -1
     */
    public long getRefreshVolumeHigh() {
        // The inverse of the step count computed in setRefreshRandom: low 100, increment 50 and 5
        // steps give 100 + 4 * 50 = 300. FIXED, INITIAL and none set the increment to -1, so this
        // returns -1 for them.
        return refreshVolumeMinIncr == -1 ? -1 : refreshVolumeLow
                + (refreshVolumeSteps - 1) * refreshVolumeMinIncr;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(final long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public TimeInForce getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(final TimeInForce timeInForce) {
        this.timeInForce = timeInForce;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public UnmanagedOrderAction getUnmanagedOrderAction() {
        return unmanagedOrderAction;
    }

    public void setUnmanagedOrderAction(UnmanagedOrderAction unmanagedOrderAction) {
        this.unmanagedOrderAction = unmanagedOrderAction;
    }

    /**
     * Copies another order's refresh setup by dispatching on its method. For RANDOM, the source's
     * high bound is rebuilt and passed through setRefreshRandom, so values that fail its checks
     * throw IllegalArgumentException here.
     */
    public void setRefresh(PrivateOrder order) {
        RefreshMethod method = order.getRefreshMethod();
        // With no method, both the volumes and refreshWhen are cleared. Otherwise refreshWhen is
        // copied after the volumes have been set.
        if (method == null) {
            setRefreshNone();
            setRefreshWhen(null);
        } else {
            switch (method) {
                case INITIAL:
                    setRefreshInitial(order.getRefreshVolumeInitial());
                    break;
                case FIXED:
                    setRefreshFixed(order.getRefreshVolumeFixed());
                    break;
                case RANDOM:
                    setRefreshRandom(order.getRefreshVolumeLow(),
                            order.getRefreshVolumeHigh(),
                            order.getRefreshVolumeMinIncr());
                    break;
                default:
                    break;
            }
            setRefreshWhen(order.getRefreshWhen());
        }
    }

    /**
     * Resets only the method and the three volume fields and leaves refreshWhen as it was;
     * setRefresh clears refreshWhen separately.
     */
    public void setRefreshNone() {
        setRefreshMethod(null);
        setRefreshVolumeLow(-1);
        setRefreshVolumeMinIncr(-1);
        setRefreshVolumeSteps(-1);
    }

    /**
     * Sets a fixed refresh quantity.
     *
     * @param refreshVolume the fixed refresh volume
     */
    public void setRefreshFixed(final long refreshVolume) {
        // Increment and steps go back to -1 so that no earlier random setup remains and
        // getRefreshVolumeHigh reports -1.
        setRefreshMethod(RefreshMethod.FIXED);
        setRefreshVolumeLow(refreshVolume);
        setRefreshVolumeMinIncr(-1);
        setRefreshVolumeSteps(-1);
    }

    /**
     * Sets initial refresh quantity.
     *
     * @param initialVolume the initial refresh volume
     */
    public void setRefreshInitial(final long initialVolume) {
        // Same layout as setRefreshFixed; the two differ only in the stored method.
        setRefreshMethod(RefreshMethod.INITIAL);
        setRefreshVolumeLow(initialVolume);
        setRefreshVolumeMinIncr(-1);
        setRefreshVolumeSteps(-1);
    }

    /**
     * Sets random refresh quantity.
     *
     * @param refreshVolumeLow the low refresh volume
     * @param refreshVolumeHigh the high refresh volume
     * @param refreshVolumeMinIncr the min step for the refresh volume
     */
    public void setRefreshRandom(final long refreshVolumeLow, final long refreshVolumeHigh,
            final long refreshVolumeMinIncr) {
        // All checks run before any field is written, so a rejected call leaves the previous
        // refresh settings intact. The increment check comes before the modulo checks, which keeps
        // them from dividing by zero.
        if (refreshVolumeLow < 0) {
            throw new IllegalArgumentException("refreshVolumeLow <" + refreshVolumeLow
                    + "> out of bounds [0, inf)");
        }
        if (refreshVolumeHigh < refreshVolumeLow) {
            throw new IllegalArgumentException("refreshVolumeHigh <" + refreshVolumeHigh
                    + "> out of bounds [refreshVolumeLow <" + refreshVolumeLow + ">, inf)");
        }
        if (refreshVolumeMinIncr <= 0) {
            throw new IllegalArgumentException("refreshVolumeMinIncr <" + refreshVolumeMinIncr
                    + "> out of bounds (0, inf)");
        }
        // Both bounds must lie on the increment grid from zero. For example, increment 50 accepts
        // low 100 and high 300 but rejects low 120.
        if ((refreshVolumeLow % refreshVolumeMinIncr) != 0) {
            throw new IllegalArgumentException("refreshVolumeLow <" + refreshVolumeLow + "> must be "
                    + "a multiple of refreshVolumeMinIncr <" + refreshVolumeMinIncr + ">");
        }
        if ((refreshVolumeHigh % refreshVolumeMinIncr) != 0) {
            throw new IllegalArgumentException("refreshVolumeHigh <" + refreshVolumeHigh + "> must "
                    + "be a multiple of refreshVolumeMinIncr <" + refreshVolumeMinIncr + ">");
        }
        setRefreshMethod(RefreshMethod.RANDOM);
        setRefreshVolumeLow(refreshVolumeLow);
        setRefreshVolumeMinIncr(refreshVolumeMinIncr);
        // Counts the volumes from low to high inclusive: low 100, high 300 and increment 50 give
        // (300 - 100) / 50 + 1 = 5, and equal bounds give 1.
        setRefreshVolumeSteps((refreshVolumeHigh - refreshVolumeLow) / refreshVolumeMinIncr + 1);
    }

    public EnumSet<OrderRestriction> getRestrictions() {
        return restrictions;
    }

    /**
     * Stores the given set itself, so later changes by the caller show up in this order; set still
     * copies it into any other order.
     */
    public void setRestrictions(EnumSet<OrderRestriction> restrictions) {
        if (restrictions == null) {
            throw new NullPointerException("restrictions");
        }
        this.restrictions = restrictions;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(final boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean isMarketMakerQuote() {
        // True only when the market maker flag is set and the liquidity provision attribute is
        // "Y".
        return isMarketMaker() && isLiquidityProvisionActivity();
    }

    public boolean isMarketMaker() {
        return marketMaker;
    }

    public void setMarketMaker(boolean marketMaker) {
        this.marketMaker = marketMaker;
    }

    /**
     * Returns the change in order volume from prevOrder to newOrder, positive for an increase. A
     * decrease never exceeds prevOrder's available volume.
     */
    public static long getVolumeDiff(PrivateOrder prevOrder, PrivateOrder newOrder) {
        // Example: order volume 1000 cut to 500 with 300 available gives -500; since -500 + 300 <
        // 0, the result becomes -300.
        long orderVolDiff = newOrder.getOrderVolume() - prevOrder.getOrderVolume();
        // If the diff would make the available volume negative, limit it so the available volume becomes zero
        if (orderVolDiff + prevOrder.getAvailVolume() < 0) {
            orderVolDiff = -prevOrder.getAvailVolume();
        }
        return orderVolDiff;
    }
}
