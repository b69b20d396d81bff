package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Mutable event record for one market segment. Setters store values unchecked; the static validate
 * methods are separate and must be called by whoever builds the event.
 */
public class TradingSessionEventInfo implements Comparable<TradingSessionEventInfo>, Serializable {

  private int revision;
  private String id;
  private long date;
  private TradingPhase tradingPhase;
  /**
   * The default is {@code NO_ACTION}
   */
  private ProtectionModeAction protectionModeAction = ProtectionModeAction.NO_ACTION;
  private String marketId;
  private String marketSegmentId;
  /**
   * Is {@code null} if the market segment is identified with {@code marketId} and {@code marketSegmentId}.
   *
   * Is set if the market segment is identified with "{@code marketId}/{@code marketSegmentId}/{@code marketSegmentSubTag}",
   * e.g. for {@link Instrument instruments} that are traded on multiple {@link MarketSegment market segments}.
   */
  private String marketSegmentSubTag;
  /**
   * Might be set, otherwise {@code null}, if the event encodes that the current {@link TradingPhase trading phase}
   * should be set to {@link TradingPhase#HALTED HALTED}.
   */
  private HaltReason haltReason;

  /**
   * Tells what to do with the segment's protection mode when this event applies.
   */
  public enum ProtectionModeAction {
    /**
     * Leave the protection mode unchanged.
     */
    NO_ACTION(0),
    /**
     * Enable the protection mode for boundary crossing orders for the market segment phase period.
     */
    ENABLE_PROTECTION_MODE(1),
    /**
     * Clear the protection mode for boundary crossing orders for the market segment phase period.
     */
    CLEAR_PROTECTION_MODE(2);

    /**
     * The int code is stored apart from the ordinal, so reordering the constants does not change
     * what getValue returns.
     */
    private final int value;

    private ProtectionModeAction(int value) {
      this.value = value;
    }

    /**
     * @return the enum value as an int
     */
    public int getValue() {
      return value;
    }
  }

  public TradingSessionEventInfo() {
  }

  /**
   * Field-by-field copy. Both instances then refer to the same objects; nothing is copied deeply.
   */
  public TradingSessionEventInfo(TradingSessionEventInfo src) {
    this.revision = src.revision;
    this.id = src.id;
    this.date = src.date;
    this.tradingPhase = src.tradingPhase;
    this.marketId = src.marketId;
    this.marketSegmentId = src.marketSegmentId;
    this.marketSegmentSubTag = src.marketSegmentSubTag;
    this.protectionModeAction = src.protectionModeAction;
    this.haltReason = src.haltReason;
  }

  public void setRevision(int revision) {
    this.revision = revision;
  }

  public int getRevision() {
    return revision;
  }

  /**
   * A Unique id
   */
  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  /**
   * The date the event was created.
   */
  public long getDate() {
    return date;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public TradingPhase getTradingPhase() {
    return tradingPhase;
  }

  public void setTradingPhase(TradingPhase tradingPhase) {
    this.tradingPhase = tradingPhase;
  }

  /**
   * The market this {@code tradingSessionEvent} is related to.
   */
  public void setMarketId(String marketId) {
    this.marketId = marketId;
  }

  public String getMarketId() {
    return marketId;
  }

  /**
   * The {@link MarketSegment} this {@code tradingSessionEvent} is related to.
   */
  public void setMarketSegmentId(String marketSegmentId) {
    this.marketSegmentId = marketSegmentId;
  }

  public String getMarketSegmentId() {
    return marketSegmentId;
  }

  /**
   * Set if this TradingSessionEvent is related to a market segment identified with a sub tag.
   *
   * Otherwise defined via {@link #marketId} and {@link #marketSegmentId} .
   */
  public void setMarketSegmentSubTag(String marketSegmentSubTag) {
    this.marketSegmentSubTag = marketSegmentSubTag;
  }

  public String getMarketSegmentSubTag() {
    return marketSegmentSubTag;
  }

  public void setProtectionModeAction(ProtectionModeAction protectionModeAction) {
    this.protectionModeAction = protectionModeAction;
  }

  public ProtectionModeAction getProtectionModeAction() {
    return protectionModeAction;
  }

  public void setHaltReason(HaltReason haltReason) {
    this.haltReason = haltReason;
  }

  public HaltReason getHaltReason() {
    return haltReason;
  }

  @Override
  public int compareTo(TradingSessionEventInfo o) {
    // Orders by date only, earlier first, and events on the same date compare as equal; id and
    // segment fields take no part in the comparison.
    return Long.compare(this.date, o.date);
  }

  /**
   * Generates a string similar to:
   * {@code TradingSessionEventInfo[id=1350147329000 MarketId/MarketSegmentId/SubTag, date=1350147329000, tradingPhase=CONTINUOUS, protectionModeAction=NO_ACTION, marketId=MarketId, marketSegmentId=MarketSegmentId, marketSegmentSubTag=SubTag]}
   * @see {@link #appendToStringFields(StringBuilder)}
   */
  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("TradingSessionEventInfo[");

    appendToStringFields(str);

    return str.append("]").toString();
  }

