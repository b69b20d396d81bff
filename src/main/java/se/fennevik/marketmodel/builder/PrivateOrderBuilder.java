/*
 * Converts orders between the internal PrivateOrder model and FIX messages in both directions, and
 * loads orders from database rows. Outbound, the create methods fill NewOrderSingle,
 * cancel/replace, cancel and execution report messages from one PrivateOrder through overloaded
 * copyFromPrivateOrder helpers, one per message component: header, order fields, security
 * reference and attribute group. Inbound, createPrivateOrder builds the order from its side and
 * security id. The copyToPrivateOrder overloads then fill owner, quantities, iceberg display
 * settings, time in force and attributes, checking them against the minimum trade volume and round
 * lot size and throwing IllegalArgumentException on bad input. Every method is static, and the
 * only shared state is the logger.
 */
package se.fennevik.marketmodel.builder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.fennevik.fix.messages.ExecutionReport;
import se.fennevik.fix.messages.NewOrderSingle;
import se.fennevik.fix.messages.Order;
import se.fennevik.fix.messages.OrderAttribute;
import se.fennevik.fix.messages.OrderAttributeGrp;
import se.fennevik.fix.messages.OrderCancelReplaceRequest;
import se.fennevik.fix.messages.OrderCancelRequest;
import se.fennevik.fix.messages.Parties;
import se.fennevik.fix.messages.SecurityRef;
import se.fennevik.fix.messages.StandardHeader;
import se.fennevik.fix.messages.enumeration.DisplayMethod;
import se.fennevik.fix.messages.enumeration.DisplayWhen;
import se.fennevik.fix.messages.enumeration.ExecType;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.OrdStatus;
import se.fennevik.fix.messages.enumeration.OrdType;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.TimeInForce;
import se.fennevik.fix.messages.enumeration.WorkingIndicator;
import se.fennevik.marketmodel.Constants;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.OrderAttributeType;
import se.fennevik.marketmodel.OrderCapacity;
import se.fennevik.marketmodel.OrderOrigination;
import se.fennevik.marketmodel.OrderRestriction;
import se.fennevik.marketmodel.OrderStatus;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PrivateOrder;
import se.fennevik.marketmodel.Side;
import se.fennevik.marketmodel.UnmanagedOrderAction;
import se.fennevik.util.NativeSystemTime;

public class PrivateOrderBuilder {
  /**
   * Shared logger, used only for an unhandled time in force and for turnover strings that cannot
   * be parsed.
   */
  private static final Logger log = LoggerFactory.getLogger(PrivateOrderBuilder.class.getName());

  /**
   * Enforce non-instantiability with a private constructor
   */
  private PrivateOrderBuilder() {
  }

  /**
   * Creates a "new order" message from the given Private Order.
   * 
   * @param order
   *          the order to use as source
   * @return a NewOrderSingle message carrying the fields of the supplied PrivateOrder
   */
  public static NewOrderSingle createNewOrderSingle(PrivateOrder order) {
    NewOrderSingle msg = new NewOrderSingle();

    // None of the copyFromPrivateOrder overloads sets ClOrdID, so it is set directly here.
    msg.setClOrdID(order.getClientOrderId());

    // The casts pick which copyFromPrivateOrder overload runs. The same message is passed once for
    // each component type it implements, so header, order fields, instrument and attributes are
    // each filled by their own overload.
    copyFromPrivateOrder(order, (StandardHeader) msg);
    copyFromPrivateOrder(order, (Order) msg);
    copyFromPrivateOrder(order, (SecurityRef) msg);
    copyFromPrivateOrder(order, (OrderAttributeGrp) msg);

    // Capacity and origination are mapped with the same converters that createExecutionReport
    // uses.
    msg.setOrderCapacity(EnumUtil.orderCapacityToFix(order.getOrderCapacity()));
    msg.setOrderOrigination(EnumUtil.orderOriginationToFixNull(order.getOrderOrigination()));
    // An empty party list leaves PartyIDs null instead of sending an empty group.
    msg.setPartyIDs(order.getPartyIds().isEmpty() ? null : PartiesBuilder
        .shortCodePartyIdsToFix(order.getPartyIds()));

    // Address the message to NGM
    msg.setTargetCompID("NGM");

    return msg;
  }

  /**
   * Creates an "order cancel & replace" message from the given Private Order.
   * 
   * The original client order id is used when present, otherwise the order id.
   * 
   * @param order
   *          the order to use as source
   * @return an OrderCancelReplaceRequest message carrying the fields of the supplied PrivateOrder
   */
  public static OrderCancelReplaceRequest createOrderCancelReplaceRequest(PrivateOrder order) {
    OrderCancelReplaceRequest msg = new OrderCancelReplaceRequest();

    // Exactly one reference to the order being replaced is set: the original client order id when
    // known, otherwise the exchange order id.
    if (order.getOrigClientOrderId() != null) {
      msg.setOrigClOrdID(order.getOrigClientOrderId());
    } else {
      msg.setOrderID(order.getOrderId());
    }
    msg.setClOrdID(order.getClientOrderId());

    // Unlike the new order message, no attribute group, capacity, origination or parties are
    // copied here.
    copyFromPrivateOrder(order, (StandardHeader) msg);
    copyFromPrivateOrder(order, (Order) msg);
    copyFromPrivateOrder(order, (SecurityRef) msg);

    // Address the message to NGM
    msg.setTargetCompID("NGM");
    // Stamps the current system time in microseconds, overwriting the stored order timestamp that
    // the Order overload wrote into TransactTime.
    msg.setTransactTime(NativeSystemTime.getSystemTimeMicros());

    return msg;
  }

