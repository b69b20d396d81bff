/*
 * Holds one matched trade: its price, volume, timing, match type, state, trade conditions,
 * regulatory publication flags, and one TradeSide each for buyer and seller. The two TradeSide
 * objects are created with the trade and never replaced. Callers fill them through set overloads
 * that take a PrivateOrder, one side of a PrivateQuote, or another TradeSide, or through
 * individual setters. TradeRegPublication values go to and from a string of semicolon-separated
 * "TYPE,REASON" items through toDbString and parseDbString. getExecutionTime,
 * compareChronological, canAffectHighLowAvgLastStats and isMorningAuctionTrade are derived from
 * the timing, state and condition fields.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

public class PrivateTrade implements Trade, Serializable {

  /**
   * Sentinel for "no accrued interest set". The field starts at this value and
   * hasAccruedInterestAmount compares against it, so Long.MIN_VALUE itself cannot be held as a
   * real amount.
   */
  private static final long NO_ACCRUED_INTEREST = Long.MIN_VALUE;

  /**
   * Compares the full trader group ids, not just participant ids. It throws NullPointerException
   * when the sell side has no trader group id, for example after setParticipantId cleared it. A
   * null on the buy side only gives false.
   */
  public boolean tradeSidesHaveMatchingTraderGroup() {
    return sellSide.traderGroupId.equals(buySide.traderGroupId);
  }

  public enum TradeCondition {
    OUTSIDE_SPREAD,
    OUTSIDE_SPREAD_UNKNOWN,
    LATE_REPORTING,
    NOT_CONTINOUS_TRADING,
    CANCEL,
    KNOCKOUT_BUYBACK_TRADE,
    BUYBACK_TRADE,
    DISTRIBUTION_TRADE,
    OPENING_AUCTION_TRADE,
    CLOSING_AUCTION_TRADE,
    CIRCUIT_BREAKER_DYNAMIC_AUCTION_TRADE,
    CIRCUIT_BREAKER_STATIC_AUCTION_TRADE,
    ORDER_PROTECTION_AUCTION_TRADE,
    MISSING_REFERENCE_PRICE_AUCTION_TRADE,
    LARGE_IN_SCALE_TRADE,
    BENCHMARK_TRADE;

    /**
     * Returns a fresh array of every condition except CANCEL, in declaration order because EnumSet
     * iterates by ordinal. With the 16 constants above, the result holds 15.
     */
    public static TradeCondition[] valuesReal() {
      return EnumSet.complementOf(EnumSet.of(CANCEL)).toArray(new TradeCondition[0]);
    }
  }

  /**
   * The no-argument constructor starts a trade as CONFIRMED, and only CONFIRMED trades pass
   * canAffectHighLowAvgLastStats.
   */
  public enum TradeState {
    ALLEGED_NEW,
    ALLEGED_CANCEL,
    ACCEPT,
    DECLINE,
    CONFIRMED,
    CANCELLED
  }

  /**
   * The no-argument constructor defaults to AUTOMATIC. isMorningAuctionTrade returns false for
   * anything but CALL_AUCTION.
   */
  public enum MatchType {
    ONE_PARTY_MANUAL,
    TWO_PARTY_MANUAL,
    DESIGNATED_BROKER_MANUAL,
    AUTOMATIC,
    CALL_AUCTION,
  }

  /**
   * A trade starts as REGULAR_TRADE, and setTradeType rejects null, so this field is never null
   * after construction.
   */
  public enum TradeType {
    REGULAR_TRADE,
    EXCHANGE_GRANTED_TRADE,
  }

  public enum SecondaryTradeType {
    REGULAR_TRADE,
    BENCHMARK_TRADE
  }

  public enum TradePriceCondition {
    SPECIAL_DIVIDEND_TRADE,
    NON_PRICE_FORMING_TRADE,
    TRADE_NOT_CONTRIBUTING_TO_PRICE_DISCOVERY_PROCESS,
  }

  public enum OrderCategory {
    PRIVATELY_NEGOTIATED_TRADE
  }

  public enum TradeRegPublicationType {
    PRE_TRADE_TRANSPARENCY_WAIVER
  }

  public enum TradeRegPublReason {
    NO_BOOK_ORDER_DUE_TO_AVERAGE_SPREAD_PRICE, //NLIQ
    NO_BOOK_ORDER_DUE_TO_REF_PRICE,            //OILQ
    NO_BOOK_ORDER_DUE_TO_OTHER_CONDITIONS      //PRIC
  }

  /**
   * Value pair of a publication type and a reason, with final fields. NLIQ, OILQ and PRIC are
   * predefined pairs, all with type PRE_TRADE_TRANSPARENCY_WAIVER. Equality is by value, so any
   * instance with the same pair equals these constants.
   */
  public static class TradeRegPublication implements Serializable {
    public static final TradeRegPublication NLIQ =
      new TradeRegPublication(TradeRegPublicationType.PRE_TRADE_TRANSPARENCY_WAIVER,
      TradeRegPublReason.NO_BOOK_ORDER_DUE_TO_AVERAGE_SPREAD_PRICE);

    public static final TradeRegPublication OILQ =
      new TradeRegPublication(TradeRegPublicationType.PRE_TRADE_TRANSPARENCY_WAIVER,
      TradeRegPublReason.NO_BOOK_ORDER_DUE_TO_REF_PRICE);

    public static final TradeRegPublication PRIC =
      new TradeRegPublication(TradeRegPublicationType.PRE_TRADE_TRANSPARENCY_WAIVER,
      TradeRegPublReason.NO_BOOK_ORDER_DUE_TO_OTHER_CONDITIONS);

    public final TradeRegPublicationType type;
    public final TradeRegPublReason reason;

    /**
     * Copies both fields as they are. PrivateTrade's copy constructor uses it so that the copied
     * list holds its own entries.
     */
    public TradeRegPublication(TradeRegPublication rh) {
      this.type = rh.type;
      this.reason = rh.reason;
    }
    /**
     * Both parts are required: a null type or reason throws NullPointerException here.
     */
    public TradeRegPublication(TradeRegPublicationType type, TradeRegPublReason reason) {
      this.type = Objects.requireNonNull(type);
      this.reason = Objects.requireNonNull(reason);
    }

    @Override
    public boolean equals(Object other) {
      // instanceof is false for null, so equals(null) returns false. Enum fields are compared by
      // identity.
      if (other instanceof TradeRegPublication) {
        TradeRegPublication otherObj = (TradeRegPublication) other;
        return type == otherObj.type && reason == otherObj.reason;
      }
      return false;
    }

    /**
     * isPRIC, isOILQ and isNLIQ go through equals, so a copied or parsed instance with the same
     * type and reason also matches, not only the constant object.
     */
    public boolean isPRIC() {
      return equals(PRIC);   // TradeRegPublReason=NO_BOOK_ORDER_DUE_TO_OTHER_CONDITIONS
    }

    public boolean isOILQ() {
      return equals(OILQ);  // TradeRegPublReason=NO_BOOK_ORDER_DUE_TO_REF_PRICE
    }

    public boolean isNLIQ() {
      return equals(NLIQ);  // TradeRegPublReason=NO_BOOK_ORDER_DUE_TO_AVERAGE_SPREAD_PRICE
    }

    @Override
    public int hashCode()
    {
      // Adding the two enum hash codes gives equal hashes for equal pairs, as equals requires.
      int hashCode = (type != null) ? type.hashCode() : 0;
      hashCode += (reason != null) ? reason.hashCode() : 0;
      return hashCode;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("type=").append(type);
      sb.append(",reason=").append(reason);
      return sb.toString();
    }

    /**
     * Produces the "TYPE,REASON" item that toDbString joins and parseStrItem reads back. For OILQ
     * it gives "PRE_TRADE_TRANSPARENCY_WAIVER,NO_BOOK_ORDER_DUE_TO_REF_PRICE".
     */
    public String toStringItem() {
      final String strType = type == null?"":type.name();
      final String strReason = reason == null?"":reason.name();
      return strType + "," + strReason;
    }

    /**
     * Null or empty input yields an empty, mutable list rather than null. Items are split on ';'
     * and any item for which parseStrItem returns null is dropped. For
     * "PRE_TRADE_TRANSPARENCY_WAIVER,NO_BOOK_ORDER_DUE_TO_REF_PRICE;PRE_TRADE_TRANSPARENCY_WAIVER"
     * the first item yields one entry equal to OILQ and the second, with one column, is dropped.
     * "a;;b" produces an empty middle item, which also has one column and is dropped.
     */
    public static List<TradeRegPublication> parseDbString(String dbContent) {
      final ArrayList<TradeRegPublication> outputList = new ArrayList<>();
      if (dbContent == null || dbContent.equals("")) {
        return outputList;
      }
      for (String item : dbContent.split(";")) {
        TradeRegPublication tradeRegPublication = parseStrItem(item);
        if (tradeRegPublication != null) {
          outputList.add(tradeRegPublication);
        }
      }
      return outputList;
    }

    /**
     * Joins items with ';' and adds no trailing separator. A null or empty list gives an empty
     * string, which parseDbString turns back into an empty list. A null element in the list throws
     * NullPointerException.
     */
    public static String toDbString(List<TradeRegPublication> list) {
      StringBuilder sb = new StringBuilder();
      if(list != null) {
        boolean first = true;
        for(TradeRegPublication grp: list) {
          if(!first) {
            sb.append(";");
          } else {
            first = false;
          }
          sb.append(grp.toStringItem());
        }
      }
      return sb.toString();
    }

    /**
     * Splits on ',' and String.split drops trailing empty strings. So "X," has one column and
     * returns null, ",Y" has an empty first column and returns null, and a lone "," splits to zero
     * columns and throws. Three or more columns throw too. Names must match enum constants
     * exactly, or valueOf throws IllegalArgumentException. A null item throws
     * NullPointerException.
     */
    public static TradeRegPublication parseStrItem(String item) {
      String [] cols = item.split(",");
      if (cols.length == 2) {
        String strType = cols[0];
        String strReason = cols[1];
        if (strType.equals("") || strReason.equals("")) {
          return null;
        }
        return new TradeRegPublication(
          TradeRegPublicationType.valueOf(strType),
          TradeRegPublReason.valueOf(strReason)
        );
      } else if (cols.length == 1) {
        // silently drop if type or details fields are missing
        return null;
      } else {
        throw new IllegalArgumentException("TradeRegPublication: unable to build object from db str:"+item);
      }
    }
  }

  /**
   * One party's side of a trade: participant, trader group, order or quote identifiers, plus
   * capacity, restrictions, attributes, lot and party ids. participantId is linked to
   * traderGroupId in different ways by setTraderGroupId, setTradeSideIds and setParticipantId.
   */
  public static class TradeSide implements Serializable {
    private String participantId;
    private String traderGroupId;
    private String enteringTraderGroupId;
    private String subId;
    private String account;
    private String orderId;
    private String quoteId;
    private Long orderPriority;
    private String clientOrderId;
    private OrderCapacity orderCapacity;
    /**
     * Kept non-null: it starts empty, setRestrictions rejects null, and set(TradeSide) copies
     * another side's non-null set.
     */
    private EnumSet<OrderRestriction> restrictions = EnumSet.noneOf(OrderRestriction.class);
    private OrderOrigination orderOrigination;
    /**
     * Starts as an empty EnumMap, but setOrderAttributes stores whatever map it is given,
     * including null.
     */
    private Map<OrderAttributeType,String> orderAttributes = new EnumMap<>(OrderAttributeType.class);
    private Lot lot;
    private String tradeReportId;
    /**
     * Starts as PartyIds.empty(). setPartyIds rejects null, but the order and quote set overloads
     * assign what those objects return without that check.
     */
    private PartyIds<PartyId.ShortCode> partyIds = PartyIds.empty();

    @Override
    public String toString() {
      StringBuilder str = new StringBuilder();
      str.append("TradeSide[");
      str.append(" participantId=").append(participantId);
      str.append(", traderGroupId=").append(traderGroupId);
      str.append(", enteringTraderGroupId=").append(enteringTraderGroupId);
      str.append(", subId=").append(subId);
      str.append(", account=").append(account);
      str.append(", orderId=").append(orderId);
      str.append(", quoteId=").append(quoteId);
      str.append(", orderPriority=").append(orderPriority);
      str.append(", clientOrderId=").append(clientOrderId);
      str.append(", orderCapacity=").append(orderCapacity);
      str.append(", orderOrigination=").append(orderOrigination);
      str.append(", lot=").append(lot);
      str.append(", tradeReportId=").append(tradeReportId);
      str.append(", orderAttributes=").append(orderAttributes);
      str.append(", restrictions=").append(restrictions);
      str.append(", partyIds=").append(partyIds);
      str.append("]");
      return str.toString();
    }

    public TradeSide() {
    }

    /**
     * Copies through set(TradeSide). The restrictions set, attribute map and party ids are shared
     * with the source, so changing one of them through either side changes both.
     */
    public TradeSide(TradeSide obj) {
      set(obj);
    }

    public String getParticipantId() {
      return participantId;
    }

    public String getTraderGroupId() {
      return traderGroupId;
    }

    /**
     * participantId becomes the text before the first '-'. For example, "ABC-01" gives "ABC" and
     * "A-B-C" gives "A". A value without '-' throws before either field changes, and null clears
     * both fields.
     */
    public void setTraderGroupId(String tgid) {
      if (tgid == null) {
        this.traderGroupId = null;
        this.participantId = null;
      } else {
        int idx = tgid.indexOf('-');
        if (idx == -1) {
          throw new IllegalArgumentException("Missing separator in TGID");
        }

        this.traderGroupId = tgid;
        this.participantId = tgid.substring(0, idx);
      }
    }

    /**
     * Stores both ids exactly as given, with no separator check and no derivation, so the two need
     * not agree.
     */
    public void setTradeSideIds(String tgid, String participantId) {
      traderGroupId = tgid;
      this.participantId = participantId;
    }

    /**
     * Clears traderGroupId, so getTraderGroupId returns null afterwards and a group id from before
     * this call cannot linger.
     */
    public void setParticipantId(String participantId) {
      this.participantId = participantId;
      this.traderGroupId = null;
    }

    public String getEnteringTraderGroupId() {
      return enteringTraderGroupId;
    }

    public void setEnteringTraderGroupId(String enteringTraderGroupId) {
      this.enteringTraderGroupId = enteringTraderGroupId;
    }

    public String getSubId() {
      return subId;
    }

    public void setSubId(String subId) {
      this.subId = subId;
    }

    public String getAccount() {
      return account;
    }

    public void setAccount(String account) {
      this.account = account;
    }

    public String getQuoteId() {
      return quoteId;
    }

    public void setQuoteId(String quoteId) {
      this.quoteId = quoteId;
    }

    public String getOrderId() {
      return orderId;
    }

    public void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    public Long getOrderPriority() {
      return orderPriority;
    }

    public void setOrderPriority(Long priority) {
      this.orderPriority = priority;
    }

    public String getClientOrderId() {
      return clientOrderId;
    }

    public void setClientOrderId(String clientOrderId) {
      this.clientOrderId = clientOrderId;
    }

    public OrderCapacity getOrderCapacity() {
      return orderCapacity;
    }

    public void setOrderCapacity(OrderCapacity orderCapacity) {
      this.orderCapacity = orderCapacity;
    }

    public EnumSet<OrderRestriction> getRestrictions() {
      return restrictions;
    }

    public void setRestrictions(EnumSet<OrderRestriction> restrictions) {
      this.restrictions = Objects.requireNonNull(restrictions);
    }

    public OrderOrigination getOrderOrigination() {
      return orderOrigination;
    }

    public void setOrderOrigination(OrderOrigination orderOrigination) {
      this.orderOrigination = orderOrigination;
    }

    public Lot getLot() {
      return lot;
    }

    public void setLot(Lot lot) {
      this.lot = lot;
    }

    public String getTradeReportId() {
      return tradeReportId;
    }

    public void setTradeReportId(String tradeReportId) {
      this.tradeReportId = tradeReportId;
    }

    public void setOrderAttributes(Map<OrderAttributeType,String> orderAttributes) {
      this.orderAttributes = orderAttributes;
    }

    public Map<OrderAttributeType,String> getOrderAttributes() {
      return orderAttributes;
    }

    public PartyIds<PartyId.ShortCode> getPartyIds() {
      return partyIds;
    }

    public void setPartyIds(PartyIds<PartyId.ShortCode> partyIds) {
      this.partyIds = Objects.requireNonNull(partyIds);
    }

    /**
     * setTraderGroupId runs first, so an owner group without '-' throws before any field of this
     * side is changed. quoteId and tradeReportId keep their previous values. The attribute map and
     * restrictions are stored as the order returns them.
     */
    public void set(PrivateOrder order) {
      setTraderGroupId(order.getOwnerTraderGroupId());
      setEnteringTraderGroupId(order.getEnteringTraderGroupId());
      setSubId(order.getOwnerSubId());
      setOrderId(order.getOrderId());
      setOrderPriority(order.getPriority());
      setClientOrderId(order.getClientOrderId());
      setAccount(order.getAccount());
      setLot(order.getLot());
      setOrderAttributes(order.getOrderAttributes());
      setOrderCapacity(order.getOrderCapacity());
      setOrderOrigination(order.getOrderOrigination());
      setRestrictions(order.getRestrictions());
      this.partyIds = order.getPartyIds();
    }

    /**
     * Fills the side from one side of a two-sided quote. The priority comes from
     * quote.getSide(side), and the client order id comes from the quote's message id. Lot,
     * capacity and origination are fixed to ROUND, DEALING_ON_OWN_ACCOUNT and null. orderId and
     * enteringTraderGroupId keep their previous values.
     */
    public void set(PrivateQuote quote, Side side) {
      setTraderGroupId(quote.getOwnerTraderGroupId());
      setSubId(quote.getOwnerSubId());
      setQuoteId(quote.getQuoteId());
      setOrderPriority(quote.getSide(side).getPriority());
      setClientOrderId(quote.getMsgId());
      setAccount(quote.getAccount());
      setLot(Lot.ROUND);
      setOrderCapacity(OrderCapacity.DEALING_ON_OWN_ACCOUNT);
      setOrderOrigination(null);
      setRestrictions(quote.getRestrictions());

      // Mark trade report liquidity provision
      Map<OrderAttributeType,String> newOrderAttributes = new EnumMap<>(OrderAttributeType.class);
      // A fresh map replaces any earlier attributes, so this single entry is all the side holds
      // afterwards. set(PrivateOrder), by contrast, takes the order's map.
      newOrderAttributes.put(OrderAttributeType.LIQUIDITY_PROVISION_ACTIVITY_ORDER, "Y");
      setOrderAttributes(newOrderAttributes);

      this.partyIds = quote.getPartyIds();
    }

    /**
     * Copies every field, including participantId as stored, without re-deriving it from
     * traderGroupId. Because the method is final, TradeSide(TradeSide) always runs this version.
     */
    public final void set(TradeSide tradeSide) {
      traderGroupId = tradeSide.traderGroupId;
      participantId = tradeSide.participantId;
      enteringTraderGroupId = tradeSide.enteringTraderGroupId;
      subId = tradeSide.subId;
      account = tradeSide.account;
      quoteId = tradeSide.quoteId;
      orderId = tradeSide.orderId;
      orderPriority = tradeSide.orderPriority;
      clientOrderId = tradeSide.clientOrderId;
      lot = tradeSide.lot;
      tradeReportId = tradeSide.tradeReportId;
      partyIds = tradeSide.partyIds;
      orderAttributes = tradeSide.orderAttributes;
      orderCapacity = tradeSide.orderCapacity;
      orderOrigination = tradeSide.orderOrigination;
      restrictions = tradeSide.restrictions;
    }
  }

  private TradeType tradeType = TradeType.REGULAR_TRADE;
  private SecondaryTradeType secondaryTradeType = SecondaryTradeType.REGULAR_TRADE;
  private TradePriceCondition tradePriceCondition;
  private OrderCategory orderCategory;
  /**
   * Null until addTradeRegPublication or setTradeRegPublicationList is called.
   * getTradeRegPublicationStream treats null as empty, while getTradeRegPublicationList returns it
   * as is.
   */
  private List<TradeRegPublication> tradeRegPublicationGrp;
  private String orderBookId;
  private String tradeId;
  private String tradeReportId;
  private int price;
  private long volume;
  /**
   * Starts at the sentinel, so a new trade reports hasAccruedInterestAmount as false.
   */
  private long accruedInterestAmount = NO_ACCRUED_INTEREST;
  private long tradeTime;
  /**
   * Zero means not set. getExecutionTime and compareChronological then fall back to tradeTime.
   */
  private long reportingTime;
  private Side activeSide;
  private Side counterSide;
  private MatchType matchType;
  private TradeState tradeState;
  private EnumSet<TradeCondition> tradeConditions = EnumSet.noneOf(TradeCondition.class);
  /**
   * Both sides are final and every constructor creates them, so getSide, getBuySide and
   * getSellSide never return null.
   */
  private final TradeSide buySide;
  private final TradeSide sellSide;
  private String designatedBrokerId;
  /**
   * Stays null until setSessionId is called. The setter takes a primitive, so it cannot set the
   * field back to null.
   */
  private Long sessionId;

  public String getDesignatedBrokerId() {
    return designatedBrokerId;
  }

  public void setDesignatedBrokerId(String designatedBrokerId) {
    this.designatedBrokerId = designatedBrokerId;
  }

  /**
   * Sets the defaults AUTOMATIC and CONFIRMED and creates empty sides. The other constructors
   * either call this one or copy those values from another trade.
   */
  public PrivateTrade() {
    matchType = MatchType.AUTOMATIC;
    tradeState = TradeState.CONFIRMED;
    buySide = new TradeSide();
    sellSide = new TradeSide();
  }

  /**
   * Runs the no-argument constructor first, so the defaults and sides exist before the book id is
   * stored.
   */
  public PrivateTrade(String orderBookId) {
    this();
    this.orderBookId = orderBookId;
  }

  /**
   * Does not call this(), so matchType and tradeState come only from obj. The publication list
   * gets new entries, and the condition set is a new EnumSet, so later changes to either on obj do
   * not reach the copy. Each side is a new TradeSide, but its maps and sets are shared with obj's
   * sides.
   */
  public PrivateTrade(PrivateTrade obj) {
    orderBookId = obj.orderBookId;
    matchType = obj.matchType;
    tradeType = obj.tradeType;
    secondaryTradeType = obj.secondaryTradeType;
    tradePriceCondition = obj.tradePriceCondition;
    orderCategory = obj.orderCategory;
    if (obj.tradeRegPublicationGrp != null) {
      tradeRegPublicationGrp = new ArrayList<>();
      for (TradeRegPublication item : obj.tradeRegPublicationGrp) {
        tradeRegPublicationGrp.add(new TradeRegPublication(item));
      }
    }
    tradeId = obj.tradeId;
    tradeReportId = obj.tradeReportId;
    price = obj.price;
    volume = obj.volume;
    accruedInterestAmount = obj.accruedInterestAmount;
    tradeTime = obj.tradeTime;
    reportingTime = obj.reportingTime;
    activeSide = obj.activeSide;
    counterSide = obj.counterSide;
    tradeState = obj.tradeState;
    tradeConditions = obj.tradeConditions.isEmpty()
        ? EnumSet.noneOf(TradeCondition.class) : EnumSet.copyOf(obj.tradeConditions);
    sessionId = obj.sessionId;
    designatedBrokerId = obj.designatedBrokerId;
    buySide = new TradeSide(obj.buySide);
    sellSide = new TradeSide(obj.sellSide);
  }

  /**
   * Copies obj, then overwrites the new sides field by field from the given sides. The given
   * TradeSide objects themselves are not kept.
   */
  public PrivateTrade(TradeSide buySide, TradeSide sellSide, PrivateTrade obj) {
    this(obj);
    this.buySide.set(buySide);
    this.sellSide.set(sellSide);
  }

  public String getOrderBookId() {
    return orderBookId;
  }

  public void setOrderBookId(String orderBookId) {
    this.orderBookId = orderBookId;
  }

  public String getTradeId() {
    return tradeId;
  }

  public void setTradeId(String tradeId) {
    this.tradeId = tradeId;
  }

  public String getTradeReportId() {
    return tradeReportId;
  }

  public void setTradeReportId(String tradeReportId) {
    this.tradeReportId= tradeReportId;
  }

  @Override
  public int getPrice() {
    return price;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  @Override
  public long getVolume() {
    return volume;
  }

  public void setVolume(long volume) {
    this.volume = volume;
  }

  public long getAccruedInterestAmount() {
    return accruedInterestAmount;
  }

  public void setAccruedInterestAmount(long accruedInterestAmount) {
    this.accruedInterestAmount = accruedInterestAmount;
  }

  public boolean hasAccruedInterestAmount() {
    return accruedInterestAmount != NO_ACCRUED_INTEREST;
  }

  public void clearAccruedInterestAmount() {
    this.accruedInterestAmount = NO_ACCRUED_INTEREST;
  }

  public long getTradeTime() {
    return tradeTime;
  }

  public void setTradeTime(long timestamp) {
    tradeTime = timestamp;
  }

  public long getReportingTime() {
    return reportingTime;
  }

  public void setReportingTime(long reportingTime) {
    this.reportingTime = reportingTime;
  }

  /**
   * A non-zero reporting time wins. For example, tradeTime 1000 with reportingTime 1500 gives
   * 1500, and with reportingTime 0 gives 1000.
   */
  public long getExecutionTime() {
    if (reportingTime != 0) {
      return reportingTime;
    } else {
      return tradeTime;
    }
  }

  public Side getActiveSide() {
    return activeSide;
  }

  public void setActiveSide(Side side) {
    this.activeSide = side;
  }

  public Side getCounterSide() {
    return counterSide;
  }

  public void setCounterSide(Side counterSide) {
    this.counterSide = counterSide;
  }

  /**
   * True only when neither spread condition is present; any other condition, such as
   * LATE_REPORTING, has no effect here.
   */
  public boolean isInsideSpread() {
    return !tradeConditions.contains(PrivateTrade.TradeCondition.OUTSIDE_SPREAD)
        && !tradeConditions.contains(PrivateTrade.TradeCondition.OUTSIDE_SPREAD_UNKNOWN);
  }

  /**
   * Returns the trade's own set, so adding to or removing from it changes this trade's conditions.
   */
  public EnumSet<TradeCondition> getTradeConditions() {
    return tradeConditions;
  }

  /**
   * Stores the caller's set without copying, so later changes the caller makes to it affect this
   * trade.
   */
  public void setTradeConditions(EnumSet<TradeCondition> tradeConditions) {
    if (tradeConditions == null)
      throw new NullPointerException("tradeConditions");
    this.tradeConditions = tradeConditions;
  }

  /**
   * Null throws NullPointerException with the message "side". Any Side constant other than BUY and
   * SELL reaches the default branch and throws RuntimeException.
   */
  public TradeSide getSide(Side side) {
    switch (Objects.requireNonNull(side, "side") ) {
      case BUY:
        return buySide;
      case SELL:
        return sellSide;
      default:
        throw new RuntimeException("unhandled side");
    }
  }

  public TradeSide getBuySide() {
    return buySide;
  }

  public TradeSide getSellSide() {
    return sellSide;
  }

  public MatchType getMatchType() {
    return matchType;
  }

  public void setMatchType(MatchType matchType) {
    if (matchType == null)
      throw new NullPointerException("matchType");
    this.matchType = matchType;
  }

  public TradeType getTradeType() {
    return tradeType;
  }

  public void setTradeType(TradeType tradeType) {
    if (tradeType == null)
      throw new NullPointerException("tradeType");
    this.tradeType = tradeType;
  }

  public SecondaryTradeType getSecondaryTradeType() {
    return secondaryTradeType;
  }

  /**
   * Unlike setTradeType, this accepts null.
   */
  public void setSecondaryTradeType(SecondaryTradeType type) {
    this.secondaryTradeType = type;
  }

  public TradePriceCondition getTradePriceCondition() {
    return tradePriceCondition;
  }

  public void setTradePriceCondition(TradePriceCondition tradePriceCondition) {
    this.tradePriceCondition = tradePriceCondition;
  }

  public OrderCategory getOrderCategory() {
    return orderCategory;
  }

  public void setOrderCategory(OrderCategory orderCategory) {
    this.orderCategory = orderCategory;
  }

  /**
   * Returns an empty stream while the list is null, so callers need no null check.
   */
  public Stream<TradeRegPublication> getTradeRegPublicationStream() {
    return tradeRegPublicationGrp != null ? tradeRegPublicationGrp.stream() : Stream.empty();
  }

  /**
   * Creates the list on first use. Duplicates and null entries are appended as given.
   */
  public void addTradeRegPublication(TradeRegPublication obj) {
    if (tradeRegPublicationGrp == null) {
      tradeRegPublicationGrp = new ArrayList<>();
    }
    tradeRegPublicationGrp.add(obj);
  }

  /**
   * May return null. A non-null result is the trade's own list, so adding to it changes the trade.
   */
  public List<TradeRegPublication> getTradeRegPublicationList() {
    return tradeRegPublicationGrp;
  }

  public void setTradeRegPublicationList(List<TradeRegPublication> tradeRegPublicationList) {
    this.tradeRegPublicationGrp = tradeRegPublicationList;
  }

  public void setTradeState(TradeState tradeState) {
    if (tradeState == null)
      throw new NullPointerException("tradeState");
    this.tradeState = tradeState;
  }

  public TradeState getTradeState() {
    return tradeState;
  }

  /**
   * Orders trades by ascending execution time. Equal times compare as 0, so a stable sort keeps
   * their input order.
   */
  public static final Comparator<PrivateTrade> getChronologicalTradeComparator() {
    return PrivateTrade::compareChronological;
  }

  /**
   * Uses the same rule as getExecutionTime. For example, left with reportingTime 1500 against
   * right with reportingTime 0 and tradeTime 1200 gives 1. Comparing with < and > rather than
   * subtracting keeps the sign correct for any two longs.
   */
  public static int compareChronological(PrivateTrade leftTrade, PrivateTrade rightTrade) {
    long left = (leftTrade.getReportingTime() != 0) ? leftTrade.getReportingTime() : leftTrade.getTradeTime();
    long right = (rightTrade.getReportingTime() != 0) ? rightTrade.getReportingTime() : rightTrade.getTradeTime();

    if (left < right) {
      return -1;
    } else if (left > right) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Counts only CONFIRMED trades that have no spread condition and no NOT_CONTINOUS_TRADING. A
   * confirmed trade marked LATE_REPORTING still counts, while a trade in any other state never
   * counts.
   */
  public boolean canAffectHighLowAvgLastStats() {
    return this.getTradeState() == PrivateTrade.TradeState.CONFIRMED
        && !this.getTradeConditions().contains(TradeCondition.OUTSIDE_SPREAD)
        && !this.getTradeConditions().contains(TradeCondition.OUTSIDE_SPREAD_UNKNOWN)
        && !this.getTradeConditions().contains(TradeCondition.NOT_CONTINOUS_TRADING);
  }

  /**
   * Requires the CALL_AUCTION match type, then rejects four auction conditions. A call auction
   * trade with no conditions, or with only OPENING_AUCTION_TRADE or
   * MISSING_REFERENCE_PRICE_AUCTION_TRADE, returns true.
   */
  public boolean isMorningAuctionTrade() {
    if (getMatchType() != MatchType.CALL_AUCTION) {
      return false;
    }
    for (TradeCondition condition : getTradeConditions()) {
      // The switch has no default, so every other condition leaves it and the loop goes on to the
      // next condition.
      switch (condition) {
        case CIRCUIT_BREAKER_DYNAMIC_AUCTION_TRADE:
        case CIRCUIT_BREAKER_STATIC_AUCTION_TRADE:
        case CLOSING_AUCTION_TRADE:
        case ORDER_PROTECTION_AUCTION_TRADE:
          return false;
      }
    }
    return true;
  }

  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }

  public Long getSessionId() {
    return sessionId;
  }

  /**
   * Each publication entry is wrapped in brackets and followed by a comma, as in
   * ",tradeRegPublicationGrp=[[type=...,reason=...],]". A null or empty list prints as "[]".
   */
  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("PrivateTrade[");
    str.append(" tradeId=").append(tradeId);
    str.append(", orderBookId=").append(orderBookId);
    str.append(", matchType=").append(matchType);
    str.append(", tradeType=").append(tradeType);
    str.append(", secondaryTradeType=").append(secondaryTradeType);
    str.append(", tradePriceCondition=").append(tradePriceCondition);
    str.append(", orderCategory=").append(orderCategory);
    str.append(",tradeRegPublicationGrp=[");
    if (tradeRegPublicationGrp != null) {
      for (TradeRegPublication grp : tradeRegPublicationGrp) {
        str.append("[").append(grp).append("],");
      }
    }
    str.append("]");
    str.append(", tradeReportId=").append(tradeReportId);
    str.append(", tradeTime=").append(tradeTime);
    str.append(", reportingTime=").append(reportingTime);
    str.append(", tradeState=").append(tradeState);
    str.append(", tradeContitions=").append(tradeConditions);
    str.append(", price=").append(price);
    str.append(", volume=").append(volume);
    str.append(", tradeState=").append(tradeState);
    str.append(", activeSide=").append(activeSide);
    str.append(", counterSide=").append(counterSide);
    str.append(", buySide=").append(buySide);
    str.append(", sellSide=").append(sellSide);
    str.append("]");
    return str.toString();
  }
}
