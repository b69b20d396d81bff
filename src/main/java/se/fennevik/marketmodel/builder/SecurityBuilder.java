/*
 * Converts security data in both directions between FIX message objects, the internal market-model
 * objects (Instrument, FullInstrument, InstrumentStatus, InstrumentExtra) and JDBC result-set
 * rows. The inbound methods check required fields and ranges and throw IllegalArgumentException on
 * missing or illegal values. The outbound methods mostly copy values, converting enums through
 * EnumUtil and prices or quantities through PriceQtyUtil. The full variants build on the base
 * ones: copyToFullSecurity starts with copyToSecurity, and copyToFullInstrument starts with
 * copyToInstrument. Trading-rule fields are handed to TradingRulesBuilder. The class holds no
 * fields, so calls share no state and need no particular order.
 */
package se.fennevik.marketmodel.builder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import se.fennevik.fix.messages.CircuitBreakerDynamicLimit;
import se.fennevik.fix.messages.CircuitBreakerStaticLimit;
import se.fennevik.fix.messages.FullSecurity;
import se.fennevik.fix.messages.FullSecurityStatus;
import se.fennevik.fix.messages.InstrAttrib;
import se.fennevik.fix.messages.MarketSegment;
import se.fennevik.fix.messages.PreTradeControlPriceLimit;
import se.fennevik.fix.messages.Security;
import se.fennevik.fix.messages.SecurityAltID;
import se.fennevik.fix.messages.SecurityEvent;
import se.fennevik.fix.messages.SecurityExtraParameter;
import se.fennevik.fix.messages.SecurityExtraParameterExtended;
import se.fennevik.fix.messages.SecurityExtraParameterImpl;
import se.fennevik.fix.messages.SecurityExtraReport;
import se.fennevik.fix.messages.SecurityExtraUpdateRequest;
import se.fennevik.fix.messages.SecurityRef;
import se.fennevik.fix.messages.SecurityStat;
import se.fennevik.fix.messages.SecurityStatus;
import se.fennevik.fix.messages.TickRule;
import se.fennevik.fix.messages.enumeration.Buyback;
import se.fennevik.fix.messages.enumeration.CircuitBreakerEnabled;
import se.fennevik.fix.messages.enumeration.DueToRelated;
import se.fennevik.fix.messages.enumeration.EventType;
import se.fennevik.fix.messages.enumeration.FollowsMarketSegment;
import se.fennevik.fix.messages.enumeration.InViewOfCommon;
import se.fennevik.fix.messages.enumeration.LastMessage;
import se.fennevik.fix.messages.enumeration.PreTradeControlMode;
import se.fennevik.fix.messages.enumeration.SecurityExtraParameterType;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.marketmodel.AccruedInterestOption;
import se.fennevik.marketmodel.CircuitBreaker;
import se.fennevik.marketmodel.Constants;
import se.fennevik.marketmodel.CorporateActionStatus;
import se.fennevik.marketmodel.DeaRule;
import se.fennevik.marketmodel.FinancialStatus;
import se.fennevik.marketmodel.FullInstrument;
import se.fennevik.marketmodel.FullInstrument.AttribType;
import se.fennevik.marketmodel.HaltReason;
import se.fennevik.marketmodel.Instrument;
import se.fennevik.marketmodel.InstrumentExtra;
import se.fennevik.marketmodel.InstrumentStatus;
import se.fennevik.marketmodel.LiquidityStatus;
import se.fennevik.marketmodel.PreTradeControl;
import se.fennevik.marketmodel.PredefinedOrderBookRights;
import se.fennevik.marketmodel.SecurityIdSource;
import se.fennevik.marketmodel.TickRuleHelper;
import se.fennevik.marketmodel.TradingPhase;
import se.fennevik.marketmodel.UserInfo;
import se.fennevik.util.Base32;

public class SecurityBuilder {

  /**
   * The private constructor blocks instantiation, because every member is static.
   */
  private SecurityBuilder() {
  }

  /**
   * Gets the order-book id from a SecurityRef through the shared validation below, so a reference
   * carrying any other id source is rejected.
   */
  public static String getOrderBookId(SecurityRef secRef) {
    return getOrderBookId(secRef.getSecurityID(), secRef.getSecurityIDSource());
  }

  public static String getOrderBookId(Security sec) {
    return getOrderBookId(sec.getSecurityID(), sec.getSecurityIDSource());
  }

  /**
   * The id source is checked before the id itself, so a message missing both reports the missing
   * SecurityIDSource. Only the marketplace-assigned source is accepted, and the id comes back
   * unchanged, with no format check of its own.
   */
  private static String getOrderBookId(String securityID, SecurityIDSource securityIDSource) {
    if (securityIDSource == null) {
      throw new IllegalArgumentException("Missing SecurityIDSource");
    }

    if (securityIDSource != SecurityIDSource.MarketplaceAssignedIdentifier) {
      throw new IllegalArgumentException("Illegal SecurityIDSource");
    }

    if (securityID == null) {
      throw new IllegalArgumentException("Missing SecurityID");
    }

    return securityID;
  }

  /**
   * Builds a status reply that names no security: SecurityID is left unset, and isDummy relies on
   * that. The reply is flagged as the last report for the request id, so the receiver sees a
   * complete, empty answer.
   */
  public static SecurityStatus createSecurityStatusDummy(final String reqId, final String compId, final String subId) {
    final SecurityStatus dummy = new SecurityStatus();
    dummy.setSenderCompID("EXMKT");
    dummy.setTargetCompID(compId);
    dummy.setTargetSubID(subId);
    dummy.setSendingTime(System.currentTimeMillis());
    dummy.setSecurityStatusReqID(reqId);
    dummy.setLastRptRequested(LastMessage.LastMessage);
    return dummy;
  }

  /**
   * Same shape as the status dummy, but it sets an empty extended-parameter list, so a consumer
   * iterating the parameters finds none instead of a null list.
   */
  public static SecurityExtraReport createSecurityExtraReportDummy(final String reqId, final String compId, final String subId) {
    final SecurityExtraReport dummy = new SecurityExtraReport();
    dummy.setSenderCompID("EXMKT");
    dummy.setTargetCompID(compId);
    dummy.setTargetSubID(subId);
    dummy.setSendingTime(System.currentTimeMillis());
    dummy.setSecurityExtraRequestID(reqId);
    dummy.setParametersExtended(new ArrayList<>(0));
    dummy.setLastRptRequested(LastMessage.LastMessage);
    return dummy;
  }

  /**
   * Like the plain status dummy, plus FollowsMarketSegment set to NotFollow.
   */
  public static FullSecurityStatus createFullSecurityStatusDummy(final String reqId, final String compId, final String subId) {
    final FullSecurityStatus dummy = new FullSecurityStatus();
    dummy.setSenderCompID("EXMKT");
    dummy.setTargetCompID(compId);
    dummy.setTargetSubID(subId);
    dummy.setSendingTime(System.currentTimeMillis());
    dummy.setSecurityStatusReqID(reqId);
    dummy.setLastRptRequested(LastMessage.LastMessage);
    dummy.setFollowsMarketSegment(FollowsMarketSegment.NotFollow);
    return dummy;
  }

  /**
   * Any status whose SecurityID is null counts as a dummy, including a real status that simply
   * lacks the id.
   */
  public static boolean isDummy(SecurityStatus msg) {
    return msg.getSecurityID() == null;
  }