  /**
   * Creates an "order cancel" message from the given Private Order.
   * 
   * The original client order id is used when present, otherwise the order id.
   * 
   * @param order
   *          the order to use as source
   * @return an OrderCancelRequest message carrying the fields of the supplied PrivateOrder
   */
  public static OrderCancelRequest createOrderCancelRequest(PrivateOrder order) {
    OrderCancelRequest msg = new OrderCancelRequest();

    // Uses the same choice between OrigClOrdID and OrderID as the cancel/replace request.
    if (order.getOrigClientOrderId() != null) {
      msg.setOrigClOrdID(order.getOrigClientOrderId());
    } else {
      msg.setOrderID(order.getOrderId());
    }
    msg.setClOrdID(order.getClientOrderId());

    // The Order overload is not applied here, so price, quantity, display fields and time in force
    // are not sent.
    copyFromPrivateOrder(order, (StandardHeader) msg);
    copyFromPrivateOrder(order, (SecurityRef) msg);

    // Address the message to NGM
    msg.setTargetCompID("NGM");
    // Stamped with the current time in microseconds, since no order timestamp is copied into this
    // message.
    msg.setTransactTime(NativeSystemTime.getSystemTimeMicros());

    return msg;
  }

  /**
   * Creates a Private Order from the parts of a FIX order message.
   * 
   * @param msgOrder
   *          the order fields of the message
   * @param msgSecRef
   *          the instrument reference of the message
   * @param msgHdr
   *          the standard header of the message
   * @param msgParties
   *          the party ids of the message, may be null
   * @return the represented Private Order
   */
  public static PrivateOrder createPrivateOrder(Order msgOrder, SecurityRef msgSecRef,
      StandardHeader msgHdr, OrderAttributeGrp msgOrdAttr, Parties msgParties, int minTradeVolume,
      long roundLotSize, boolean toExchange) {
    // Side and security id are resolved first because the PrivateOrder constructor takes both; a
    // missing SecurityID is rejected before anything else is copied.
    Side side = EnumUtil.sideFromFix(msgOrder.getSide());
    String orderBookId = msgSecRef.getSecurityID();
    if (orderBookId == null) {
      throw new IllegalArgumentException("Missing SecurityID");
    }
    PrivateOrder order = new PrivateOrder(orderBookId, side);

    // Order fields are copied first, then the owner from the header, then the attributes. Any of
    // these steps may throw IllegalArgumentException, in which case the partly built order is
    // never returned.
    copyToPrivateOrder(msgOrder, order, minTradeVolume, roundLotSize, toExchange);
    copyToPrivateOrder(msgHdr, order, toExchange);
    copyToPrivateOrder(msgOrdAttr, order);

    // Parties is optional; when it is absent, setPartyIds is not called at all.
    if (msgParties != null) {
      order.setPartyIds(PartiesBuilder.shortCodePartyIdsFromFix(msgParties.getPartyIDs()));
    }

    return order;
  }

  /**
   * If toExchange is set, the owner is taken from OnBehalfOfCompID and OnBehalfOfSubID when
   * present, otherwise from the sender. If toExchange is not set, the owner is taken from
   * DeliverToCompID and DeliverToSubID when present, otherwise from the target.
   */
  public static void copyToPrivateOrder(StandardHeader msgHdr, PrivateOrder order,
      boolean toExchange) throws IllegalArgumentException {
    // With toExchange the owner comes from the sending side of the header; without it, the owner
    // comes from the receiving side.
    if (toExchange) {
      if (msgHdr.getOnBehalfOfCompID() != null) {
        // An on-behalf-of id must be a trader group id. When it is, it becomes the owner, and the
        // sender, converted by CompUtil.toTGID, is recorded as the entering trader group.
        if (!CompUtil.isTGID(msgHdr.getOnBehalfOfCompID())) {
          throw new IllegalArgumentException("Illegal OnBehalfOfCompID; Expected trader group");
        }

        order.setOwnerTraderGroupId(msgHdr.getOnBehalfOfCompID());
        order.setOwnerSubId(msgHdr.getOnBehalfOfSubID());
        order.setEnteringTraderGroupId(CompUtil.toTGID(msgHdr.getSenderCompID()));
      } else {
        order.setOwnerTraderGroupId(CompUtil.toTGID(msgHdr.getSenderCompID()));
        order.setOwnerSubId(msgHdr.getSenderSubID());
      }

      // Whichever branch set the owner, a sender comp id that is a user id is also stored as the
      // owner user.
      if (CompUtil.isUserID(msgHdr.getSenderCompID())) {
        order.setOwnerUserId(msgHdr.getSenderCompID());
      }
    } else {
      // No trader group check is made in this direction; the DeliverTo or target ids are stored as
      // received.
      if (msgHdr.getDeliverToCompID() != null) {
        order.setOwnerTraderGroupId(msgHdr.getDeliverToCompID());
        order.setOwnerSubId(msgHdr.getDeliverToSubID());
      } else {
        order.setOwnerTraderGroupId(msgHdr.getTargetCompID());
        order.setOwnerSubId(msgHdr.getTargetSubID());
      }
    }
  }

  private static void copyToPrivateOrder(OrderAttributeGrp msgOrdAttr, PrivateOrder order)
      throws IllegalArgumentException {
    // A missing group and a missing list both leave the order's existing attributes untouched
    // rather than clearing them.
    if (msgOrdAttr == null) {
      return;
    }
    List<OrderAttribute> orderAttributes = msgOrdAttr.getOrderAttributes();
    if (orderAttributes == null) {
      return;
    }

    // Attributes are collected into a fresh EnumMap and set on the order only after the whole list
    // has been checked, so a rejected message never leaves the order with a partial attribute set.
    Map<OrderAttributeType, String> newOrderAttributes = new EnumMap<OrderAttributeType, String>(
        OrderAttributeType.class);
    for (OrderAttribute orderAttribute : orderAttributes) {
      OrderAttributeType type = EnumUtil.orderAttributeTypeFromFix(orderAttribute
          .getOrderAttributeType());
      String value = orderAttribute.getOrderAttributeValue();
      // Only the value "Y" is accepted, and each type may appear once. For example, two entries of
      // the same type, both "Y", fail on the second.
      if (!value.equals("Y")) {
        throw new IllegalArgumentException("Illegal OrderAttributeValue; " + type.name() + "="
            + value);
      }
      if (newOrderAttributes.containsKey(type)) {
        throw new IllegalArgumentException("Illegal OrderAttributes; Multiple entries for "
            + type.name());
      }
      newOrderAttributes.put(type, value);
    }
    order.setOrderAttributes(newOrderAttributes);
  }

