/*
 * Represents an order as shown publicly at a price level, through the LevelOrder interface. Its id
 * and side are fixed and non-null, while price, volume, owner participant, timestamp, lot and
 * market maker flag can be changed. A single volume field serves as both display and available
 * volume, so all of it counts as tradable.
 */
package se.fennevik.marketmodel;

/** Public order. */
public class PublicOrder implements LevelOrder
{
  private final String id;
  private final Side side;
  private int price;
  private long volume;
  private String ownerParticipantId;
  private long timestamp;
  /**
   * Defaults to ROUND, and setLot rejects null, so the lot is never null.
   */
  private Lot lot = Lot.ROUND;
  private boolean marketMakerQuote;

  public PublicOrder(String id, Side side, int price, long volume)
  {
      if (id == null) {
          throw new NullPointerException("id = null");
      }
      if (side == null) {
          throw new NullPointerException("side == null");
      }
      this.id = id;
      this.side = side;
      this.price = price;
      this.volume = volume;
  }

  /**
   * Creates an order with price 0 and volume 0, for the caller to fill in through the setters.
   */
  public PublicOrder(String id, Side side)
  {
      this(id, side, 0, 0L);
  }

  public String getId()
  {
    return id;
  }

  @Override
  public String getPublicId()
  {
      return id;
  }

  public Side getSide()
  {
    return side;
  }

  public void setPrice(int price)
  {
    this.price = price;
  }

  @Override
public int getPrice()
  {
    return price;
  }

  @Override
public long getDisplayVolume()
  {
    return volume;
  }

  public void setDisplayVolume(long volume)
  {
    this.volume = volume;
  }

  @Override
public long getAvailVolume()
  {
    return volume; // Public order always has full volume to be traded.
  }

  @Override
public String getParticipantId()
  {
    return ownerParticipantId;
  }

  public void setOwnerParticipantId(String ownerId)
  {
    this.ownerParticipantId = ownerId;
  }

  @Override
  public long getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public Lot getLot()
  {
    return lot;
  }

  public void setLot(Lot lot)
  {
    if (lot == null) {
      throw new NullPointerException("lot");
    }
    this.lot = lot;
  }

  @Override
  public boolean isMarketMakerQuote()
  {
    return marketMakerQuote;
  }

  public void setMarketMakerQuote(boolean marketMakerQuote)
  {
    this.marketMakerQuote = marketMakerQuote;
  }

  @Override
  public int hashCode()
  {
    // Uses only the id, which is final, so the hash stays the same while price or volume change;
    // it stays consistent with equals, which also compares ids.
    return this.id.hashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    if(!(obj != null && obj instanceof PublicOrder))
    {
      return false;
    }
    PublicOrder other = (PublicOrder)obj;
    // Timestamp, owner participant and lot are left out, so orders that differ only in those
    // fields are equal.
    return this.id.equals(other.id) && this.side == other.side && this.price == other.price &&
        this.volume == other.volume && this.marketMakerQuote == other.marketMakerQuote;
  }

  @Override
  public String toString()
  {
     StringBuilder str = new StringBuilder();
     str.append("PublicOrder[");
     {
         str.append("id=").append(this.id).append(",");
         str.append("side=").append(this.side).append(",");
         str.append("price=").append(this.price).append(",");
         str.append("volume=").append(this.volume).append(",");
         str.append("timestamp=").append(this.timestamp).append(",");
         str.append("owner=").append(this.ownerParticipantId).append(",");
         str.append("marketmakerquote=").append(this.marketMakerQuote);
     }
     str.append("]");
     return str.toString();
  }
}
