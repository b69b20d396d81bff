/*
 * Converts values between the market model's enums and the FIX message enumerations in both
 * directions, so that one side's field values can be written or read in the other's form. Most
 * pairs are hand-written switches. The types that implement MmFixEnum go through two generic
 * helpers that find the model constant by its FIX value. Set-valued fields are handled by helpers
 * that map each element into an EnumSet. Methods reading from FIX mostly throw
 * IllegalArgumentException on values they do not map, while methods writing to FIX mostly log the
 * value with a stack trace and return a fallback or null. Nothing is shared between calls except
 * the logger, so the methods can be called in any order.
 */
package se.fennevik.marketmodel.builder;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.fennevik.fix.MessageClassification;
import se.fennevik.fix.messages.enumeration.CorpActionType;
import se.fennevik.fix.messages.enumeration.DelayedOrderAction;
import se.fennevik.fix.messages.enumeration.DisplayMethod;
import se.fennevik.fix.messages.enumeration.DisplayWhen;
import se.fennevik.fix.messages.enumeration.ExecInst;
import se.fennevik.fix.messages.enumeration.FinancialStatus;
import se.fennevik.fix.messages.enumeration.HaltReason;
import se.fennevik.fix.messages.enumeration.InstrAttribType;
import se.fennevik.fix.messages.enumeration.LastModType;
import se.fennevik.fix.messages.enumeration.LiquidityStatus;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.fix.messages.enumeration.OrdRejReason;
import se.fennevik.fix.messages.enumeration.OrdStatus;
import se.fennevik.fix.messages.enumeration.OrdType;
import se.fennevik.fix.messages.enumeration.OrderCategory;
import se.fennevik.fix.messages.enumeration.OrderRestrictions;
import se.fennevik.fix.messages.enumeration.PartyIDSource;
import se.fennevik.fix.messages.enumeration.PartyRole;
import se.fennevik.fix.messages.enumeration.PartyRoleQualifier;
import se.fennevik.fix.messages.enumeration.PreTradeControlMode;
import se.fennevik.fix.messages.enumeration.ProtectionModeAction;
import se.fennevik.fix.messages.enumeration.QuoteRejectReason;
import se.fennevik.fix.messages.enumeration.QuoteStatus;
import se.fennevik.fix.messages.enumeration.SecondaryTrdType;
import se.fennevik.fix.messages.enumeration.SecurityExtraParameterType;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.fix.messages.enumeration.SecurityTradingStatus;
import se.fennevik.fix.messages.enumeration.SessionStatus;
import se.fennevik.fix.messages.enumeration.Side;
import se.fennevik.fix.messages.enumeration.TimeInForce;
import se.fennevik.fix.messages.enumeration.TradSesStatus;
import se.fennevik.fix.messages.enumeration.TradeCondition;
import se.fennevik.fix.messages.enumeration.TrdPriceCondition;
import se.fennevik.fix.messages.enumeration.TrdRegPublReason;
import se.fennevik.fix.messages.enumeration.TrdRegPublicationType;
import se.fennevik.fix.messages.enumeration.TrdType;
import se.fennevik.fix.messages.enumeration.UFEntryType;
import se.fennevik.fix.messages.enumeration.UFRights;
import se.fennevik.marketmodel.AccountStatus;
import se.fennevik.marketmodel.AccruedInterestOption;
import se.fennevik.marketmodel.ActiveState;
import se.fennevik.marketmodel.AuthenticationMethod;
import se.fennevik.marketmodel.CorporateAction;
import se.fennevik.marketmodel.CorporateActionStatus;
import se.fennevik.marketmodel.DeaRule;
import se.fennevik.marketmodel.DelayedOrderObj;
import se.fennevik.marketmodel.FilterRight;
import se.fennevik.marketmodel.FullInstrument;
import se.fennevik.marketmodel.InstrumentExtra;
import se.fennevik.marketmodel.Lot;
import se.fennevik.marketmodel.MarketDataRule;
import se.fennevik.marketmodel.MarketOrderRule;
import se.fennevik.marketmodel.MmFixEnum;
import se.fennevik.marketmodel.OrderAttributeType;
import se.fennevik.marketmodel.OrderCapacity;
import se.fennevik.marketmodel.OrderOrigination;
import se.fennevik.marketmodel.OrderRejectReason;
import se.fennevik.marketmodel.OrderRestriction;
import se.fennevik.marketmodel.OrderStatus;
import se.fennevik.marketmodel.PartyIdSource;
import se.fennevik.marketmodel.PartyRule;
import se.fennevik.marketmodel.PriceType;
import se.fennevik.marketmodel.PrivateOrder;
import se.fennevik.marketmodel.PrivateTrade;
import se.fennevik.marketmodel.SecurityIdSource;
import se.fennevik.marketmodel.SessionLogoutStatus;
import se.fennevik.marketmodel.TradeReportRule;
import se.fennevik.marketmodel.TradingPhase;
import se.fennevik.marketmodel.TradingSessionEventInfo;
import se.fennevik.marketmodel.UnmanagedOrderAction;

/**
 * Holds only static conversion methods, apart from two instance predicates that take raw integer
 * codes; because the sole constructor is private, the class is not meant to be instantiated.
 */
public class EnumUtil {
  /**
   * Used only by the to-FIX side and a few defaults to report unmapped enum values; each such call
   * passes a fresh Exception so slf4j records the caller's stack trace along with the message.
   */
  private static final Logger log = LoggerFactory.getLogger(EnumUtil.class.getName());

  /**
   * A private no-argument constructor means no other class can create an instance, so every
   * conversion is reached through the class name.
   */
  private EnumUtil() {}

  /**
   * Builds the ExecInst flags for an outgoing order from three model facts: whether the order is
   * suspended, what to do with it on connection loss, and whether it may sweep the book. Each
   * input adds at most one flag, so the result holds zero to three members. Example: SUSPEND,
   * sweep true, suspended status gives {Suspend, SuspendOnConnectionLoss, SweepOrderBook}. A null
   * ordstat or umoa throws NullPointerException, at isSuspended or at the switch on the enum.
   */
  public static EnumSet<ExecInst> execInstToFix(UnmanagedOrderAction umoa,
      boolean sweepOrderbook, OrderStatus ordstat) {
    // Starts from an empty set so that the flags below can be added independently and in any
    // order; EnumSet keeps them in declaration order whatever order they were added in.
    EnumSet<ExecInst> execInsts = EnumSet.noneOf(ExecInst.class);
    // The suspended state of the order is carried as an ExecInst flag rather than as a separate
    // field; execInstSuspendedFromFix reads it back from the same flag.
    if (ordstat.isSuspended()) {
      execInsts.add(ExecInst.Suspend);
    }
    // Only SUSPEND and CANCEL produce a connection-loss flag; NONE and any other
    // UnmanagedOrderAction add nothing, which execInstUMOAFromFix reads back as NONE.
    switch (umoa) {
      case SUSPEND:
        execInsts.add(ExecInst.SuspendOnConnectionLoss);
        break;
      case CANCEL:
        execInsts.add(ExecInst.CancelOnConnectionLoss);
        break;
      default:
        break;
    }
    // Unlike the other two inputs, the sweep flag has no reader in this class; execInstUMOAFromFix
    // rejects a set that carries it alongside a connection-loss flag.
    if (sweepOrderbook) {
      execInsts.add(ExecInst.SweepOrderBook);
    }
    // An empty set is turned into null, so an order that is new, has NONE as its action and does
    // not sweep gets no ExecInst field at all; callers must accept null.
    return (execInsts.isEmpty() ? null : execInsts);
  }

  /**
   * Recovers the connection-loss action from ExecInst flags, ignoring a Suspend flag, which
   * execInstSuspendedFromFix handles. Accepted shapes: null, empty or {Suspend} give NONE; one
   * connection-loss flag, alone or with Suspend, gives CANCEL or SUSPEND. Anything else throws,
   * for example {SweepOrderBook}, {CancelOnConnectionLoss, SweepOrderBook}, or both
   * connection-loss flags together.
   */
  public static UnmanagedOrderAction execInstUMOAFromFix(EnumSet<ExecInst> execInsts)
      throws IllegalArgumentException {
    UnmanagedOrderAction def = UnmanagedOrderAction.NONE;

    // A missing ExecInst field means no connection-loss behaviour was asked for, so NONE is
    // returned rather than an error.
    if (execInsts == null || execInsts.isEmpty()) {
      return def;
    }
    // A lone Suspend flag only marks the order as suspended and says nothing about connection
    // loss, so it also maps to NONE.
    if (execInsts.size() == 1 && execInsts.contains(ExecInst.Suspend)) {
      return def;
    }
    // Because && binds tighter than ||, this reads as size one, or size two with Suspend present;
    // with two elements the second must therefore be the connection-loss flag. A single
    // non-connection-loss flag passes this test but matches neither check below and falls through
    // to the throw.
    if (execInsts.size() == 1 || execInsts.size() == 2 && execInsts.contains(ExecInst.Suspend)) {
      // CancelOnConnectionLoss is tested first; within the accepted shapes both flags can never be
      // present together, so the order of these checks does not change the result.
      if (execInsts.contains(ExecInst.CancelOnConnectionLoss)) {
        return UnmanagedOrderAction.CANCEL;
      }
      if (execInsts.contains(ExecInst.SuspendOnConnectionLoss)) {
        return UnmanagedOrderAction.SUSPEND;
      }
    }
    // Reached for every shape not accepted above, including any set of three or more flags and a
    // single SweepOrderBook flag.
    throw new IllegalArgumentException("Illegal ExecutionInst");
  }

  /**
   * Derives only the suspended-or-new part of the order status from ExecInst: any set containing
   * Suspend yields SUSPENDED, while null, empty or a set without Suspend yields NEW. Other flags
   * such as SweepOrderBook are ignored here, so this method never throws.
   */
  public static OrderStatus execInstSuspendedFromFix(EnumSet<ExecInst> execInsts) {
    OrderStatus def = OrderStatus.NEW;

    if (execInsts == null || execInsts.isEmpty()) {
      return def;
    }
    // The loop stops at the first Suspend it meets; for an EnumSet this gives the same answer as a
    // single contains check.
    for (ExecInst execInst : execInsts) {
      if (execInst == ExecInst.Suspend) {
        return OrderStatus.SUSPENDED;
      }
    }
    return def;
  }

  /**
   * Null and any FIX account status other than Active or Suspended all map to ACTIVE without
   * logging, so an unrecognised status on input is treated as an active account.
   */
  public static AccountStatus accountStatusFromFix(
      se.fennevik.fix.messages.enumeration.AccountStatus accountStatus) {
    if (accountStatus == null) {
      return AccountStatus.ACTIVE;
    }
    switch (accountStatus) {
      case Active:
        return AccountStatus.ACTIVE;
      case Suspended:
        return AccountStatus.SUSPENDED;
      default:
        return AccountStatus.ACTIVE;
    }
  }

  /**
   * Mirrors accountStatusFromFix: null and unmapped model values become Active silently, so this
   * direction never returns null.
   */
  public static se.fennevik.fix.messages.enumeration.AccountStatus accountStatusToFix(
      AccountStatus accountStatus) {
    if (accountStatus == null) {
      return se.fennevik.fix.messages.enumeration.AccountStatus.Active;
    }

    switch (accountStatus) {
      case ACTIVE:
        return se.fennevik.fix.messages.enumeration.AccountStatus.Active;
      case SUSPENDED:
        return se.fennevik.fix.messages.enumeration.AccountStatus.Suspended;
      default:
        return se.fennevik.fix.messages.enumeration.AccountStatus.Active;
    }
  }

  /**
   * Null passes through as null. CUSTOM_CODE and SHORT_CODE_IDENTIFIER are the only sources
   * mapped; any other value is logged with a stack trace and also becomes null, so a null result
   * can mean either case.
   */
  public static PartyIDSource partyIDSourceToFix(PartyIdSource source) {
    if (source == null) {
      return null;
    }
    switch (source) {
      case CUSTOM_CODE:
        return PartyIDSource.CustomCode;
      case SHORT_CODE_IDENTIFIER:
        return PartyIDSource.ShortCodeIdentifier;
      default:
        log.error("Unhandled case: " + source, new Exception());
        return null;
    }
  }

  /**
   * Reverse of partyIDSourceToFix with the same policy: null in gives null out, and an unmapped
   * FIX source is logged and yields null instead of throwing.
   */
  public static PartyIdSource partyIDSourceFromFix(PartyIDSource source) {
    if (source == null) {
      return null;
    }
    switch (source) {
      case CustomCode:
        return PartyIdSource.CUSTOM_CODE;
      case ShortCodeIdentifier:
        return PartyIdSource.SHORT_CODE_IDENTIFIER;
      default:
        log.error("Unhandled case: " + source, new Exception());
        return null;
    }
  }

  /**
   * Six roles are translated one-to-one; null passes through and any other model role is logged
   * and returned as null, so callers that require a role must check the result.
   */
  public static PartyRole partyRoleToFix(se.fennevik.marketmodel.PartyRole role) {
    if (role == null) {
      return null;
    }
    switch (role) {
      case CLIENT_ID:
        return PartyRole.ClientID;
      case EXECUTING_TRADER:
        return PartyRole.ExecutingTrader;
      case BUYER_OR_SELLER:
        return PartyRole.BuyerOrSeller;
      case CONTRA_FIRM:
        return PartyRole.ContraFirm;
      case ENTERING_FIRM:
        return PartyRole.EnteringFirm;
      case INVESTMENT_DECISION_MAKER:
        return PartyRole.InvestmentDecisionMaker;
      default:
        log.error("Unhandled case: " + role, new Exception());
        return null;
    }
  }

