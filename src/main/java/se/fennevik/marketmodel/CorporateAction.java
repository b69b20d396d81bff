/*
 * A mutable, serializable record of one corporate action on an order book. It holds an id,
 * revision, type, execution and last-modified times, an executed flag, an adjustment factor stored
 * as an integer numerator and denominator, a dividend and a description. The copy constructor
 * takes every field from the source. toString wraps the output of appendToStringFields in
 * brackets.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;

/**
 * A corporate action (dividend, split, rights issue, ...) for an order book.
 */
@SuppressWarnings("serial")
public class CorporateAction implements Serializable {

    public String getOrderbookId() {
        return orderbookId;
    }

    /**
     * The kind of action; the more specific CorporateActionStatus enum is a separate type and is
     * not linked to this one.
     */
    public enum CorporateActionType {
        CASH_DIVIDEND,
        SPLIT,
        REVERSE_SPLIT,
        RIGHTS_ISSUE,
        OTHER
    }

    private String orderbookId;
    private String id;
    private int revision;
    private CorporateActionType type;
    private long executionTime;
    private long lastModified;
    private boolean executed;
    /**
     * The factor is kept as two ints so a ratio such as 1/2 stays exact instead of becoming a
     * rounded decimal.
     */
    private int adjustmentFactorNumerator;
    private int adjustmentFactorDenominator;
    private int dividend;
    private String description;

    /**
     * Leaves every field at its Java default: null ids, type and description, zero numbers and
     * executed false.
     */
    public CorporateAction() {}

    public CorporateAction(String orderbookId) {
        this.orderbookId = orderbookId;
    }

    /**
     * Copy constructor
     * @param ca 
     */
    public CorporateAction(CorporateAction ca) {
        // Every field is a primitive, an immutable String or an enum constant, so later changes to
        // the copy never show through in the source; a null source throws NullPointerException at
        // this first access.
        this.orderbookId = ca.getOrderbookId();
        this.id = ca.id;
        this.revision = ca.revision;
        this.type = ca.type;
        this.executionTime = ca.executionTime;
        this.lastModified = ca.lastModified;
        this.executed = ca.executed;
        this.adjustmentFactorNumerator = ca.adjustmentFactorNumerator;
        this.adjustmentFactorDenominator = ca.adjustmentFactorDenominator;
        this.dividend = ca.dividend;
        this.description = ca.description;
    }

    /**
     * Numerator of the adjustment factor
     */
    public int getAdjustmentFactorNumerator() {
        return adjustmentFactorNumerator;
    }

    public void setAdjustmentFactorNumerator(int adjustmentFactorNumerator) {
        this.adjustmentFactorNumerator = adjustmentFactorNumerator;
    }

    /**
     * Denominator of the adjustment factor, see numerator
     */
    public int getAdjustmentFactorDenominator() {
        return adjustmentFactorDenominator;
    }

    public void setAdjustmentFactorDenominator(int adjustmentFactorDenominator) {
        this.adjustmentFactorDenominator = adjustmentFactorDenominator;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Dividend amount
     */
    public int getDividend() {
        return dividend;
    }

    public void setDividend(int dividend) {
        this.dividend = dividend;
    }

    /**
     * Set if corporate action has been executed
     */
    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public long getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(long executionTime) {
        this.executionTime = executionTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public CorporateActionType getType() {
        return type;
    }

    public void setType(CorporateActionType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder();
        str.append("CorporateAction[");
        // The field list is produced by appendToStringFields so other classes can append the same
        // fields inside their own text.
        appendToStringFields(str);
        return str.append("]").toString();
    }

    public StringBuilder appendToStringFields(final StringBuilder str) {
        str.append("id=").append(id);
        str.append(", revision=").append(revision);
        str.append(", type=").append(type);
        str.append(", exucutionTime=").append(executionTime);
        str.append(", lastModified=").append(lastModified);
        str.append(", executed=").append(executed);
        str.append(", adjustmentFactorNumerator=").append(adjustmentFactorNumerator);
        str.append(", adjustmentFactorDenominator=").append(adjustmentFactorDenominator);
        str.append(", dividend=").append(dividend);
        str.append(", description=").append(description);
        return str;
    }
}
