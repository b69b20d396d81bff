// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;

public class CircuitBreakerStaticLimit {
    private BigDecimal limitPercentage;
    private BigDecimal limitPrice;

    public BigDecimal getLimitPercentage() {
        return limitPercentage;
    }

    public void setLimitPercentage(BigDecimal value) {
        this.limitPercentage = value;
    }

    public BigDecimal getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(BigDecimal value) {
        this.limitPrice = value;
    }
}