  public static void copyToPrivateOrder(Order msgOrder, PrivateOrder order, int minTradeVolume,
      long roundLotSize, boolean toExchange) throws IllegalArgumentException {
    // A missing OrdType is passed on to the converter; when one is given, only Limit or Market is
    // accepted.
    if (msgOrder.getOrdType() != null && msgOrder.getOrdType() != OrdType.Limit
        && msgOrder.getOrdType() != OrdType.Market) {
      throw new IllegalArgumentException("Illegal OrdType");
    }
    order.setOrderType(EnumUtil.orderTypeFromFix(msgOrder.getOrdType()));

    // Market orders are stored with price 0. A supplied Price is allowed only when it equals zero;
    // for example, 0.00 passes because signum ignores the scale.
    if (msgOrder.getOrdType() == OrdType.Market) {
      if (msgOrder.getPrice() != null && msgOrder.getPrice().signum() != 0) {
        throw new IllegalArgumentException(
            "Illegal Price; Price should be zero or absent for Market orders.");
      }
      order.setPrice(0);
    } else {
      order.setPrice(PriceQtyUtil.priceFromFix(msgOrder.getPrice(), "Price"));
    }

    // The quantity must be non-zero and a whole multiple of minTradeVolume. With minTradeVolume
    // 100, 300 passes and 250 fails. The zero test comes first, and a minTradeVolume of 0 makes
    // the modulo throw ArithmeticException.
    long qty = PriceQtyUtil.qtyFromFix(msgOrder.getOrderQty(), "OrderQty", false);
    if (qty == 0 || qty % minTradeVolume != 0) {
      throw new IllegalArgumentException("Illegal Order Qty; Not a multiple of minimum trade volume");
    }

    if (msgOrder.getAuctionType() != null) {
      order.setAuctionType(msgOrder.getAuctionType());
    }
    // Available, total and displayed volume all start at the full quantity; the iceberg logic
    // below may lower the display volume.
    order.setAvailVolume(qty);
    order.setOrderVolume(qty);
    order.setDisplayVolume(qty);

    // ExecInst sets both the initial status, suspended or not, and the unmanaged-order action.
    order.setStatus(EnumUtil.execInstSuspendedFromFix(msgOrder.getExecInst()));
    order.setUnmanagedOrderAction(EnumUtil.execInstUMOAFromFix(msgOrder.getExecInst()));

    PrivateOrder.TimeInForce timeInForce = EnumUtil.timeInForceFromFix(msgOrder.getTimeInForce());
    order.setTimeInForce(timeInForce);
    // Only these three time in force values may carry display settings; for any other value a
    // DisplayQty is rejected further down.
    if (timeInForce == PrivateOrder.TimeInForce.GOOD_TILL_DATE
        || timeInForce == PrivateOrder.TimeInForce.SESSION
        || timeInForce == PrivateOrder.TimeInForce.GOOD_TILL_CANCEL) {
      // An explicit DisplayQty must be a multiple of the round lot and must not exceed OrderQty.
      // With round lot 100 and OrderQty 1000, 200 passes, while 250 or 1100 fail.
      if (msgOrder.getDisplayQty() != null) {
        order.setDisplayVolume(PriceQtyUtil.qtyFromFix(msgOrder.getDisplayQty(), "DisplayQty",
            false));
        if (order.getDisplayVolume() % roundLotSize != 0) {
          throw new IllegalArgumentException("Illegal DisplayQty; Not a multiple of round lot size");
        }

        if (order.getDisplayVolume() > order.getOrderVolume()) {
          throw new IllegalArgumentException("Illegal DisplayQty; Must not be larger than OrderQty");
        }
        // An absent DisplayMethod is treated the same as Initial.
        if (msgOrder.getDisplayMethod() == null || msgOrder.getDisplayMethod() == DisplayMethod.Initial) {
          // The initial display volume defaults to the DisplayQty just checked. The class test
          // matches ExecutionReport exactly, so a subclass would keep DisplayQty.
          long initialDisplayVol = order.getDisplayVolume();
          // Execution reports carry the initial display quantity in RefreshQty
          if (msgOrder.getClass().equals(ExecutionReport.class)) {
            initialDisplayVol = PriceQtyUtil.qtyFromFix(msgOrder.getRefreshQty(), "RefreshQty", false);
          }
          // The lot and upper-bound checks are repeated because, for an execution report, the
          // value came from RefreshQty and has not been checked yet.
          if (initialDisplayVol % roundLotSize != 0) {
            throw new IllegalArgumentException(
                "Illegal InitialDisplayQty; Not a multiple of round lot size");
          }
          if (initialDisplayVol > order.getOrderVolume()) {
            throw new IllegalArgumentException(
                "Illegal InitialDisplayQty; Must not be larger than OrderQty");
          }
          order.setRefreshInitial(initialDisplayVol);
        } else if (msgOrder.getDisplayMethod() == DisplayMethod.New) {
          // DisplayMethod New stores a fixed refresh size. It is checked against the round lot but
          // not against OrderQty.
          long refreshQty = PriceQtyUtil.qtyFromFix(msgOrder.getRefreshQty(), "RefreshQty", false);
          if (refreshQty % roundLotSize != 0) {
            throw new IllegalArgumentException("Illegal RefreshQty; Not a multiple of round lot size");
          }
          order.setRefreshFixed(refreshQty);
        } else if (msgOrder.getDisplayMethod() == DisplayMethod.Random) {
          // Random refresh needs a low quantity, a high quantity and a minimum increment, each a
          // multiple of the round lot, and high must not be below low. With round lot 100, low
          // 200, high 500 and increment 100 pass, while high 100 fails.
          long displayLowQty = PriceQtyUtil.qtyFromFix(msgOrder.getDisplayLowQty(), "DisplayLowQty",
              false);
          if (displayLowQty % roundLotSize != 0) {
            throw new IllegalArgumentException(
                "Illegal DisplayLowQty; not a multiple of round lot size");
          }
          long displayHighQty = PriceQtyUtil.qtyFromFix(msgOrder.getDisplayHighQty(),
              "DisplayHighQty", false);
          if (displayHighQty % roundLotSize != 0) {
            throw new IllegalArgumentException(
                "Illegal DisplayHighQty; Not a multiple of round lot size");
          }
          if (displayHighQty < displayLowQty) {
            throw new IllegalArgumentException(
                "Illegal DisplayHighQty; Not greater than or equal to DisplayLowQty");
          }
          long displayMinIncr = PriceQtyUtil.qtyFromFix(msgOrder.getDisplayMinIncr(),
              "DisplayMinIncr", false);
          if (displayMinIncr % roundLotSize != 0) {
            throw new IllegalArgumentException(
                "Illegal DisplayMinIncr; Not a multiple of round lot size");
          }
          order.setRefreshRandom(displayLowQty, displayHighQty, displayMinIncr);
        } else {
          throw new IllegalArgumentException("Illegal DisplayMethod");
        }
        // DisplayWhen is required whenever DisplayQty is given, whatever the method.
        if (msgOrder.getDisplayWhen() == null) {
          throw new IllegalArgumentException("Missing DisplayWhen");
        }
        order.setRefreshWhen(EnumUtil.refreshWhenFromFix(msgOrder.getDisplayWhen()));
      } else {
        // Without DisplayQty the order has no refresh, unless its quantity is above one round lot
        // and not a multiple of it. In that case it becomes an iceberg whose visible part is the
        // quantity rounded down to whole lots, refreshed on exhaustion. With round lot 100,
        // OrderQty 250 gives display 200, while 50 or 300 stay plain orders.
        order.setRefreshNone();
        if ((order.getOrderVolume() < roundLotSize) || (order.getOrderVolume() % roundLotSize == 0)) {
          // Non-Iceberg order
        } else {
          // ICEBERG with visible = floor(hidden/round lot) * round lot
          long display = order.getOrderVolume() - (order.getOrderVolume() % roundLotSize);
          order.setDisplayVolume(display);
          order.setRefreshFixed(display);
          order.setRefreshWhen(PrivateOrder.RefreshWhen.EXHAUST);
        }
      }

      // Session and GTC orders store expire time 0, while GTD requires ExpireTime in the message.
      // createExecutionReport leaves out an expire time of 0.
      if (timeInForce == PrivateOrder.TimeInForce.SESSION
          || timeInForce == PrivateOrder.TimeInForce.GOOD_TILL_CANCEL) {
        order.setExpireTime(0);
      } else if (timeInForce == PrivateOrder.TimeInForce.GOOD_TILL_DATE) {
        Long expireTime = msgOrder.getExpireTime();
        if (expireTime == null) {
          throw new IllegalArgumentException("Missing ExpireTime");
        }
        order.setExpireTime(expireTime);
      }
    } else if (msgOrder.getDisplayQty() != null) {
      throw new IllegalArgumentException("Illegal TimeInForce; for iceberg order");
    } else if (timeInForce == PrivateOrder.TimeInForce.IMMEDIATE_OR_CANCEL) {
      if (order.getStatus().isSuspended()) {
        throw new IllegalArgumentException("Illegal ExecInst; FaK/IOC order cannot be suspended");
      }
    } else if (timeInForce == PrivateOrder.TimeInForce.FILL_OR_KILL) {
      // FoK orders may not start suspended, and a quantity above one round lot must be a whole
      // number of lots. With round lot 100, 80 and 300 pass and 350 fails. The minimum volume is
      // then set to the full available volume.
      if (order.getStatus().isSuspended()) {
        throw new IllegalArgumentException("Illegal ExecInst; FoK order cannot be suspended");
      }
      if (order.getAvailVolume() > roundLotSize && order.getAvailVolume() % roundLotSize != 0) {
        throw new IllegalArgumentException(
            "Illegal OrderQty; FaK order quantity must be a multiple of round lot size, or less");
      }
      order.setMinVolume(order.getAvailVolume());
    } else {
      // Any other time in force is logged together with a stack trace, taken from the new
      // Exception, and then rejected.
      log.error("Unhandled TimeInForce case: " + timeInForce, new Exception());
      throw new IllegalArgumentException("Illegal TimeInForce");
    }

    // Account, timestamp and restrictions are applied for every accepted time in force; a missing
    // TransactTime is stored as 0.
    order.setAccount(msgOrder.getAccount());
    if (msgOrder.getTransactTime() != null) {
      order.setTimestamp(msgOrder.getTransactTime());
    } else {
      order.setTimestamp(0L);
    }
    order.setRestrictions(EnumUtil.orderRestrictionsFromFix(msgOrder.getOrderRestrictions()));
  }

