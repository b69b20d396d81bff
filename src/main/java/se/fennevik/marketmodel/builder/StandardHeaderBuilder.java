/*
 * Reads and rewrites FIX header routing fields. It picks the on-behalf-of identity when present,
 * else the sender, and moves the current target or sender into DeliverTo or OnBehalfOf when a new
 * comp id takes its place.
 */
package se.fennevik.marketmodel.builder;

import se.fennevik.fix.messages.StandardHeader;

public class StandardHeaderBuilder
{
	private StandardHeaderBuilder()
	{
	}

	public static String onBehalfOfOrSenderCompId(StandardHeader msgHdr)
	{
		if(msgHdr.getOnBehalfOfCompID() != null)
			return msgHdr.getOnBehalfOfCompID();
		else
			return msgHdr.getSenderCompID();
	}

	/**
	 * The choice is keyed on OnBehalfOfCompID, so comp and sub ids come from the same pair, even
	 * when OnBehalfOfSubID is null.
	 */
	public static String onBehalfOfOrSenderSubId(StandardHeader msgHdr)
	{
		if(msgHdr.getOnBehalfOfCompID() != null)
			return msgHdr.getOnBehalfOfSubID();
		else
			return msgHdr.getSenderSubID();
	}

	/**
	 * The new target gets no sub id; the old one moves to DeliverToSubID.
	 */
	public static void shiftTargetToDeliverTo(StandardHeader msgHdr, String newTargetCompId)
	{
		msgHdr.setDeliverToCompID(msgHdr.getTargetCompID());
		msgHdr.setDeliverToSubID(msgHdr.getTargetSubID());
		msgHdr.setTargetCompID(newTargetCompId);
		msgHdr.setTargetSubID(null);
	}

	public static void shiftSenderToOnBehalfOf(StandardHeader msgHdr, String newSenderCompId)
	{
		msgHdr.setOnBehalfOfCompID(msgHdr.getSenderCompID());
		msgHdr.setOnBehalfOfSubID(msgHdr.getSenderSubID());
		msgHdr.setSenderCompID(newSenderCompId);
		msgHdr.setSenderSubID(null);
	}
}