  public static boolean isDummy(FullSecurityStatus msg) {
    return msg.getSecurityID() == null;
  }

  /**
   * Pairs the id with the marketplace-assigned source, the only source getOrderBookId accepts, so
   * a reference written here reads back through it.
   */
  public static void copyToSecurityRef(String orderbookId, SecurityRef secRef) {
    secRef.setSecurityID(orderbookId);
    secRef.setSecurityIDSource(SecurityIDSource.MarketplaceAssignedIdentifier);
  }

  /**
   * Fills a FIX status from the model. The Related flags are set to null rather than to a negative
   * value when false, so false leaves those fields out of the message. The trading status comes
   * from the explicit phase when one is given, and otherwise from the instrument's stored state.
   */
  public static void copyToSecurityStatus(InstrumentStatus instr, TradingPhase status, HaltReason haltReason, SecurityStat msg) {
    msg.setHaltReason(EnumUtil.haltReasonToFix(haltReason));
    msg.setDueToRelated (instr.isDueToRelated() ? DueToRelated.Related : null);
    msg.setInViewOfCommon(instr.isInViewOfCommon() ? InViewOfCommon.Related : null);

    if (status != null) {
      msg.setSecurityTradingStatus(EnumUtil.tradingPhaseToFixSecStat(status));
    } else {
      msg.setSecurityTradingStatus(EnumUtil.tradingPhaseToFixSecStat(instr.getSecurityState()));
    }

    msg.setCorporateAction(EnumUtil.corporateActionStatusToFix(instr.getCorporateActions()));
    msg.setFinancialStatus(EnumUtil.financialStatusToFix(instr.getFinancialStatus()));
  }

  /**
   * Writes only the type and the value. The int value passes through priceToFix, so it uses the
   * same scaling as prices.
   */
  private static void copyToSecurityExtraParameter(final InstrumentExtra.ExtraParameter srcParameter, final SecurityExtraParameter dstParameter) {
    dstParameter.setSecurityExtraParameterType(EnumUtil.extraParameterTypeToFix(srcParameter.getType()));
    dstParameter.setSecurityExtraParameterValue(PriceQtyUtil.priceToFix(srcParameter.getValue()));
  }

  /**
   * Reports every extra-parameter type by passing the full EnumSet as the filter.
   */
  public static void copyToSecurityExtraReport(final FullInstrument srcObject, final SecurityExtraReport dstMessage) {
    copyToSecurityExtraReport(srcObject.getExtra(), dstMessage, srcObject.getId(), EnumSet.allOf(InstrumentExtra.ExtraParameterType.class));
  }

  /**
   * Emits one extended parameter per requested type, with its last-modification id, time and type.
   * With an EnumSet filter the output follows the enum's declaration order. An empty filter
   * produces an empty parameter list while still setting the order-book id.
   */
  public static void copyToSecurityExtraReport(final InstrumentExtra srcObject, final SecurityExtraReport dstMessage, final String orderBookId, final Set<InstrumentExtra.ExtraParameterType> filteredTypes) {
    copyToSecurityRef(orderBookId, dstMessage);

    final List<SecurityExtraParameterExtended> parameters = new ArrayList<>();
    for (final InstrumentExtra.ExtraParameterType type : filteredTypes) {
      final InstrumentExtra.ExtraParameter srcParameter = srcObject.getParameter(type);
      final SecurityExtraParameterExtended dstParameter = new SecurityExtraParameterExtended();
      copyToSecurityExtraParameter(srcParameter, dstParameter);
      dstParameter.setLastModID(srcParameter.getLastModId());
      dstParameter.setLastModTime(srcParameter.getLastModTime());
      dstParameter.setLastModType(EnumUtil.lastModTypeToFix(srcParameter.getLastModType()));
      parameters.add(dstParameter);
    }

    dstMessage.setParametersExtended(parameters);
  }

  /**
   * Collects only the parameters with LastModType USER and a LastModTime still at zero, so the
   * request carries just those user-set values.
   */
  public static void copyToSecurityExtraUpdateRequest(final FullInstrument srcObject, final SecurityExtraUpdateRequest dstMessage) {
    copyToSecurityRef(srcObject.getId(), dstMessage);

    final List<SecurityExtraParameterImpl> securityParameters = new ArrayList<>();
    for (final InstrumentExtra.ExtraParameter instrumentParameter : srcObject.getExtra().getParameters()) {
      if (instrumentParameter.getLastModType() == InstrumentExtra.LastModType.USER && instrumentParameter.getLastModTime() == 0) {
        final SecurityExtraParameterImpl securityParameter = new SecurityExtraParameterImpl();
        copyToSecurityExtraParameter(instrumentParameter, securityParameter);
        securityParameters.add(securityParameter);
      }
    }

    dstMessage.setParameters(securityParameters);
    copyToSecurityRef(srcObject.getId(), dstMessage);
  }

  /**
   * Applies a manual update request in two passes. First, every value is parsed into a map, and
   * duplicate types are rejected. Only then is dstObject updated, so a duplicate or an unparsable
   * value throws before any parameter changes. Each applied value records the validated
   * SenderSubID as the setter, together with the caller's timestamp. An empty parameter list is
   * rejected up front.
   */
  public static void copyToInstrumentExtra(final SecurityExtraUpdateRequest srcMessage, final long timestamp, final InstrumentExtra dstObject) {
    if (srcMessage.getParameters().isEmpty()) {
      throw new IllegalArgumentException("Illegal Parameters; Cannot be empty");
    }

    final String setBy =
        UserInfo.validateName(srcMessage.getSenderSubID(), false, "SenderSubID");

    // EnumMap keeps one entry per type, which makes the duplicate check a single containsKey. It
    // then applies the entries in enum declaration order, not in message order.
    final Map<SecurityExtraParameterType, Integer> valuesByType = new EnumMap<>(SecurityExtraParameterType.class);
    for (final SecurityExtraParameterImpl securityParameter : srcMessage.getParameters()) {
      final SecurityExtraParameterType type = securityParameter.getSecurityExtraParameterType();

      if (valuesByType.containsKey(type)) {
        throw new IllegalArgumentException("Illegal SecurityExtraType; Cannot set multiple values to " + type);
      }

      valuesByType.put(type, PriceQtyUtil.priceFromFix(securityParameter.getSecurityExtraParameterValue(),
              "SecurityExtraParameterValue", true));
    }

    for (final Map.Entry<SecurityExtraParameterType, Integer> entry : valuesByType.entrySet()) {
      dstObject.updateParameterManually(EnumUtil.extraParameterTypeFromFix(entry.getKey()), entry.getValue(), setBy, timestamp);
    }
  }


  /**
   * Applies every parameter of a report, including its modification id, time and type. There is no
   * duplicate check here, so a type repeated in the report ends with its last value.
   */
  public static void copyToInstrumentExtra(final SecurityExtraReport srcMessage, final InstrumentExtra dstObject) {
    for (final SecurityExtraParameterExtended srcParameter : srcMessage.getParametersExtended()) {
      dstObject.updateParameter(
              EnumUtil.extraParameterTypeFromFix(srcParameter.getSecurityExtraParameterType()),
              PriceQtyUtil.priceFromFix(srcParameter.getSecurityExtraParameterValue(),
                  "SecurityExtraParameterValue", true),
              EnumUtil.lastModTypeFromFix(srcParameter.getLastModType()),
              srcParameter.getLastModID(),
              srcParameter.getLastModTime());
    }
  }