  /**
   * Inverse of partyRoleToFix over the same six roles. Unlike most methods that read from FIX, an
   * unmapped role here is logged and returned as null rather than throwing
   * IllegalArgumentException.
   */
  public static se.fennevik.marketmodel.PartyRole partyRoleFromFix(PartyRole role) {
    if (role == null) {
      return null;
    }
    switch (role) {
      case ClientID:
        return se.fennevik.marketmodel.PartyRole.CLIENT_ID;
      case ExecutingTrader:
        return se.fennevik.marketmodel.PartyRole.EXECUTING_TRADER;
      case BuyerOrSeller:
        return se.fennevik.marketmodel.PartyRole.BUYER_OR_SELLER;
      case ContraFirm:
        return se.fennevik.marketmodel.PartyRole.CONTRA_FIRM;
      case EnteringFirm:
        return se.fennevik.marketmodel.PartyRole.ENTERING_FIRM;
      case InvestmentDecisionMaker:
        return se.fennevik.marketmodel.PartyRole.INVESTMENT_DECISION_MAKER;
      default:
        log.error("Unhandled case: " + role, new Exception());
        return null;
    }
  }

  /**
   * Maps the three party-role qualifiers; null and unmapped values both yield null, the latter
   * after an error is logged.
   */
  public static PartyRoleQualifier partyRoleQualifierToFix(
      se.fennevik.marketmodel.PartyRoleQualifier roleQualifier) {
    if (roleQualifier == null) {
      return null;
    }
    switch (roleQualifier) {
      case FIRM_OR_LEGAL_ENTITY:
        return PartyRoleQualifier.FirmOrLegalEntity;
      case NATURAL_PERSON:
        return PartyRoleQualifier.NaturalPerson;
      case ALGORITHM:
        return PartyRoleQualifier.Algorithm;
      default:
        log.error("Unhandled case: " + roleQualifier, new Exception());
        return null;
    }
  }

  /**
   * Inverse of partyRoleQualifierToFix over the same three qualifiers, with the same
   * null-returning policy on null or unmapped input.
   */
  public static se.fennevik.marketmodel.PartyRoleQualifier partyRoleQualifierFromFix(
      PartyRoleQualifier roleQualifier) {
    if (roleQualifier == null) {
      return null;
    }
    switch (roleQualifier) {
      case FirmOrLegalEntity:
        return se.fennevik.marketmodel.PartyRoleQualifier.FIRM_OR_LEGAL_ENTITY;
      case NaturalPerson:
        return se.fennevik.marketmodel.PartyRoleQualifier.NATURAL_PERSON;
      case Algorithm:
        return se.fennevik.marketmodel.PartyRoleQualifier.ALGORITHM;
      default:
        log.error("Unhandled case: " + roleQualifier, new Exception());
        return null;
    }
  }

  /**
   * Null and any FIX method other than StaticPassword or DigiPassAuthentication fall back to
   * STATIC_PASSWORD without logging, so this method never returns null and never throws.
   */
  public static AuthenticationMethod authMethodFromFix(
      se.fennevik.fix.messages.enumeration.AuthenticationMethod method) {
    if (method == null) {
      return AuthenticationMethod.STATIC_PASSWORD;
    }

    switch (method) {
      case StaticPassword:
        return AuthenticationMethod.STATIC_PASSWORD;
      case DigiPassAuthentication:
        return AuthenticationMethod.DIGIPASS;
      default:
        return AuthenticationMethod.STATIC_PASSWORD;
    }
  }

  /**
   * Like authMethodFromFix, null maps to StaticPassword; the difference is that an unmapped model
   * method is logged with a stack trace before the same fallback is returned.
   */
  public static se.fennevik.fix.messages.enumeration.AuthenticationMethod authMethodToFix(
      AuthenticationMethod method) {
    if (method == null) {
      return se.fennevik.fix.messages.enumeration.AuthenticationMethod.StaticPassword;
    }

    switch (method) {
      case STATIC_PASSWORD:
        return se.fennevik.fix.messages.enumeration.AuthenticationMethod.StaticPassword;
      case DIGIPASS:
        return se.fennevik.fix.messages.enumeration.AuthenticationMethod.DigiPassAuthentication;
      default:
        log.error("Unhandled case: " + method, new Exception());
        return se.fennevik.fix.messages.enumeration.AuthenticationMethod.StaticPassword;
    }
  }

  /**
   * There is no null guard, so a null status throws NullPointerException at the switch. An
   * unmapped model status is logged and sent as New instead of failing the outgoing message.
   */
  public static OrdStatus orderStatusToFix(OrderStatus status) {

    switch (status) {
      case NEW:
        return OrdStatus.New;
      case PARTIALLY_FILLED:
        return OrdStatus.PartiallyFilled;
      case FILLED:
        return OrdStatus.Filled;
      case CANCELED:
        return OrdStatus.Canceled;
      case REJECTED:
        return OrdStatus.Rejected;
      case SUSPENDED:
        return OrdStatus.Suspended;
      case EXPIRED:
        return OrdStatus.Expired;
      default:
        log.error("Unhandled case: " + status, new Exception());
        return OrdStatus.New;
    }
  }

  /**
   * Maps the seven FIX order states one-to-one; any other OrdStatus throws
   * IllegalArgumentException, and null throws NullPointerException at the switch.
   */
  public static OrderStatus orderStatusFromFix(OrdStatus ordStatus)
      throws IllegalArgumentException {
    switch (ordStatus) {
      case New:
        return OrderStatus.NEW;
      case PartiallyFilled:
        return OrderStatus.PARTIALLY_FILLED;
      case Filled:
        return OrderStatus.FILLED;
      case Canceled:
        return OrderStatus.CANCELED;
      case Rejected:
        return OrderStatus.REJECTED;
      case Suspended:
        return OrderStatus.SUSPENDED;
      case Expired:
        return OrderStatus.EXPIRED;
      default:
        throw new IllegalArgumentException("Illegal OrdStatus");
    }
  }

  /**
   * Most model reasons have a FIX counterpart of the same meaning, but three are collapsed into
   * Other, so converting them back with orderRejectReasonFromFix yields OTHER rather than the
   * original reason. Any reason outside the listed cases throws IllegalArgumentException naming
   * the value.
   */
  public static OrdRejReason orderRejectReasonToFix(OrderRejectReason rejectReason) {

    switch (rejectReason) {
      case UNKOWN_SYMBOL:
        return OrdRejReason.UnknownSymbol;
      case EXCHANGE_CLOSED:
        return OrdRejReason.ExchangeClosed;
      case UNKNOWN_ORDER:
        return OrdRejReason.UnknownOrder;
      case DUPLICATE_ORDER:
        return OrdRejReason.DuplicateOrder;
      case INVALID_PRICE_INCREMENT:
        return OrdRejReason.InvalidPriceIncrement;
      case OTHER:
        return OrdRejReason.Other;
      case ORDER_NOT_ALLOWED_IN_KNOCKOUT_STATE:
        return OrdRejReason.NotAllowedInKnockoutState;
      case BUY_ORDER_NOT_ALLOWED_IN_KNOCKOUT_BUYBACK_STATE:
        return OrdRejReason.BuyNotAllowedInKnockoutBuybackState;
      // This suspended-order reason and the two collapsed below have no distinct FIX code here;
      // the FIX side therefore sees only Other for them.
      case SUSPENDED_ORDER_NOT_ALLOWED_IN_KNOCKOUT_BUYBACK_STATE:
        return OrdRejReason.Other;
      case BUY_ORDER_NOT_ALLOWED_IN_BUYBACK_STATE:
        return OrdRejReason.BuyNotAllowedInBuybackState;
      case SELL_ORDER_NOT_ALLOWED_IN_DISTRIBUTION_STATE:
        return OrdRejReason.SellNotAllowedInDistributionState;
      case SUSPENDED_ORDER_NOT_ALLOWED_IN_DISTRIBUTION_STATE:
        return OrdRejReason.Other;
      case ORDER_NOT_ALLOWED_TO_BREACH_CIRCUIT_BREAKER:
        return OrdRejReason.Other;
      case ORDER_BREACHED_PRE_TRADE_CONTROL_PRICE_LIMIT:
        return OrdRejReason.OrderBreachedPreTradeControlPriceLimit;
      case ORDER_BREACHED_PRE_TRADE_CONTROL_VALUE_LIMIT:
        return OrdRejReason.OrderBreachedPreTradeControlValueLimit;
      default:
        throw new IllegalArgumentException("Illegal OrdRejReason : " + rejectReason);
    }
  }

  /**
   * Inverse of orderRejectReasonToFix for the twelve FIX reasons it knows; Other always comes back
   * as OTHER, so reasons that were collapsed on the way out cannot be told apart on the way in.
   */
  public static OrderRejectReason orderRejectReasonFromFix(OrdRejReason rejectReason) {

    switch (rejectReason) {
      case UnknownSymbol:
        return OrderRejectReason.UNKOWN_SYMBOL;
      case ExchangeClosed:
        return OrderRejectReason.EXCHANGE_CLOSED;
      case UnknownOrder:
        return OrderRejectReason.UNKNOWN_ORDER;
      case DuplicateOrder:
        return OrderRejectReason.DUPLICATE_ORDER;
      case InvalidPriceIncrement:
        return OrderRejectReason.INVALID_PRICE_INCREMENT;
      case Other:
        return OrderRejectReason.OTHER;
      case NotAllowedInKnockoutState:
        return OrderRejectReason.ORDER_NOT_ALLOWED_IN_KNOCKOUT_STATE;
      case BuyNotAllowedInKnockoutBuybackState:
        return OrderRejectReason.BUY_ORDER_NOT_ALLOWED_IN_KNOCKOUT_BUYBACK_STATE;
      case BuyNotAllowedInBuybackState:
        return OrderRejectReason.BUY_ORDER_NOT_ALLOWED_IN_BUYBACK_STATE;
      case SellNotAllowedInDistributionState:
        return OrderRejectReason.SELL_ORDER_NOT_ALLOWED_IN_DISTRIBUTION_STATE;
      case OrderBreachedPreTradeControlPriceLimit:
        return OrderRejectReason.ORDER_BREACHED_PRE_TRADE_CONTROL_PRICE_LIMIT;
      case OrderBreachedPreTradeControlValueLimit:
        return OrderRejectReason.ORDER_BREACHED_PRE_TRADE_CONTROL_VALUE_LIMIT;
      default:
        throw new IllegalArgumentException("Illegal OrdRejReason : " + rejectReason);
    }
  }

  /**
   * A strict three-way mapping in both directions: DISABLED, EQUITY_INSTRUMENT and MM_INSTRUMENT;
   * any other mode throws, and null throws NullPointerException at the switch.
   */
  public static PreTradeControlMode preTradeControlModeToFix(FullInstrument.PreTradeControlMode mode) {

    switch (mode) {
      case DISABLED:
        return PreTradeControlMode.Disabled;
      case EQUITY_INSTRUMENT:
        return PreTradeControlMode.EnabledForEquityInstrument;
      case MM_INSTRUMENT:
        return PreTradeControlMode.EnabledForMMInstrument;
      default:
        throw new IllegalArgumentException("Illegal PreTradeControlMode : " + mode);
    }
  }

  /**
   * Inverse of preTradeControlModeToFix with the same strict policy, so the two methods round-trip
   * each of the three modes exactly.
   */
  public static FullInstrument.PreTradeControlMode preTradeControlModeFromFix(PreTradeControlMode mode) {

    switch (mode) {
      case Disabled:
        return FullInstrument.PreTradeControlMode.DISABLED;
      case EnabledForEquityInstrument:
        return FullInstrument.PreTradeControlMode.EQUITY_INSTRUMENT;
      case EnabledForMMInstrument:
        return FullInstrument.PreTradeControlMode.MM_INSTRUMENT;
      default:
        throw new IllegalArgumentException("Illegal PreTradeControlMode : " + mode);
    }
  }

  /**
   * The model's fill states map onto the FIX traded states: PARTIALLY_FILLED becomes Traded and
   * FILLED becomes TradedAndRemoved. An unmapped status is logged and sent as Accepted; null
   * throws NullPointerException.
   */
  public static QuoteStatus quoteStatusToFix(se.fennevik.marketmodel.QuoteStatus status) {

    switch (status) {
      case ACCEPTED:
        return QuoteStatus.Accepted;
      case PARTIALLY_FILLED:
        return QuoteStatus.Traded;
      case REJECTED:
        return QuoteStatus.Rejected;
      case REMOVED_FROM_MARKET:
        return QuoteStatus.RemovedFromMarket;
      case EXPIRED:
        return QuoteStatus.Expired;
      case CANCELED:
        return QuoteStatus.Canceled;
      case FILLED:
        return QuoteStatus.TradedAndRemoved;
      default:
        log.error("Unhandled case: " + status, new Exception());
        return QuoteStatus.Accepted;
    }
  }

  /**
   * Inverse of quoteStatusToFix for the seven shared states, plus two FIX-only ones. Example:
   * Traded gives PARTIALLY_FILLED and TradedAndRemoved gives FILLED, matching the outgoing
   * direction. Any other FIX status throws IllegalArgumentException.
   */
  public static se.fennevik.marketmodel.QuoteStatus quoteStatusFromFix(QuoteStatus quoteStatus)
      throws IllegalArgumentException {
    switch (quoteStatus) {
      case Accepted:
        return se.fennevik.marketmodel.QuoteStatus.ACCEPTED;
      case Traded:
        return se.fennevik.marketmodel.QuoteStatus.PARTIALLY_FILLED;
      case Rejected:
        return se.fennevik.marketmodel.QuoteStatus.REJECTED;
      case RemovedFromMarket:
        return se.fennevik.marketmodel.QuoteStatus.REMOVED_FROM_MARKET;
      case Expired:
        return se.fennevik.marketmodel.QuoteStatus.EXPIRED;
      case Canceled:
        return se.fennevik.marketmodel.QuoteStatus.CANCELED;
      case TradedAndRemoved:
        return se.fennevik.marketmodel.QuoteStatus.FILLED;
      // CanceledAll has no single-quote model state and comes back as null, so callers must handle
      // a null result for this one input.
      case CanceledAll:
        return null;
      // A Query status is treated as an accepted quote; converting back with quoteStatusToFix
      // gives Accepted, not Query.
      case Query:
        return se.fennevik.marketmodel.QuoteStatus.ACCEPTED;
      default:
        throw new IllegalArgumentException("Illegal OrdStatus");
    }
  }

