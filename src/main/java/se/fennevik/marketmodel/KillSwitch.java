/*
 * Combines a participant condition, a market selection condition and a provider condition into one
 * kill switch rule, together with an id, timestamp, creator and description. An order, quote or
 * trade side matches only when all three conditions match. They are tested in that order and the
 * test stops at the first failure. An instrument on its own is tested only against the market
 * selection condition. Equality and hashing rest only on the id.
 */
package se.fennevik.marketmodel;

/**
 * A class for creating kill switch rules.
 */
public class KillSwitch
{
	public KillSwitch(ParticipantCondition participantCondition, MarketSelectionCondition marketSelectionCondition,
			ParticipantCondition providerCondition) {
		this.participantCondition = participantCondition;
		this.marketSelectionCondition = marketSelectionCondition;
		this.providerCondition = providerCondition;
		// The first participant condition is marked as not a provider and the second as a
		// provider, overriding whatever flag they carried. These are the caller's objects, so the
		// caller also sees the change. A null for either condition throws NullPointerException
		// here.
		this.participantCondition.setProvider(false);
		this.providerCondition.setProvider(true);
	}
	
	public ParticipantCondition getParticipantCondition() {
		return participantCondition;
	}

	public MarketSelectionCondition getMarketSelectionCondition() {
		return marketSelectionCondition;
	}

	public ParticipantCondition getProviderCondition() {
		return providerCondition;
	}

    public boolean match(Instrument instr) {
        // The null is cast to PrivateOrder to choose that overload, so the market selection
        // condition must accept a null order.
        return marketSelectionCondition.match((PrivateOrder) null, instr);
    }
    
	public boolean match(PrivateOrder order, Instrument instr) {
		
		return participantCondition.match(order, instr)
				&& marketSelectionCondition.match(order, instr)
				&& providerCondition.match(order, instr);
	}

	public boolean match(PrivateQuote quote, Instrument instr) {
		return participantCondition.match(quote, instr) 
				&& marketSelectionCondition.match(quote, instr)
				&& providerCondition.match(quote, instr);
	}

	public boolean match(PrivateTrade.TradeSide tradeSide, Instrument instr) {
		
		return participantCondition.match(tradeSide, instr)
			&& marketSelectionCondition.match(tradeSide, instr)
			&& providerCondition.match(tradeSide, instr);
	}

	public String getCreatedByUser() {
		return createdBySrvUser;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getTimestamp() {
		return timestamp;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getId()  {
		return id;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}

	public void setCreatedByUser(String createdByUser) {
		this.createdBySrvUser = createdByUser;
	}

	@Override
	public boolean equals(Object other) {
		// A switch whose id is still null equals nothing, not even itself.
		if(id == null || other == null || !(other instanceof KillSwitch)) {
			return false;
		}
		
		KillSwitch ksOther = (KillSwitch)other;
		
		return this.id.equals(ksOther.id);
	}
	
	@Override
	public int hashCode() {
		// Needs a non-null id; while the id is null this throws NullPointerException.
		return this.id.hashCode();
	}
	
	@Override
	public String toString() {
		return "KillSwitch{" +
				"id=" + id +
				", timestamp=" + timestamp +
				", createdBySrvUser='" + createdBySrvUser + '\'' +
				", participantCondition=" + participantCondition +
				", marketSelectionCondition=" + marketSelectionCondition +
				", providerCondition=" + providerCondition +
				", description='" + description + '\'' +
				'}';
	}

	private Long id;
	private Long timestamp;
	private String createdBySrvUser;
	private final ParticipantCondition participantCondition;
	private final MarketSelectionCondition marketSelectionCondition;
	private final ParticipantCondition providerCondition;
	private String description;
}
