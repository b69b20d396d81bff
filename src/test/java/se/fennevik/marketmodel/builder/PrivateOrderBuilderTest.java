/*
 * Tests PrivateOrderBuilder. It builds outgoing NewOrderSingle, cancel, replace and execution
 * report messages from a PrivateOrder, reads inbound orders, reports and database rows back into
 * PrivateOrder, and rejects invalid inbound orders with IllegalArgumentException. The order()
 * fixture is the source for nos(), and iceberg() changes nos() into an exhaust-refresh iceberg.
 * Every inbound read goes through inbound(), so all validation cases share the same minimum trade
 * volume and round lot. Round-trip tests compare the read order with the original using equals.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.ExecutionReport;
import se.fennevik.fix.messages.NewOrderSingle;
import se.fennevik.fix.messages.OrderCancelReplaceRequest;
import se.fennevik.fix.messages.OrderCancelRequest;
import se.fennevik.fix.messages.enumeration.DisplayMethod;
import se.fennevik.fix.messages.enumeration.DisplayWhen;
import se.fennevik.fix.messages.enumeration.ExecInst;
import se.fennevik.fix.messages.enumeration.ExecType;
import se.fennevik.fix.messages.enumeration.OrdType;
import se.fennevik.fix.messages.enumeration.TimeInForce;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.OrderAttributeType;
import se.fennevik.marketmodel.OrderCapacity;
import se.fennevik.marketmodel.OrderOrigination;
import se.fennevik.marketmodel.OrderRestriction;
import se.fennevik.marketmodel.OrderStatus;
import se.fennevik.marketmodel.PartyIds;
import se.fennevik.marketmodel.PartyRole;
import se.fennevik.marketmodel.PartyRoleQualifier;
import se.fennevik.marketmodel.PrivateOrder;
import se.fennevik.marketmodel.Side;
import se.fennevik.marketmodel.UnmanagedOrderAction;

class PrivateOrderBuilderTest {

  /** A plain good-till-date limit order of 1000 at 10.5. */
  private static PrivateOrder order() {
    PrivateOrder order = new PrivateOrder("OB1", Side.BUY);
    order.setOwnerTraderGroupId("ABC-T1");
    order.setOwnerSubId("S1");
    order.setOrderType(PrivateOrder.OrderType.LIMIT);
    // Prices use three implied decimals, so 10500 is sent as 10.5.
    order.setPrice(10500);
    order.setOrderVolume(1000);
    order.setAvailVolume(1000);
    order.setDisplayVolume(1000);
    order.setTimeInForce(PrivateOrder.TimeInForce.GOOD_TILL_DATE);
    order.setExpireTime(999);
    order.setTimestamp(123);
    order.setAccount("ACC");
    order.setPartyIds(PartyIds.shortCodes()
        .add(PartyRole.CLIENT_ID, PartyRoleQualifier.NATURAL_PERSON, 42).build());
    // This attribute is sent as one FIX order attribute, and the attribute tests duplicate it or
    // change its value.
    order.getOrderAttributes().put(OrderAttributeType.RISK_REDUCTION_ORDER, "Y");
    return order;
  }

  private static NewOrderSingle nos() {
    return PrivateOrderBuilder.createNewOrderSingle(order());
  }

  /**
   * Sets an explicit display quantity with DisplayWhen Exhaust. Callers pick the quantity to hit
   * the display checks.
   */
  private static NewOrderSingle iceberg(long displayQty) {
    NewOrderSingle msg = nos();
    msg.setDisplayQty(BigDecimal.valueOf(displayQty));
    msg.setDisplayWhen(DisplayWhen.Exhaust);
    return msg;
  }

  /** Reads an inbound order with minimum trade volume 10 and round lot 100. */
  private static PrivateOrder inbound(NewOrderSingle msg) {
    // The same message fills all five message parameters.
    return PrivateOrderBuilder.createPrivateOrder(msg, msg, msg, msg, msg, 10, 100, true);
  }

  @Test
  void newOrderSingleReadsBackAsTheSameOrder() {
    PrivateOrder order = order();
    order.setClientOrderId("C1");
    order.setDisplayVolume(200);
    order.setRefreshInitial(200);
    // An initial refresh volume is sent as DisplayMethod Initial with a RefreshQty of 200.
    order.setRefreshWhen(PrivateOrder.RefreshWhen.EXHAUST);

    NewOrderSingle msg = PrivateOrderBuilder.createNewOrderSingle(order);

    // The order goes out to "NGM", and the sender is the owner trader group.
    assertEquals("NGM", msg.getTargetCompID());
    assertEquals("ABC-T1", msg.getSenderCompID());
    assertEquals("OB1", msg.getSecurityID());
    assertEquals(new BigDecimal("10.5"), msg.getPrice());
    assertEquals(DisplayMethod.Initial, msg.getDisplayMethod());
    assertEquals(BigDecimal.valueOf(200), msg.getRefreshQty());
    assertEquals(1, msg.getOrderAttributes().size());
    assertEquals("42", msg.getPartyIDs().get(0).getPartyID());

    PrivateOrder back = inbound(msg);
    // The ClOrdID is set on the read order so that the equals comparison also covers the client
    // order id.
    back.setClientOrderId(msg.getClOrdID());
    assertEquals(order, back);
  }

  @Test
  void replaceAndCancelReferToTheOriginalOrder() {
    PrivateOrder order = order();
    order.setOrderId("O1");
    order.setClientOrderId("C2");

    // A cancel refers to the order by OrderID and leaves OrigClOrdID empty.
    OrderCancelRequest cancel = PrivateOrderBuilder.createOrderCancelRequest(order);
    assertEquals("O1", cancel.getOrderID());
    assertNull(cancel.getOrigClOrdID());
    assertEquals("C2", cancel.getClOrdID());
    assertEquals("OB1", cancel.getSecurityID());
    assertEquals("ABC-T1", cancel.getSenderCompID());
    assertEquals("NGM", cancel.getTargetCompID());

    order.setOrigClientOrderId("C1");
    // A replace refers to the order by OrigClOrdID "C1" and leaves OrderID empty.
    OrderCancelReplaceRequest replace = PrivateOrderBuilder.createOrderCancelReplaceRequest(order);
    assertEquals("C1", replace.getOrigClOrdID());
    assertNull(replace.getOrderID());
    assertEquals("C2", replace.getClOrdID());
    assertEquals(BigDecimal.valueOf(1000), replace.getOrderQty());
    assertEquals(TimeInForce.GoodTillDate, replace.getTimeInForce());
    // The replace gets a fresh transact time instead of the order's timestamp of 123.
    assertTrue(replace.getTransactTime() > order.getTimestamp());
  }

  @Test
  void executionReportReadsBackAsTheSameOrder() {
    PrivateOrder order = order();
    order.setOrderId("O1");
    order.setClientOrderId("C1");
    order.setPublicId("P1");
    order.setPriority(5L);
    order.setStatus(OrderStatus.PARTIALLY_FILLED);
    order.setTradedVolume(100);
    // A turnover of 10500 over 100 traded gives an average price of 10.5 in the report.
    order.setTurnover(10500, 100);
    order.setAvailVolume(900);
    order.setDisplayVolume(200);
    // Low 100, high 300 and increment 100 are reported as DisplayHighQty 300.
    order.setRefreshRandom(100, 300, 100);
    order.setRefreshWhen(PrivateOrder.RefreshWhen.IMMEDIATE);
    order.setPaused(true);
    order.setEnteringTraderGroupId("ABC-T2");
    order.setOrderOrigination(OrderOrigination.DEA);

    ExecutionReport execRpt = PrivateOrderBuilder.createExecutionReport(order, ExecType.OrderStatus,
        "E1");

    assertEquals("NGM", execRpt.getSenderCompID());
    assertEquals("ABC-T1", execRpt.getTargetCompID());
    assertEquals(new BigDecimal("10.5"), execRpt.getAvgPx());
    assertEquals(BigDecimal.valueOf(300), execRpt.getDisplayHighQty());
    // The status report reads back into an order equal to the original, so every field set above
    // goes out and comes back.
    assertEquals(order, PrivateOrderBuilder.createPrivateOrder(execRpt));

    // With refreshInitial set to -1, RefreshQty comes out as the display volume of 200.
    order.setRefreshInitial(-1);
    assertEquals(BigDecimal.valueOf(200), PrivateOrderBuilder.createExecutionReport(order,
        ExecType.OrderStatus, "E1").getRefreshQty());
  }

  @Test
  void dummyReportIsRecognised() {
    // The dummy report carries a marker that isDummy detects, and a normal status report does not.
    ExecutionReport dummy = PrivateOrderBuilder.createDummyExecutionReport("R1", "ABC-T1", "S1");

    assertTrue(PrivateOrderBuilder.isDummy(dummy));
    assertFalse(PrivateOrderBuilder.isDummy(PrivateOrderBuilder.createExecutionReport(order(),
        ExecType.OrderStatus, "E1")));
  }

  @Test
  void rowReadsIntoPrivateOrder() throws Exception {
    // Values are positional against the column list. The turnover is stored as text, and
    // restrictions are space-separated enum names. Paused is the byte 1, and partyIDs holds role,
    // qualifier, source and id separated by commas.
    ResultSet rs = Rows.row("orderId VARCHAR(20), clientOrderId VARCHAR(20), publicId VARCHAR(20), "
        + "origClientOrderId VARCHAR(20), priority BIGINT, ownerTraderGroupId VARCHAR(20), "
        + "ownerSubId VARCHAR(20), orderType VARCHAR(20), status VARCHAR(20), lot VARCHAR(10), "
        + "price INT, displayVolume BIGINT, availVolume BIGINT, minVolume BIGINT, "
        + "orderVolume BIGINT, tradedVolume BIGINT, turnover VARCHAR(40), refreshMethod VARCHAR(20), "
        + "refreshWhen VARCHAR(20), refreshVolumeLow BIGINT, refreshVolumeMinIncr BIGINT, "
        + "refreshVolumeSteps BIGINT, account VARCHAR(20), expireTime BIGINT, timestamp BIGINT, "
        + "unmanagedOrderAction VARCHAR(20), timeInForce VARCHAR(20), restrictions VARCHAR(80), "
        + "paused TINYINT, orderCapacity VARCHAR(40), orderOrigination VARCHAR(10), "
        + "partyIDs VARCHAR(200), orderAttributeType VARCHAR(40), orderAttributeValue VARCHAR(5)",
        "O1", "C1", "P1", null, 5L, "ABC-T1", "S1", "LIMIT", "PARTIALLY_FILLED", "ODD", 10500, 200L,
        900L, 0L, 1000L, 100L, "1050000", "RANDOM", "IMMEDIATE", 100L, 100L, 3L, "ACC", 999L, 123L,
        "CANCEL", "GOOD_TILL_DATE", "ISSUER_HOLDING ISSUE_PRICE_STABILIZATION", (byte) 1,
        "DEALING_ON_OWN_ACCOUNT", null, "CLIENT_ID,NATURAL_PERSON,SHORT_CODE_IDENTIFIER,42",
        "RISK_REDUCTION_ORDER", "Y");

    // The row holds no side, so the side comes from the order passed in.
    PrivateOrder order = PrivateOrderBuilder.copyToPrivateOrder(rs, new PrivateOrder("OB1", Side.SELL));
    Map<OrderAttributeType, String> attributes = new EnumMap<>(OrderAttributeType.class);
    // Order attributes are read by a separate call into a caller-supplied map.
    PrivateOrderBuilder.copyToOrderAttributes(rs, attributes);

    assertEquals("O1", order.getOrderId());
    assertEquals(5L, order.getPriority());
    assertEquals(OrderStatus.PARTIALLY_FILLED, order.getStatus());
    assertEquals(Lot.ODD, order.getLot());
    assertEquals(UnmanagedOrderAction.CANCEL, order.getUnmanagedOrderAction());
    assertEquals(PrivateOrder.TimeInForce.GOOD_TILL_DATE, order.getTimeInForce());
    assertEquals(OrderCapacity.DEALING_ON_OWN_ACCOUNT, order.getOrderCapacity());
    assertEquals(10500, order.getPrice());
    // The stored "1050000" reads as 1050, which is 1050000 divided by 1000. Over 100 traded that
    // gives the average price of 10500.
    assertEquals(0, new BigDecimal("1050").compareTo(order.getTurnover()));
    assertEquals(10500, order.getAveragePrice());
    // The high volume is derived from low 100, increment 100 and 3 steps: 100, 200, 300.
    assertEquals(300, order.getRefreshVolumeHigh());
    assertEquals(PrivateOrder.RefreshWhen.IMMEDIATE, order.getRefreshWhen());
    // The two names in the row make up the whole restriction set.
    assertEquals(EnumSet.allOf(OrderRestriction.class), order.getRestrictions());
    assertTrue(order.isPaused());
    assertNull(order.getOrderOrigination());
    assertEquals(order().getPartyIds(), order.getPartyIds());
    assertEquals(Map.of(OrderAttributeType.RISK_REDUCTION_ORDER, "Y"), attributes);
  }

  @Test
  void timeInForceAndOrderTypeMustBeAllowed() {
    NewOrderSingle stop = nos();
    stop.setOrdType(OrdType.Stop);
    NewOrderSingle auction = nos();
    auction.setTimeInForce(TimeInForce.GoodForAuction);
    NewOrderSingle icebergIoc = iceberg(200);
    icebergIoc.setTimeInForce(TimeInForce.Immediate);
    NewOrderSingle icebergFok = iceberg(200);
    icebergFok.setTimeInForce(TimeInForce.FillOrKill);
    NewOrderSingle suspendedIoc = nos();
    suspendedIoc.setTimeInForce(TimeInForce.Immediate);
    suspendedIoc.setExecInst(EnumSet.of(ExecInst.Suspend));

    // Stop orders and GoodForAuction are rejected outright. Immediate and FillOrKill are rejected
    // for icebergs with the message checked below, and Immediate is also rejected together with
    // the Suspend instruction.
    assertThrows(IllegalArgumentException.class, () -> inbound(stop));
    assertThrows(IllegalArgumentException.class, () -> inbound(auction));
    assertEquals("Illegal TimeInForce; for iceberg order",
        assertThrows(IllegalArgumentException.class, () -> inbound(icebergIoc)).getMessage());
    assertEquals("Illegal TimeInForce; for iceberg order",
        assertThrows(IllegalArgumentException.class, () -> inbound(icebergFok)).getMessage());
    assertThrows(IllegalArgumentException.class, () -> inbound(suspendedIoc));
  }

  @Test
  void missingRequiredFieldsAreRejected() {
    // The checks are a missing SecurityID, a good-till-date order without ExpireTime, and an
    // iceberg without DisplayWhen.
    NewOrderSingle noSecurity = nos();
    noSecurity.setSecurityID(null);
    NewOrderSingle noExpire = nos();
    noExpire.setExpireTime(null);
    NewOrderSingle noDisplayWhen = iceberg(200);
    noDisplayWhen.setDisplayWhen(null);

    assertThrows(IllegalArgumentException.class, () -> inbound(noSecurity));
    assertThrows(IllegalArgumentException.class, () -> inbound(noExpire));
    assertThrows(IllegalArgumentException.class, () -> inbound(noDisplayWhen));
  }

  @Test
  void pricesAndQuantitiesMustFitLotsAndVolumes() {
    // A market order that still has a price is rejected.
    NewOrderSingle pricedMarket = nos();
    pricedMarket.setOrdType(OrdType.Market);
    NewOrderSingle belowMinVolume = nos();
    belowMinVolume.setOrderQty(BigDecimal.valueOf(1005));
    // A display of 250 is not a whole number of 100-lots, and a display of 2000 is larger than the
    // order quantity of 1000.
    NewOrderSingle oddDisplay = iceberg(250);
    NewOrderSingle largeDisplay = iceberg(2000);
    // The random range is inverted, with low 300 above high 200.
    NewOrderSingle invertedRandom = iceberg(200);
    invertedRandom.setDisplayMethod(DisplayMethod.Random);
    invertedRandom.setDisplayLowQty(BigDecimal.valueOf(300));
    invertedRandom.setDisplayHighQty(BigDecimal.valueOf(200));
    invertedRandom.setDisplayMinIncr(BigDecimal.valueOf(100));
    NewOrderSingle oddFok = nos();
    oddFok.setTimeInForce(TimeInForce.FillOrKill);
    oddFok.setOrderQty(BigDecimal.valueOf(250));

    assertThrows(IllegalArgumentException.class, () -> inbound(pricedMarket));
    assertThrows(IllegalArgumentException.class, () -> inbound(belowMinVolume));
    assertThrows(IllegalArgumentException.class, () -> inbound(oddDisplay));
    assertThrows(IllegalArgumentException.class, () -> inbound(largeDisplay));
    assertThrows(IllegalArgumentException.class, () -> inbound(invertedRandom));
    assertThrows(IllegalArgumentException.class, () -> inbound(oddFok));
  }

  @Test
  void plainOrdersOfOddSizeShowTheirRoundLots() {
    // 250 has two round lots, so only 200 is shown. The fixed refresh of 200 on exhaust hides the
    // odd 50.
    NewOrderSingle msg = nos();
    msg.setOrderQty(BigDecimal.valueOf(250));

    PrivateOrder order = inbound(msg);

    assertEquals(200, order.getDisplayVolume());
    assertEquals(PrivateOrder.RefreshMethod.FIXED, order.getRefreshMethod());
    assertEquals(200, order.getRefreshVolumeFixed());
    assertEquals(PrivateOrder.RefreshWhen.EXHAUST, order.getRefreshWhen());

    msg.setTimeInForce(TimeInForce.FillOrKill);
    // A fill-or-kill order of 60 is accepted, and its minimum volume becomes the whole quantity.
    msg.setOrderQty(BigDecimal.valueOf(60));
    assertEquals(60, inbound(msg).getMinVolume());
  }

  @Test
  void ownerActingOnBehalfMustBeATraderGroup() {
    // The sender names a user, "ABC-T1-U1", acting for the group "ABC-T2". The read order records
    // that group and sub ID as owner, with "ABC-T1" from the sender as the entering group.
    NewOrderSingle msg = nos();
    msg.setSenderCompID("ABC-T1-U1");
    msg.setOnBehalfOfCompID("ABC-T2");
    msg.setOnBehalfOfSubID("S2");

    PrivateOrder order = inbound(msg);

    assertEquals("ABC-T2", order.getOwnerTraderGroupId());
    assertEquals("S2", order.getOwnerSubId());
    assertEquals("ABC-T1", order.getEnteringTraderGroupId());
    assertEquals("ABC-T1-U1", order.getOwnerUserId());

    // "ABC" is rejected as an owner because it is not a trader group.
    msg.setOnBehalfOfCompID("ABC");
    assertThrows(IllegalArgumentException.class, () -> inbound(msg));
  }

  @Test
  void orderAttributesMustBeYesAndUnique() {
    // An attribute is rejected if it appears twice or if its value is "N" instead of "Y".
    NewOrderSingle twice = nos();
    twice.getOrderAttributes().addAll(nos().getOrderAttributes());
    NewOrderSingle no = nos();
    no.getOrderAttributes().get(0).setOrderAttributeValue("N");

    assertThrows(IllegalArgumentException.class, () -> inbound(twice));
    assertThrows(IllegalArgumentException.class, () -> inbound(no));
  }
}