  /**
   * Only Immediate and Exhaust are recognised; any other DisplayWhen throws, and null throws
   * NullPointerException at the switch, even though refreshWhenToFix can emit null.
   */
  public static PrivateOrder.RefreshWhen refreshWhenFromFix(DisplayWhen displayWhen) throws IllegalArgumentException {
    switch (displayWhen) {
      case Immediate:
        return PrivateOrder.RefreshWhen.IMMEDIATE;
      case Exhaust:
        return PrivateOrder.RefreshWhen.EXHAUST;
      default:
        throw new IllegalArgumentException("Illegal DisplayWhen");
    }
  }

  /**
   * Null passes through. IMMEDIATE_HIGHER has no FIX counterpart and is sent as null silently,
   * while other unmapped values are logged before returning null; refreshWhenFromFix therefore
   * never yields IMMEDIATE_HIGHER.
   */
  public static DisplayWhen refreshWhenToFix(PrivateOrder.RefreshWhen rw) {
    if (rw == null) {
      return null;
    }
    switch (rw) {
      case IMMEDIATE:
        return DisplayWhen.Immediate;
      case IMMEDIATE_HIGHER:
        return null;
      case EXHAUST:
        return DisplayWhen.Exhaust;
      default:
        log.error("Unhandled case: " + rw, new Exception());
        return null;
    }
  }

  /**
   * Maps each message classification to the matching user-filter entry type; an unmapped
   * classification is logged and returned as null, and null input throws NullPointerException at
   * the switch.
   */
  public static UFEntryType filterTypeToFIX(MessageClassification type) {
    switch (type) {
      case ORDER_ADMINISTRATION:
        return UFEntryType.OrderAdministration;
      case MARKET_DATA:
        return UFEntryType.MarketData;
      case MARKET_STRUCTURE:
        return UFEntryType.MarketStructure;
      case ORDERS:
        return UFEntryType.Orders;
      case QUOTES:
        return UFEntryType.Quotes;
      case SECURITIES:
        return UFEntryType.Securities;
      case SECURITY_STATUS:
        return UFEntryType.SecurityStatus;
      case SECURITY_EXTRA:
        return UFEntryType.SecurityExtra;
      case TRADER_GROUPS:
        return UFEntryType.TraderGroups;
      case TRADES:
        return UFEntryType.Trades;
      case TRADING_SESSION_EVENTS:
        return UFEntryType.TradingSessionStatusEvents;
      case TRADING_SESSION_STATUS:
        return UFEntryType.TradingSessionStatus;
      case USERS:
        return UFEntryType.Users;
      case CORPORATE_ACTION:
        return UFEntryType.CorporateActions;
      case EXTERNAL_PRICES:
        return UFEntryType.ExternalPrices;
      case KILL_SWITCH:
        return UFEntryType.KillSwitches;
      case PREDEFINED_ORDER_BOOK_RIGHTS:
        return UFEntryType.PredefinedOrderBookRights;
      case HOLIDAY_SPECIFICATION:
        return UFEntryType.HolidaySpecifications;
      default:
        log.error("Unhandled case: " + type, new Exception());
        return null;
    }
  }

  /**
   * Inverse of filterTypeToFIX over the same eighteen entry types; an unknown entry type throws
   * IllegalArgumentException instead of being logged.
   */
  public static MessageClassification filterTypeFromFIX(UFEntryType entryType) throws IllegalArgumentException {
    switch (entryType) {
      case Orders:
        return MessageClassification.ORDERS;
      case Quotes:
        return MessageClassification.QUOTES;
      case Trades:
        return MessageClassification.TRADES;
      case MarketStructure:
        return MessageClassification.MARKET_STRUCTURE;
      case TradingSessionStatus:
        return MessageClassification.TRADING_SESSION_STATUS;
      case Securities:
        return MessageClassification.SECURITIES;
      case SecurityStatus:
        return MessageClassification.SECURITY_STATUS;
      case SecurityExtra:
        return MessageClassification.SECURITY_EXTRA;
      case MarketData:
        return MessageClassification.MARKET_DATA;
      case TradingSessionStatusEvents:
        return MessageClassification.TRADING_SESSION_EVENTS;
      case TraderGroups:
        return MessageClassification.TRADER_GROUPS;
      case Users:
        return MessageClassification.USERS;
      case OrderAdministration:
        return MessageClassification.ORDER_ADMINISTRATION;
      case CorporateActions:
        return MessageClassification.CORPORATE_ACTION;
      case ExternalPrices:
        return MessageClassification.EXTERNAL_PRICES;
      case HolidaySpecifications:
        return MessageClassification.HOLIDAY_SPECIFICATION;
      case KillSwitches:
        return MessageClassification.KILL_SWITCH;
      case PredefinedOrderBookRights:
        return MessageClassification.PREDEFINED_ORDER_BOOK_RIGHTS;
      default:
        throw new IllegalArgumentException("Illegal UFEntryType");
    }
  }

  /**
   * Translates the four filter rights; an unmapped right is logged and returned as null, while a
   * null right throws NullPointerException at the switch.
   */
  public static UFRights filterRightsToFIX(FilterRight right) {
    switch (right) {
      case ALL:
        return UFRights.All;
      case NONE:
        return UFRights.None;
      case READ_ONLY:
        return UFRights.ReadOnly;
      case SNAPSHOT_ONLY:
        return UFRights.SnapshotOnly;
      default:
        log.error("Unhandled case: " + right, new Exception());
        return null;
    }
  }

  /**
   * Inverse of filterRightsToFIX; an unknown UFRights value throws, so the pair round-trips the
   * four shared values exactly.
   */
  public static FilterRight filterRightsFromFIX(UFRights rights) throws IllegalArgumentException {
    switch (rights) {
      case All:
        return FilterRight.ALL;
      case ReadOnly:
        return FilterRight.READ_ONLY;
      case None:
        return FilterRight.NONE;
      case SnapshotOnly:
        return FilterRight.SNAPSHOT_ONLY;
      default:
        throw new IllegalArgumentException("Illegal UFRights");
    }
  }

  /**
   * Only the outgoing direction exists for refresh method. Null passes through; FIXED is sent as
   * DisplayMethod.New, and unmapped values are logged and returned as null.
   */
  public static DisplayMethod refreshMethodToFix(PrivateOrder.RefreshMethod rm) {
    if (null == rm) {
      return null;
    }

    switch (rm) {
      case INITIAL:
        return DisplayMethod.Initial;
      case FIXED:
        return DisplayMethod.New;
      case RANDOM:
        return DisplayMethod.Random;
      default:
        log.error("Unhandled case: " + rm, new Exception());
        return null;
    }
  }

  /**
   * Recognises five FIX time-in-force values. GoodForAuction, which timeInForceToFix can emit, is
   * not among them and falls to the default, so it throws IllegalArgumentException like any other
   * unlisted value.
   */
  public static PrivateOrder.TimeInForce timeInForceFromFix(TimeInForce timeInForce) throws IllegalArgumentException {
    switch (timeInForce) {
      case Session:
        return PrivateOrder.TimeInForce.SESSION;
      case Immediate:
        return PrivateOrder.TimeInForce.IMMEDIATE_OR_CANCEL;
      case FillOrKill:
        return PrivateOrder.TimeInForce.FILL_OR_KILL;
      case GoodTillDate:
        return PrivateOrder.TimeInForce.GOOD_TILL_DATE;
      case GoodTillCancel:
        return PrivateOrder.TimeInForce.GOOD_TILL_CANCEL;
      default:
        throw new IllegalArgumentException("Illegal TimeInForce");
    }
  }

  /**
   * Null passes through as null. Six model values are mapped, including GOOD_FOR_AUCTION, and any
   * other value is logged before returning null.
   */
  public static TimeInForce timeInForceToFix(PrivateOrder.TimeInForce tif) {
    if (tif == null) {
      return null;
    }

    switch (tif) {
      case SESSION:
        return TimeInForce.Session;
      case IMMEDIATE_OR_CANCEL:
        return TimeInForce.Immediate;
      case FILL_OR_KILL:
        return TimeInForce.FillOrKill;
      case GOOD_TILL_DATE:
        return TimeInForce.GoodTillDate;
      case GOOD_TILL_CANCEL:
        return TimeInForce.GoodTillCancel;
      // This case has no counterpart in timeInForceFromFix, so a value sent this way is rejected
      // if it is read back through that method.
      case GOOD_FOR_AUCTION:
        return TimeInForce.GoodForAuction;
      default:
        log.error("Unhandled case: " + tif, new Exception());
        return null;
    }
  }

  /**
   * There is no null guard; an unmapped side is logged and sent as Buy rather than null, so a
   * malformed side still yields a value.
   */
  public static Side sideToFix(se.fennevik.marketmodel.Side side) {
    switch (side) {
      case BUY:
        return Side.Buy;
      case SELL:
        return Side.Sell;
      default:
        log.error("Unhandled case: " + side, new Exception());
        return Side.Buy;
    }
  }

  /**
   * Strict inverse of sideToFix: only Buy and Sell are accepted, and anything else throws
   * IllegalArgumentException.
   */
  public static se.fennevik.marketmodel.Side sideFromFix(Side side) throws IllegalArgumentException {
    switch (side) {
      case Buy:
        return se.fennevik.marketmodel.Side.BUY;
      case Sell:
        return se.fennevik.marketmodel.Side.SELL;
      default:
        throw new IllegalArgumentException("Illegal Side");
    }
  }

  /**
   * An unmapped lot is logged and sent as RoundLot; null throws NullPointerException at the
   * switch.
   */
  public static LotType lotToFix(Lot lot) {
    switch (lot) {
      case ODD:
        return LotType.OddLot;
      case ROUND:
        return LotType.RoundLot;
      default:
        log.error("Unhandled case: " + lot, new Exception());
        return LotType.RoundLot;
    }
  }

  /**
   * Only OddLot and RoundLot are accepted; any other LotType throws.
   */
  public static Lot lotFromFix(LotType lotType) throws IllegalArgumentException {
    switch (lotType) {
      case OddLot:
        return Lot.ODD;
      case RoundLot:
        return Lot.ROUND;
      default:
        throw new IllegalArgumentException("Illegal LotType");
    }
  }

  /**
   * Five action types map one-to-one; an unmapped model type is logged and sent as Other, so the
   * result is never null for non-null input.
   */
  public static CorpActionType corporateActionTypeToFix(CorporateAction.CorporateActionType corpAction) {
    switch (corpAction) {
      case CASH_DIVIDEND:
        return CorpActionType.CashDividend;
      case SPLIT:
        return CorpActionType.Split;
      case REVERSE_SPLIT:
        return CorpActionType.ReverseSplit;
      case RIGHTS_ISSUE:
        return CorpActionType.RightsIssue;
      case OTHER:
        return CorpActionType.Other;
      default:
        log.error("Unhandled case: " + corpAction, new Exception());
        return CorpActionType.Other;
    }
  }

  /**
   * Inverse of corporateActionTypeToFix over the same five types; an unknown FIX type throws, and
   * null throws NullPointerException.
   */
  public static CorporateAction.CorporateActionType corporateActionTypeFromFix(CorpActionType corpType) {
    switch (corpType) {
      case CashDividend:
        return CorporateAction.CorporateActionType.CASH_DIVIDEND;
      case Split:
        return CorporateAction.CorporateActionType.SPLIT;
      case ReverseSplit:
        return CorporateAction.CorporateActionType.REVERSE_SPLIT;
      case RightsIssue:
        return CorporateAction.CorporateActionType.RIGHTS_ISSUE;
      case Other:
        return CorporateAction.CorporateActionType.OTHER;
      default:
        throw new IllegalArgumentException("Illegal CorpActionType");
    }
  }

  /**
   * Maps a single corporate-action status; an unmapped status is logged and returned as null. The
   * set overload below adds this result to an EnumSet, which rejects null elements with
   * NullPointerException.
   */
  public static se.fennevik.fix.messages.enumeration.CorporateAction corporateActionStatusToFix(CorporateActionStatus corpAction) {
    switch (corpAction) {
      case EX_DIVIDEND:
        return se.fennevik.fix.messages.enumeration.CorporateAction.ExDividend;
      case EX_RIGHTS:
        return se.fennevik.fix.messages.enumeration.CorporateAction.ExRights;
      case REVERSE_STOCK_SPLIT:
        return se.fennevik.fix.messages.enumeration.CorporateAction.ReverseStockSplit;
      case STANDARD_INTEGER_STOCK_SPLIT:
        return se.fennevik.fix.messages.enumeration.CorporateAction.StandardIntegerStockSplit;
      case TENDER_OFFER:
        return se.fennevik.fix.messages.enumeration.CorporateAction.TenderOffer;
      default:
        log.error("Unhandled case: " + corpAction, new Exception());
        return null;
    }
  }

  /**
   * Inverse of the single-value corporateActionStatusToFix over the same five statuses; any other
   * value throws IllegalArgumentException.
   */
  public static CorporateActionStatus corporateActionStatusFromFix(se.fennevik.fix.messages.enumeration.CorporateAction value)
      throws IllegalArgumentException {
    switch (value) {
      case ExDividend:
        return CorporateActionStatus.EX_DIVIDEND;
      case ExRights:
        return CorporateActionStatus.EX_RIGHTS;
      case ReverseStockSplit:
        return CorporateActionStatus.REVERSE_STOCK_SPLIT;
      case StandardIntegerStockSplit:
        return CorporateActionStatus.STANDARD_INTEGER_STOCK_SPLIT;
      case TenderOffer:
        return CorporateActionStatus.TENDER_OFFER;
      default:
        throw new IllegalArgumentException("Illegal CorporateAction");
    }
  }

  /**
   * Converts a set of FIX corporate actions element by element. Null or empty input gives an
   * empty, non-null set, and any unknown element makes the whole call throw through
   * corporateActionStatusFromFix, so no partial result is returned.
   */
  public static EnumSet<CorporateActionStatus> corporateActionStatusMultiplesFromFix(
      EnumSet<se.fennevik.fix.messages.enumeration.CorporateAction> actions) throws IllegalArgumentException {

    EnumSet<CorporateActionStatus> corpActions = EnumSet.noneOf(CorporateActionStatus.class);

    // Returning an empty set instead of null lets callers iterate the result without a null check.
    if (actions == null || actions.isEmpty()) {
      return corpActions;
    }
    for (se.fennevik.fix.messages.enumeration.CorporateAction action : actions) {
      corpActions.add(corporateActionStatusFromFix(action));
    }

    return corpActions;
  }

