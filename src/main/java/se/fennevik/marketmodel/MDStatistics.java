package se.fennevik.marketmodel;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import se.fennevik.util.FilterIterable;

/**
 * Per-session trade statistics. For int prices and timestamps, 0 means not set. Volume and
 * turnover use BigInteger so that volume times price cannot overflow.
 */
public class MDStatistics {

  /**
   * Bit flags, combined with |, that select which statistics addTrade updates. They are distinct
   * powers of two, so they never overlap.
   */
  public static final int MD_NONE = 0;
  public static final int MD_HIGHLOW = 1;
  public static final int MD_LAST = 2;
  public static final int MD_AVG = 4;
  public static final int MD_TURNOVER = 8;
  public static final int MD_LATE_TURNOVER = 16;

  private BigInteger turnover = BigInteger.ZERO;
  private BigInteger tradedVolume = BigInteger.ZERO;

  private BigInteger lateTurnover = BigInteger.ZERO;
  private BigInteger lateTradedVolume = BigInteger.ZERO;

  private BigInteger avgPriceTurnover = BigInteger.ZERO;
  private BigInteger avgPriceTradedVolume = BigInteger.ZERO;

  private int highPrice = 0;
  private int lowPrice = 0;

  private int openingPrice = 0;
  private int closingPrice = 0;
  private long closingTimestamp = 0;
  private int firstPrice = 0;
  private long firstTimestamp = 0;
  private int lastPrice = 0;
  private long lastTimestamp = 0;

  private BigDecimal accruedInterestRate = null;
  private long accruedInterestRateTimestamp = 0;

  private boolean closingPriceSetByMarketMaker = false;

  private long referenceTimestamp = 0;

  private long startTimestamp = 0;
  private long endTimestamp = 0;

  /**
   * Shared by all instances, so each incrementSessionId call in the process takes the next number.
   */
  private static long nextSessionId = 0;
  /**
   * Null until incrementSessionId is called. While either side's id is null, session membership
   * falls back to the start and end timestamps.
   */
  private Long sessionId;

  public MDStatistics() {
  }

  /**
   * Copies field values. BigInteger and BigDecimal are immutable, so later updates to either
   * object leave the other unchanged. cancelTrade uses this copy as its before-snapshot.
   */
  public MDStatistics(MDStatistics obj) {
    this.turnover                         = obj.turnover;
    this.tradedVolume                     = obj.tradedVolume;

    this.lateTurnover                     = obj.lateTurnover;
    this.lateTradedVolume                 = obj.lateTradedVolume;

    this.avgPriceTurnover                 = obj.avgPriceTurnover;
    this.avgPriceTradedVolume             = obj.avgPriceTradedVolume;

    this.highPrice                        = obj.highPrice;
    this.lowPrice                         = obj.lowPrice;

    this.openingPrice                     = obj.openingPrice;
    this.closingPrice                     = obj.closingPrice;
    this.closingTimestamp                 = obj.closingTimestamp;
    this.closingPriceSetByMarketMaker     = obj.closingPriceSetByMarketMaker;
    this.firstPrice                       = obj.firstPrice;
    this.firstTimestamp                   = obj.firstTimestamp;
    this.lastPrice                        = obj.lastPrice;
    this.lastTimestamp                    = obj.lastTimestamp;

    this.referenceTimestamp               = obj.referenceTimestamp;
    this.sessionId                        = obj.sessionId;

    this.accruedInterestRate              = obj.accruedInterestRate;
    this.accruedInterestRateTimestamp     = obj.accruedInterestRateTimestamp;

    this.startTimestamp                   = obj.startTimestamp;
    this.endTimestamp                     = obj.endTimestamp;
  }

  public boolean isClosingPriceSetByMarketMaker() {
    return closingPriceSetByMarketMaker;
  }

  public void incrementSessionId() {
    sessionId = nextSessionId++;
  }