  /**
   * Owner trader group and sub id become the sender fields, the mirror of the toExchange branch of
   * the inbound header copy.
   */
  public static void copyFromPrivateOrder(PrivateOrder order, StandardHeader msgStandardHeader) {
    msgStandardHeader.setSenderCompID(order.getOwnerTraderGroupId());
    msgStandardHeader.setSenderSubID(order.getOwnerSubId());
  }

  /**
   * The order book id is always sent as a marketplace-assigned SecurityID.
   */
  public static void copyFromPrivateOrder(PrivateOrder order, SecurityRef msgSecRef) {
    msgSecRef.setSecurityID(order.getOrderBookId());
    msgSecRef.setSecurityIDSource(SecurityIDSource.MarketplaceAssignedIdentifier);
  }

  /**
   * Each stored attribute is sent with its stored value; an order with no attributes gets an empty
   * list, not null.
   */
  public static void copyFromPrivateOrder(PrivateOrder order, OrderAttributeGrp orderAttributeGroup) {
    List<OrderAttribute> dstAttributes = new ArrayList<OrderAttribute>();
    for (Map.Entry<OrderAttributeType, String> srcAttribute : order.getOrderAttributes().entrySet()) {
      OrderAttribute dstAttribute = new OrderAttribute();
      dstAttribute.setOrderAttributeType(EnumUtil.orderAttributeTypeToFix(srcAttribute.getKey()));
      dstAttribute.setOrderAttributeValue(srcAttribute.getValue());
      dstAttributes.add(dstAttribute);
    }
    orderAttributeGroup.setOrderAttributes(dstAttributes);
  }