  /**
   * Overload of corporateActionStatusToFix for sets, chosen by the EnumSet parameter type. An
   * empty set becomes null so that no field is written; a null set throws NullPointerException at
   * isEmpty.
   */
  public static EnumSet<se.fennevik.fix.messages.enumeration.CorporateAction>
      corporateActionStatusToFix(EnumSet<CorporateActionStatus> corpActions) {

    // Note the asymmetry with corporateActionStatusMultiplesFromFix, which returns an empty set
    // for empty input; this direction returns null instead.
    if (corpActions.isEmpty()) {
      return null;
    }

    EnumSet<se.fennevik.fix.messages.enumeration.CorporateAction> fixCorpActions =
        EnumSet.noneOf(se.fennevik.fix.messages.enumeration.CorporateAction.class);

    for (CorporateActionStatus corpAction : corpActions) {
      // If the single-value conversion returns null for an unmapped status, EnumSet.add throws
      // NullPointerException after the error has been logged.
      fixCorpActions.add(corporateActionStatusToFix(corpAction));
    }

    return fixCorpActions;
  }

  /**
   * Fourteen financial states map to their FIX names; an unmapped state is logged and returned as
   * null, and the set overload below cannot add that null to its EnumSet.
   */
  public static FinancialStatus financialStatusToFix(
      se.fennevik.marketmodel.FinancialStatus status) {

    switch (status) {
      case KNOCK_OUT:
        return FinancialStatus.Knockout;
      case KNOCK_OUT_BUYBACK:
        return FinancialStatus.KnockoutBuyback;
      case KNOCK_OUT_SOFT:
        return FinancialStatus.KnockoutSoft;
      case UNDER_OBSERVATION:
        return FinancialStatus.UnderObservation;
      case DISTRIBUTION:
        return FinancialStatus.Distribution;
      case BUYBACK:
        return FinancialStatus.Buyback;
      case CIRCUIT_BREAKER_DYNAMIC:
        return FinancialStatus.CircuitBreakerDynamic;
      case CIRCUIT_BREAKER_STATIC:
        return FinancialStatus.CircuitBreakerStatic;
      case AUCTION:
        return FinancialStatus.GenericAuction;
      case ORDER_PROTECTION_MODE:
        return FinancialStatus.OrderProtectionMode;
      case ORDER_PROTECTION_AUCTION:
        return FinancialStatus.OrderProtectionAuction;
      case MISSING_REFERENCE_PRICE_AUCTION:
        return FinancialStatus.MissingReferencePriceAuction;
      case MANUAL_MATCH:
        return FinancialStatus.ManualMatching;
      case RECALCULATED:
        return FinancialStatus.Recalculated;
      default:
        log.error("Unhandled case: " + status, new Exception());
        return null;
    }
  }

  /**
   * Inverse of the single-value financialStatusToFix over the same fourteen states; any other FIX
   * value throws IllegalArgumentException.
   */
  public static se.fennevik.marketmodel.FinancialStatus financialStatusFromFix(FinancialStatus value)
      throws IllegalArgumentException {
    switch (value) {
      case Knockout:
        return se.fennevik.marketmodel.FinancialStatus.KNOCK_OUT;
      case KnockoutBuyback:
        return se.fennevik.marketmodel.FinancialStatus.KNOCK_OUT_BUYBACK;
      case KnockoutSoft:
        return se.fennevik.marketmodel.FinancialStatus.KNOCK_OUT_SOFT;
      case UnderObservation:
        return se.fennevik.marketmodel.FinancialStatus.UNDER_OBSERVATION;
      case Distribution:
        return se.fennevik.marketmodel.FinancialStatus.DISTRIBUTION;
      case Buyback:
        return se.fennevik.marketmodel.FinancialStatus.BUYBACK;
      case CircuitBreakerDynamic:
        return se.fennevik.marketmodel.FinancialStatus.CIRCUIT_BREAKER_DYNAMIC;
      case CircuitBreakerStatic:
        return se.fennevik.marketmodel.FinancialStatus.CIRCUIT_BREAKER_STATIC;
      case GenericAuction:
        return se.fennevik.marketmodel.FinancialStatus.AUCTION;
      case OrderProtectionMode:
        return se.fennevik.marketmodel.FinancialStatus.ORDER_PROTECTION_MODE;
      case OrderProtectionAuction:
        return se.fennevik.marketmodel.FinancialStatus.ORDER_PROTECTION_AUCTION;
      case MissingReferencePriceAuction:
        return se.fennevik.marketmodel.FinancialStatus.MISSING_REFERENCE_PRICE_AUCTION;
      case ManualMatching:
        return se.fennevik.marketmodel.FinancialStatus.MANUAL_MATCH;
      case Recalculated:
        return se.fennevik.marketmodel.FinancialStatus.RECALCULATED;
      default:
        throw new IllegalArgumentException("Illegal FinancialStatus");

    }
  }

  /**
   * Element-wise conversion of a FIX financial-status set. Null or empty input gives an empty set,
   * and the first unknown element throws through financialStatusFromFix.
   */
  public static EnumSet<se.fennevik.marketmodel.FinancialStatus> financialStatusMultiplesFromFix(
      EnumSet<FinancialStatus> values) throws IllegalArgumentException {

    EnumSet<se.fennevik.marketmodel.FinancialStatus> set = EnumSet.noneOf(se.fennevik.marketmodel.FinancialStatus.class);

    if (values == null || values.isEmpty()) {
      return set;
    }

    for (FinancialStatus value : values) {
      set.add(financialStatusFromFix(value));
    }

    return set;
  }

  /**
   * Set overload of financialStatusToFix. Unlike the corporate-action set method, it has no null
   * or empty guard: a null set throws NullPointerException and an empty set yields an empty set
   * rather than null.
   */
  public static EnumSet<FinancialStatus> financialStatusToFix(EnumSet<se.fennevik.marketmodel.FinancialStatus> set) {

    EnumSet<FinancialStatus> fixSet = EnumSet.noneOf(FinancialStatus.class);

    // An unmapped element makes the single-value method return null, and adding that null to the
    // EnumSet throws NullPointerException.
    for (se.fennevik.marketmodel.FinancialStatus value : set) {
      fixSet.add(financialStatusToFix(value));
    }

    return fixSet;
  }

  /**
   * Null passes through as null; any halt reason other than REGULATORY_HALT or OTHER is logged and
   * sent as Other.
   */
  public static HaltReason haltReasonToFix(se.fennevik.marketmodel.HaltReason haltReason) {
    if (haltReason == null) {
      return null;
    }
    switch (haltReason) {
      case REGULATORY_HALT:
        return HaltReason.RegulatoryHalt;
      case OTHER:
        return HaltReason.Other;
      default:
        log.error("Unhandled case: " + haltReason, new Exception());
        return HaltReason.Other;
    }
  }

  /**
   * Null passes through as null; RegulatoryHalt and Other are mapped and any other FIX reason
   * throws.
   */
  public static se.fennevik.marketmodel.HaltReason haltReasonFromFix(HaltReason haltReason) throws IllegalArgumentException {
    if (haltReason == null) {
      return null;
    }
    switch (haltReason) {
      case RegulatoryHalt:
        return se.fennevik.marketmodel.HaltReason.REGULATORY_HALT;
      case Other:
        return se.fennevik.marketmodel.HaltReason.OTHER;
      default:
        throw new IllegalArgumentException("Illegal HaltReason");
    }
  }

  /**
   * Reads a trading-session status into a phase. PreClose is mapped to POST_OPEN, the reverse of
   * the pairing in tradingPhaseToFixTradSesStat. Unknown and other unlisted values throw
   * IllegalArgumentException, and null throws NullPointerException.
   */
  public static TradingPhase tradingPhaseFromFixTradSesStat(TradSesStatus tradSesStatus)
      throws IllegalArgumentException {
    switch (tradSesStatus) {
      case PreOpen:
        return TradingPhase.PRE_OPEN;
      case OpeningAuction:
        return TradingPhase.OPENING_AUCTION;
      case Open:
        return TradingPhase.OPEN;
      case ClosingAuction:
        return TradingPhase.CLOSING_AUCTION;
      case PreClose:
        return TradingPhase.POST_OPEN;
      case Closed:
        return TradingPhase.CLOSED;
      case Halted:
        return TradingPhase.HALTED;
      default:
        throw new IllegalArgumentException("Illegal TradSesStatus");
    }
  }

  /**
   * Writes a phase as a trading-session status. An unmapped phase is logged and sent as Unknown,
   * which tradingPhaseFromFixTradSesStat would reject on the way back in.
   */
  public static TradSesStatus tradingPhaseToFixTradSesStat(TradingPhase phase) {
    switch (phase) {
      case PRE_OPEN:
        return TradSesStatus.PreOpen;
      case OPENING_AUCTION:
        return TradSesStatus.OpeningAuction;
      case OPEN:
        return TradSesStatus.Open;
      case CLOSING_AUCTION:
        return TradSesStatus.ClosingAuction;
      case POST_OPEN:
        return TradSesStatus.PreClose;
      case CLOSED:
        return TradSesStatus.Closed;
      case HALTED:
        return TradSesStatus.Halted;
      // FOLLOW_MARKET_SEGMENT is valid for a security status, as tradingPhaseToFixSecStat shows,
      // but has no trading-session counterpart, so it is logged with its own message and sent as
      // Unknown.
      case FOLLOW_MARKET_SEGMENT:
        log.error("Follow market segment is not allowed for trading session: " + phase, new Exception());
        return TradSesStatus.Unknown;
      default:
        log.error("Unhandled case: " + phase, new Exception());
        return TradSesStatus.Unknown;
    }
  }

  /**
   * Null passes through; the three protection-mode actions map one-to-one, and an unmapped action
   * is logged and returned as null rather than throwing.
   */
  public static TradingSessionEventInfo.ProtectionModeAction protectionModeActionFromFix(
      ProtectionModeAction action) {
    if (action == null) {
      return null;
    }

    switch (action) {
      case NoAction:
        return TradingSessionEventInfo.ProtectionModeAction.NO_ACTION;
      case EnableProtectionMode:
        return TradingSessionEventInfo.ProtectionModeAction.ENABLE_PROTECTION_MODE;
      case ClearProtectionMode:
        return TradingSessionEventInfo.ProtectionModeAction.CLEAR_PROTECTION_MODE;
      default:
        log.error("Unhandled case: " + action, new Exception());
        return null;
    }
  }

  /**
   * Inverse of protectionModeActionFromFix with the same null-returning policy for null and
   * unmapped input.
   */
  public static ProtectionModeAction protectionModeActionToFix(
      TradingSessionEventInfo.ProtectionModeAction action) {
    if (action == null) {
      return null;
    }

    switch (action) {
      case NO_ACTION:
        return ProtectionModeAction.NoAction;
      case ENABLE_PROTECTION_MODE:
        return ProtectionModeAction.EnableProtectionMode;
      case CLEAR_PROTECTION_MODE:
        return ProtectionModeAction.ClearProtectionMode;
      default:
        log.error("Unhandled case: " + action, new Exception());
        return null;
    }
  }

  /**
   * Delegates to the generic helper with nulls allowed, so null in gives null out; otherwise it
   * returns the FIX value the model constant reports through getFixValue.
   */
  public static LiquidityStatus liquidityStatusToFix(se.fennevik.marketmodel.LiquidityStatus liquidityStatus) {
    return mmEnumToFix(liquidityStatus, true);
  }
  
  /**
   * Looks up the model constant whose FIX value equals the input; null passes through, and a FIX
   * value with no matching model constant throws IllegalArgumentException naming the FIX type and
   * value.
   */
  public static se.fennevik.marketmodel.LiquidityStatus liquidityStatusFromFix(LiquidityStatus liquidityStatus) {
    return mmEnumFromFix(se.fennevik.marketmodel.LiquidityStatus.class, LiquidityStatus.class, liquidityStatus, true);
  }

  /**
   * Compares the raw integer status code with zero directly, without converting to an enum first.
   */
  public boolean isTradSesStatusReject(int tradSesStatus) {
    return tradSesStatus == 0;
  }

  /**
   * Compares the raw integer status code with 20 directly, without converting to an enum first.
   */
  public boolean isSecurityStatusReject(int securityTradingStatus) {
    return securityTradingStatus == 20;
  }

  /**
   * Like the trading-session reader, but this FIX enum has PostOpen and FollowMarketSegment, so
   * all eight phases come back. RequestReject and any other unlisted value throw
   * IllegalArgumentException.
   */
  public static TradingPhase tradingPhaseFromFixSecStat(SecurityTradingStatus securityTradingStatus)
      throws IllegalArgumentException {
    switch (securityTradingStatus) {
      case PreOpen:
        return TradingPhase.PRE_OPEN;
      case OpeningAuction:
        return TradingPhase.OPENING_AUCTION;
      case Open:
        return TradingPhase.OPEN;
      case ClosingAuction:
        return TradingPhase.CLOSING_AUCTION;
      case PostOpen:
        return TradingPhase.POST_OPEN;
      case Closed:
        return TradingPhase.CLOSED;
      case TradingHalt:
        return TradingPhase.HALTED;
      // FollowMarketSegment is only mapped on this security-status path; the trading-session
      // reader has no such case.
      case FollowMarketSegment:
        return TradingPhase.FOLLOW_MARKET_SEGMENT;
      default:
        throw new IllegalArgumentException("Illegal SecurityTradingStatus");
    }
  }

