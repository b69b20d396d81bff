/*
 * Creates placeholder trading-session status messages and recognises them later. Both factories
 * fill a new message through the shared setter, which stamps the marker market ID "[N/A]", and
 * both isDummy overloads check only that market ID.
 */
package se.fennevik.marketmodel.builder;

import se.fennevik.fix.messages.FullTradingSessionStatus;
import se.fennevik.fix.messages.TradingSession;
import se.fennevik.fix.messages.TradingSessionStatus;
import se.fennevik.fix.messages.enumeration.LastMessage;

public class TradingSessionBuilder {

	private TradingSessionBuilder() {
	}

	public static TradingSessionStatus createDummy() {
		TradingSessionStatus dummy = new TradingSessionStatus();
		setDummyValues(dummy);

		return dummy;
	}

	private static void setDummyValues(TradingSession dummy) {
		dummy.setMarketID("[N/A]");
		dummy.setLastRptRequested(LastMessage.LastMessage);
	}

	public static FullTradingSessionStatus createFullDummy() {
		FullTradingSessionStatus dummy = new FullTradingSessionStatus();
		setDummyValues(dummy);

		return dummy;
	}

	public static boolean isDummy(TradingSessionStatus msg) {
		// A null market ID gives false here rather than an exception.
		return "[N/A]".equals(msg.getMarketID());
	}

	public static boolean isDummy(FullTradingSessionStatus msg) {
		return "[N/A]".equals(msg.getMarketID());
	}

}