  public static void copyFromPrivateOrder(PrivateOrder order, Order msgOrder) {
    msgOrder.setSide(EnumUtil.sideToFix(order.getSide()));

    msgOrder.setOrdType(EnumUtil.OrderTypeToFix(order.getOrderType()));
    // A price of 0, as stored for Market orders, is sent as an absent Price.
    msgOrder.setPrice(order.getPrice() == 0 ? null : PriceQtyUtil.priceToFix(order.getPrice()));
    msgOrder.setOrderQty(BigDecimal.valueOf(order.getOrderVolume()));

    // Display fields are written only for orders that have a refresh method. The generic
    // converters set DisplayMethod and DisplayWhen, and the switch then adds the quantities each
    // method needs.
    if (order.getRefreshMethod() != null) {
      msgOrder.setDisplayQty(BigDecimal.valueOf(order.getDisplayVolume()));
      msgOrder.setDisplayMethod(EnumUtil.refreshMethodToFix(order.getRefreshMethod()));
      msgOrder.setDisplayWhen(EnumUtil.refreshWhenToFix(order.getRefreshWhen()));

      if (order.getRefreshMethod() != null) {
        switch (order.getRefreshMethod()) {
        case INITIAL:
          msgOrder.setDisplayMethod(DisplayMethod.Initial);
          // RefreshQty carries the initial display quantity, which the inbound ExecutionReport
          // path reads back; when the stored initial volume is -1, the current display volume is
          // sent.
          if (order.getRefreshVolumeInitial() == -1) {
            msgOrder.setRefreshQty(BigDecimal.valueOf(order.getDisplayVolume()));
          } else {
            msgOrder.setRefreshQty(BigDecimal.valueOf(order.getRefreshVolumeInitial()));
          }
          break;
        case FIXED:
          // A fixed refresh keeps its size in the low refresh volume.
          msgOrder.setRefreshQty(BigDecimal.valueOf(order.getRefreshVolumeLow()));
          break;
        case RANDOM:
          msgOrder.setDisplayLowQty(BigDecimal.valueOf(order.getRefreshVolumeLow()));
          msgOrder.setDisplayHighQty(BigDecimal.valueOf(order.getRefreshVolumeHigh()));
          msgOrder.setDisplayMinIncr(BigDecimal.valueOf(order.getRefreshVolumeMinIncr()));
          break;
        default:
          break;
        }
      }
    }

    // AuctionType is copied only when set, as on the inbound side, which also skips a null.
    if (order.getAuctionType() != null) {
      msgOrder.setAuctionType(order.getAuctionType());
    }
    msgOrder.setTimeInForce(EnumUtil.timeInForceToFix(order.getTimeInForce()));
    // ExpireTime is sent as stored, including 0 for session and GTC orders, unlike the execution
    // report.
    msgOrder.setExpireTime(order.getExpireTime());
    msgOrder.setAccount(order.getAccount());
    // ExecInst combines the unmanaged-order action, the sweep flag and the status; the inbound
    // copy reads status and action back from ExecInst.
    msgOrder.setExecInst(EnumUtil.execInstToFix(order.getUnmanagedOrderAction(), order
        .isSweepOrderbook(), order.getStatus()));

    msgOrder.setTransactTime(order.getTimestamp());
    msgOrder.setOrderRestrictions(EnumUtil.orderRestrictionsToFix(order.getRestrictions()));
  }