  /**
   * Inverse of tradingPhaseFromFixSecStat over all eight phases. An unmapped phase is logged and
   * sent as RequestReject, which tradingPhaseFromFixSecStat would throw on if read back.
   */
  public static SecurityTradingStatus tradingPhaseToFixSecStat(TradingPhase phase) {
    switch (phase) {
      case PRE_OPEN:
        return SecurityTradingStatus.PreOpen;
      case OPENING_AUCTION:
        return SecurityTradingStatus.OpeningAuction;
      case OPEN:
        return SecurityTradingStatus.Open;
      case CLOSING_AUCTION:
        return SecurityTradingStatus.ClosingAuction;
      case POST_OPEN:
        return SecurityTradingStatus.PostOpen;
      case CLOSED:
        return SecurityTradingStatus.Closed;
      case HALTED:
        return SecurityTradingStatus.TradingHalt;
      case FOLLOW_MARKET_SEGMENT:
        return SecurityTradingStatus.FollowMarketSegment;
      default:
        // The fallback is a FIX status rather than null, so the outgoing message still carries a
        // value after the error is logged.
        log.error("Unhandled case: " + phase, new Exception());
        return SecurityTradingStatus.RequestReject;
    }
  }

  /**
   * Maps twenty FIX identifier sources to the model's names; a few are renamed, for example
   * RICCode to RIC and ClearingHouse to CLEARING. Any other source throws, and null throws
   * NullPointerException.
   */
  public static SecurityIdSource securityIdSourceFromFix(SecurityIDSource securityIdSource)
      throws IllegalArgumentException {

    switch (securityIdSource) {
      case CUSIP:
        return SecurityIdSource.CUSIP;
      case SEDOL:
        return SecurityIdSource.SEDOL;
      case QUIK:
        return SecurityIdSource.QUIK;
      case ISIN:
        return SecurityIdSource.ISIN;
      case RICCode:
        return SecurityIdSource.RIC;
      case ISOCurrencyCode:
        return SecurityIdSource.CURRENCY_CODE;
      case ISOCountryCode:
        return SecurityIdSource.COUNTRY_CODE;
      case ExchangeSymbol:
        return SecurityIdSource.EXCHANGE_SYMBOL;
      case ConsolidatedTapeAssociationSymbol:
        return SecurityIdSource.CTA_SYMBOL;
      case Wertpapier:
        return SecurityIdSource.WERTPAPIER;
      case Dutch:
        return SecurityIdSource.DUTCH;
      case Valoren:
        return SecurityIdSource.VALOREN;
      case Sicovam:
        return SecurityIdSource.SICOVAM;
      case Belgian:
        return SecurityIdSource.BELGIAN;
      case Common:
        return SecurityIdSource.COMMON;
      case ClearingHouse:
        return SecurityIdSource.CLEARING;
      case OptionPriceReportingAuthority:
        return SecurityIdSource.OPRA;
      case LetterOfCredit:
        return SecurityIdSource.LETTER_OF_CREDIT;
      case MarketplaceAssignedIdentifier:
        return SecurityIdSource.MARKETPLACE_ASSIGNED_IDENTIFIER;
      case SecondaryMarketplaceAssignedIdentifier:
        return SecurityIdSource.SECONDARY_MARKETPLACE_ASSIGNED_IDENTIFIER;
      default:
        throw new IllegalArgumentException("Illegal SecurityAltIDSource");
    }
  }

  /**
   * Inverse of securityIdSourceFromFix over the same twenty sources; an unmapped model source is
   * logged and sent as ILLEGAL_VALUE, never null.
   */
  public static SecurityIDSource securityIdSourceToFix(SecurityIdSource securityIdSource) {
    switch (securityIdSource) {
      case CUSIP:
        return SecurityIDSource.CUSIP;
      case SEDOL:
        return SecurityIDSource.SEDOL;
      case QUIK:
        return SecurityIDSource.QUIK;
      case ISIN:
        return SecurityIDSource.ISIN;
      case RIC:
        return SecurityIDSource.RICCode;
      case CURRENCY_CODE:
        return SecurityIDSource.ISOCurrencyCode;
      case COUNTRY_CODE:
        return SecurityIDSource.ISOCountryCode;
      case EXCHANGE_SYMBOL:
        return SecurityIDSource.ExchangeSymbol;
      case CTA_SYMBOL:
        return SecurityIDSource.ConsolidatedTapeAssociationSymbol;
      case WERTPAPIER:
        return SecurityIDSource.Wertpapier;
      case DUTCH:
        return SecurityIDSource.Dutch;
      case VALOREN:
        return SecurityIDSource.Valoren;
      case SICOVAM:
        return SecurityIDSource.Sicovam;
      case BELGIAN:
        return SecurityIDSource.Belgian;
      case COMMON:
        return SecurityIDSource.Common;
      case CLEARING:
        return SecurityIDSource.ClearingHouse;
      case OPRA:
        return SecurityIDSource.OptionPriceReportingAuthority;
      case LETTER_OF_CREDIT:
        return SecurityIDSource.LetterOfCredit;
      case MARKETPLACE_ASSIGNED_IDENTIFIER:
        return SecurityIDSource.MarketplaceAssignedIdentifier;
      case SECONDARY_MARKETPLACE_ASSIGNED_IDENTIFIER:
        return SecurityIDSource.SecondaryMarketplaceAssignedIdentifier;
      default:
        log.error("Unhandled case: " + securityIdSource, new Exception());
        return SecurityIDSource.ILLEGAL_VALUE;
    }
  }

  /**
   * Maps the model's instrument attribute types to FIX names; the channel ids become gateway ids,
   * and several MS_ counters map to their Next... counterparts. An unmapped type is logged and
   * sent as Text.
   */
  public static InstrAttribType attribTypeToFix(FullInstrument.AttribType type) {
    switch (type) {
      case TEXT:
        return InstrAttribType.Text;
      case MARKET_DATA_CHANNEL_ID:
        return InstrAttribType.MarketDataGatewayId;
      case SURVEILLANCE_DATA_CHANNEL_ID:
        return InstrAttribType.SurveillanceDataGatewayId;
      case MARKET_SERVER_ID:
        return InstrAttribType.MarketServerId;
      case MS_NEXT_PUBLIC_ORDER_ID:
        return InstrAttribType.NextPublicOrderId;
      case MS_NEXT_PRIVATE_ORDER_ID:
        return InstrAttribType.NextPrivateOrderId;
      case MS_NEXT_TRADE_ID:
        return InstrAttribType.NextTradeId;
      case MS_NEXT_TRADE_REPORT_ID:
        return InstrAttribType.NextTradeReportId;
      case MS_NEXT_EXEC_ID:
        return InstrAttribType.NextExecId;
      case MS_NEXT_CORPORATE_ACTION_ID:
        return InstrAttribType.NextCorporateActionId;
      case MS_NEXT_QUOTE_ID:
        return InstrAttribType.NextQuoteId;
      case MS_NEXT_QUOTE_REQUEST_ID:
        return InstrAttribType.NextQuoteRequestId;
      case MS_NEXT_PRIORITY_VALUE:
        return InstrAttribType.NextPriorityValue;
      case MS_SESSION_OPEN_START:
        return InstrAttribType.SessionOpenStartTime;
      case MS_SESSION_OPEN_END:
        return InstrAttribType.SessionOpenEndTime;
      case MS_SESSION_START:
        return InstrAttribType.SessionStartTime;
      case MS_QUOTE_VALIDATION_REQ_ID:
        return InstrAttribType.QuoteValidationRequestId;
      case MS_SECURITY_DATA_REQ_ID:
        return InstrAttribType.SecurityDataReqID;
      case MS_PREVIOUS_CLOSING_PRICE:
        return InstrAttribType.PreviousClosingPrice;
      case MS_STATISTIC_WINDOW_START:
        return InstrAttribType.StatisticWindowStartTime;
      case MS_STATISTIC_WINDOW_END:
        return InstrAttribType.StatisticWindowEndTime;
      default:
        log.error("Unhandled case: " + type, new Exception());
        return InstrAttribType.Text;
    }
  }

  /**
   * Inverse of attribTypeToFix over the same twenty-one types; any other InstrAttribType throws
   * IllegalArgumentException.
   */
  public static FullInstrument.AttribType attribTypeFromFix(InstrAttribType instrAttribType)
      throws IllegalArgumentException {
    switch (instrAttribType) {
      case Text:
        return FullInstrument.AttribType.TEXT;
      case MarketDataGatewayId:
        return FullInstrument.AttribType.MARKET_DATA_CHANNEL_ID;
      case SurveillanceDataGatewayId:
        return FullInstrument.AttribType.SURVEILLANCE_DATA_CHANNEL_ID;
      case MarketServerId:
        return FullInstrument.AttribType.MARKET_SERVER_ID;
      case NextPublicOrderId:
        return FullInstrument.AttribType.MS_NEXT_PUBLIC_ORDER_ID;
      case NextPrivateOrderId:
        return FullInstrument.AttribType.MS_NEXT_PRIVATE_ORDER_ID;
      case NextTradeId:
        return FullInstrument.AttribType.MS_NEXT_TRADE_ID;
      case NextTradeReportId:
        return FullInstrument.AttribType.MS_NEXT_TRADE_REPORT_ID;
      case NextExecId:
        return FullInstrument.AttribType.MS_NEXT_EXEC_ID;
      case NextCorporateActionId:
        return FullInstrument.AttribType.MS_NEXT_CORPORATE_ACTION_ID;
      case NextQuoteId:
        return FullInstrument.AttribType.MS_NEXT_QUOTE_ID;
      case NextQuoteRequestId:
        return FullInstrument.AttribType.MS_NEXT_QUOTE_REQUEST_ID;
      case NextPriorityValue:
        return FullInstrument.AttribType.MS_NEXT_PRIORITY_VALUE;
      case SessionOpenStartTime:
        return FullInstrument.AttribType.MS_SESSION_OPEN_START;
      case SessionOpenEndTime:
        return FullInstrument.AttribType.MS_SESSION_OPEN_END;
      case SessionStartTime:
        return FullInstrument.AttribType.MS_SESSION_START;
      case QuoteValidationRequestId:
        return FullInstrument.AttribType.MS_QUOTE_VALIDATION_REQ_ID;
      case SecurityDataReqID:
        return FullInstrument.AttribType.MS_SECURITY_DATA_REQ_ID;
      case PreviousClosingPrice:
        return FullInstrument.AttribType.MS_PREVIOUS_CLOSING_PRICE;
      case StatisticWindowStartTime:
        return FullInstrument.AttribType.MS_STATISTIC_WINDOW_START;
      case StatisticWindowEndTime:
        return FullInstrument.AttribType.MS_STATISTIC_WINDOW_END;
      default:
        throw new IllegalArgumentException("Illegal InstrAttribType");
    }
  }

  /**
   * Null passes through as null, so an absent price condition stays absent. The three known
   * conditions map one-to-one, and any other throws.
   */
  public static PrivateTrade.TradePriceCondition tradePriceConditionFromFix(
      TrdPriceCondition priceCondition) throws IllegalArgumentException {

    if (priceCondition == null)
      return null;

    switch (priceCondition) {
      case SpecialDividend:
        return PrivateTrade.TradePriceCondition.SPECIAL_DIVIDEND_TRADE;
      case NonPriceFormingTrade:
        return PrivateTrade.TradePriceCondition.NON_PRICE_FORMING_TRADE;
      case TradeExemptedFromTradingObligation:
        return PrivateTrade.TradePriceCondition.TRADE_NOT_CONTRIBUTING_TO_PRICE_DISCOVERY_PROCESS;
      default:
        throw new IllegalArgumentException("Illegal TradePriceCondition");
    }
  }

  /**
   * Unlike most to-FIX methods, an unmapped value here throws IllegalArgumentException instead of
   * being logged; null still passes through.
   */
  public static TrdPriceCondition tradePriceConditionToFix(
      PrivateTrade.TradePriceCondition priceCondition) {
    if (priceCondition == null)
      return null;

    switch (priceCondition) {
      case SPECIAL_DIVIDEND_TRADE:
        return TrdPriceCondition.SpecialDividend;
      case NON_PRICE_FORMING_TRADE:
        return TrdPriceCondition.NonPriceFormingTrade;
      case TRADE_NOT_CONTRIBUTING_TO_PRICE_DISCOVERY_PROCESS:
        return TrdPriceCondition.TradeExemptedFromTradingObligation;
      default:
        throw new IllegalArgumentException("Illegal TradePriceCondition");
    }
  }

  /**
   * Null passes through; PrivatelyNegotiatedTrade is the only category accepted, and every other
   * FIX category throws.
   */
  public static PrivateTrade.OrderCategory orderCategoryFromFix(OrderCategory ordCategory)
      throws IllegalArgumentException {
    if (ordCategory == null) {
      return null;
    }
    switch (ordCategory) {
      case PrivatelyNegotiatedTrade:
        return PrivateTrade.OrderCategory.PRIVATELY_NEGOTIATED_TRADE;
      default:
        throw new IllegalArgumentException("Illegal OrdCategory");
    }
  }

  /**
   * Inverse of orderCategoryFromFix: null passes through, and any value other than
   * PRIVATELY_NEGOTIATED_TRADE throws.
   */
  public static OrderCategory orderCategoryToFix(PrivateTrade.OrderCategory ordCategory)
      throws IllegalArgumentException {
    if (ordCategory == null) {
      return null;
    }

    switch (ordCategory) {
      case PRIVATELY_NEGOTIATED_TRADE:
        return OrderCategory.PrivatelyNegotiatedTrade;
      default:
        throw new IllegalArgumentException("Illegal OrdCategory");
    }
  }

  /**
   * Strict variant for fields that must be present: null throws IllegalArgumentException with a
   * "Missing" message, while a non-null value goes through tradeRegPublicationTypeFromFix, which
   * throws an "Illegal" message if it is unmapped.
   */
  public static PrivateTrade.TradeRegPublicationType tradeRegPublicationTypeFromFixNotNull(
      TrdRegPublicationType trdRegPublicationType) {

    if (trdRegPublicationType == null)
      throw new IllegalArgumentException("Missing TradeRegPublicationType");

    return tradeRegPublicationTypeFromFix(trdRegPublicationType);
  }