  /**
   * Generates a string similar to:
   * {@code id=1350147329000 MarketId/MarketSegmentId/SubTag, date=1350147329000, tradingPhase=CONTINUOUS, protectionModeAction=NO_ACTION, marketId=MarketId, marketSegmentId=MarketSegmentId, marketSegmentSubTag=SubTag}
   * Use when subclassing to nicely be able to {@link #toString()} your subclass.
   */
  public StringBuilder appendToStringFields(StringBuilder str) {

    // The first field has no leading separator. A subclass appending after this call should start
    // its own fields with ", ".
    str.append("id=").append(id);
    str.append(", date=").append(date);
    str.append(", tradingPhase=").append(tradingPhase);
    str.append(", protectionModeAction=").append(protectionModeAction);
    str.append(", marketId=").append(marketId);
    str.append(", marketSegmentId=").append(marketSegmentId);
    str.append(", marketSegmentSubTag=").append(marketSegmentSubTag);

    return str;
  }

  /**
   * Zero is allowed; only negative revisions throw. The value is returned so the call can be used
   * inline in an assignment.
   */
  public static int validateRevision(int value, String valueId)	{
    String errorMessage = null;
    if (value < 0) {
      errorMessage = "< 0";
    }
    if (errorMessage != null) {
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage);
    }
    return value;
  }

  /**
   * Null passes only when isNullable is true. valueId is used only to name the value in the
   * exception message.
   */
  public static String validateId(String value, boolean isNullable, String valueId) {
    String errorMessage = null;
    if ( value == null )	{
      if ( !isNullable )	{
        throw new IllegalArgumentException("Missing " + valueId );
      }
      return value;
    }
    // matches() must cover the whole string, and '.' does not match line terminators. So "" and
    // "a\nb" are rejected, while " " passes.
    String regexp = ".+";
    if (!value.matches(regexp))	{
      errorMessage = "didn't match the regexp " + regexp;
    }
    if (errorMessage != null) {
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage);
    }
    return value;
  }

  /**
   * Boxed so that absence can be passed in; 0 passes and -1 throws.
   */
  public static Long validateDate(Long value, boolean isNullable, String valueId) {
    String errorMessage = null;
    if (value == null) {
      if (isNullable) {
        return value;
      } else	{
        throw new IllegalArgumentException("Missing " + valueId);
      }
    }
    if (value < 0) {
      errorMessage = "< 0";
    }
    if (errorMessage != null) {
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage);
    }
    return value;
  }

  public static String validateTradingPhase(String value, boolean isNullable, String valueId) {
    String errorMessage = null;

    if (value == null) {
      if (isNullable) {
        return value;
      } else	{
        throw new IllegalArgumentException("Missing " + valueId);
      }
    }

    try {
      // Compares against constant names exactly, so case must match. The string is returned, not
      // the enum constant.
      Enum.valueOf(TradingPhase.class, value);
    } catch (IllegalArgumentException e) {
      // The message lists every constant name, so the caller sees the allowed values.
      errorMessage = "not one of " + Arrays.toString(TradingPhase.values());
    }

    if (errorMessage != null) {
      throw new IllegalArgumentException("Illegal " + valueId + "; " + errorMessage);
    }
    return value;
  }

  /**
   * Delegates so that events and segments apply the same id rules.
   */
  public static String validateMarketId(String value, boolean isNullable, String valueId) {
    return MarketSegment.validateMarketId(value, isNullable, valueId);
  }

  public static String validateSegmentId(String value, boolean isNullable, String valueId) {
    return MarketSegment.validateSegmentId(value, isNullable, valueId);
  }

  public static String validateSegmentSubTag(String value, boolean isNullable, String valueId) {
    return MarketSegment.validateSegmentSubTag(value, isNullable, valueId);
  }
}