  public static ExecutionReport createExecutionReport(PrivateOrder order, ExecType execType,
      String execId) {
    ExecutionReport execRpt = new ExecutionReport();

    // A null execId fails with a NullPointerException that names the parameter, before any field
    // is set.
    if (execId == null) {
      throw new NullPointerException("execId");
    }
    execRpt.setExecID(execId);

    execRpt.setOrdType(EnumUtil.OrderTypeToFix(order.getOrderType()));
    // Reports go from the exchange comp id to the owner's trader group and sub id, the reverse of
    // the outbound request headers.
    execRpt.setSenderCompID("NGM");
    execRpt.setTargetCompID(order.getOwnerTraderGroupId());
    execRpt.setTargetSubID(order.getOwnerSubId());
    execRpt.setSecurityID(order.getOrderBookId());
    execRpt.setSecurityIDSource(SecurityIDSource.MarketplaceAssignedIdentifier);
    execRpt.setExecType(execType);
    execRpt.setOrderID(order.getOrderId());
    // The public id travels as MDEntryID and is read back from there by
    // copyToPrivateOrder(ExecutionReport).
    execRpt.setMDEntryID(order.getPublicId());
    execRpt.setClOrdID(order.getClientOrderId());
    if (order.getOrigClientOrderId() != null) {
      execRpt.setOrigClOrdID(order.getOrigClientOrderId());
    }
    execRpt.setSide(EnumUtil.sideToFix(order.getSide()));
    execRpt.setLotType(EnumUtil.lotToFix(order.getLot()));
    execRpt.setOrderPriority(order.getPriority());

    // Only a paused order sets WorkingIndicator; on the inbound side, a missing indicator means
    // not paused.
    if (order.isPaused()) {
      execRpt.setWorkingIndicator(WorkingIndicator.NotYetInWorkingState);
    }

    // Price 0 is sent as absent, as in the order copy.
    execRpt.setPrice(order.getPrice() == 0 ? null : PriceQtyUtil.priceToFix(order.getPrice()));
    execRpt.setOrdStatus(EnumUtil.orderStatusToFix(order.getStatus()));
    // OrdRejReason is set only for rejected orders that have a recorded reason.
    if (order.getStatus() == OrderStatus.REJECTED && order.getRejectReason() != null) {
      execRpt.setOrdRejReason(EnumUtil.orderRejectReasonToFix(order.getRejectReason()));
    }
    // CumQty is always sent, but AvgPx only once the traded volume is non-zero; the inbound copy
    // sets turnover to zero when AvgPx is absent.
    execRpt.setCumQty(PriceQtyUtil.qtyToFix(order.getTradedVolume()));
    if (order.getTradedVolume() != 0) {
      execRpt.setAvgPx(PriceQtyUtil.priceToFix(order.getAveragePrice()));
    }
    execRpt.setLeavesQty(PriceQtyUtil.qtyToFix(order.getAvailVolume()));
    execRpt.setOrderQty(PriceQtyUtil.qtyToFix(order.getOrderVolume()));
    execRpt.setDisplayQty(PriceQtyUtil.qtyToFix(order.getDisplayVolume()));

    // An expire time of 0 means none is stored, so the field is left out.
    if (order.getExpireTime() != 0) {
      execRpt.setExpireTime(order.getExpireTime());
    }
    execRpt.setTimeInForce(EnumUtil.timeInForceToFix(order.getTimeInForce()));
    execRpt.setAccount(order.getAccount());
    execRpt.setTransactTime(order.getTimestamp());
    execRpt.setExecInst(EnumUtil.execInstToFix(order.getUnmanagedOrderAction(), order
        .isSweepOrderbook(), order.getStatus()));
    execRpt.setOrderRestrictions(EnumUtil.orderRestrictionsToFix(order.getRestrictions()));

    execRpt.setOrderCapacity(EnumUtil.orderCapacityToFix(order.getOrderCapacity()));
    execRpt.setOrderOrigination(EnumUtil.orderOriginationToFixNull(order.getOrderOrigination()));
    // Attributes are built the same way as in copyFromPrivateOrder(OrderAttributeGrp).
    List<OrderAttribute> orderAttributes = new ArrayList<OrderAttribute>();
    for (Map.Entry<OrderAttributeType, String> entry : order.getOrderAttributes().entrySet()) {
      OrderAttribute orderAttribute = new OrderAttribute();
      orderAttribute.setOrderAttributeType(EnumUtil.orderAttributeTypeToFix(entry.getKey()));
      orderAttribute.setOrderAttributeValue(entry.getValue());
      orderAttributes.add(orderAttribute);
    }
    execRpt.setOrderAttributes(orderAttributes);

    // Unlike the order copy, DisplayMethod is set explicitly for each method, with FIXED sent as
    // New. An unknown method or RefreshWhen throws Error instead of being skipped.
    PrivateOrder.RefreshMethod refreshMethod = order.getRefreshMethod();
    if (refreshMethod != null) {
      switch (refreshMethod) {
      case INITIAL:
        execRpt.setDisplayMethod(DisplayMethod.Initial);
        // As in copyFromPrivateOrder, -1 means no initial refresh volume, so the display volume
        // is sent instead.
        execRpt.setRefreshQty(BigDecimal.valueOf(order.getRefreshVolumeInitial() == -1
            ? order.getDisplayVolume() : order.getRefreshVolumeInitial()));
        break;
      case FIXED:
        execRpt.setDisplayMethod(DisplayMethod.New);
        execRpt.setRefreshQty(BigDecimal.valueOf(order.getRefreshVolumeLow()));
        break;
      case RANDOM:
        execRpt.setDisplayMethod(DisplayMethod.Random);
        execRpt.setDisplayLowQty(BigDecimal.valueOf(order.getRefreshVolumeLow()));
        execRpt.setDisplayHighQty(BigDecimal.valueOf(order.getRefreshVolumeHigh()));
        execRpt.setDisplayMinIncr(BigDecimal.valueOf(order.getRefreshVolumeMinIncr()));
        break;
      default:
        throw new Error("Unhandled RefreshMethod: " + order.getRefreshMethod());
      }
      // IMMEDIATE_HIGHER maps to no DisplayWhen here, so the field stays unset for it.
      switch (order.getRefreshWhen()) {
      case IMMEDIATE:
        execRpt.setDisplayWhen(DisplayWhen.Immediate);
        break;
      case EXHAUST:
        execRpt.setDisplayWhen(DisplayWhen.Exhaust);
        break;
      case IMMEDIATE_HIGHER:
        break;
      default:
        throw new Error("Unhandled RefreshWhen: " + order.getRefreshWhen());
      }
    }

    // Party ids are sent only when present; the entering trader group is then appended through
    // PartiesBuilder.
    if (!order.getPartyIds().isEmpty()) {
      execRpt.setPartyIDs(PartiesBuilder.shortCodePartyIdsToFix(order.getPartyIds()));
    }
    PartiesBuilder.appendEnteringTraderGroupIfAnyToFix(order.getEnteringTraderGroupId(), execRpt);
    return execRpt;
  }

  /**
   * A report counts as rejected by its ExecType alone, not by its OrdStatus.
   */
  public static boolean isRejected(ExecutionReport execRpt) {
    return execRpt.getExecType() == ExecType.Rejected;
  }

  /**
   * @return true if this report is a "dummy" LastMessage-flagged ExecutionReport
   */
  public static boolean isDummy(ExecutionReport execRpt) {
    // All three markers must match: LastRptRequested present and equal to LastMessage, and OrderID
    // equal to "[N/A]", exactly as createDummyExecutionReport fills them. A real order report
    // flagged LastMessage does not qualify.
    return execRpt.getLastRptRequestedValue() != null
        && execRpt.getLastRptRequested() == LastMessage.LastMessage
        && "[N/A]".equals(execRpt.getOrderID());
  }