  /**
   * Lenient variant: null passes through. PreTradeTransparencyWaiver is the only value mapped; any
   * other throws.
   */
  public static PrivateTrade.TradeRegPublicationType tradeRegPublicationTypeFromFix(
      TrdRegPublicationType trdRegPublicationType) {

    if (trdRegPublicationType == null)
      return null;

    switch (trdRegPublicationType) {
      case PreTradeTransparencyWaiver:
        return PrivateTrade.TradeRegPublicationType.PRE_TRADE_TRANSPARENCY_WAIVER;
      default:
        throw new IllegalArgumentException("Illegal TradeRegPublicationType");
    }
  }

  /**
   * Null passes through; PRE_TRADE_TRANSPARENCY_WAIVER is the only type written, and any other
   * model value throws.
   */
  public static TrdRegPublicationType tradeRegPublicationTypeToFix(
      PrivateTrade.TradeRegPublicationType tradeRegPublicationType) {

    if (tradeRegPublicationType == null)
      return null;

    switch (tradeRegPublicationType) {
      case PRE_TRADE_TRANSPARENCY_WAIVER:
        return TrdRegPublicationType.PreTradeTransparencyWaiver;
      default:
        throw new IllegalArgumentException("Illegal TradeRegPublicationType");
    }
  }

  /**
   * Same pattern as the publication-type method: null is reported as missing, and everything else
   * is delegated to the lenient reader below.
   */
  public static PrivateTrade.TradeRegPublReason tradeRegPublicationReasonFromFixNotNull(
      TrdRegPublReason trdRegPublicationReason) {

    if (trdRegPublicationReason == null)
      throw new IllegalArgumentException("Missing TradeRegPublicationReason");

    return tradeRegPublicationReasonFromFix(trdRegPublicationReason);
  }

  /**
   * Null passes through; the three no-book-order reasons map one-to-one and any other FIX reason
   * throws.
   */
  public static PrivateTrade.TradeRegPublReason tradeRegPublicationReasonFromFix(
      TrdRegPublReason trdRegPublicationReason) {

    if (trdRegPublicationReason == null)
      return null;

    switch (trdRegPublicationReason) {

      case NoBookOrderDueToAverageSpreadPrice:
        return PrivateTrade.TradeRegPublReason.NO_BOOK_ORDER_DUE_TO_AVERAGE_SPREAD_PRICE;
      case NoBookOrderDueToOtherConditions:
        return PrivateTrade.TradeRegPublReason.NO_BOOK_ORDER_DUE_TO_OTHER_CONDITIONS;
      case NoBookOrderDueToRefPrice:
        return PrivateTrade.TradeRegPublReason.NO_BOOK_ORDER_DUE_TO_REF_PRICE;
      default:
        throw new IllegalArgumentException("Illegal trdRegPublicationReason");
    }
  }

  /**
   * Inverse of tradeRegPublicationReasonFromFix with the same strictness: null passes through and
   * an unmapped model reason throws.
   */
  public static TrdRegPublReason tradeRegPublicationReasonToFix(
      PrivateTrade.TradeRegPublReason tradeRegPublicationReason) {

    if (tradeRegPublicationReason == null)
      return null;
    switch (tradeRegPublicationReason) {
      case NO_BOOK_ORDER_DUE_TO_AVERAGE_SPREAD_PRICE:
        return TrdRegPublReason.NoBookOrderDueToAverageSpreadPrice;
      case NO_BOOK_ORDER_DUE_TO_OTHER_CONDITIONS:
        return TrdRegPublReason.NoBookOrderDueToOtherConditions;
      case NO_BOOK_ORDER_DUE_TO_REF_PRICE:
        return TrdRegPublReason.NoBookOrderDueToRefPrice;
      default:
        throw new IllegalArgumentException("Illegal trdRegPublicationReason");
    }
  }

  /**
   * Only Regular and Benchmark are accepted; any other secondary trade type throws, and null
   * throws NullPointerException at the switch.
   */
  public static PrivateTrade.SecondaryTradeType secondaryTradeTypeFromFix(SecondaryTrdType trdType)
      throws IllegalArgumentException {

    switch (trdType) {
      case Regular:
        return PrivateTrade.SecondaryTradeType.REGULAR_TRADE;
      case Benchmark:
        return PrivateTrade.SecondaryTradeType.BENCHMARK_TRADE;
      default:
        throw new IllegalArgumentException("Illegal SecondaryTrdType");
    }
  }

  /**
   * An unmapped secondary type is logged and sent as Regular, so the outgoing side never fails on
   * this field for non-null input.
   */
  public static SecondaryTrdType secondaryTradeTypeToFix(PrivateTrade.SecondaryTradeType type) {
    switch (type) {
      case REGULAR_TRADE:
        return SecondaryTrdType.Regular;
      case BENCHMARK_TRADE:
        return SecondaryTrdType.Benchmark;
      default:
        log.error("Unhandled case: " + type, new Exception());
        return SecondaryTrdType.Regular;
    }
  }

  /**
   * Only RegularTrade and ExchangeGrantedTrade are accepted; anything else throws
   * IllegalArgumentException.
   */
  public static PrivateTrade.TradeType tradeTypeFromFix(TrdType trdType)
      throws IllegalArgumentException {
    switch (trdType) {
      case RegularTrade:
        return PrivateTrade.TradeType.REGULAR_TRADE;
      case ExchangeGrantedTrade:
        return PrivateTrade.TradeType.EXCHANGE_GRANTED_TRADE;
      default:
        throw new IllegalArgumentException("Illegal TrdType");
    }
  }

  /**
   * An unmapped trade type is logged and sent as RegularTrade; null throws NullPointerException at
   * the switch.
   */
  public static TrdType tradeTypeToFix(PrivateTrade.TradeType type) {
    switch (type) {
      case REGULAR_TRADE:
        return TrdType.RegularTrade;
      case EXCHANGE_GRANTED_TRADE:
        return TrdType.ExchangeGrantedTrade;
      default:
        log.error("Unhandled case: " + type, new Exception());
        return TrdType.RegularTrade;
    }
  }

  /**
   * The FIX match types are renamed in the model: the trade-report types become ONE_PARTY_MANUAL
   * and TWO_PARTY_MANUAL, and ManualMatch becomes DESIGNATED_BROKER_MANUAL. Any other value
   * throws.
   */
  public static PrivateTrade.MatchType matchTypeFromFix(MatchType matchType)
      throws IllegalArgumentException {
    switch (matchType) {
      case OnePartyTradeReport:
        return PrivateTrade.MatchType.ONE_PARTY_MANUAL;
      case TwoPartyTradeReport:
        return PrivateTrade.MatchType.TWO_PARTY_MANUAL;
      case AutoMatch:
        return PrivateTrade.MatchType.AUTOMATIC;
      case CallAuction:
        return PrivateTrade.MatchType.CALL_AUCTION;
      case ManualMatch:
        return PrivateTrade.MatchType.DESIGNATED_BROKER_MANUAL;
      default:
        throw new IllegalArgumentException("Illegal MatchType");
    }
  }

  /**
   * Inverse of matchTypeFromFix over the same five types; an unmapped model type is logged and
   * sent as AutoMatch.
   */
  public static MatchType matchTypeToFix(PrivateTrade.MatchType type) {
    switch (type) {
      case ONE_PARTY_MANUAL:
        return MatchType.OnePartyTradeReport;
      case TWO_PARTY_MANUAL:
        return MatchType.TwoPartyTradeReport;
      case DESIGNATED_BROKER_MANUAL:
        return MatchType.ManualMatch;
      case AUTOMATIC:
        return MatchType.AutoMatch;
      case CALL_AUCTION:
        return MatchType.CallAuction;
      default:
        log.error("Unhandled case: " + type, new Exception());
        return MatchType.AutoMatch;
    }
  }

  /**
   * Unlike most readers from FIX, an unmapped active state is logged and treated as ACTIVE instead
   * of throwing; null still throws NullPointerException at the switch.
   */
  public static ActiveState activeStateFromFix(se.fennevik.fix.messages.enumeration.ActiveState activeState) {

    switch (activeState) {
      case Active:
        return ActiveState.ACTIVE;
      case Inactive:
        return ActiveState.INACTIVE;
      default:
        log.error("Unhandled case: " + activeState, new Exception());
        return ActiveState.ACTIVE;
    }
  }

  /**
   * Mirrors activeStateFromFix: an unmapped model state is logged and sent as Active.
   */
  public static se.fennevik.fix.messages.enumeration.ActiveState activeStateToFix(ActiveState activeState) {

    switch (activeState) {
      case ACTIVE:
        return se.fennevik.fix.messages.enumeration.ActiveState.Active;
      case INACTIVE:
        return se.fennevik.fix.messages.enumeration.ActiveState.Inactive;
      default:
        log.error("Unhandled case: " + activeState, new Exception());
        return se.fennevik.fix.messages.enumeration.ActiveState.Active;
    }
  }

  /**
   * Returns the character code of 'Y' or 'N' widened to int, the form yesNoFromFix expects back.
   */
  public static int yesNoToFix(boolean value) {
    if (value) {
      return 'Y';
    } else {
      return 'N';
    }
  }

  /**
   * Accepts only the exact characters 'Y' and 'N'; lower-case 'y', zero or any other code throws.
   * The field name is used only to build the exception message, for example "Illegal " plus the
   * name passed in.
   */
  public static boolean yesNoFromFix(int value, String fieldName) throws IllegalArgumentException {
    switch (value) {
      case 'Y':
        return true;
      case 'N':
        return false;
      default:
        throw new IllegalArgumentException("Illegal " + fieldName);
    }
  }

  /**
   * Maps nine FIX session statuses to logout reasons; for example AccountLocked becomes
   * ACCOUNT_IS_SUSPENDED. Any other status throws, and null throws NullPointerException at the
   * switch.
   */
  public static SessionLogoutStatus sessionStatusFromFix(SessionStatus value)
      throws IllegalArgumentException {

    switch (value) {
      case LogoutComplete:
        return SessionLogoutStatus.SESSION_LOGOUT_COMPLETE;
      case InvalidUsernameOrPassword:
        return SessionLogoutStatus.INVALID_USERNAME_OR_PASSWORD;
      case NotAllowed:
        return SessionLogoutStatus.LOGONS_ARE_NOT_ALLOWED_AT_THIS_TIME;
      case HistoryNotAvailable:
        return SessionLogoutStatus.REQUESTED_HISTORY_IS_NOT_AVAILABLE;
      case ReceivedMsgSeqNumTooLow:
        return SessionLogoutStatus.INITIATORS_MSGSEQNUM_IS_TOO_LOW;
      case ReceivedNextExpectedMsgSeqNumTooHigh:
        return SessionLogoutStatus.INITIATORS_NEXTEXPECTEDMSGSEQNUM_IS_TOO_HIGH;
      case SessionStateLost:
        return SessionLogoutStatus.ACCEPTOR_HAS_LOST_THE_SESSION_STATE;
      case MsgSeqNumNotOne:
        return SessionLogoutStatus.INITIATIORS_MSGSEQNUM_MUST_BE_EQUAL_TO_ONE_WHEN_RESETTING;
      case AccountLocked:
        return SessionLogoutStatus.ACCOUNT_IS_SUSPENDED;
      default:
        throw new IllegalArgumentException("Illegal SessionStatus");
    }
  }

  /**
   * Inverse of sessionStatusFromFix over the same nine reasons; a null reason throws
   * NullPointerException at the switch.
   */
  public static SessionStatus sessionStatusToFix(SessionLogoutStatus value) {

    switch (value) {
      case SESSION_LOGOUT_COMPLETE:
        return SessionStatus.LogoutComplete;
      case INVALID_USERNAME_OR_PASSWORD:
        return SessionStatus.InvalidUsernameOrPassword;
      case LOGONS_ARE_NOT_ALLOWED_AT_THIS_TIME:
        return SessionStatus.NotAllowed;
      case REQUESTED_HISTORY_IS_NOT_AVAILABLE:
        return SessionStatus.HistoryNotAvailable;
      case INITIATORS_MSGSEQNUM_IS_TOO_LOW:
        return SessionStatus.ReceivedMsgSeqNumTooLow;
      case INITIATORS_NEXTEXPECTEDMSGSEQNUM_IS_TOO_HIGH:
        return SessionStatus.ReceivedNextExpectedMsgSeqNumTooHigh;
      case ACCEPTOR_HAS_LOST_THE_SESSION_STATE:
        return SessionStatus.SessionStateLost;
      case INITIATIORS_MSGSEQNUM_MUST_BE_EQUAL_TO_ONE_WHEN_RESETTING:
        return SessionStatus.MsgSeqNumNotOne;
      case ACCOUNT_IS_SUSPENDED:
        return SessionStatus.AccountLocked;
      // An unmapped reason is sent as ILLEGAL_VALUE without logging, unlike the other to-FIX
      // fallbacks in this class.
      default:
        return SessionStatus.ILLEGAL_VALUE;
    }
  }

  /**
   * Element-wise conversion of FIX order restrictions; null or empty input gives an empty set, and
   * the first unknown element throws through orderRestrictionFromFix.
   */
  public static EnumSet<OrderRestriction> orderRestrictionsFromFix(EnumSet<OrderRestrictions> values)
      throws IllegalArgumentException {

    EnumSet<OrderRestriction> set = EnumSet.noneOf(OrderRestriction.class);

    if (values == null || values.isEmpty()) {
      return set;
    }

    for (OrderRestrictions value : values) {
      set.add(orderRestrictionFromFix(value));
    }

    return set;
  }

  /**
   * Null or empty input gives null, so no field is written. An element that orderRestrictionToFix
   * maps to null makes EnumSet.add throw NullPointerException.
   */
  public static EnumSet<OrderRestrictions> orderRestrictionsToFix(EnumSet<OrderRestriction> values) {
    if (values == null || values.isEmpty())
      return null;
    EnumSet<OrderRestrictions> restrictions = EnumSet.noneOf(OrderRestrictions.class);
    for (OrderRestriction value : values) {
      restrictions.add(orderRestrictionToFix(value));
    }
    return restrictions;
  }

