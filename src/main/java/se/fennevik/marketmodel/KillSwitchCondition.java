/*
 * Base for kill switch conditions: pairs a required condition type of generic kind with an
 * optional string value. Subclasses decide how to match orders, quotes and trade sides, through
 * match methods visible only within the package.
 */
package se.fennevik.marketmodel;

import java.util.Objects;

public abstract class KillSwitchCondition<T>
{
	protected KillSwitchCondition(T conditionType, String value) {
		// A null condition type is rejected, while the value may be null.
		this.conditionType = Objects.requireNonNull(conditionType);
		this.value = value;
	}

	abstract boolean match(PrivateOrder order, Instrument instr);
	
	abstract boolean match(PrivateQuote quote, Instrument instr);

	abstract boolean match(PrivateTrade.TradeSide tradeSide, Instrument instr);
	
	public T getConditionType() {
		return conditionType;
	}
	
	public String getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return "KillSwitchCondition{" +
				"value='" + value + '\'' +
				", conditionType=" + conditionType +
				'}';
	}
	
	private final String value;
	private final T conditionType;
}