  /**
   * Reads one parameter row. The type column must hold an exact enum constant name, or valueOf
   * throws IllegalArgumentException. The modification type is always recorded as USER, whatever
   * the row holds.
   */
  public static void copyToInstrumentExtra(final ResultSet srcResultSet, final InstrumentExtra dstObject) throws SQLException {
    final InstrumentExtra.ExtraParameterType type = InstrumentExtra.ExtraParameterType.valueOf(srcResultSet.getString("extraParameterType"));
    final int value = srcResultSet.getInt("value");
    final String modId = srcResultSet.getString("lastModId");
    final long modTime = srcResultSet.getLong("lastModTime");

    dstObject.updateParameter(type, value, InstrumentExtra.LastModType.USER, modId, modTime);
  }

  /**
   * With no default phase, a message lacking SecurityTradingStatus throws.
   */
  public static void copyToInstrumentStatus(SecurityStat msg, InstrumentStatus obj) throws IllegalArgumentException {
    SecurityBuilder.copyToInstrumentStatus(msg, obj, null);
  }

  /**
   * Converts every field into locals before calling any setter on obj, so a missing status or an
   * unconvertible enum throws with obj left untouched. A missing corporate-action or
   * financial-status field becomes an empty set rather than null. The two flags are true only when
   * the field is present and equal to Related.
   */
  public static void copyToInstrumentStatus(SecurityStat msg, InstrumentStatus obj, TradingPhase defaultSecurityState) throws IllegalArgumentException {
    TradingPhase securityState;
    HaltReason haltReason = null;
    EnumSet<CorporateActionStatus> corpActions;
    EnumSet<FinancialStatus> finStatus;
    boolean inViewOfCommon;
    boolean dueToRelated;

    // A phase in the message wins. The default is used only when the field is absent, and absence
    // with no default is an error.
    if (msg.getSecurityTradingStatus() == null) {
      if (defaultSecurityState == null) {
        throw new IllegalArgumentException("Missing SecurityTradingStatus");
      }

      securityState = defaultSecurityState;
    } else {
      securityState = EnumUtil.tradingPhaseFromFixSecStat(msg.getSecurityTradingStatus());
    }

    if (msg.getHaltReason() != null) {
      haltReason = EnumUtil.haltReasonFromFix(msg.getHaltReason());
    }

    corpActions = EnumSet.noneOf(CorporateActionStatus.class);
    if (msg.getCorporateAction() != null) {
      corpActions = EnumUtil.corporateActionStatusMultiplesFromFix(msg.getCorporateAction());
    }

    finStatus = EnumSet.noneOf(FinancialStatus.class);
    if (msg.getFinancialStatus() != null) {
      finStatus = EnumUtil.financialStatusMultiplesFromFix(msg.getFinancialStatus());
    }

    inViewOfCommon = (msg.getInViewOfCommon() != null && msg.getInViewOfCommon() == InViewOfCommon.Related );
    dueToRelated = (msg.getDueToRelated() != null && msg.getDueToRelated() == DueToRelated.Related );

    obj.setSecurityState(securityState);
    obj.setHaltReason(haltReason);
    obj.setCorporateActions(corpActions);
    obj.setFinancialStatus(finStatus);
    obj.setInViewOfCommon(inViewOfCommon);
    obj.setDueToRelated(dueToRelated);
  }

  /**
   * Writes exactly one market segment, carrying the market id, the segment id and the trading
   * rules. The alternative-id list is set only when the instrument has alternative ids. With none,
   * whatever sec already holds for that field stays in place.
   */
  public static void copyToSecurity(Instrument instr, Security sec) {
    sec.setSecurityID(instr.getId());
    sec.setSecurityIDSource(SecurityIDSource.MarketplaceAssignedIdentifier);

    TradingRulesBuilder.copySecurityDefaultsToFix(instr.getTradingRules(), sec);

    List<MarketSegment> mktSegms = new ArrayList<>(1);
    MarketSegment mktSegm = new MarketSegment();
    mktSegm.setMarketID(instr.getMarketId());
    mktSegm.setMarketSegmentID(instr.getMarketSegmentId());

    TradingRulesBuilder.copyTradingRulesToFix(instr.getTradingRules(), mktSegm);

    mktSegms.add(mktSegm);
    sec.setMarketSegments(mktSegms);

    if (!instr.getAltIds().isEmpty()) {
      List<SecurityAltID> secAltIds = new ArrayList<>(instr.getAltIds().size());
      for (Entry<SecurityIdSource, String> altId : instr.getAltIds().entrySet()) {
        SecurityAltID secAltId = new SecurityAltID();
        secAltId.setSecurityAltID(altId.getValue());
        secAltId.setSecurityAltIDSource(EnumUtil.securityIdSourceToFix(altId.getKey()));
        secAltIds.add(secAltId);
      }

      sec.setSecurityAltIDs(secAltIds);
    }

    sec.setSecurityXML(instr.getXML());
    sec.setLiquidityStatus(EnumUtil.liquidityStatusToFix(instr.getLiquidityStatus()));
  }

  /**
   * Copies the base security fields field by field, then lets TradingRulesBuilder copy the
   * security defaults.
   */
  public static void copyToSecurity(Security srcSec, Security sec) {
    sec.setSecurityID(srcSec.getSecurityID());
    sec.setSecurityIDSource(srcSec.getSecurityIDSource());
    sec.setSecurityAltIDs(srcSec.getSecurityAltIDs());
    sec.setMarketSegments(srcSec.getMarketSegments());
    sec.setSecurityXML(srcSec.getSecurityXML());
    sec.setLiquidityStatus(srcSec.getLiquidityStatus());

    TradingRulesBuilder.copyFixSecurityDefaults(srcSec, sec);
  }

  /**
   * Makes one InstrAttrib per map entry, in the map's iteration order. With emptyIsNull set, an
   * empty map gives null, so the repeating group is left out of the message rather than sent
   * empty.
   */
  public static List<InstrAttrib> createInstrAttribList(Map<AttribType, String> map, boolean emptyIsNull) {
    List<InstrAttrib> attribs = new ArrayList<>();
    for (Entry<AttribType, String> attr : map.entrySet()) {
      InstrAttrib iattr = new InstrAttrib();
      iattr.setInstrAttribType(EnumUtil.attribTypeToFix(attr.getKey()));
      iattr.setInstrAttribValue(attr.getValue());

      attribs.add(iattr);
    }

    if (attribs.isEmpty() && emptyIsNull) {
      return null;
    }

    return attribs;
  }

  /**
   * Adds to the map without clearing it, so callers wanting a replacement must clear it first. A
   * type repeated in the list keeps its last value.
   */
  public static void copyToInstrAttribMap(List<InstrAttrib> list, Map<AttribType, String> map) throws IllegalArgumentException {
    for (InstrAttrib iattr : list) {
      AttribType attrType = EnumUtil.attribTypeFromFix(iattr.getInstrAttribType());
      map.put(attrType, iattr.getInstrAttribValue());
    }
  }