  /**
   * Only IssuerHolding and IssuePriceStabilization are accepted; any other restriction throws
   * IllegalArgumentException.
   */
  public static OrderRestriction orderRestrictionFromFix(OrderRestrictions value)
      throws IllegalArgumentException {
    switch (value) {
      case IssuerHolding:
        return OrderRestriction.ISSUER_HOLDING;
      case IssuePriceStabilization:
        return OrderRestriction.ISSUE_PRICE_STABILIZATION;
      default:
        throw new IllegalArgumentException("Illegal OrderRestrictions");
    }
  }

  /**
   * Unmapped restrictions return null without logging; inside orderRestrictionsToFix that null is
   * then rejected by EnumSet.add.
   */
  public static OrderRestrictions orderRestrictionToFix(OrderRestriction value) {
    switch (value) {
      case ISSUER_HOLDING:
        return OrderRestrictions.IssuerHolding;
      case ISSUE_PRICE_STABILIZATION:
        return OrderRestrictions.IssuePriceStabilization;
      default:
        return null;
    }

  }

  /**
   * Only Limit and Market are accepted; any other OrdType throws, and null throws
   * NullPointerException at the switch.
   */
  public static PrivateOrder.OrderType orderTypeFromFix(OrdType orderType) {
    switch (orderType) {
      case Limit:
        return PrivateOrder.OrderType.LIMIT;
      case Market:
        return PrivateOrder.OrderType.MARKET;
      default:
        throw new IllegalArgumentException("Illegal OrderType");
    }
  }

  /**
   * Strict in this direction too: a model order type other than LIMIT or MARKET throws rather than
   * falling back.
   */
  public static OrdType OrderTypeToFix(PrivateOrder.OrderType orderType) {

    switch (orderType) {
      case LIMIT:
        return OrdType.Limit;
      case MARKET:
        return OrdType.Market;
      default:
        throw new IllegalArgumentException("Illegal OrderType");
    }
  }

  /**
   * Element-wise conversion of FIX trade conditions; null or empty input gives an empty set, and
   * the first unknown element throws through tradeConditionFromFix.
   */
  public static EnumSet<PrivateTrade.TradeCondition> tradeConditionsFromFix(EnumSet<TradeCondition> values)
      throws IllegalArgumentException {
    EnumSet<PrivateTrade.TradeCondition> set = EnumSet.noneOf(PrivateTrade.TradeCondition.class);
    if (values == null || values.isEmpty())
      return set;
    for (TradeCondition value : values) {
      set.add(tradeConditionFromFix(value));
    }
    return set;
  }

  /**
   * Convenience overload that keeps every condition, internal ones included, by passing
   * copyInternal as true.
   */
  public static EnumSet<TradeCondition> tradeConditionsToFix(EnumSet<PrivateTrade.TradeCondition> values) {
    return tradeConditionsToFix(values, true);
  }

  /**
   * Converts a set of trade conditions, optionally dropping the internal ones that isInternal
   * names. Null or empty input gives null. Example: {OUTSIDE_SPREAD, LARGE_IN_SCALE_TRADE} with
   * copyInternal false gives {OutsideSpread}, and {LARGE_IN_SCALE_TRADE} alone gives null.
   */
  public static EnumSet<TradeCondition> tradeConditionsToFix(EnumSet<PrivateTrade.TradeCondition> values, boolean copyInternal) {
    if (values == null || values.isEmpty())
      return null;
    EnumSet<TradeCondition> conditions = EnumSet.noneOf(TradeCondition.class);
    for (PrivateTrade.TradeCondition value : values) {
      // The filter applies only when copyInternal is false; when it is true, internal conditions
      // are sent like any other.
      if (!copyInternal && isInternal(value)) {
        continue;
      }
      conditions.add(tradeConditionToFix(value));
    }
    // Filtering can remove every element, so the empty result is checked again and turned into
    // null, matching the null returned for empty input.
    if (conditions.isEmpty()) {
      return null;
    }
    return conditions;
  }