  public Long getSessionId() {
    return sessionId;
  }

  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("MDStatistics[");
    str.append("turnover=").append(turnover.toString());
    str.append(", tradedVolume=").append(tradedVolume.toString());
    str.append(", lateTurnover=").append(lateTurnover.toString());
    str.append(", lateTradedVolume=").append(lateTradedVolume.toString());
    str.append(", avgPriceTurnover=").append(avgPriceTurnover.toString());
    str.append(", avgPriceTradedVolume=").append(avgPriceTradedVolume.toString());
    str.append(", highPrice=").append(highPrice);
    str.append(", lowPrice=").append(lowPrice);
    str.append(", openingPrice=").append(openingPrice);
    str.append(", closingPrice=").append(closingPrice);
    str.append(", closingTimestamp=").append(closingTimestamp);
    str.append(", closingPriceSetByMarketMaker=").append(closingPriceSetByMarketMaker);
    str.append(", firstPrice=").append(firstPrice);
    str.append(", firstTimestamp=").append(firstTimestamp);
    str.append(", lastPrice=").append(lastPrice);
    str.append(", lastTimestamp=").append(lastTimestamp);
    str.append(", accruedInterestRate=").append(accruedInterestRate);
    str.append(", accruedInterestRateTimestamp=").append(accruedInterestRateTimestamp);
    str.append(", referenceTimestamp=").append(referenceTimestamp);
    str.append(", startTimestamp=").append(startTimestamp);
    str.append(", endTimestamp=").append(endTimestamp);
    str.append("]");
    return str.toString();
  }

  /**
  Get the price of the first trade in this trading session */
  public int getFirstPrice() {
    return firstPrice;
  }

  /**
  Set the price of the first trade in this trading session */
  public void setFirstPrice(int firstPrice) {
    this.firstPrice = firstPrice;
  }

  /**
  Get the timestamp of the first trade in this trading session */
  public long getFirstTimestamp() {
    return firstTimestamp;
  }

  /**
  Set the timestamp of the first trade in this trading session */
  public void setFirstTimestamp(long firstTimestamp) {
    this.firstTimestamp = firstTimestamp;
  }

  /**
  Set both the first the price and timestamp in this trading session */
  public void setFirst(int firstPrice, long firstTimestamp) {
    this.firstPrice = firstPrice;
    this.firstTimestamp = firstTimestamp;
  }


  /**
  Get the price of the last trade in this trading session */
  public int getLastPrice() {
    return lastPrice;
  }

  /**
  Set the price of the last trade in this trading session */
  public void setLastPrice(int lastPrice) {
    this.lastPrice = lastPrice;
  }

  /**
  Get the timestamp of the last trade in this trading session */
  public long getLastTimestamp() {
    return lastTimestamp;
  }

  /**
  Set the timestamp of the last trade in this trading session */
  public void setLastTimestamp(long lastTimestamp) {
    this.lastTimestamp = lastTimestamp;
  }

  /**
  Set both the last price and timestamp in this trading session */
  public void setLast(int lastPrice, long lastTimestamp) {
    this.lastPrice = lastPrice;
    this.lastTimestamp = lastTimestamp;
  }

  /**
   Get this day's last price, or the closing price if there is no last price.
   */
  public int getLastOrClosing() {
    // A last price of 0 counts as absent.
    return lastPrice != 0 ? lastPrice : closingPrice;
  }

  /**
  Get the price of the morning auction in this trading session */
  public int getOpeningPrice() {
    return openingPrice;
  }

  /**
  Set the price of the morning auction in this trading session */
  public void setOpeningPrice(int openingPrice) {
    this.openingPrice = openingPrice;
  }

  /**
   * Get the closing price of this trading session.
   */
  public int getClosingPrice() {
    return closingPrice;
  }

  public void setClosingPriceSetByMarketMaker(boolean closingPriceSetByMarketMaker) {
    this.closingPriceSetByMarketMaker = closingPriceSetByMarketMaker;
  }

  public boolean getClosingPriceSetByMarketMaker() {
    return this.closingPriceSetByMarketMaker;
  }

  /**  Set the closing price of this trading session */
  public void setClosingPrice(int closingPrice) {
    this.closingPrice = closingPrice;
  }

  /**
   * Get the timestamp when the closing auction did complete.
   * Not set until the closing auction has completed.
   * @see setClosingTimestamp
   * @see getClosingTimestamp
   */
  public long getClosingTimestamp() {
    return closingTimestamp;
  }

  /**
   * Set the timestamp when the closing auction did complete.
   * @see getClosingTimestamp
   */
  public void setClosingTimestamp(long closingTimestamp) {
    this.closingTimestamp = closingTimestamp;
  }

  /**
   * Set closing price, closing timestamp and flag of whether the closing
   * price is set by market maker.
   */
  public void setClosing(int closingPrice, long closingTimestamp, boolean closingPriceSetByMarketMaker) {
    this.closingPriceSetByMarketMaker = closingPriceSetByMarketMaker;
    this.closingPrice = closingPrice;
    this.closingTimestamp = closingTimestamp;
  }
  
  /**
  Set the highest price in this trading session */
  public void setHighPrice(int highPrice) {
    this.highPrice = highPrice;
  }

  /** Get the high price this trading session */
  public int getHighPrice() {
    return highPrice;
  }

  /**
  Set the lowest price in this trading session */
  public void setLowPrice(int lowPrice) {
    this.lowPrice = lowPrice;
  }

  /**
  Get the lowest price in this trading session */
  public int getLowPrice() {
    return lowPrice;
  }

  /** The total traded volume */
  public BigInteger getTradedVolume() {
    return tradedVolume;
  }

  /** The total traded volume */
  public void setTradedVolume(BigInteger tradedVolume) {
    // Null is rejected so that later add() calls and the equals checks in getUpdatedStats never
    // see null.
    if (tradedVolume == null) throw new NullPointerException();
    this.tradedVolume = tradedVolume;
  }

  /** Set the total turnover by volume and price, i.e. sum(Volume*Price) */
  public void setTurnover(BigInteger turnover) {
    if (turnover == null) throw new NullPointerException();
    this.turnover = turnover;
  }


  /** Get the total turnover by volume and price, i.e. sum(Volume*Price) */
  public BigInteger getTurnover() {
    return turnover;
  }


  public BigInteger getLateTradedVolume() {
    return lateTradedVolume;
  }

  public void setLateTradedVolume(BigInteger lateTradedVolume) {
    if (lateTradedVolume == null) throw new NullPointerException();
    this.lateTradedVolume = lateTradedVolume;
  }

  public void setLateTurnover(BigInteger lateTurnover) {
    if (lateTurnover == null) throw new NullPointerException();
    this.lateTurnover = lateTurnover;
  }

  public BigInteger getLateTurnover() {
    return lateTurnover;
  }


  public BigInteger getAvgPriceTradedVolume() {
    return avgPriceTradedVolume;
  }

  public void setAvgPriceTradedVolume(BigInteger avgPriceTradedVolume) {
    if (avgPriceTradedVolume == null) throw new NullPointerException();
    this.avgPriceTradedVolume = avgPriceTradedVolume;
  }

  public BigInteger getAvgPriceTurnover() {
    return avgPriceTurnover;
  }

  public void setAvgPriceTurnover(BigInteger avgPriceTurnover) {
    if (avgPriceTurnover == null) throw new NullPointerException();
    this.avgPriceTurnover = avgPriceTurnover;
  }

  /**
   * Both parts are replaced together, so the average never mixes an old turnover with a new
   * volume.
   */
  public void setAvgPrice(BigInteger turnover, BigInteger tradedVolume) {
    if (turnover == null || tradedVolume == null) throw new NullPointerException();
    this.avgPriceTradedVolume = tradedVolume;
    this.avgPriceTurnover = turnover;
  }

  public int getAvgPrice() {
    // Zero volume returns 0 instead of dividing by zero.
    if (avgPriceTradedVolume.equals(BigInteger.ZERO)) return 0;
    // The result keeps the dividend's scale of 0, so it is rounded half up to a whole price. For
    // example, turnover 1005 over volume 10 gives 100.5, which becomes 101.
    return new BigDecimal(avgPriceTurnover).divide(new BigDecimal(avgPriceTradedVolume), RoundingMode.HALF_UP).intValue();
  }

  
    /**
     * Return the next Accrued interest rate (to be) associated with this instrument.
     *
     * @return the accrued interest rate
     */
  public BigDecimal getAccruedInterestRate() {
    return accruedInterestRate;
  }
  
  public void setAccruedInterestRate(BigDecimal accruedInterestRate) {
      this.accruedInterestRate = accruedInterestRate;
  }

  /**
   * Return timestamp for when the next Accrued interest rate goes into effect
   *
   * @return the timestamp
   */
  public long getAccruedInterestRateTimestamp() {
    return accruedInterestRateTimestamp;
  }
  
  public void setAccruedInterestRateTimestamp(long accruedInterestRateTimestamp) {
      this.accruedInterestRateTimestamp = accruedInterestRateTimestamp;
  }

  /*
  Return true if this is a market data reference
  */
  public boolean isReference() {
    // Any non-zero reference timestamp marks the data as reference.
    return referenceTimestamp != 0;
  }

  /*
  Get the timestamp when the market data update was reference data,
  i.e. used only as a reference.
  @see isReference
  */
  public long getReferenceTimestamp() {
    return referenceTimestamp;
  }

  public void setReferenceTimestamp(long referenceTimestamp) {
    this.referenceTimestamp = referenceTimestamp;
  }

  /**
   * Reads and writes the same field as getEndTimestamp and setEndTimestamp.
   */
  public long getEndTimeStamp() {
    return endTimestamp;
  }

  public void setEndTimeStamp(long endTimestamp) {
    this.endTimestamp = endTimestamp;
  }

  /**
   * Updates only the statistics whose flag bits are set. With flags 0 nothing changes.
   */
  public void addTrade(int px, long vol, long timestamp, int flags) {
    if ((flags & MDStatistics.MD_HIGHLOW) != 0) {
      // A high or low of 0 means no trade yet, so the first flagged trade sets both.
      if (highPrice == 0 || px > highPrice) {
        highPrice = px;
      }

      if (lowPrice == 0 || px < lowPrice) {
        lowPrice = px;
      }
    }

    if ((flags & MDStatistics.MD_LAST) != 0) {
      // First keeps the earliest timestamp. Last uses >=, so a trade added later with an equal
      // timestamp replaces the last price.
      if (firstTimestamp == 0 || timestamp < firstTimestamp) {
        firstTimestamp = timestamp;
        firstPrice = px;
      }

      if (lastTimestamp == 0 || timestamp >= lastTimestamp) {
        lastTimestamp = timestamp;
        lastPrice = px;
      }
    }

    // Computed in BigInteger, so volume times price cannot overflow.
    BigInteger volTimesPx = BigInteger.valueOf(vol).multiply(BigInteger.valueOf(px));

    if ((flags & MDStatistics.MD_AVG) != 0) {
      avgPriceTradedVolume = avgPriceTradedVolume.add(BigInteger.valueOf(vol));
      avgPriceTurnover = avgPriceTurnover.add(volTimesPx);
    }

    if ((flags & MDStatistics.MD_TURNOVER) != 0) {
      tradedVolume = tradedVolume.add(BigInteger.valueOf(vol));
      turnover = turnover.add(volTimesPx);
    }

    if ((flags & MDStatistics.MD_LATE_TURNOVER) != 0) {
      lateTradedVolume = lateTradedVolume.add(BigInteger.valueOf(vol));
      lateTurnover = lateTurnover.add(volTimesPx);
    }
  }

  public void setEndTimestamp(long endTimestamp) {
    this.endTimestamp= endTimestamp;
  }

  public long getEndTimestamp() {
    return this.endTimestamp;
  }

  public void setStartTimestamp(long startTimestamp) {
    this.startTimestamp = startTimestamp;
  }

  public long getStartTimestamp() {
    return this.startTimestamp;
  }

  /**
   * Session ids decide when both are known. Otherwise the trade must be strictly after the start
   * and no later than the end. An end of 0 means open-ended, and a start of 0 means no trade is in
   * session.
   */
  private boolean isTradeInCurrentSession(PrivateTrade trade) {
    if (getSessionId() != null && trade.getSessionId() != null) {
      return Objects.equals(trade.getSessionId(), getSessionId());
    }

    return startTimestamp != 0 && startTimestamp < trade.getTradeTime() &&
                                              (endTimestamp == 0 || endTimestamp >= trade.getTradeTime());
  }

  /**
   *
   * @return trade update flags that might be used in a trade message
   */
  public int addTrade(PrivateTrade trade) {
    // Unconfirmed trades get flags 0, so the addTrade call below leaves all sums unchanged.
    int flags = getStatsFlags(trade);

    boolean currentSession = isTradeInCurrentSession(trade);
    // Only the first confirmed in-session morning-auction trade sets the opening price. It stays
    // until clear().
    if (flags != 0 && currentSession && openingPrice == 0 && trade.isMorningAuctionTrade()) {
      openingPrice = trade.getPrice();
    }

    addTrade(trade.getPrice(), trade.getVolume(), trade.getTradeTime(), flags);

    return flags;
  }

  /**
   * Calculate the market data stat flags for a trade that is about to be added via [addTrade]
   */
  public int getStatsFlags(PrivateTrade trade)
  {
    // Do not calculate stats for unconfirmed trades
    if (trade.getTradeState() != PrivateTrade.TradeState.CONFIRMED) return 0;

    int mdFlags = 0;

    boolean currentSession = isTradeInCurrentSession(trade);

    if (currentSession) {
      // Trading session statistics
      mdFlags |= MDStatistics.MD_TURNOVER;

      boolean canAffectHighLowAvgLastStats = trade.canAffectHighLowAvgLastStats();

      if (canAffectHighLowAvgLastStats) {
        // Only such trades influence high, low, last and VWAP (aka. avg).
        mdFlags |= MDStatistics.MD_HIGHLOW | MDStatistics.MD_LAST | MDStatistics.MD_AVG;
      }
    } else {
      // Late trade statistics
      mdFlags |= MDStatistics.MD_LATE_TURNOVER;
    }
    return mdFlags;
  }

  public Set<MDEntryType> cancelTrade(PrivateTrade trade, Iterable<PrivateTrade> allTrades) {
    boolean currentSession = isTradeInCurrentSession(trade);
    if (currentSession) {
      MDStatistics old = new MDStatistics(this);
      // Trades are excluded by reference, so a distinct but equal trade object is still counted.
      // Statistics are rebuilt from scratch rather than subtracted, because high, low, first and
      // last cannot be undone.
      recalc(new FilterIterable(allTrades, (value) -> value != trade));
      return getUpdatedStats(old, this);
    } else if (trade.getTradeState() != PrivateTrade.TradeState.CONFIRMED) {
      // addTrade never counted an unconfirmed trade, so there is nothing to take back.
      return EnumSet.noneOf(MDEntryType.class);
    } else {
      // Late trade statistics
      lateTradedVolume = lateTradedVolume.subtract(BigInteger.valueOf(trade.getVolume()));
      lateTurnover = lateTurnover.subtract(BigInteger.valueOf(trade.getVolume()).multiply(BigInteger.valueOf(trade.getPrice())));
      return EnumSet.of(MDEntryType.LATE_TRADE_TURNOVER, MDEntryType.LATE_TRADE_VOLUME);
    }
  }

  /**
   * Closing price and flag, closing timestamp, accrued interest, reference, start and end
   * timestamps, and session id are left as they are, so they survive recalc.
   */
  public void clear() {
    turnover = BigInteger.ZERO;
    tradedVolume = BigInteger.ZERO;
    lateTurnover = BigInteger.ZERO;
    lateTradedVolume = BigInteger.ZERO;
    avgPriceTurnover = BigInteger.ZERO;
    avgPriceTradedVolume = BigInteger.ZERO;
    highPrice = 0;
    lowPrice = 0;
    openingPrice = 0;
    firstPrice = 0;
    firstTimestamp = 0;
    lastPrice = 0;
    lastTimestamp = 0;
  }

  /**
   * Session membership is tested per trade against the current session id and timestamps, which
   * clear() does not reset.
   */
  public void recalc(Iterable<PrivateTrade> allTrades) {
    clear();
    for (PrivateTrade trade : allTrades) {
      addTrade(trade);
    }
  }

  /**
   * Returns the entry types whose values differ. A change in price or timestamp for first or last
   * maps to the same type, and the EnumSet keeps it only once. Accrued interest and the
   * market-maker flag are not compared.
   */
  public static Set<MDEntryType> getUpdatedStats(MDStatistics oldStats, MDStatistics newStats) {
    Set<MDEntryType> changes = EnumSet.noneOf(MDEntryType.class);
    if (!oldStats.getAvgPriceTradedVolume().equals(newStats.getAvgPriceTradedVolume()) ||
            !oldStats.getAvgPriceTurnover().equals(newStats.getAvgPriceTurnover())) {
      changes.add(MDEntryType.SESSION_VWAP);
    }
    if (oldStats.getClosingPrice() != newStats.getClosingPrice()) {
      changes.add(MDEntryType.CLOSING_PRICE);
    }
    if (oldStats.getFirstPrice() != newStats.getFirstPrice()) {
      changes.add(MDEntryType.SESSION_FIRST_PRICE);
    }
    if (oldStats.getFirstTimestamp() != newStats.getFirstTimestamp()) {
      changes.add(MDEntryType.SESSION_FIRST_PRICE);
    }
    if (oldStats.getHighPrice() != newStats.getHighPrice()) {
      changes.add(MDEntryType.SESSION_HIGH_PRICE);
    }
    if (oldStats.getLastPrice() != newStats.getLastPrice()) {
      changes.add(MDEntryType.SESSION_LAST_PRICE);
    }
    if (oldStats.getLastTimestamp() != newStats.getLastTimestamp()) {
      changes.add(MDEntryType.SESSION_LAST_PRICE);
    }
    if (!oldStats.getLateTradedVolume().equals(newStats.getLateTradedVolume())) {
      changes.add(MDEntryType.LATE_TRADE_VOLUME);
    }
    if (!oldStats.getLateTurnover().equals(newStats.getLateTurnover())) {
      changes.add(MDEntryType.LATE_TRADE_TURNOVER);
    }
    if (oldStats.getLowPrice() != newStats.getLowPrice()) {
      changes.add(MDEntryType.SESSION_LOW_PRICE);
    }
    if (oldStats.getOpeningPrice() != newStats.getOpeningPrice()) {
      changes.add(MDEntryType.OPENING_PRICE);
    }
    if (!oldStats.getTradedVolume().equals(newStats.getTradedVolume())) {
      changes.add(MDEntryType.SESSION_TRADE_VOLUME);
    }
    if (!oldStats.getTurnover().equals(newStats.getTurnover())) {
      changes.add(MDEntryType.SESSION_TURNOVER);
    }
    return changes;
  }
}