  /**
   * Creates a dummy report marking a potential end of the snapshot; OrderID "[N/A]" marks it as
   * not referring to any order.
   */
  public static ExecutionReport createDummyExecutionReport(String reqId, String compId, String subId) {
    // Quantity, status, side and id fields get neutral values, such as zero quantities, ExecID
    // "0", status Canceled and side Buy, so the report describes no real order.
    ExecutionReport msg = new ExecutionReport();

    msg.setSenderCompID("NGM");
    msg.setTargetCompID(compId);
    msg.setTargetSubID(subId);
    msg.setMassStatusReqID(reqId);
    // Only SendingTime is stamped, with the current microseconds; no TransactTime is set.
    msg.setSendingTime(NativeSystemTime.getSystemTimeMicros());

    msg.setCumQty(BigDecimal.ZERO);
    msg.setExecID("0");
    msg.setExecType(ExecType.OrderStatus);
    msg.setLeavesQty(BigDecimal.ZERO);
    msg.setOrdStatus(OrdStatus.Canceled);
    msg.setPrice(BigDecimal.ZERO);
    msg.setSide(se.fennevik.fix.messages.enumeration.Side.Buy);
    msg.setText("This is a dummy message to indicate a potential end of the snapshot.");

    msg.setOrderID("[N/A]");
    msg.setLastRptRequested(LastMessage.LastMessage);

    return msg;
  }

  public static PrivateOrder createPrivateOrder(ExecutionReport execRpt) {
    // Unlike the overload taking message parts, a missing SecurityID is not rejected here and is
    // passed on as is.
    Side side = EnumUtil.sideFromFix(execRpt.getSide());
    String orderBookId = execRpt.getSecurityID();
    PrivateOrder order = new PrivateOrder(orderBookId, side);

    copyToPrivateOrder(execRpt, order);

    return order;
  }

  public static void copyToPrivateOrder(ExecutionReport execRpt, PrivateOrder order) {
    // The owner comes from the receiving side of the header, the report's DeliverTo or target
    // fields; the remaining fields are then overwritten from the report.
    copyToPrivateOrder(execRpt, order, false);
    order.setOrderId(execRpt.getOrderID());
    order.setOrderType(EnumUtil.orderTypeFromFix(execRpt.getOrdType()));
    order.setPublicId(execRpt.getMDEntryID());
    if (execRpt.getOrderPriority() != null) {
      order.setPriority(execRpt.getOrderPriority());
    }
    order.setClientOrderId(execRpt.getClOrdID());
    order.setOrigClientOrderId(execRpt.getOrigClOrdID());
    // A missing LotType defaults to a round lot.
    order.setLot(execRpt.getLotType() == null ? Lot.ROUND : EnumUtil.lotFromFix(execRpt
        .getLotType()));
    order.setPaused(execRpt.getWorkingIndicator() != null
        && execRpt.getWorkingIndicator() == WorkingIndicator.NotYetInWorkingState);
    // Market reports store price 0 whatever Price holds, matching how the price is written out.
    if (execRpt.getOrdType() == OrdType.Market) {
      order.setPrice(0);
    } else {
      order.setPrice(PriceQtyUtil.priceFromFix(execRpt.getPrice(), "Price"));
    }
    order.setStatus(EnumUtil.orderStatusFromFix(execRpt.getOrdStatus()));
    if (execRpt.getOrdStatus() == OrdStatus.Rejected && execRpt.getOrdRejReason() != null) {
      order.setRejectReason(EnumUtil.orderRejectReasonFromFix(execRpt.getOrdRejReason()));
    }
    if (execRpt.getTransactTime() != null) {
      order.setTimestamp(execRpt.getTransactTime());
    } else {
      order.setTimestamp(0L);
    }

    order.setRestrictions(EnumUtil.orderRestrictionsFromFix(execRpt.getOrderRestrictions()));
    // CumQty must be read before turnover: when AvgPx is present, setTurnover receives the
    // converted average price together with the traded volume just set; when it is absent,
    // turnover is zero.
    order.setTradedVolume(PriceQtyUtil.qtyFromFix(execRpt.getCumQty(), "CumQty"));
    if (execRpt.getAvgPx() == null) {
      order.setTurnover(BigDecimal.ZERO);
    } else {
      order.setTurnover(PriceQtyUtil.priceFromFix(execRpt.getAvgPx(), "AvgPx"), order
          .getTradedVolume());
    }
    order.setAvailVolume(PriceQtyUtil.qtyFromFix(execRpt.getLeavesQty(), "LeavesQty"));
    order.setOrderVolume(PriceQtyUtil.qtyFromFix(execRpt.getOrderQty(), "OrderQty"));

    // Without DisplayQty the display volume falls back to LeavesQty, the remaining quantity.
    if (execRpt.getDisplayQty() != null) {
      order.setDisplayVolume(PriceQtyUtil.qtyFromFix(execRpt.getDisplayQty(), "DisplayQty"));
    } else {
      order.setDisplayVolume(PriceQtyUtil.qtyFromFix(execRpt.getLeavesQty(), "LeavesQty"));
    }
    
    // A missing TimeInForce defaults to SESSION, and a missing ExpireTime to 0.
    TimeInForce timeInForce = execRpt.getTimeInForce();
    if (timeInForce != null) {
      order.setTimeInForce(EnumUtil.timeInForceFromFix(timeInForce));
    } else {
      order.setTimeInForce(PrivateOrder.TimeInForce.SESSION);
    }

    if (execRpt.getExpireTime() != null) {
      order.setExpireTime(execRpt.getExpireTime());
    } else {
      order.setExpireTime(0L);
    }
    order.setUnmanagedOrderAction(EnumUtil.execInstUMOAFromFix(execRpt.getExecInst()));
    order.setAccount(execRpt.getAccount());

    order.setOrderCapacity(EnumUtil.orderCapacityFromFix(execRpt.getOrderCapacity()));
    order
        .setOrderOrigination(EnumUtil.orderOriginationFromFixNull(execRpt.getOrderOrigination()));
    // The attribute copy throws IllegalArgumentException for a value other than "Y" or a repeated
    // type.
    copyToPrivateOrder((OrderAttributeGrp) execRpt, order);

    // RefreshWhen comes before RefreshMethod
    if (execRpt.getDisplayWhen() != null) {
      order.setRefreshWhen(EnumUtil.refreshWhenFromFix(execRpt.getDisplayWhen()));
    }
    // The quantities each method needs are read without null checks, so a report with a
    // DisplayMethod must carry them. longValue drops any fraction. New maps to a fixed refresh,
    // and no DisplayMethod clears the refresh.
    if (execRpt.getDisplayMethod() != null) {
      switch (execRpt.getDisplayMethod()) {
      case Initial:
        order.setRefreshInitial(execRpt.getRefreshQty().longValue());
        break;
      case New:
        order.setRefreshFixed(execRpt.getRefreshQty().longValue());
        break;
      case Random:
        order.setRefreshRandom(execRpt.getDisplayLowQty().longValue(), execRpt.getDisplayHighQty()
            .longValue(), execRpt.getDisplayMinIncr().longValue());
        break;
      default:
        throw new Error("Unhandled DisplayMethod: " + execRpt.getDisplayMethod());
      }
    } else {
      order.setRefreshNone();
    }

    // Party ids are replaced unconditionally here, unlike createPrivateOrder from message parts,
    // which skips absent Parties.
    order.setPartyIds(PartiesBuilder.shortCodePartyIdsFromFix(execRpt.getPartyIDs()));
    order.setEnteringTraderGroupId(PartiesBuilder.getEnteringTraderGroupFromFix(execRpt));
  }