  /**
   * Names the two conditions that the filtering overload of tradeConditionsToFix can withhold;
   * every other condition returns false and is always copied.
   */
  private static boolean isInternal(PrivateTrade.TradeCondition v) {
    switch (v) {
      case NOT_CONTINOUS_TRADING:
      case LARGE_IN_SCALE_TRADE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Maps sixteen FIX trade conditions; a few are renamed, for example SoldLast becomes
   * LATE_REPORTING and Benchmark becomes BENCHMARK_TRADE. Any other value throws
   * IllegalArgumentException.
   */
  public static PrivateTrade.TradeCondition tradeConditionFromFix(TradeCondition value)
      throws IllegalArgumentException {
    switch (value) {
      case OutsideSpread:
        return PrivateTrade.TradeCondition.OUTSIDE_SPREAD;
      case SoldLast:
        return PrivateTrade.TradeCondition.LATE_REPORTING;
      case OutsideSpreadUnknown:
        return PrivateTrade.TradeCondition.OUTSIDE_SPREAD_UNKNOWN;
      case NotDuringContinousTrading:
        return PrivateTrade.TradeCondition.NOT_CONTINOUS_TRADING;
      case Cancel:
        return PrivateTrade.TradeCondition.CANCEL;
      case KnockoutBuybackTrade:
        return PrivateTrade.TradeCondition.KNOCKOUT_BUYBACK_TRADE;
      case BuybackTrade:
        return PrivateTrade.TradeCondition.BUYBACK_TRADE;
      case DistributionTrade:
        return PrivateTrade.TradeCondition.DISTRIBUTION_TRADE;
      case OpeningAuctionTrade:
        return PrivateTrade.TradeCondition.OPENING_AUCTION_TRADE;
      case ClosingAuctionTrade:
        return PrivateTrade.TradeCondition.CLOSING_AUCTION_TRADE;
      case CircuitBreakerDynamicAuctionTrade:
        return PrivateTrade.TradeCondition.CIRCUIT_BREAKER_DYNAMIC_AUCTION_TRADE;
      case CircuitBreakerStaticAuctionTrade:
        return PrivateTrade.TradeCondition.CIRCUIT_BREAKER_STATIC_AUCTION_TRADE;
      case OrderProtectionAuctionTrade:
        return PrivateTrade.TradeCondition.ORDER_PROTECTION_AUCTION_TRADE;
      case MissingReferencePriceAuctionTrade:
        return PrivateTrade.TradeCondition.MISSING_REFERENCE_PRICE_AUCTION_TRADE;
      case LargeInScaleTrade:
        return PrivateTrade.TradeCondition.LARGE_IN_SCALE_TRADE;
      case Benchmark:
        return PrivateTrade.TradeCondition.BENCHMARK_TRADE;
      default:
        throw new IllegalArgumentException("Illegal TradeCondition");
    }
  }

  /**
   * Inverse of tradeConditionFromFix over the same sixteen conditions; a null value throws
   * NullPointerException at the switch.
   */
  public static TradeCondition tradeConditionToFix(PrivateTrade.TradeCondition value) {
    switch (value) {
      case NOT_CONTINOUS_TRADING:
        return TradeCondition.NotDuringContinousTrading;
      case LARGE_IN_SCALE_TRADE:
        return TradeCondition.LargeInScaleTrade;
      case OUTSIDE_SPREAD:
        return TradeCondition.OutsideSpread;
      case OUTSIDE_SPREAD_UNKNOWN:
        return TradeCondition.OutsideSpreadUnknown;
      case LATE_REPORTING:
        return TradeCondition.SoldLast;
      case CANCEL:
        return TradeCondition.Cancel;
      case KNOCKOUT_BUYBACK_TRADE:
        return TradeCondition.KnockoutBuybackTrade;
      case BUYBACK_TRADE:
        return TradeCondition.BuybackTrade;
      case DISTRIBUTION_TRADE:
        return TradeCondition.DistributionTrade;
      case OPENING_AUCTION_TRADE:
        return TradeCondition.OpeningAuctionTrade;
      case CLOSING_AUCTION_TRADE:
        return TradeCondition.ClosingAuctionTrade;
      case CIRCUIT_BREAKER_DYNAMIC_AUCTION_TRADE:
        return TradeCondition.CircuitBreakerDynamicAuctionTrade;
      case CIRCUIT_BREAKER_STATIC_AUCTION_TRADE:
        return TradeCondition.CircuitBreakerStaticAuctionTrade;
      case ORDER_PROTECTION_AUCTION_TRADE:
        return TradeCondition.OrderProtectionAuctionTrade;
      case MISSING_REFERENCE_PRICE_AUCTION_TRADE:
        return TradeCondition.MissingReferencePriceAuctionTrade;
      case BENCHMARK_TRADE:
        return TradeCondition.Benchmark;
      // An unmapped condition returns null without logging; tradeConditionsToFix would then fail
      // when adding it to its EnumSet.
      default:
        return null;
    }
  }

  /**
   * Maps the five delayed-order actions; any other FIX value throws, and null throws
   * NullPointerException at the switch.
   */
  public static DelayedOrderObj.Action delayedOrderActionFromFix(DelayedOrderAction value)
      throws IllegalArgumentException {
    switch (value) {
      case None:
        return DelayedOrderObj.Action.NONE;
      case Modify:
        return DelayedOrderObj.Action.MODIFY;
      case ModifyPriority:
        return DelayedOrderObj.Action.MODIFY_PRIORITY;
      case Add:
        return DelayedOrderObj.Action.ADD;
      case Delete:
        return DelayedOrderObj.Action.DELETE;
      default:
        throw new IllegalArgumentException("Illegal DelayedOrderAction");
    }
  }

  /**
   * Inverse of delayedOrderActionFromFix; an unmapped model action falls back to None silently, so
   * it cannot be told apart from a real NONE.
   */
  public static DelayedOrderAction delayedOrderActionToFix(DelayedOrderObj.Action value) {
    switch (value) {
      case NONE:
        return DelayedOrderAction.None;
      case MODIFY:
        return DelayedOrderAction.Modify;
      case MODIFY_PRIORITY:
        return DelayedOrderAction.ModifyPriority;
      case ADD:
        return DelayedOrderAction.Add;
      case DELETE:
        return DelayedOrderAction.Delete;
      default:
        return DelayedOrderAction.None;
    }
  }

  /**
   * Only Percentage and PerUnit are accepted; any other FIX price type throws.
   */
  public static PriceType priceTypeFromFix(se.fennevik.fix.messages.enumeration.PriceType value)
      throws IllegalArgumentException {
    switch (value) {
      case Percentage:
        return PriceType.PERCENTAGE;
      case PerUnit:
        return PriceType.PER_UNIT;
      default:
        throw new IllegalArgumentException("Illegal PriceType");
    }
  }

  /**
   * An unmapped model price type is logged and sent as PerUnit.
   */
  public static se.fennevik.fix.messages.enumeration.PriceType priceTypeToFix(PriceType value) {
    switch (value) {
      case PERCENTAGE:
        return se.fennevik.fix.messages.enumeration.PriceType.Percentage;
      case PER_UNIT:
        return se.fennevik.fix.messages.enumeration.PriceType.PerUnit;
      default:
        log.error("Unhandled case: " + value, new Exception());
        return se.fennevik.fix.messages.enumeration.PriceType.PerUnit;
    }
  }

  /**
   * Maps model quote rejection reasons to FIX, with several renamed pairs such as SECURITY_CLOSED
   * to ExchangeClosed and KNOCKOUT_BUYBACK_INVALID_SIDE to SellNotAllowedInKnockoutBuybackState.
   * An unmapped reason is logged and sent as Other; null throws NullPointerException.
   */
  public static QuoteRejectReason quoteRejectReasonToFix(se.fennevik.marketmodel.QuoteRejectReason value) {

    switch (value) {
      case UNKNOWN_SYMBOL:
        return QuoteRejectReason.UnknownSymbol;
      case SECURITY_CLOSED:
        return QuoteRejectReason.ExchangeClosed;
      case UNKNOWN_QUOTE:
        return QuoteRejectReason.UnknownQuote;
      case DUPLICATE_QUOTE:
        return QuoteRejectReason.DuplicateQuote;
      case INVALID_SPREAD:
        return QuoteRejectReason.InvalidSpread;
      case INVALID_PRICE:
        return QuoteRejectReason.InvalidPrice;
      // MISSING_QUOTE_REQ_ID travels as QuoteLocked, and quoteRejectReasonFromFix maps QuoteLocked
      // back to it, so the pair round-trips.
      case MISSING_QUOTE_REQ_ID:
        return QuoteRejectReason.QuoteLocked;
      case OTHER:
        return QuoteRejectReason.Other;

      case QUOTE_VALIDATION_NOT_AUTHORIZED:
        return QuoteRejectReason.NotAuthorizedQuoteValidation;
      case QUOTE_VALIDATION_ALREADY_USED:
        return QuoteRejectReason.DuplicateQuoteWithQuoteValidation;
      case KNOCKOUT_NOT_ALLOWED:
        return QuoteRejectReason.NotAllowedInKnockoutState;
      case KNOCKOUT_BUYBACK_NOT_AUTHORIZED:
        return QuoteRejectReason.NotAuthorizedInKnockoutBuybackState;
      case KNOCKOUT_BUYBACK_INVALID_SIDE:
        return QuoteRejectReason.SellNotAllowedInKnockoutBuybackState;
      case DISTRIBUTION_NOT_AUTHORIZED:
        return QuoteRejectReason.NotAuthorizedInDistributionState;
      case BUYBACK_NOT_AUTHORIZED:
        return QuoteRejectReason.NotAuthorizedInBuybackState;
      case DISTRIBUTION_INVALID_SIDE:
        return QuoteRejectReason.BuyNotAllowedInDistributionState;
      case BUYBACK_INVALID_SIDE:
        return QuoteRejectReason.SellNotAllowedInBuybackState;
      case QUOTE_BREACHED_PRE_TRADE_CONTROL_PRICE_LIMIT:
        return QuoteRejectReason.QuoteBreachedPreTradeControlPriceLimit;
      case QUOTE_BREACHED_PRE_TRADE_CONTROL_VALUE_LIMIT:
        return QuoteRejectReason.QuoteBreachedPreTradeControlValueLimit;
      case QUOTE_BREACHED_PRE_TRADE_CONTROL_VOLUME_LIMIT:
        return QuoteRejectReason.QuoteBreachedPreTradeControlVolumeLimit;
      case QUOTE_REJECTED_BY_KILL_SWITCH:
        return QuoteRejectReason.QuoteRejectedByKillSwitch;
      default:
        log.error("Unhandled case: " + value, new Exception());
        return QuoteRejectReason.Other;
    }
  }

  /**
   * Inverse of quoteRejectReasonToFix over the same twenty-one reasons; any other FIX value throws
   * IllegalArgumentException.
   */
  public static se.fennevik.marketmodel.QuoteRejectReason quoteRejectReasonFromFix(QuoteRejectReason value)
      throws IllegalArgumentException {
    switch (value) {
      case UnknownSymbol:
        return se.fennevik.marketmodel.QuoteRejectReason.UNKNOWN_SYMBOL;
      case ExchangeClosed:
        return se.fennevik.marketmodel.QuoteRejectReason.SECURITY_CLOSED;
      case UnknownQuote:
        return se.fennevik.marketmodel.QuoteRejectReason.UNKNOWN_QUOTE;
      case DuplicateQuote:
        return se.fennevik.marketmodel.QuoteRejectReason.DUPLICATE_QUOTE;
      case InvalidSpread:
        return se.fennevik.marketmodel.QuoteRejectReason.INVALID_SPREAD;
      case InvalidPrice:
        return se.fennevik.marketmodel.QuoteRejectReason.INVALID_PRICE;
      case QuoteLocked:
        return se.fennevik.marketmodel.QuoteRejectReason.MISSING_QUOTE_REQ_ID;
      case Other:
        return se.fennevik.marketmodel.QuoteRejectReason.OTHER;

      case NotAuthorizedQuoteValidation:
        return se.fennevik.marketmodel.QuoteRejectReason.QUOTE_VALIDATION_NOT_AUTHORIZED;
      case DuplicateQuoteWithQuoteValidation:
        return se.fennevik.marketmodel.QuoteRejectReason.QUOTE_VALIDATION_ALREADY_USED;
      case NotAllowedInKnockoutState:
        return se.fennevik.marketmodel.QuoteRejectReason.KNOCKOUT_NOT_ALLOWED;
      case NotAuthorizedInKnockoutBuybackState:
        return se.fennevik.marketmodel.QuoteRejectReason.KNOCKOUT_BUYBACK_NOT_AUTHORIZED;
      case SellNotAllowedInKnockoutBuybackState:
        return se.fennevik.marketmodel.QuoteRejectReason.KNOCKOUT_BUYBACK_INVALID_SIDE;
      case NotAuthorizedInDistributionState:
        return se.fennevik.marketmodel.QuoteRejectReason.DISTRIBUTION_NOT_AUTHORIZED;
      case NotAuthorizedInBuybackState:
        return se.fennevik.marketmodel.QuoteRejectReason.BUYBACK_NOT_AUTHORIZED;
      case BuyNotAllowedInDistributionState:
        return se.fennevik.marketmodel.QuoteRejectReason.DISTRIBUTION_INVALID_SIDE;
      case SellNotAllowedInBuybackState:
        return se.fennevik.marketmodel.QuoteRejectReason.BUYBACK_INVALID_SIDE;
      case QuoteBreachedPreTradeControlPriceLimit:
        return se.fennevik.marketmodel.QuoteRejectReason.QUOTE_BREACHED_PRE_TRADE_CONTROL_PRICE_LIMIT;
      case QuoteBreachedPreTradeControlValueLimit:
        return se.fennevik.marketmodel.QuoteRejectReason.QUOTE_BREACHED_PRE_TRADE_CONTROL_VALUE_LIMIT;
      case QuoteBreachedPreTradeControlVolumeLimit:
        return se.fennevik.marketmodel.QuoteRejectReason.QUOTE_BREACHED_PRE_TRADE_CONTROL_VOLUME_LIMIT;
      case QuoteRejectedByKillSwitch:
        return se.fennevik.marketmodel.QuoteRejectReason.QUOTE_REJECTED_BY_KILL_SWITCH;

      default:
        throw new IllegalArgumentException("Illegal QuoteRejectReason");
    }
  }

  /**
   * Delegates to the generic lookup with nulls disallowed, so both a null input and a FIX value
   * without a model constant throw IllegalArgumentException.
   */
  public static InstrumentExtra.ExtraParameterType extraParameterTypeFromFix(SecurityExtraParameterType fixValue) {
    return mmEnumFromFix(InstrumentExtra.ExtraParameterType.class, SecurityExtraParameterType.class, fixValue, false);
  }

  /**
   * Delegates with nulls disallowed; a null model value throws NullPointerException from the
   * helper rather than IllegalArgumentException.
   */
  public static SecurityExtraParameterType extraParameterTypeToFix(InstrumentExtra.ExtraParameterType mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  /**
   * Strict reader: null is rejected with IllegalArgumentException. Use orderCapacityFromFixNull
   * where the field is optional.
   */
  public static OrderCapacity orderCapacityFromFix(se.fennevik.fix.messages.enumeration.OrderCapacity fixValue) {
    return mmEnumFromFix(OrderCapacity.class, se.fennevik.fix.messages.enumeration.OrderCapacity.class, fixValue,
        false);
  }

  public static se.fennevik.fix.messages.enumeration.OrderCapacity orderCapacityToFix(OrderCapacity mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  /**
   * Same lookup as orderCapacityFromFix but with nulls allowed, so an absent capacity comes back
   * as null instead of throwing.
   */
  public static OrderCapacity orderCapacityFromFixNull(se.fennevik.fix.messages.enumeration.OrderCapacity fixValue) {
    return mmEnumFromFix(OrderCapacity.class, se.fennevik.fix.messages.enumeration.OrderCapacity.class, fixValue,
        true);
  }

  public static se.fennevik.fix.messages.enumeration.OrderCapacity orderCapacityToFixNull(OrderCapacity mmValue) {
    return mmEnumToFix(mmValue, true);
  }

  /**
   * Strict reader for order origination; null and unmatched FIX values both throw
   * IllegalArgumentException. The ...Null variants below accept null.
   */
  public static OrderOrigination orderOriginationFromFix(se.fennevik.fix.messages.enumeration.OrderOrigination fixValue) {
    return mmEnumFromFix(OrderOrigination.class, se.fennevik.fix.messages.enumeration.OrderOrigination.class, fixValue,
        false);
  }

  public static se.fennevik.fix.messages.enumeration.OrderOrigination orderOriginationToFix(OrderOrigination mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  public static OrderOrigination orderOriginationFromFixNull(se.fennevik.fix.messages.enumeration.OrderOrigination fixValue) {
    return mmEnumFromFix(OrderOrigination.class, se.fennevik.fix.messages.enumeration.OrderOrigination.class, fixValue,
        true);
  }

  public static se.fennevik.fix.messages.enumeration.OrderOrigination orderOriginationToFixNull(OrderOrigination mmValue) {
    return mmEnumToFix(mmValue, true);
  }

  /**
   * Strict in both directions: null in either method is an error, IllegalArgumentException when
   * reading and NullPointerException when writing.
   */
  public static OrderAttributeType orderAttributeTypeFromFix(se.fennevik.fix.messages.enumeration.OrderAttributeType fixValue) {
    return mmEnumFromFix(OrderAttributeType.class, se.fennevik.fix.messages.enumeration.OrderAttributeType.class,
        fixValue, false);
  }

  public static se.fennevik.fix.messages.enumeration.OrderAttributeType orderAttributeTypeToFix(OrderAttributeType mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  /**
   * Both directions allow null, so an absent last-modification type passes through either way.
   */
  public static InstrumentExtra.LastModType lastModTypeFromFix(LastModType fixValue) {
    return mmEnumFromFix(InstrumentExtra.LastModType.class, LastModType.class, fixValue, true);
  }

  public static LastModType lastModTypeToFix(InstrumentExtra.LastModType mmValue) {
    return mmEnumToFix(mmValue, true);
  }

  /**
   * The rule converters in this group, for market order, market data, party and trade report, are
   * strict: null and unmatched values throw on read, and null throws on write.
   */
  public static MarketOrderRule marketOrderRuleFromFix(se.fennevik.fix.messages.enumeration.MarketOrderRule fixValue) {
    return mmEnumFromFix(MarketOrderRule.class, se.fennevik.fix.messages.enumeration.MarketOrderRule.class, fixValue,
        false);
  }

  public static se.fennevik.fix.messages.enumeration.MarketOrderRule marketOrderRuleToFix(MarketOrderRule mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  public static MarketDataRule marketDataRuleFromFix(se.fennevik.fix.messages.enumeration.MarketDataRule fixValue) {
    return mmEnumFromFix(MarketDataRule.class, se.fennevik.fix.messages.enumeration.MarketDataRule.class, fixValue,
        false);
  }

  public static se.fennevik.fix.messages.enumeration.MarketDataRule marketDataRuleToFix(MarketDataRule mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  public static PartyRule partyRuleFromFix(se.fennevik.fix.messages.enumeration.PartyRule fixValue) {
    return mmEnumFromFix(PartyRule.class, se.fennevik.fix.messages.enumeration.PartyRule.class, fixValue, false);
  }

  public static se.fennevik.fix.messages.enumeration.PartyRule partyRuleToFix(PartyRule mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  public static TradeReportRule tradeReportRuleFromFix(se.fennevik.fix.messages.enumeration.TradeReportRule fixValue) {
    return mmEnumFromFix(TradeReportRule.class, se.fennevik.fix.messages.enumeration.TradeReportRule.class,
        fixValue, false);
  }

  public static se.fennevik.fix.messages.enumeration.TradeReportRule tradeReportRuleToFix(TradeReportRule mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  /**
   * Reading is strict, so a null option throws IllegalArgumentException, while
   * accruedInterestOptionToFix below allows null; the two directions differ in null handling.
   */
  public static AccruedInterestOption accruedInterestOptionFromFix(se.fennevik.fix.messages.enumeration.AccruedInterestOption fixValue) {
    return mmEnumFromFix(AccruedInterestOption.class, se.fennevik.fix.messages.enumeration.AccruedInterestOption.class,
        fixValue, false);
  }

  /**
   * Nulls are allowed here, so a null model option returns null instead of throwing.
   */
  public static se.fennevik.fix.messages.enumeration.AccruedInterestOption accruedInterestOptionToFix(
      AccruedInterestOption mmValue) {
    return mmEnumToFix(mmValue, true);
  }

  /**
   * Takes a FIX list rather than a set; duplicates collapse into one EnumSet member, for example
   * [A, A] gives {A}. A null element throws through the strict single-value reader, and null or
   * empty input gives an empty set.
   */
  public static EnumSet<AccruedInterestOption> accruedInterestOptionsFromFix(
      List<se.fennevik.fix.messages.enumeration.AccruedInterestOption> values) {

    EnumSet<AccruedInterestOption> set = EnumSet.noneOf(AccruedInterestOption.class);

    if (values == null || values.isEmpty()) {
      return set;
    }

    for (se.fennevik.fix.messages.enumeration.AccruedInterestOption value : values) {
      set.add(accruedInterestOptionFromFix(value));
    }

    return set;
  }

  /**
   * An empty set becomes null so that no field is written; a null set throws NullPointerException
   * at isEmpty.
   */
  public static List<se.fennevik.fix.messages.enumeration.AccruedInterestOption> accruedInterestOptionsToFix(
      EnumSet<AccruedInterestOption> set) {
    if (set.isEmpty()) {
      return null;
    }
    // The list follows the EnumSet's iteration order, which is the model enum's declaration order,
    // not the order values were added in.
    return set.stream().map(EnumUtil::accruedInterestOptionToFix).collect(Collectors.toList());
  }

  /**
   * Strict in both directions, like the other rule converters built on the generic helpers.
   */
  public static DeaRule deaRuleFromFix(se.fennevik.fix.messages.enumeration.DeaRule fixValue) {
    return mmEnumFromFix(DeaRule.class, se.fennevik.fix.messages.enumeration.DeaRule.class, fixValue, false);
  }

  public static se.fennevik.fix.messages.enumeration.DeaRule deaRuleToFix(DeaRule mmValue) {
    return mmEnumToFix(mmValue, false);
  }

  /**
   * Finds the model constant whose getFixValue() is the given FIX constant by scanning every model
   * constant in declaration order, so the first match wins if two share a FIX value. The
   * comparison uses ==, which is exact for enum constants.
   */
  private static <F extends Enum<F>, M extends MmFixEnum<F>> M
      mmEnumFromFix(Class<M> mmEnumType, Class<F> fixEnumType, F fixValue, boolean isNullAllowed) {
    // The message is built before the null check so that both failure paths share it, for example
    // "Illegal OrderCapacity; null" when a null is not allowed.
    String textOnError = "Illegal " + fixEnumType.getSimpleName() + "; " + fixValue;

    // The isNullAllowed flag is what separates the strict converters from the ...Null and nullable
    // ones: it decides whether a missing FIX value is an error or passes through as null.
    if (fixValue == null) {
      if (!isNullAllowed) {
        throw new IllegalArgumentException(textOnError);
      }
      return null;
    }

    // A linear scan on each call; the cost grows with the number of model constants, but no lookup
    // table has to be kept in step with the enum.
    for (M mmValue : mmEnumType.getEnumConstants()) {
      if (mmValue.getFixValue() == fixValue) {
        return mmValue;
      }
    }

    // Reached when no model constant reports this FIX value, which means the FIX enum has a
    // constant the model does not map.
    throw new IllegalArgumentException(textOnError);
  }

  /**
   * Reads the FIX value straight from the model constant, so the mapping lives in the model enum.
   * When nulls are not allowed, a null input throws NullPointerException with no message, unlike
   * the IllegalArgumentException that mmEnumFromFix throws.
   */
  private static <F extends Enum<F>> F mmEnumToFix(MmFixEnum<F> mmValue, boolean isNullAllowed) {
    // The flag mirrors mmEnumFromFix: when true, null passes through, so optional fields can stay
    // absent in outgoing messages.
    if (mmValue == null) {
      if (!isNullAllowed) {
        throw new NullPointerException();
      }
      return null;
    }
    return mmValue.getFixValue();
  }
}
