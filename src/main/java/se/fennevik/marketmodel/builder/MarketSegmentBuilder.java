/*
 * Moves market segment data between FIX Market and FullMarket messages, the MarketSegment model
 * object and database rows. Message-to-object copies validate ids and description and throw
 * IllegalArgumentException on bad input. Object-to-message copies apply defaults through
 * getTradingRulesWithDefaults and split descriptions into ASCII and encoded forms. The FullMarket
 * overloads wrap the Market ones and add revision and active state; the create methods allocate a
 * target and delegate to the matching copy, with trading rules handed to TradingRulesBuilder.
 */
package se.fennevik.marketmodel.builder;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.fennevik.fix.messages.FullMarket;
import se.fennevik.fix.messages.FullMarketDefinition;
import se.fennevik.fix.messages.FullMarketDefinitionUpdateReport;
import se.fennevik.fix.messages.FullMarketDefinitionUpdateRequest;
import se.fennevik.fix.messages.Market;
import se.fennevik.fix.messages.MarketDefinition;
import se.fennevik.fix.messages.MarketDefinitionUpdateReport;
import se.fennevik.fix.messages.enumeration.ActiveState;
import se.fennevik.fix.messages.enumeration.MatchAlgorithm;
import se.fennevik.fix.messages.enumeration.UpdateAction;
import se.fennevik.marketmodel.HaltReason;
import se.fennevik.marketmodel.MarketSegment;
import se.fennevik.marketmodel.TradingRulesImpl;
import se.fennevik.util.StringUtil;

public class MarketSegmentBuilder {
    
    private MarketSegmentBuilder() {
    }

    /**
     * Market fields are copied first, then revision and active state, which exist only on
     * FullMarket; EnumUtil maps the FIX active state to the model enum.
     */
    public static void copy(FullMarket msg, MarketSegment obj) throws IllegalArgumentException {
        copy((Market)msg, obj);
        obj.setRevision(msg.getRevision());
        obj.setActiveState(EnumUtil.activeStateFromFix(msg.getActiveState()));
    }

    public static void copy(Market msg, MarketSegment obj) throws IllegalArgumentException {
        // Ids are validated and set before copyNoId, so a bad MarketID throws before any other
        // field of obj changes.
        obj.setMarketId(MarketSegment.validateMarketId(msg.getMarketID(), false, "MarketID"));
        obj.setSegmentId(MarketSegment.validateSegmentId(msg.getMarketSegmentID(), false, "MarketSegmentID"));
        copyNoId(msg, obj);
    }

    /**
     * Copies everything except market and segment id, so the ids already in obj stay as they are.
     * The parent id is validated with true as second argument, while copy passes false for the two
     * ids.
     */
    public static void copyNoId(Market msg, MarketSegment obj) throws IllegalArgumentException {
        obj.setParentSegmentId(MarketSegment.validateParentSegmentId(msg.getParentMktSegmID(), true, "ParentMktSegmID"));
        // The encoded description wins over the plain one; with neither present the method throws
        // after the parent id has already been set.
        if (msg.getEncodedMktSegmDesc() != null) {
            obj.setDescription(msg.getEncodedMktSegmDesc());
        } else if (msg.getMarketSegmentDesc() != null) {
            obj.setDescription(msg.getMarketSegmentDesc());
        } else {
            throw new IllegalArgumentException("Missing MarketSegmentDesc");
        }
        // Security defaults are copied before trading rules, both into the object's own rule set.
        TradingRulesBuilder.copySecurityDefaultsFromFix(msg, obj.getTradingRules());
        TradingRulesBuilder.copyTradingRulesFromFix(msg, obj.getTradingRules());
    }

    /**
     * copy assume both src and dst have mandatory fields set
     */
    public static void copy(FullMarket src, FullMarket dst) {
        copy((Market)src, (Market)dst);
        dst.setRevision(src.getRevision());
        // A missing active state in src is written to dst as Active.
        dst.setActiveState(src.getActiveState() == null ? ActiveState.Active : src.getActiveState());
    }

    /**
     * copy assume both src and dst have mandatory fields set
     */
    public static void copy(Market src, Market dst) {
        dst.setMarketID(src.getMarketID());
        dst.setMarketSegmentID(src.getMarketSegmentID());
        dst.setMarketSegmentDesc(src.getMarketSegmentDesc());
        dst.setEncodedMktSegmDesc(src.getEncodedMktSegmDesc());
        dst.setCurrency(src.getCurrency());
        dst.setParentMktSegmID(src.getParentMktSegmID());

        dst.setMatchRules(src.getMatchRules());

        // Trading rules go through a fresh TradingRulesImpl instead of field by field, so only
        // rule fields that TradingRulesBuilder both reads from FIX and writes back reach dst;
        // security defaults are not copied by this method.
        TradingRulesImpl tradingRules = new TradingRulesImpl();
        TradingRulesBuilder.copyTradingRulesFromFix(src, tradingRules);
        TradingRulesBuilder.copyTradingRulesToFix(tradingRules, dst);
    }

