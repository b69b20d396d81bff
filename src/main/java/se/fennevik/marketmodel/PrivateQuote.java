/*
 * Represents one participant's two-sided quote on a single order book. It holds a buy and a sell
 * QuoteSide, each with a price, total and available volume, a public order id and an optional
 * priority, plus owner, message, restriction and status data. Both sides are created with the
 * quote and never replaced, so the flat buy and sell accessors and getSide(Side) all reach the
 * same objects and share every change. The status can be set directly or only raised through
 * setStatusIfHigher, and hasSide decides from price and available volume whether a side is live.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Objects;

public class PrivateQuote implements Serializable
{
  /**
   * Mutable holder for one side of a quote; its setters store values without checking them.
   */
  public static class QuoteSide implements Serializable
  {
    private int price;
    private long totalVolume;
    private long availVolume;

    private String publicOrderId;

    /**
     * Stays null until a priority is set.
     */
    private Long priority = null;

    public long getAvailVolume()
    {
        return availVolume;
    }

    public void setAvailVolume(long availVolume)
    {
        this.availVolume = availVolume;
    }

    public int getPrice()
    {
        return price;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public Long getPriority()
    {
        return priority;
    }

    public void setPriority(Long priority)
    {
        this.priority = priority;
    }

    public String getPublicOrderId()
    {
        return publicOrderId;
    }

    public void setPublicOrderId(String publicOrderId)
    {
        this.publicOrderId = publicOrderId;
    }

    public long getTotalVolume()
    {
        return totalVolume;
    }

    public void setTotalVolume(long totalVolume)
    {
        this.totalVolume = totalVolume;
    }

    public static long getVolumeDiff(QuoteSide prevSide, QuoteSide newSide)
    {
      // Gives the change in total volume from prevSide to newSide, limited so that adding it to
      // the previous available volume gives at least zero. Example: prev total 100 with avail 30
      // and new total 50 give a raw diff of -50; since 30 - 50 < 0, -30 is returned. Both
      // arguments must be non-null.
      long volumeDiff = newSide.getTotalVolume()-prevSide.getTotalVolume();
      if(volumeDiff+prevSide.getAvailVolume() < 0)
      {
        // never make avail negative
        volumeDiff = -prevSide.getAvailVolume();
      }
      return volumeDiff;
    }


    @Override
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        str.append("QuoteSide[");
        {
            str.append("price=").append(this.price);
            str.append(", totalVolume=").append(this.totalVolume);
            str.append(", availVolume=").append(this.availVolume);
            str.append(", publicOrderId=").append(this.publicOrderId);
            str.append(", priority=").append(this.priority);
        }
        str.append("]");
        return str.toString();
    }
  }

  private final String orderBookId;

  /**
   * Final and created per quote, so getBuy, getSell and getSide return these live objects rather
   * than copies.
   */
  private final QuoteSide buy = new QuoteSide();
  private final QuoteSide sell = new QuoteSide();

  /**
   * A new quote starts as ACCEPTED, the lowest priority.
   */
  private QuoteStatus status = QuoteStatus.ACCEPTED;
  private QuoteRejectReason rejectReason;
  private String account;
  private long timestamp;
  private String ownerTraderGroupId; // participantId = substring(0,indexOf('-'))
  private String ownerSubId;
  private String ownerUserId;
  private String quoteId;
  private String msgId;
  private String origMsgId;
  /**
   * getRestrictions returns this live set; setRestrictions rejects null.
   */
  private EnumSet<OrderRestriction> restrictions = EnumSet.noneOf(OrderRestriction.class); // default no restrictions
  private boolean quoteValidation;
  private boolean paused = false;
  private boolean marketMaker; // Is this quote a market maker quote?
  /**
   * Transient, so it is not serialized and is null in a deserialized quote.
   */
  private transient Object attachment;

  /**
   * Starts empty and the setter rejects null, so toString can always iterate it.
   */
  private PartyIds<PartyId.ShortCode> partyIds = PartyIds.empty();

  public PrivateQuote(String orderBookId)
  {
    this.orderBookId = orderBookId;
  }

  public Object getAttachment()
  {
      return attachment;
  }

  public void setAttachment(Object attachment)
  {
      this.attachment = attachment;
  }

  public QuoteStatus getStatus()
  {
    return status;
  }

  public void setStatus(QuoteStatus status)
  {
    // Keeping status non-null lets setStatusIfHigher call priority() on the current value.
    if (status == null)
    {
        throw new NullPointerException("status");
    }

    this.status = status;
  }

  public QuoteRejectReason getRejectReason()
  {
    return rejectReason;
  }

  public void setRejectReason(QuoteRejectReason rejectReason)
  {
    this.rejectReason = rejectReason;
  }

  /**
   * Compares priority(), which is the QuoteStatus declaration order, so the status only moves
   * toward later states. From PARTIALLY_FILLED, a call with ACCEPTED leaves it unchanged, while
   * CANCELED or FILLED replaces it; FILLED is the highest and is never replaced here. A null
   * argument throws NullPointerException.
   */
  public void setStatusIfHigher(QuoteStatus status)
  {
      if (status.priority() > this.status.priority()) {
        setStatus(status);
      }
  }

  public String getOrderBookId()
  {
    return orderBookId;
  }

  public String getAccount()
  {
      return account;
  }

  public void setAccount(String account)
  {
      this.account = account;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public String getOwnerTraderGroupId()
  {
      return ownerTraderGroupId;
  }

  public void setOwnerTraderGroupId(String ownerTraderGroupId)
  {
      this.ownerTraderGroupId = ownerTraderGroupId;
  }

  /**
   * Example: "P1-G2" gives "P1", "P1" without a dash gives "P1" itself, an id with a leading dash
   * gives "", and an unset group id gives null.
   */
  public String getParticipantId()
  {
      if (ownerTraderGroupId == null) {
        return null;
      }
      int idx = ownerTraderGroupId.indexOf('-');
      if (idx == -1) {
      return ownerTraderGroupId;
      } else {
      return ownerTraderGroupId.substring(0, idx);
      }
  }

  public String getOwnerSubId()
  {
      return ownerSubId;
  }

  public void setOwnerSubId(String ownerSubId)
  {
      this.ownerSubId = ownerSubId;
  }

  public String getOwnerUserId()
  {
      return ownerUserId;
  }

  public void setOwnerUserId(String ownerUserId)
  {
      this.ownerUserId = ownerUserId;
  }

  public String getMsgId()
  {
    return msgId;
  }

  public void setMsgId(String msgId)
  {
    this.msgId = msgId;
  }

  public String getOrigMsgId()
  {
    return origMsgId;
  }

  public void setOrigMsgId(String origMsgId)
  {
    this.origMsgId = origMsgId;
  }

  public String getQuoteId()
  {
    return quoteId;
  }

  public void setQuoteId(String quoteId)
  {
    this.quoteId = quoteId;
  }

  public EnumSet<OrderRestriction> getRestrictions()
  {
    return restrictions;
  }

  public void setRestrictions(EnumSet<OrderRestriction> restrictions)
  {
    this.restrictions = Objects.requireNonNull(restrictions);
  }

  public void setQuoteValidation(boolean quoteValidation)
  {
      this.quoteValidation = quoteValidation;
  }
  public boolean isQuoteValidation()
  {
      return quoteValidation;
  }

  public boolean isPaused()
  {
    return paused;
  }

  public void setPaused(boolean paused)
  {
    this.paused = paused;
  }

  //
  // Sides
  //

  public QuoteSide getBuy()
  {
      return buy;
  }

  public QuoteSide getSell()
  {
      return sell;
  }
  /**
   * Any value other than Side.BUY, including null, selects the sell side.
   */
  public QuoteSide getSide(Side side)
  {
      if (side == Side.BUY) {
        return buy;
      } else {
        return sell;
      }
  }

  public boolean hasBuy()
  {
      return hasSide(Side.BUY);
  }

  public boolean hasSell()
  {
      return hasSide(Side.SELL);
  }

  /**
   * A side counts only if both its available volume and its price are non-zero: price 0 with
   * volume 100 gives false, while a negative price or volume still gives true.
   */
  public boolean hasSide(Side side) {
    QuoteSide quoteSide = getSide(side);
    return !(quoteSide.getAvailVolume() == 0L || quoteSide.getPrice() == 0);
  }

  public int getBuyPrice()
  {
      return buy.getPrice();
  }

  public void setBuyPrice(int buyPrice)
  {
      this.buy.setPrice(buyPrice);
  }

  public long getTotalBuyVolume()
  {
    return buy.getTotalVolume();
  }

  public void setTotalBuyVolume(long totalBuyVolume)
  {
    buy.setTotalVolume(totalBuyVolume);
  }

  public long getAvailBuyVolume()
  {
      return buy.getAvailVolume();
  }

  public void setAvailBuyVolume(long availBuyVolume)
  {
      buy.setAvailVolume(availBuyVolume);
  }

  public String getPublicBuyOrderId()
  {
      return buy.getPublicOrderId();
  }

  public void setPublicBuyOrderId(String publicBuyOrderId)
  {
      buy.setPublicOrderId(publicBuyOrderId);
  }

  public int getSellPrice()
  {
      return this.sell.getPrice();
  }

  public void setSellPrice(int sellPrice)
  {
      this.sell.setPrice(sellPrice);
  }

  public long getTotalSellVolume()
  {
    return sell.getTotalVolume();
  }

  public void setTotalSellVolume(long totalSellVolume)
  {
    sell.setTotalVolume(totalSellVolume);
  }

  public long getAvailSellVolume()
  {
      return sell.getAvailVolume();
  }

  public void setAvailSellVolume(long availSellVolume)
  {
      sell.setAvailVolume(availSellVolume);
  }

  public String getPublicSellOrderId()
  {
      return sell.getPublicOrderId();
  }

  public void setPublicSellOrderId(String publicSellOrderId)
  {
      sell.setPublicOrderId(publicSellOrderId);
  }

  public boolean isMarketMaker()
  {
    return marketMaker;
  }

  public void setMarketMaker(boolean marketMaker)
  {
    this.marketMaker = marketMaker;
  }

  public PartyIds<PartyId.ShortCode> getPartyIds()
  {
      return partyIds;
  }

  public void setPartyIds(PartyIds<PartyId.ShortCode> partyIds)
  {
      this.partyIds = Objects.requireNonNull(partyIds);
  }

  /**
   * Prints the attachment with its own toString; each party is followed by a comma, so a non-empty
   * list ends with ",]".
   */
  @Override
  public String toString()
  {
    StringBuilder str = new StringBuilder();
    str.append("PrivateQuote[");
    {
      str.append("orderBookId=").append(this.orderBookId);
      str.append(", buy=").append(buy);
      str.append(", sell=").append(sell);
      str.append(", status=").append(status);
      str.append(", rejectReason=").append(rejectReason);
      str.append(", account=").append(this.account);
      str.append(", timestamp=").append(this.timestamp);
      str.append(", ownerTraderGroupId=").append(this.ownerTraderGroupId);
      str.append(", ownerSubId=").append(this.ownerSubId);
      str.append(", ownerUserId=").append(this.ownerUserId);
      str.append(", quoteId=").append(this.quoteId);
      str.append(", msgId=").append(this.msgId);
      str.append(", origMsgId=").append(this.origMsgId);
      str.append(", quoteValidation=").append(this.quoteValidation);
      str.append(", paused=").append(this.paused);
      str.append(", marketMakerQuote=").append(this.marketMaker);
      str.append(", attachment=").append(this.attachment);
      str.append(", restrictions=").append(this.restrictions);
      str.append(", parties=[");
      for (PartyId partyId : partyIds) {
          str.append("PartyID=[").append(partyId).append("],");
      }
      str.append("]");
    }
    return str.append("]").toString();
  }
}
