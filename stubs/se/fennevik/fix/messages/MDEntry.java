// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.List;
import se.fennevik.fix.messages.enumeration.AlgorithmicTrdIndicator;
import se.fennevik.fix.messages.enumeration.LotType;
import se.fennevik.fix.messages.enumeration.MDEntryType;
import se.fennevik.fix.messages.enumeration.MDStatScope;
import se.fennevik.fix.messages.enumeration.MarketMakerQuote;
import se.fennevik.fix.messages.enumeration.MatchType;
import se.fennevik.fix.messages.enumeration.OrderCategory;
import se.fennevik.fix.messages.enumeration.Side;
import se.fennevik.fix.messages.enumeration.TradeCondition;
import se.fennevik.fix.messages.enumeration.TrdPriceCondition;
import se.fennevik.fix.messages.enumeration.TrdType;

public class MDEntry {
    private Side aggressorSide;
    private AlgorithmicTrdIndicator algorithmicTrdIndicator;
    private LotType lotType;
    private String mdEntryBuyer;
    private String mdEntryID;
    private BigDecimal mdEntryPx;
    private String mdEntrySeller;
    private BigDecimal mdEntrySize;
    private MDEntryType mdEntryType;
    private MDStatScope mdStatScope;
    private MarketMakerQuote marketMakerQuote;
    private MatchType matchType;
    private OrderCategory orderCategory;
    private EnumSet<TradeCondition> tradeCondition;
    private Long transBkdTime;
    private Long transactTime;
    private TrdPriceCondition trdPriceCondition;
    private List<TrdRegPublication> trdRegPublications;
    private TrdType trdType;

    public Side getAggressorSide() {
        return aggressorSide;
    }

    public void setAggressorSide(Side value) {
        this.aggressorSide = value;
    }

    public AlgorithmicTrdIndicator getAlgorithmicTrdIndicator() {
        return algorithmicTrdIndicator;
    }

    public void setAlgorithmicTrdIndicator(AlgorithmicTrdIndicator value) {
        this.algorithmicTrdIndicator = value;
    }

    public LotType getLotType() {
        return lotType;
    }

    public void setLotType(LotType value) {
        this.lotType = value;
    }

    public String getMDEntryBuyer() {
        return mdEntryBuyer;
    }

    public void setMDEntryBuyer(String value) {
        this.mdEntryBuyer = value;
    }

    public String getMDEntryID() {
        return mdEntryID;
    }

    public void setMDEntryID(String value) {
        this.mdEntryID = value;
    }

    public BigDecimal getMDEntryPx() {
        return mdEntryPx;
    }

    public void setMDEntryPx(BigDecimal value) {
        this.mdEntryPx = value;
    }

    public String getMDEntrySeller() {
        return mdEntrySeller;
    }

    public void setMDEntrySeller(String value) {
        this.mdEntrySeller = value;
    }

    public BigDecimal getMDEntrySize() {
        return mdEntrySize;
    }

    public void setMDEntrySize(BigDecimal value) {
        this.mdEntrySize = value;
    }

    public MDEntryType getMDEntryType() {
        return mdEntryType;
    }

    public void setMDEntryType(MDEntryType value) {
        this.mdEntryType = value;
    }

    public MDStatScope getMDStatScope() {
        return mdStatScope;
    }

    public void setMDStatScope(MDStatScope value) {
        this.mdStatScope = value;
    }

    public MarketMakerQuote getMarketMakerQuote() {
        return marketMakerQuote;
    }

    public void setMarketMakerQuote(MarketMakerQuote value) {
        this.marketMakerQuote = value;
    }

    public MatchType getMatchType() {
        return matchType;
    }

    public void setMatchType(MatchType value) {
        this.matchType = value;
    }

    public OrderCategory getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(OrderCategory value) {
        this.orderCategory = value;
    }

    public EnumSet<TradeCondition> getTradeCondition() {
        return tradeCondition;
    }

    public void setTradeCondition(EnumSet<TradeCondition> value) {
        this.tradeCondition = value;
    }

    public Long getTransBkdTime() {
        return transBkdTime;
    }

    public void setTransBkdTime(Long value) {
        this.transBkdTime = value;
    }

    public Long getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(Long value) {
        this.transactTime = value;
    }

    public TrdPriceCondition getTrdPriceCondition() {
        return trdPriceCondition;
    }

    public void setTrdPriceCondition(TrdPriceCondition value) {
        this.trdPriceCondition = value;
    }

    public List<TrdRegPublication> getTrdRegPublications() {
        return trdRegPublications;
    }

    public void setTrdRegPublications(List<TrdRegPublication> value) {
        this.trdRegPublications = value;
    }

    public TrdType getTrdType() {
        return trdType;
    }

    public void setTrdType(TrdType value) {
        this.trdType = value;
    }
}