  /**
   * Turns each price-to-percentage entry into a FIX limit, with both numbers scaled by priceToFix.
   * An empty map gives an empty list, not null.
   */
  public static List<CircuitBreakerDynamicLimit> createCircuitBreakerDynamicLimitList(Map<Integer, Integer> map) {
    List<CircuitBreakerDynamicLimit> cblimits = new ArrayList<>();
    for (Entry<Integer, Integer> limit : map.entrySet()) {
      CircuitBreakerDynamicLimit cblimit = new CircuitBreakerDynamicLimit();
      cblimit.setLimitPrice(PriceQtyUtil.priceToFix(limit.getKey()));
      cblimit.setLimitPercentage(PriceQtyUtil.priceToFix(limit.getValue()));

      cblimits.add(cblimit);
    }

    return cblimits;
  }

  /**
   * Inverse of the list builder. A limit price repeated in the list keeps the last percentage. The
   * map is not cleared here.
   */
  public static void copyToCircuitBreakerDynamicLimitMap(List<CircuitBreakerDynamicLimit> list, Map<Integer, Integer> map) {
    for (CircuitBreakerDynamicLimit cblimit : list) {
      map.put(PriceQtyUtil.priceFromFix(cblimit.getLimitPrice(), "LimitPrice", true),
          PriceQtyUtil.priceFromFix(cblimit.getLimitPercentage(), "LimitPercentage", true));
    }
  }

  public static List<CircuitBreakerStaticLimit> createCircuitBreakerStaticLimitList(Map<Integer, Integer> map) {
    List<CircuitBreakerStaticLimit> cblimits = new ArrayList<>();
    for (Entry<Integer, Integer> limit : map.entrySet()) {
      CircuitBreakerStaticLimit cblimit = new CircuitBreakerStaticLimit();
      cblimit.setLimitPrice(PriceQtyUtil.priceToFix(limit.getKey()));
      cblimit.setLimitPercentage(PriceQtyUtil.priceToFix(limit.getValue()));

      cblimits.add(cblimit);
    }

    return cblimits;
  }

  public static void copyToCircuitBreakerStaticLimitMap(List<CircuitBreakerStaticLimit> list, Map<Integer, Integer> map) {
    for (CircuitBreakerStaticLimit cblimit : list) {
      map.put(PriceQtyUtil.priceFromFix(cblimit.getLimitPrice(), "LimitPrice", true),
          PriceQtyUtil.priceFromFix(cblimit.getLimitPercentage(), "LimitPercentage", true));
    }
  }

  /**
   * Same conversion as the circuit-breaker lists, applied to pre-trade-control price limits.
   */
  public static List<PreTradeControlPriceLimit> createPreTradeControlPriceLimitList(Map<Integer, Integer> map) {
    List<PreTradeControlPriceLimit> ptclimits = new ArrayList<>();
    for (Entry<Integer, Integer> limit : map.entrySet()) {
      PreTradeControlPriceLimit ptclimit = new PreTradeControlPriceLimit();
      ptclimit.setLimitPrice(PriceQtyUtil.priceToFix(limit.getKey()));
      ptclimit.setLimitPercentage(PriceQtyUtil.priceToFix(limit.getValue()));

      ptclimits.add(ptclimit);
    }

    return ptclimits;
  }

  /**
   * A repeated limit price keeps the last percentage, and existing entries in the map stay unless
   * they are overwritten.
   */
  public static void copyToPreTradeControlPriceLimitMap(List<PreTradeControlPriceLimit> list, Map<Integer, Integer> map) {
    for (PreTradeControlPriceLimit ptclimit : list) {
      map.put(PriceQtyUtil.priceFromFix(ptclimit.getLimitPrice(), "LimitPrice", true),
          PriceQtyUtil.priceFromFix(ptclimit.getLimitPercentage(), "LimitPercentage", true));
    }
  }

  /**
   * Extends copyToSecurity with the full instrument fields. A time of zero means unset, so only
   * nonzero times become events, added in the order activation, inactivation, publication,
   * unpublication. An instrument with no times at all gets a null event list rather than an empty
   * one. A null pre-trade-control mode is sent as Disabled.
   */
  public static void copyToFullSecurity(FullInstrument instr, FullSecurity sec) {
    copyToSecurity(instr, sec);

    sec.setMarketSegmentSubTag(instr.getMarketSegmentSubTag());
    sec.setRevision(instr.getRevision());
    sec.setInstrAttribs(createInstrAttribList(instr.getAttribs(), true));

    List<SecurityEvent> events = new ArrayList<>();
    if (instr.getActivationTime() != 0) {
      SecurityEvent sevt = new SecurityEvent();
      sevt.setEventTime(instr.getActivationTime());
      sevt.setEventType(EventType.Activation);

      events.add(sevt);
    }

    if (instr.getInactivationTime() != 0) {
      SecurityEvent sevt = new SecurityEvent();
      sevt.setEventTime(instr.getInactivationTime());
      sevt.setEventType(EventType.Inactivation);

      events.add(sevt);
    }

    if (instr.getPublicationTime() != 0) {
      SecurityEvent sevt = new SecurityEvent();
      sevt.setEventTime(instr.getPublicationTime());
      sevt.setEventType(EventType.Publication);

      events.add(sevt);
    }

    if (instr.getUnpublicationTime() != 0) {
      SecurityEvent sevt = new SecurityEvent();
      sevt.setEventTime(instr.getUnpublicationTime());
      sevt.setEventType(EventType.Unpublication);

      events.add(sevt);
    }

    if (events.isEmpty()) {
      sec.setEvents(null);
    } else {
      sec.setEvents(events);
    }

    sec.setQuoteValidationTimeout(instr.getQuoteValidationTimeout());

    // Buyback has three states: null leaves the field unset, true maps to KnockoutBuyback, and
    // false maps to NoKnockoutBuyback.
    if (instr.hasBuyback() == null) {
      sec.setBuyback(null);
    } else {
      sec.setBuyback(instr.hasBuyback() ? Buyback.KnockoutBuyback : Buyback.NoKnockoutBuyback);
    }

    sec.setCircuitBreakerEnabled(instr.getCircuitBreakerEnabled() ? CircuitBreakerEnabled.Yes : CircuitBreakerEnabled.No);
    sec.setCircuitBreakerDynamicLength(instr.getCircuitBreakerDynamic().getLength());
    sec.setCircuitBreakerStaticLength(instr.getCircuitBreakerStatic().getLength());
    sec.setCircuitBreakerDynamicLimits(createCircuitBreakerDynamicLimitList(instr.getCircuitBreakerDynamic().getLimitsByPrice()));
    sec.setCircuitBreakerStaticLimits(createCircuitBreakerStaticLimitList(instr.getCircuitBreakerStatic().getLimitsByPrice()));
    // A missing mode is reported as Disabled rather than omitted.
    if (instr.getPreTradeControlMode() == null) {
      sec.setPreTradeControlMode(PreTradeControlMode.Disabled);
    } else {
      sec.setPreTradeControlMode(EnumUtil.preTradeControlModeToFix(instr.getPreTradeControlMode()));
    }
    sec.setPreTradeControlValue(PriceQtyUtil.bigPriceToFix(instr.getPreTradeControl().getValue()));
    sec.setPreTradeControlVolume(PriceQtyUtil.bigQtyToFix(instr.getPreTradeControl().getVolume()));
    sec.setPreTradeControlPriceLimits(createPreTradeControlPriceLimitList(instr.getPreTradeControl().getLimitsByPrice()));
    sec.setPreTradeControlMMPriceValidityPeriod(instr.getPreTradeControlMMPriceValidityPeriod());
    sec.setSpreadHistoryTime(instr.getSpreadHistoryTime());
    sec.setDesignatedBrokerID(instr.getDesignatedBrokerId());
    sec.setLargeInScaleThreshold(PriceQtyUtil.priceToFix(instr.getLargeInScaleThreshold()));
    sec.setDeaRules(convertFromEnumSetAllowNull(instr.getDeaRules(), EnumUtil::deaRuleToFix));
    sec.setOrderBookRightsXML(instr.getOrderBookRightsXml());
    sec.setAccruedInterestOptions(EnumUtil.accruedInterestOptionsToFix(instr.getAccruedInterestOptions()));
  }

