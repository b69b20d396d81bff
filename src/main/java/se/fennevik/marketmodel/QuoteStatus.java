package se.fennevik.marketmodel;

public enum QuoteStatus
{
  // Active
  ACCEPTED(true),
  PARTIALLY_FILLED(true),
  // Dead
  REJECTED(false),
  EXPIRED(false),
  REMOVED_FROM_MARKET(false),
  CANCELED(false),
  FILLED(false); // every last part of nominal amount has been traded

  private final boolean active;

  QuoteStatus(boolean active)
  {
      this.active = active;
  }

  public boolean isActive()
  {
      return this.active;
  }

  public boolean isDead()
  {
    return !this.active;
  }

  /**
   * Priority is the declaration order, so reordering constants changes setStatusIfHigher. FILLED
   * ranks highest.
   */
  public int priority() {
    return this.ordinal();
  }
}
