// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;

public class TickRule {
    private BigDecimal endTickPriceRange;
    private BigDecimal startTickPriceRange;
    private BigDecimal tickIncrement;

    public BigDecimal getEndTickPriceRange() {
        return endTickPriceRange;
    }

    public void setEndTickPriceRange(BigDecimal value) {
        this.endTickPriceRange = value;
    }

    public BigDecimal getStartTickPriceRange() {
        return startTickPriceRange;
    }

    public void setStartTickPriceRange(BigDecimal value) {
        this.startTickPriceRange = value;
    }

    public BigDecimal getTickIncrement() {
        return tickIncrement;
    }

    public void setTickIncrement(BigDecimal value) {
        this.tickIncrement = value;
    }
}