  /**
   * Copies one full security into another after the base fields. CircuitBreakerEnabled and
   * PreTradeControlMode are rebuilt from their raw values through the enums' by-value lookups, and
   * buyback is copied as its raw value.
   */
  public static void copyToFullSecurity(FullSecurity srcSec, FullSecurity sec) {
    copyToSecurity(srcSec, sec);

    sec.setEvents(srcSec.getEvents());
    sec.setInstrAttribs(srcSec.getInstrAttribs());
    sec.setQuoteValidationTimeout(srcSec.getQuoteValidationTimeout());
    sec.setBuybackValue(srcSec.getBuybackValue());
    sec.setCircuitBreakerEnabled(CircuitBreakerEnabled.getCircuitBreakerEnabledByValue(srcSec.getCircuitBreakerEnabledValue()));
    sec.setCircuitBreakerDynamicLength(srcSec.getCircuitBreakerDynamicLength());
    sec.setCircuitBreakerStaticLength(srcSec.getCircuitBreakerStaticLength());
    sec.setCircuitBreakerDynamicLimits(srcSec.getCircuitBreakerDynamicLimits());
    sec.setCircuitBreakerStaticLimits(srcSec.getCircuitBreakerStaticLimits());
    sec.setPreTradeControlMode(PreTradeControlMode.getPreTradeControlModeByValue(srcSec.getPreTradeControlModeValue()));
    sec.setPreTradeControlValue(srcSec.getPreTradeControlValue());
    sec.setPreTradeControlVolume(srcSec.getPreTradeControlVolume());
    sec.setPreTradeControlPriceLimits(srcSec.getPreTradeControlPriceLimits());
    sec.setPreTradeControlMMPriceValidityPeriod(srcSec.getPreTradeControlMMPriceValidityPeriod());
    sec.setSpreadHistoryTime(srcSec.getSpreadHistoryTime());
    sec.setDesignatedBrokerID(srcSec.getDesignatedBrokerID());
    sec.setAccruedInterestOptions(srcSec.getAccruedInterestOptions());
    sec.setDeaRules(srcSec.getDeaRules());
  }

  /**
   * Applies a FIX security to an instrument. The id is optional unless requireId is set. When an
   * id is present, it needs the marketplace-assigned source. Alternative ids are merged into the
   * instrument's existing map rather than replacing it. Trading defaults, XML and liquidity status
   * are written before the market-segment checks, so a failure there leaves instr partly updated.
   */
  public static void copyToInstrument(Security sec, Instrument instr, boolean requireId)
      throws IllegalArgumentException {

    String id = sec.getSecurityID();
    if (id != null) {
      SecurityIDSource idSrc = sec.getSecurityIDSource();
      if (idSrc == null) {
        throw new IllegalArgumentException("Missing SecurityIDSource");
      }

      if (idSrc != SecurityIDSource.MarketplaceAssignedIdentifier) {
        throw new IllegalArgumentException("Illegal SecurityIDSource");
      }

      instr.setId(id);
    } else if (requireId) {
      throw new IllegalArgumentException("Missing SecurityID");
    }

    Map<SecurityIdSource, String> altIds = instr.getAltIds();
    if (sec.getSecurityAltIDs() != null) {
      for (SecurityAltID altId : sec.getSecurityAltIDs()) {
        SecurityIdSource altIdSrc = EnumUtil.securityIdSourceFromFix(altId.getSecurityAltIDSource());
        // The marketplace-assigned source is reserved for the primary SecurityID, so it is refused
        // as an alternative id.
        if (altIdSrc == SecurityIdSource.MARKETPLACE_ASSIGNED_IDENTIFIER) {
          throw new IllegalArgumentException(
            "Illegal SecurityAltIDSource; not allowed to set " + altIdSrc);
        }

        if (altId.getSecurityAltID() == null) {
          throw new IllegalArgumentException("Missing SecurityAltID");
        }

        altIds.put(altIdSrc, altId.getSecurityAltID());
      }
    }

    TradingRulesBuilder.copySecurityDefaultsFromFix(sec, instr.getTradingRules());

    instr.setXML(sec.getSecurityXML());
    instr.setLiquidityStatus(EnumUtil.liquidityStatusFromFix(sec.getLiquidityStatus()));

    // Exactly one market segment is required. Both zero segments and two or more are rejected.
    List<MarketSegment> mktSegms = sec.getMarketSegments();
    if (mktSegms == null || mktSegms.isEmpty()) {
      throw new IllegalArgumentException("Missing MarketSegments");
    }

    if (mktSegms.size() != 1) {
      throw new IllegalArgumentException(
        "Illegal MarketSegments; Multiple market segments not supported");
    }

    MarketSegment mktSegm = mktSegms.get(0);

    instr.setMarketId(
        Instrument.validateMarketId(mktSegm.getMarketID(), false, "MarketID"));
    instr.setMarketSegmentId(
        Instrument.validateMarketSegmentId(mktSegm.getMarketSegmentID(), true, "MarketSegmentID"));

    TradingRulesBuilder.copyTradingRulesFromFix(mktSegm, instr.getTradingRules());
  }

