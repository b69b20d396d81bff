package se.fennevik.marketmodel;

/** Sets the meaning of a price on an instrument. */
public enum PriceType {
  /** The price is expected to be given in percentage of its value. */
  PERCENTAGE,
  /** The price is expected to be given per unit of the instrument. */
  PER_UNIT
}