  /**
   * Fills the given order from the current row by column name and returns the same object. Enum
   * columns hold constant names, so valueOf throws IllegalArgumentException on an unknown name and
   * NullPointerException on SQL NULL. Numeric columns read SQL NULL as 0.
   */
  public static PrivateOrder copyToPrivateOrder(ResultSet rs, PrivateOrder obj)
      throws SQLException, IllegalArgumentException {

    obj.setOrderId(rs.getString("orderId"));
    obj.setClientOrderId(rs.getString("clientOrderId"));
    obj.setPublicId(rs.getString("publicId"));
    obj.setOrigClientOrderId(rs.getString("origClientOrderId"));
    obj.setPriority(rs.getLong("priority"));
    obj.setOwnerTraderGroupId(rs.getString("ownerTraderGroupId"));
    obj.setOwnerSubId(rs.getString("ownerSubId"));

    obj.setOrderType(PrivateOrder.OrderType.valueOf(rs.getString("orderType")));
    obj.setStatus(OrderStatus.valueOf(rs.getString("status")));
    obj.setLot(Lot.valueOf(rs.getString("lot")));

    obj.setPrice(rs.getInt("price"));
    obj.setDisplayVolume(rs.getLong("displayVolume"));
    obj.setAvailVolume(rs.getLong("availVolume"));
    obj.setMinVolume(rs.getLong("minVolume"));
    obj.setOrderVolume(rs.getLong("orderVolume"));
    obj.setTradedVolume(rs.getLong("tradedVolume"));
    // Turnover is stored as an integer string and rescaled by stringToBigDecimalNull.
    obj.setTurnover(stringToBigDecimalNull(rs.getString("turnover")));
    // Refresh method, refresh when and origination go through CompUtil.stringToEnumNull rather
    // than valueOf.
    obj.setRefreshMethod(CompUtil.stringToEnumNull(rs.getString("refreshMethod"),
        PrivateOrder.RefreshMethod.class));
    obj
        .setRefreshWhen(CompUtil.stringToEnumNull(rs.getString("refreshWhen"), PrivateOrder.RefreshWhen.class));
    obj.setRefreshVolumeLow(rs.getLong("refreshVolumeLow"));
    obj.setRefreshVolumeMinIncr(rs.getLong("refreshVolumeMinIncr"));
    obj.setRefreshVolumeSteps(rs.getLong("refreshVolumeSteps"));

    obj.setAccount(rs.getString("account"));
    obj.setExpireTime(rs.getLong("expireTime"));
    obj.setTimestamp(rs.getLong("timestamp"));

    obj.setUnmanagedOrderAction(UnmanagedOrderAction.valueOf(rs.getString("unmanagedOrderAction")));
    obj.setTimeInForce(PrivateOrder.TimeInForce.valueOf(rs.getString("timeInForce")));
    obj.setRestrictions(CompUtil.stringToEnumSet(rs.getString("restrictions"),
        OrderRestriction.class));

    // paused is stored as a byte, and any non-zero value means true.
    obj.setPaused(rs.getByte("paused") != 0);
    obj.setOrderCapacity(OrderCapacity.valueOf(rs.getString("orderCapacity")));
    obj.setOrderOrigination(CompUtil.stringToEnumNull(rs.getString("orderOrigination"),
        OrderOrigination.class));
    obj.setPartyIds(PartyIds.parseShortCodesDatabaseString(rs.getString("partyIDs")));

    return obj;
  }

  /**
   * Handles only the current row; if a later row has the same type, its value overwrites the
   * earlier one in the map.
   */
  public static void copyToOrderAttributes(ResultSet rs,
      Map<OrderAttributeType, String> orderAttributes) throws SQLException {
    OrderAttributeType type = OrderAttributeType.valueOf(rs.getString("orderAttributeType"));
    String value = rs.getString("orderAttributeValue");
    orderAttributes.put(type, value);
  }

  /**
   * Turns a stored integer turnover into a decimal by shifting it Constants.PRICE_DECIMALS places.
   * If that constant were 2, "12345" would become 123.45 and "1000" would become 10 after trailing
   * zeros are stripped. Null gives null. A string with a decimal point fails BigInteger parsing,
   * so it is logged and null is returned.
   */
  public static BigDecimal stringToBigDecimalNull(String str) {
    if (str == null) {
      return null;
    }
    BigDecimal turnover;
    try {
      BigInteger dbTurnover = new BigInteger(str);
      turnover = new BigDecimal(dbTurnover);
    } catch (NumberFormatException nfe) {
      log.error("Could not convert string '" + str + "' to BigDecimal", nfe);
      return null;
    }
    return turnover.scaleByPowerOfTen(-Constants.PRICE_DECIMALS).stripTrailingZeros();
  }

}