  /**
   * Runs the base copy first, then validates and applies the full fields. Several collections on
   * instr are cleared and rebuilt from the message: attributes, both circuit-breaker limit maps
   * and the pre-trade-control price limits. Values the message leaves out are therefore removed.
   * The quote-validation timeout, the circuit-breaker settings, the pre-trade-control mode and
   * value, and all limit lists are mandatory.
   */
  public static void copyToFullInstrument(FullSecurity sec, FullInstrument instr, boolean requireId)
      throws IllegalArgumentException {

    copyToInstrument(sec, instr, requireId);

    instr.setMarketSegmentSubTag(FullInstrument
        .validateMarketSegmentSubTag(sec.getMarketSegmentSubTag(), true, "MarketSegmentSubTag"));
    instr.setRevision(sec.getRevision());

    long activationTime = 0;
    long inactivationTime = 0;
    long publicationTime = 0;
    long unpublicationTime = 0;

    List<SecurityEvent> events = sec.getEvents();
    if (events != null && !events.isEmpty()) {
      // When an event type repeats, its last time wins, and a null event time counts as zero,
      // which means unset.
      for (SecurityEvent evt : events) {
        switch (evt.getEventType()) {
          case Activation:
            activationTime = evt.getEventTime() == null ? 0 : evt.getEventTime();
            break;
          case Inactivation:
            inactivationTime = evt.getEventTime() == null ? 0 : evt.getEventTime();
            break;
          case Publication:
            publicationTime = evt.getEventTime() == null ? 0 : evt.getEventTime();
            break;
          case Unpublication:
            unpublicationTime = evt.getEventTime() == null ? 0 : evt.getEventTime();
            break;
          default:
            throw new IllegalArgumentException("Illegal EventType");
        }
      }
    }

    // The ordering check applies only when both times are set. For example, activation 100 with
    // inactivation 100 is rejected because 100 >= 100, while activation 100 with inactivation 0
    // passes, since zero means open-ended.
    if (activationTime != 0 && inactivationTime != 0 && activationTime >= inactivationTime) {
      throw new IllegalArgumentException(
        "Illegal EventTime; activation is not before inactivation");
    }

    if (publicationTime != 0 && unpublicationTime != 0 && publicationTime >= unpublicationTime) {
      throw new IllegalArgumentException(
        "Illegal EventTime; publication is not before unpublication");
    }

    instr.setActivation(activationTime, inactivationTime);
    instr.setPublication(publicationTime, unpublicationTime);

    // Clearing first means attributes absent from the message are removed rather than kept from
    // the previous state.
    instr.getAttribs().clear();

    List<InstrAttrib> instrAttribs = sec.getInstrAttribs();
    if (instrAttribs != null) {
      copyToInstrAttribMap(instrAttribs, instr.getAttribs());
    }

    if (sec.getQuoteValidationTimeout() == null) {
      throw new IllegalArgumentException("Missing QuoteValidationTimeout");
    }

    // Zero is rejected along with negative values, so the timeout must be at least 1.
    long timeout = sec.getQuoteValidationTimeout();
    if (timeout <= 0) {
      throw new IllegalArgumentException("Illegal QuoteValidationTimeout; Must be > 0");
    }
    instr.setQuoteValidationTimeout(timeout);

    // The reverse of the outbound buyback mapping: absent means null, NoKnockoutBuyback means
    // false, and KnockoutBuyback means true.
    if (sec.getBuyback() == null) {
      instr.setBuyback(null);
    } else {
      switch (sec.getBuyback()) {
        case NoKnockoutBuyback:
          instr.setBuyback(Boolean.FALSE);
          break;
        case KnockoutBuyback:
          instr.setBuyback(Boolean.TRUE);
          break;
        default:
          throw new IllegalArgumentException("Illegal Buyback; Must be null, 0 or 1");
      }
    }

    if (sec.getCircuitBreakerEnabled() == null) {
      throw new IllegalArgumentException("Missing CircuitBreakerEnabled");
    }

    switch (sec.getCircuitBreakerEnabled()) {
      case Yes:
        instr.setCircuitBreakerEnabled(true);
        break;
      case No:
        instr.setCircuitBreakerEnabled(false);
        break;
      default:
        throw new IllegalArgumentException("Illegal CircuitBreakerEnabled; Must be 'Y' or 'N'");
    }

    if (sec.getCircuitBreakerDynamicLength() == null) {
      throw new IllegalArgumentException("Missing CircuitBreakerDynamicLength");
    }

    // A length of zero is allowed here, unlike the quote-validation timeout.
    long circuitBreakerDynamicLength = sec.getCircuitBreakerDynamicLength();
    if (circuitBreakerDynamicLength < 0) {
      throw new IllegalArgumentException("Illegal CircuitBreakerDynamicLength; Must be >= 0");
    }
    instr.getCircuitBreakerDynamic().setLength(circuitBreakerDynamicLength);

    if (sec.getCircuitBreakerStaticLength() == null) {
      throw new IllegalArgumentException("Missing CircuitBreakerStaticLength");
    }

    long circuitBreakerStaticLength = sec.getCircuitBreakerStaticLength();
    if (circuitBreakerStaticLength < 0) {
      throw new IllegalArgumentException("Illegal CircuitBreakerStaticLength; Must be >= 0");
    }
    instr.getCircuitBreakerStatic().setLength(circuitBreakerStaticLength);

    if (sec.getCircuitBreakerDynamicLimits() == null) {
      throw new IllegalArgumentException("Missing CircuitBreakerDynamicLimits");
    }

    // The existing limits are dropped before copying, so the instrument ends up holding exactly
    // the limits in the message.
    instr.getCircuitBreakerDynamic().getLimitsByPrice().clear();
    List<CircuitBreakerDynamicLimit> dynamicLimits = sec.getCircuitBreakerDynamicLimits();
    if (dynamicLimits != null) {
      copyToCircuitBreakerDynamicLimitMap(dynamicLimits,
          instr.getCircuitBreakerDynamic().getLimitsByPrice());
    }

    if (sec.getCircuitBreakerStaticLimits() == null) {
      throw new IllegalArgumentException("Missing CircuitBreakerStaticLimits");
    }

    instr.getCircuitBreakerStatic().getLimitsByPrice().clear();
    List<CircuitBreakerStaticLimit> staticLimits = sec.getCircuitBreakerStaticLimits();
    if (staticLimits != null) {
      copyToCircuitBreakerStaticLimitMap(staticLimits,
          instr.getCircuitBreakerStatic().getLimitsByPrice());
    }

    if(sec.getPreTradeControlMode() == null){
      throw new IllegalArgumentException("Missing PreTradeControlEnabled");
    }
    instr.setPreTradeControlMode(EnumUtil.preTradeControlModeFromFix(sec.getPreTradeControlMode()));

    if(sec.getPreTradeControlValue() == null){
      throw new IllegalArgumentException("Missing PreTradeControlValue");
    }
    // The value is parsed as a BigInteger price and must not be negative. Zero is accepted.
    BigInteger preTradeControlValue = PriceQtyUtil.bigPriceFromFix
      (sec.getPreTradeControlValue(), "PreTradeControlValue", true);
    if (preTradeControlValue.signum() < 0) {
      throw new IllegalArgumentException("Illegal PreTradeControlValue; Must be >= 0");
    }
    instr.getPreTradeControl().setValue(preTradeControlValue);

    // Like the value, the volume must be zero or more after scaling.
    BigInteger preTradeControlVolume = PriceQtyUtil.bigQtyFromFix
      (sec.getPreTradeControlVolume(), "PreTradeControlVolume", true);
    if (preTradeControlVolume.signum() < 0) {
      throw new IllegalArgumentException("Illegal PreTradeControlVolume; Must be >= 0");
    }
    instr.getPreTradeControl().setVolume(preTradeControlVolume);

    if(sec.getPreTradeControlPriceLimits() == null){
      throw new IllegalArgumentException("Missing PreTradeControlPriceLimits");
    }

    instr.getPreTradeControl().getLimitsByPrice().clear();
    List<PreTradeControlPriceLimit> priceLimits = sec.getPreTradeControlPriceLimits();
    if (priceLimits != null) {
      copyToPreTradeControlPriceLimitMap(priceLimits,
          instr.getPreTradeControl().getLimitsByPrice());
    }

    instr.setPreTradeControlMMPriceValidityPeriod(sec.getPreTradeControlMMPriceValidityPeriod());
    instr.setSpreadHistoryTime(sec.getSpreadHistoryTime());
    instr.setDesignatedBrokerId(sec.getDesignatedBrokerID());
    instr.setLargeInScaleThreshold(
        PriceQtyUtil.priceFromFix(sec.getLargeInScaleThreshold(), "LargeInScaleThreshold", true));
    instr.setDeaRules(convertToEnumSet(sec.getDeaRules(), EnumUtil::deaRuleFromFix, DeaRule.class));
    instr.setOrderBookRightsXml(sec.getOrderBookRightsXML());
    instr.setAccruedInterestOptions(EnumUtil.accruedInterestOptionsFromFix(sec.getAccruedInterestOptions()));
  }

