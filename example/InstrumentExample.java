/*
 * Builds a FIX FullSecurity by hand, turns it into a FullInstrument, asks for the next allowed
 * price above 10.00 on that instrument's tick rules, and copies the instrument into a fresh
 * FullSecurity. The steps must run in this order. The message has to be fully filled before
 * copyToFullInstrument reads it. The tick step reads the rules from the instrument's trading
 * rules, not from the MarketSegment built here. The final message is a new object, so its
 * SecurityID and market come only from what the instrument kept.
 */
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.fennevik.fix.messages.FullSecurity;
import se.fennevik.fix.messages.InstrAttrib;
import se.fennevik.fix.messages.MarketSegment;
import se.fennevik.fix.messages.TickRule;
import se.fennevik.fix.messages.enumeration.CircuitBreakerEnabled;
import se.fennevik.fix.messages.enumeration.InstrAttribType;
import se.fennevik.fix.messages.enumeration.PreTradeControlMode;
import se.fennevik.fix.messages.enumeration.SecurityIDSource;
import se.fennevik.marketmodel.FullInstrument;
import se.fennevik.marketmodel.TickRuleHelper;
import se.fennevik.marketmodel.builder.PriceQtyUtil;
import se.fennevik.marketmodel.builder.SecurityBuilder;

/**
 * A first use of the library: a FIX FullSecurity message into a FullInstrument, a price step on
 * its tick rules, and the instrument back into a message.
 */
public class InstrumentExample {

    public static void main(String[] args) {
        final FullSecurity sec = new FullSecurity();
        sec.setSecurityID("EX1");
        sec.setSecurityIDSource(SecurityIDSource.MarketplaceAssignedIdentifier);

        // Prices up to 10 move in steps of 0.01, from there on in steps of 0.05.
        final MarketSegment segment = new MarketSegment();
        segment.setMarketID("XSTO");
        segment.setMarketSegmentID("EQUITIES");
        // The second rule passes null as its end, so it has no upper bound and covers every price
        // from 10 upwards.
        segment.setTickRules(List.of(tickRule("0", "0.01", "10"), tickRule("10", "0.05", null)));
        sec.setMarketSegments(List.of(segment));

        final InstrAttrib text = new InstrAttrib();
        text.setInstrAttribType(InstrAttribType.Text);
        text.setInstrAttribValue("Example share");
        sec.setInstrAttribs(List.of(text));

        // These fields are given off, zero or empty-list values, so the message carries no
        // circuit-breaker or pre-trade limits.
        sec.setQuoteValidationTimeout(5_000_000L);
        sec.setCircuitBreakerEnabled(CircuitBreakerEnabled.No);
        sec.setCircuitBreakerDynamicLength(0L);
        sec.setCircuitBreakerStaticLength(0L);
        sec.setCircuitBreakerDynamicLimits(new ArrayList<>());
        sec.setCircuitBreakerStaticLimits(new ArrayList<>());
        sec.setPreTradeControlMode(PreTradeControlMode.Disabled);
        sec.setPreTradeControlValue(BigDecimal.ZERO);
        sec.setPreTradeControlVolume(BigDecimal.ZERO);
        sec.setPreTradeControlPriceLimits(new ArrayList<>());
        sec.setLargeInScaleThreshold(BigDecimal.ZERO);

        final FullInstrument instrument = new FullInstrument();
        // Fills the empty instrument from the message. The rest of main reads only the instrument,
        // never sec.
        SecurityBuilder.copyToFullInstrument(sec, instrument, true);
        System.out.println("Instrument: " + instrument);

        // Model prices are FIX prices times 1000.
        final int price = PriceQtyUtil.priceFromFix(new BigDecimal("10.00"), "Price", false);
        // The price step comes from the tick rules copied into the instrument's trading rules, and
        // the result is again a model price.
        final int next = TickRuleHelper.nextPrice(instrument.getTradingRules().getTickRules(), price);
        // The next price is scaled back to a FIX BigDecimal. toPlainString prints it without
        // exponent notation.
        System.out.println("Next price above 10.00: " + PriceQtyUtil.priceToFix(next).toPlainString());

        final FullSecurity out = new FullSecurity();
        // get(0) reads the first segment of the copy, which here derives from the single segment
        // given to the original message.
        SecurityBuilder.copyToFullSecurity(instrument, out);
        System.out.println("Back in FIX, SecurityID " + out.getSecurityID() + " on market "
                + out.getMarketSegments().get(0).getMarketID());
    }

    /**
     * Parses the bounds from strings, so the decimals are exact. A null end stays null, because
     * new BigDecimal(null) would throw NullPointerException.
     */
    private static TickRule tickRule(String start, String increment, String end) {
        final TickRule rule = new TickRule();
        rule.setStartTickPriceRange(new BigDecimal(start));
        rule.setTickIncrement(new BigDecimal(increment));
        rule.setEndTickPriceRange(end == null ? null : new BigDecimal(end));
        return rule;
    }
}
