/*
 * Checks how StandardHeaderBuilder forwards a FIX header. The sender is replaced by a given comp
 * id and the old target moves to the deliver-to fields, while the on-behalf-of-or-sender lookups
 * keep returning the original client and desk.
 */
package se.fennevik.marketmodel.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import se.fennevik.fix.messages.StandardHeader;

class StandardHeaderBuilderTest
{
	@Test
	void forwardedHeaderKeepsTheOriginalParties()
	{
		// StandardHeader is instantiated through an empty anonymous subclass.
		StandardHeader hdr = new StandardHeader() {};
		hdr.setSenderCompID("CLIENT");
		hdr.setSenderSubID("desk1");
		hdr.setTargetCompID("GATEWAY");
		hdr.setTargetSubID("gw1");
		assertEquals("CLIENT", StandardHeaderBuilder.onBehalfOfOrSenderCompId(hdr));
		assertEquals("desk1", StandardHeaderBuilder.onBehalfOfOrSenderSubId(hdr));

		// After these two calls, the sender and target carry the given comp ids with no sub ids,
		// and the old target, GATEWAY and gw1, moves to deliver-to.
		StandardHeaderBuilder.shiftSenderToOnBehalfOf(hdr, "GATEWAY");
		StandardHeaderBuilder.shiftTargetToDeliverTo(hdr, "ENGINE");

		assertEquals("GATEWAY", hdr.getSenderCompID());
		assertNull(hdr.getSenderSubID());
		assertEquals("ENGINE", hdr.getTargetCompID());
		assertNull(hdr.getTargetSubID());
		assertEquals("GATEWAY", hdr.getDeliverToCompID());
		assertEquals("gw1", hdr.getDeliverToSubID());
		assertEquals("CLIENT", StandardHeaderBuilder.onBehalfOfOrSenderCompId(hdr));
		assertEquals("desk1", StandardHeaderBuilder.onBehalfOfOrSenderSubId(hdr));
		// With the on-behalf-of sub id cleared and the sender sub id already null, the sub id
		// lookup yields null.
		hdr.setOnBehalfOfSubID(null);
		assertNull(StandardHeaderBuilder.onBehalfOfOrSenderSubId(hdr));
	}
}