  /**
   * Converts FIX tick rules to model rules. An absent end price is stored as -1, meaning the range
   * is open-ended. Each rule is added through TickRuleHelper.add. Any IllegalArgumentException it
   * raises is rewrapped as "Illegal TickRules", with the original kept as the cause. A null list
   * in gives null out.
   */
  public static List<se.fennevik.marketmodel.TickRule> tickRulesFromFix(List<TickRule> fixTickRules) {
    if (fixTickRules == null) {
      return null;
    }
    List<se.fennevik.marketmodel.TickRule> tickRules = new ArrayList<>();
    for (TickRule rule : fixTickRules) {
      int start = tickFromFix(rule.getStartTickPriceRange(), "StartTickPriceRange");
      int end = -1;
      if (rule.getEndTickPriceRange() != null) {
        end = tickFromFix(rule.getEndTickPriceRange(), "EndTickPriceRange");
      }
      int incr = tickFromFix(rule.getTickIncrement(), "TickIncrement");
      try {
        TickRuleHelper.add(tickRules, new se.fennevik.marketmodel.TickRule(start, incr, end));
      } catch (IllegalArgumentException e) {
        throw new IllegalArgumentException("Illegal TickRules", e);
      }
    }

    return tickRules;
  }

  /**
   * The check looks at the BigDecimal's scale, not its magnitude. Any tick written with more
   * decimals than PRICE_DECIMALS returns 1 without going through priceFromFix, and trailing zeros
   * count toward the scale.
   */
  private static int tickFromFix(BigDecimal tick, String name) {
    // Values with more than three decimals map to the smallest unit
    if (tick.scale() > Constants.PRICE_DECIMALS) {
      return 1;
    }

    return PriceQtyUtil.priceFromFix(tick, name, true);
  }

  /**
   * Inverse of tickRulesFromFix: an end of -1 leaves EndTickPriceRange unset instead of sending
   * -1.
   */
  public static List<TickRule> tickRulesToFix(List<se.fennevik.marketmodel.TickRule> tickRules) {
    if (tickRules == null) {
      return null;
    }
    List<TickRule> fixTickRules = new ArrayList<>(tickRules.size());
    for (se.fennevik.marketmodel.TickRule tickRule : tickRules) {
      TickRule fixTickRule = new TickRule();
      fixTickRule.setStartTickPriceRange(PriceQtyUtil.priceToFix(tickRule.getStart()));
      if (tickRule.getEnd() != -1) {
        fixTickRule.setEndTickPriceRange(PriceQtyUtil.priceToFix(tickRule.getEnd()));
      }
      fixTickRule.setTickIncrement(PriceQtyUtil.priceToFix(tickRule.getIncrement()));
      fixTickRules.add(fixTickRule);
    }

    return fixTickRules;
  }

  /**
   * Fills a full instrument from one database row and returns the same instrument. The numeric id
   * column is Base32-encoded into the string id. Circuit-breaker and pre-trade-control limits are
   * parsed from their string columns. ptc_value and ptc_volume must hold numeric strings for the
   * BigInteger constructor. Trading rules, alternative ids and attributes are read from the same
   * row.
   */
  public static FullInstrument copyToFullInstrument(ResultSet rs, FullInstrument instr) throws SQLException {
    instr.setId(Base32.encode(rs.getLong("id")));
    instr.setRevision(rs.getInt("revision"));
    instr.setMarketId(rs.getString("marketId"));
    instr.setMarketSegmentId(rs.getString("marketSegmentId"));
    instr.setMarketSegmentSubTag(rs.getString("marketSegmentSubTag"));

    instr.setActivation(rs.getLong("activation"), rs.getLong("inactivation"));
    instr.setPublication(rs.getLong("publication"), rs.getLong("unpublication"));

    instr.setQuoteValidationTimeout(rs.getLong("quoteValidationTimeout"));
    // wasNull reports on the column read just before it, so it must follow getInt directly. For
    // example, NULL gives null, 1 gives true, and any other value gives false.
    int buyback = rs.getInt("buyback");
    if (rs.wasNull()) {
      instr.setBuyback(null);
    } else {
      instr.setBuyback(buyback == 1 ? Boolean.TRUE : Boolean.FALSE);
    }

    instr.setSpreadHistoryTime(rs.getLong("spreadHistoryTime"));
    instr.setLargeInScaleThreshold(rs.getInt("largeInScaleThreshold"));

    int circuitBreakerEnabled = rs.getInt("cb_enabled");
    // A NULL or 0 column disables the circuit breaker, and any other value enables it.
    if (rs.wasNull() || circuitBreakerEnabled == 0) {
      instr.setCircuitBreakerEnabled(false);
    } else {
      instr.setCircuitBreakerEnabled(true);
    }
    instr.getCircuitBreakerDynamic().setLength(rs.getLong("cb_dynamicLength"));
    instr.getCircuitBreakerStatic().setLength(rs.getLong("cb_staticLength"));

    CircuitBreaker cb = instr.getCircuitBreakerDynamic();
    cb.setLimits(cb.parse(rs.getString("cb_dynamicLimits")), true);
    cb = instr.getCircuitBreakerStatic();
    cb.setLimits(cb.parse(rs.getString("cb_staticLimits")), true);

    String preTradeControlMode = rs.getString("ptc_mode");
    // A NULL column means DISABLED. Otherwise the text must match an enum constant name, or
    // valueOf throws.
    if (rs.wasNull()) {
      instr.setPreTradeControlMode(FullInstrument.PreTradeControlMode.DISABLED);
    } else {
      instr
          .setPreTradeControlMode(FullInstrument.PreTradeControlMode.valueOf(preTradeControlMode));
    }

    instr.setPreTradeControlMMPriceValidityPeriod(rs.getLong("ptc_mm_price_validity"));

    PreTradeControl ptc = instr.getPreTradeControl();
    ptc.setValue(new BigInteger(rs.getString("ptc_value")));
    ptc.setVolume(new BigInteger(rs.getString("ptc_volume")));
    ptc.setLimits(ptc.parse(rs.getString("ptc_priceLimits")), true);

    instr.setXML(rs.getString("xml"));

    String liquidityStatus = rs.getString("liquidityStatus");
    instr.setLiquidityStatus(liquidityStatus == null ? null : LiquidityStatus.valueOf(liquidityStatus));

    instr.setOrderBookRightsXml(rs.getString("orderBookRightsXml"));
    instr.setDesignatedBrokerId(rs.getString("designatedBrokerId"));

    // Options are stored as space-separated enum names. A null or empty column gives an empty set,
    // never null.
    String accruedInterestOptions = rs.getString("accruedInterestOptions");
    EnumSet<AccruedInterestOption> aioSet = EnumSet.noneOf(AccruedInterestOption.class);
    if (accruedInterestOptions != null && !accruedInterestOptions.equals("")) {
      for (String aio : accruedInterestOptions.split(" ")) {
        aioSet.add(AccruedInterestOption.valueOf(aio));
      }
    }
    instr.setAccruedInterestOptions(aioSet);
    instr.setDeaRules(convertToEnumSetAllowNull(rs.getString("deaRules"), DeaRule.class));

    TradingRulesBuilder.copyTradingRulesFromSql(rs, instr.getTradingRules());

    setAltIds(instr, rs);
    setAttribs(instr, rs);

    return instr;
  }