    public static void copy(MarketSegment obj, FullMarket msg) {
        copy(obj, (Market)msg);
        msg.setRevision(obj.getRevision());
        msg.setActiveState(EnumUtil.activeStateToFix(obj.getActiveState()));
    }

    public static void copy(MarketSegment obj, Market msg) {
        msg.setMarketID(obj.getMarketId());
        msg.setMarketSegmentID(obj.getSegmentId());
        msg.setParentMktSegmID(obj.getParentSegmentId());
        String desc = obj.getDescription();
        // Non-ASCII text goes whole into the encoded field, for example Zürich, and an ASCII
        // conversion into the plain field. Otherwise the encoded field is cleared so a value from
        // an earlier use of msg does not remain, and a null description sets both fields to null.
        if (desc != null && !StringUtil.isASCII(desc)) {
            msg.setEncodedMktSegmDesc(desc);
            msg.setMarketSegmentDesc(StringUtil.toASCII(desc));
        } else {
            msg.setMarketSegmentDesc(desc);
            msg.setEncodedMktSegmDesc(null);
        }

        // Uses the rules with defaults applied, while copyNoId and copyToMarketSegment fill
        // getTradingRules.
        TradingRulesBuilder.copySecurityDefaultsToFix(obj.getTradingRulesWithDefaults(), msg);
        TradingRulesBuilder.copyTradingRulesToFix(obj.getTradingRulesWithDefaults(), msg);
    }

    public static MarketDefinition createDummy() {
        MarketDefinition msg = new MarketDefinition();
        // A MarketID of "[N/A]" marks a placeholder message; isDummy tests for it.
        msg.setMarketID("[N/A]");
        return msg;
    }

    public static FullMarketDefinition createFullDummy() {
        FullMarketDefinition msg = new FullMarketDefinition();
        msg.setMarketID("[N/A]");
        return msg;
    }

    public static boolean isDummy(Market msg) {
        // The literal is the receiver, so a null MarketID returns false rather than throwing.
        return "[N/A]".equals(msg.getMarketID());
    }
    
    public static MarketSegment createMarketSegment(MarketDefinitionUpdateReport msg) {
        MarketSegment obj = new MarketSegment();
        copy(msg, obj);
        return obj;
    }

    public static MarketSegment createMarketSegment(FullMarketDefinitionUpdateRequest msg) {
        MarketSegment obj = new MarketSegment();
        copy(msg, obj);
        return obj;
    }

    public static FullMarketDefinitionUpdateReport createFullMarketDefinitionUpdateReport(FullMarketDefinitionUpdateRequest request) {
        FullMarketDefinitionUpdateReport reply = new FullMarketDefinitionUpdateReport();
        // The update action is set first, and the rest is copied from the request by the overload
        // that matches both message types.
        reply.setMarketUpdateAction(request.getMarketUpdateAction());
        copy(request, reply);
        return reply;
    }

    public static FullMarketDefinitionUpdateRequest createFullMarketDefinitionUpdateRequest(MarketSegment obj,
            UpdateAction marketUpdateAction, String marketReqId) {
        FullMarketDefinitionUpdateRequest msg = new FullMarketDefinitionUpdateRequest();
        msg.setMarketReqID(marketReqId);
        msg.setMarketUpdateAction(marketUpdateAction);
        copy(obj, msg);
        return msg;
    }


    /**
     * Reads the current row; getInt yields 0 for a NULL revision. The halt reason stays null when
     * its column is NULL, and the active state defaults to ACTIVE. Unknown names in either column
     * make valueOf throw IllegalArgumentException.
     */
    public static MarketSegment copyToMarketSegment(ResultSet srcRS, MarketSegment dstObj) throws SQLException {
        
        dstObj.setRevision(srcRS.getInt("revision"));
        
        dstObj.setMarketId(srcRS.getString("marketId"));        
        dstObj.setSegmentId(srcRS.getString("segmentId"));        
        dstObj.setParentSegmentId(srcRS.getString("parentSegmentId"));
        
        dstObj.setTradingSessionStatus(srcRS.getString("tradingSessionStatus"));
        dstObj.setHaltReason(srcRS.getString("haltReason") != null ? HaltReason.valueOf(srcRS.getString("haltReason")) : null);
        dstObj.setDescription(srcRS.getString("description"));
        
        dstObj.setActiveState(srcRS.getString("activeState") != null ? se.fennevik.marketmodel.ActiveState.valueOf(srcRS.getString("activeState")) : se.fennevik.marketmodel.ActiveState.ACTIVE);
        
        TradingRulesBuilder.copyTradingRulesFromSql(srcRS, dstObj.getTradingRules());        
        
        return dstObj;
    }

    private static boolean matchAlgoToInternalize(String algo) {
        // Looks up the FIX match algorithm by its wire value; an unknown value throws, and only
        // FifoPriceInternalTime returns true.
        MatchAlgorithm matchAlgo = MatchAlgorithm.getMatchAlgorithmByValue(algo);
        if (null == matchAlgo) {
            throw new IllegalArgumentException("Illegal match algorithm: " + algo);
        }
        return matchAlgo == MatchAlgorithm.FifoPriceInternalTime;
    }
}