  /**
   * Reads one column per alternative-id source and skips NULL columns, leaving any existing entry
   * for that source as it was. Unlike the FIX path, the marketplace-assigned source is accepted
   * here.
   */
  private static void setAltIds(FullInstrument obj, ResultSet rs) throws SQLException {
    setAltId(obj, SecurityIdSource.BELGIAN, rs.getString("altId_belgian"));
    setAltId(obj, SecurityIdSource.CLEARING, rs.getString("altId_clearing"));
    setAltId(obj, SecurityIdSource.COMMON, rs.getString("altId_common"));
    setAltId(obj, SecurityIdSource.COUNTRY_CODE, rs.getString("altId_countryCode"));
    setAltId(obj, SecurityIdSource.CTA_SYMBOL, rs.getString("altId_ctaSymbol"));
    setAltId(obj, SecurityIdSource.CURRENCY_CODE, rs.getString("altId_currencyCode"));
    setAltId(obj, SecurityIdSource.CUSIP, rs.getString("altId_cusip"));
    setAltId(obj, SecurityIdSource.DUTCH, rs.getString("altId_dutch"));
    setAltId(obj, SecurityIdSource.EXCHANGE_SYMBOL, rs.getString("altId_exchangeSymbol"));
    setAltId(obj, SecurityIdSource.ISIN, rs.getString("altId_isin"));
    setAltId(obj, SecurityIdSource.LETTER_OF_CREDIT, rs.getString("altId_letterOfCredit"));
    setAltId(obj, SecurityIdSource.MARKETPLACE_ASSIGNED_IDENTIFIER,
        rs.getString("altId_marketPlaceAssignedIdentifier"));
    setAltId(obj, SecurityIdSource.SECONDARY_MARKETPLACE_ASSIGNED_IDENTIFIER,
        rs.getString("altId_secondaryMarketPlaceAssignedIdentifier"));
    setAltId(obj, SecurityIdSource.OPRA, rs.getString("altId_opra"));
    setAltId(obj, SecurityIdSource.QUIK, rs.getString("altId_quik"));
    setAltId(obj, SecurityIdSource.RIC, rs.getString("altId_ric"));
    setAltId(obj, SecurityIdSource.SEDOL, rs.getString("altId_sedol"));
    setAltId(obj, SecurityIdSource.SICOVAM, rs.getString("altId_sicovam"));
    setAltId(obj, SecurityIdSource.VALOREN, rs.getString("altId_valoren"));
    setAltId(obj, SecurityIdSource.WERTPAPIER, rs.getString("altId_wertpapier"));
  }

  private static void setAltId(FullInstrument obj, SecurityIdSource source, String value) {
    if (value != null) {
      obj.setAltId(source, value);
    }
  }

  /**
   * Same pattern as the alternative ids: NULL attribute columns are skipped rather than cleared.
   */
  private static void setAttribs(FullInstrument obj, ResultSet rs) throws SQLException {
    setAttrib(obj, AttribType.MARKET_DATA_CHANNEL_ID, rs.getString("attrib_mdId"));
    setAttrib(obj, AttribType.MARKET_SERVER_ID, rs.getString("attrib_msId"));
    setAttrib(obj, AttribType.SURVEILLANCE_DATA_CHANNEL_ID, rs.getString("attrib_sdId"));
    setAttrib(obj, AttribType.TEXT, rs.getString("attrib_text"));
  }

  private static void setAttrib(FullInstrument obj, AttribType type, String value) {
    if (value != null) {
      obj.setAttrib(type, value);
    }
  }

  /**
   * The flag columns count as true only when they equal exactly 1, so 0, 2 or NULL all read as
   * false. Enum-valued columns go through CompUtil.
   */
  public static InstrumentStatus copyToInstrumentStatus(ResultSet rs, InstrumentStatus obj) throws SQLException {
    obj.setSecurityState(
        CompUtil.stringToEnumNull(rs.getString("instrStatus"), TradingPhase.class));
    obj.setInViewOfCommon(rs.getInt("inViewOfCommon") == 1);
    obj.setDueToRelated(rs.getInt("dueToRelated") == 1);
    obj.setGenerateStatistics(rs.getInt("generateStatistics") == 1);
    obj.setHaltReason(
        CompUtil.stringToEnumNull(rs.getString("haltReason"), HaltReason.class));
    obj.setCorporateActions(
        CompUtil.stringToEnumSet(rs.getString("corporateActions"), CorporateActionStatus.class));
    obj.setFinancialStatus(
        CompUtil.stringToEnumSet(rs.getString("financialStatus"), FinancialStatus.class));
    obj.setFinancialStatusLastModifiedByTrdGrp(rs.getString("financialStatusLastModifiedBy"));
    return obj;
  }

  /**
   * Copies just the name and the XML, and the reverse method below mirrors it.
   */
  public static void copyPredefinedOrderBookRightsToFix(final PredefinedOrderBookRights obj, final se.fennevik.fix.messages.PredefinedOrderBookRights msg) {
    msg.setPredefinedRightsName(obj.getName());
    msg.setPredefinedRightsXML(obj.getXml());
  }

  public static void copyPredefinedOrderBookRightsFromFix(final se.fennevik.fix.messages.PredefinedOrderBookRights msg, final PredefinedOrderBookRights obj) {
    obj.setName(msg.getPredefinedRightsName());
    obj.setXml(msg.getPredefinedRightsXML());
  }

  /**
   * A null set gives null. Otherwise the list follows the EnumSet's declaration order, with each
   * element converted by convertFn.
   */
  public static <E1 extends Enum<E1>, E2> List<E2> convertFromEnumSetAllowNull(EnumSet<E1> set, Function<E1, E2> convertFn) {
    return set == null ? null : set.stream().map(convertFn).collect(Collectors.toList());
  }

  /**
   * A null list gives null. Since the result is a set, inputs that convert to the same constant
   * collapse to one entry.
   */
  public static <E1, E2 extends Enum<E2>> EnumSet<E2> convertToEnumSet(List<E1> list, Function<E1, E2> convertFn, Class<E2> enumClass) {
    if (list == null) {
      return null;
    }
    EnumSet<E2> set = EnumSet.noneOf(enumClass);
    for (E1 e : list) {
      set.add(convertFn.apply(e));
    }
    return set;
  }

  /**
   * A null string gives null, and an empty string gives an empty set. Otherwise each
   * space-separated token must be a constant name. For example, "A B" gives {A, B}, but "A  B"
   * splits into "A", "" and "B", and valueOf("") throws IllegalArgumentException.
   */
  public static <E extends Enum<E>> EnumSet<E> convertToEnumSetAllowNull(String str, Class<E> enumClass) {
    if (str == null) {
      return null;
    }

    EnumSet<E> set = EnumSet.noneOf(enumClass);

    if (!str.isEmpty()) {
      for (String s : str.split(" ")) {
        set.add(Enum.valueOf(enumClass, s));
      }
    }

    return set;
  }
}
