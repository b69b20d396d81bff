/*
 * Checks permission rule strings, and proposed changes against those rules. The validators throw
 * IllegalArgumentException on the first violation and otherwise return true. Rule strings are
 * comma-separated tokens of three kinds: market or market:segment selectors checked against a
 * segment list, user name patterns checked against a user list, and ':field:' entries naming
 * instrument fields. validateInstrumentUpdate diffs two FullInstrument objects by reflection
 * through diffFullInstrumentFields, and every changed field name must appear in a ':field:' rule.
 * validateKillSwitchUpdate matches a kill switch's market or segment selection against market
 * rules. The static instrumentFields set strips 'get' and adds the 'tradingRules.' prefix in the
 * same way as the diff, so names accepted by validateInstrumentRule use the same scheme the diff
 * reports.
 */
package se.fennevik.marketmodel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FilterRulesValidator {

    /**
     * Getter names without the "get" prefix, filled once at class load, and the trading rule
     * getter names prefixed "tradingRules.", as the diff names them; validateInstrumentRule
     * checks ":field:" entries against this set.
     */
    public static final Set<String> instrumentFields = new HashSet<>();

    static {
        for (Method method : FullInstrument.getFieldMethods()) {
            if (method.getName().startsWith("get")) {
                // ignore non-existing or not allowed Instrument fields
                if (!method.getName().equals("getRevision") && !method.getName().equals("getExtra"))
                    instrumentFields.add(method.getName().substring(3));
            }
        }
        // getFieldMethods already keeps only public parameterless get methods, but
        // getDeclaredMethods here returns every declared method, so the name and parameter checks
        // are done in place.
        for (Method method : TradingRules.class.getDeclaredMethods())
            if (method.getName().startsWith("get") && method.getParameterCount() == 0)
                instrumentFields.add("tradingRules." + method.getName().substring(3));
    }

    /**
     * Each comma-separated token must be either 'market' or 'market:segment', where '*' on either
     * side of the colon matches any market or any segment. Example: with segments A:S1 and B:S2,
     * 'A:*' passes; 'A:S2' fails with the segment message because S2 belongs only to B; 'C' fails
     * with the market message.
     */
    public static boolean validateMarketOrMarketSegmentRule(List<MarketSegment> marketSegments, String strRule) throws IllegalArgumentException {
        for (String rule : strRule.split(",")) {
            // split drops trailing empty strings, so 'A:' yields one part and 'A:B:C' yields
            // three; both fall through to the final else and are rejected as illegal expressions.
            if (rule.contains(":") && rule.split(":").length == 2) {
                rule = rule.trim();
                String market = rule.split(":")[0].trim();
                String segment = rule.split(":")[1].trim();

                boolean foundSegment = false;
                boolean foundMarket = false;

                for (MarketSegment marketSegment : marketSegments) {
                    // A '*' market makes every segment's market count as matching, so 'A:*' needs
                    // only one segment of A and '*:*' needs a non-empty list.
                    boolean marketMatches = marketSegment.getMarketId().equals(market) || market.equals("*");
                    // The segment must belong to the named market.
                    if (marketMatches && (marketSegment.getSegmentId().equals(segment) || segment.equals("*")))
                        foundSegment = true;
                    if (marketMatches)
                        foundMarket = true;
                }

                if (!foundSegment)
                    throw new IllegalArgumentException("Market segment " + market + ":" + segment + " does not exist.");

                if (!foundMarket)
                    throw new IllegalArgumentException("Market in rule " + market + ":" + segment + " does not exist.");

            } else if (!rule.contains(":")) {
                // A bare token has no wildcard handling and passes only when some segment's market
                // id equals it after trimming; an empty input string splits into one empty token
                // and is checked the same way.
                String market = rule.trim();
                boolean foundMarket = false;
                for (MarketSegment marketSegment : marketSegments) {
                    if (marketSegment.getMarketId().equals(market))
                        foundMarket = true;
                }
                if (!foundMarket)
                    throw new IllegalArgumentException("Market " + market + " does not exist.");
            } else
                throw new IllegalArgumentException("Rule '" + rule + "' is not a legal expression.");
        }
        return true;
    }

    // Instrument update

    public static boolean validateInstrumentUpdate(FullInstrument left, FullInstrument right, List<String> rules) throws IllegalArgumentException {

        // An empty rule list imposes no restriction, so any change is accepted without computing
        // the diff.
        if (rules.isEmpty())
            return true;

        // Only ':field:' entries count, and substring(7) strips that seven-character prefix, so
        // ':field:X' permits a change reported as X. If the list has no such entry, the set is
        // empty and any differing field throws.
        Set<String> rulesSet = new HashSet<>();
        for(String rule: rules)
            if (rule.startsWith(":field:"))
                rulesSet.add(rule.substring(7));

        // The diff comes back sorted, so when several changes are forbidden the error names the
        // alphabetically first one.
        List<String> diffList = diffFullInstrumentFields(left, right);

        for (String diffField : diffList)
            if (!rulesSet.contains(diffField))
                throw new IllegalArgumentException("Illegal " + diffField + "; Your user privileges do not allow you to modify this field");


        return true;
    }

    // Kill switch update

    public static boolean validateKillSwitchUpdate(KillSwitch killSwitchUpdate, List<String> rules) throws IllegalArgumentException {

        // As with instrument updates, an empty rule list allows any kill switch change, including
        // one whose selection is All.
        if (rules.isEmpty())
            return true;

        MarketSelectionCondition marketSelectionCondition = killSwitchUpdate.getMarketSelectionCondition();
        // A null condition type skips every check and the update is accepted; any type without its
        // own case reaches default and also passes.
        if (null != marketSelectionCondition.getConditionType())
            switch (marketSelectionCondition.getConditionType()) {
                case All:
                    throw new IllegalArgumentException("Not allowed to manage kill switch for 'ALL'");
                case MarketID:
                    String marketId = marketSelectionCondition.getValue().trim();
                    boolean matchedMarket = false;
                    for (String rule : rules) {
                        // A rule is market-wide when it ends with ':*' or has no colon, and its
                        // text before the first colon must equal the kill switch value. Example:
                        // value 'A' matches rules 'A' and 'A:*' but not 'A:S1'.
                        if (rule.trim().endsWith(":*") || !rule.contains(":")) {
                            //market wildcard rule
                            String strMarketRule = rule.split(":")[0];
                            if (marketId.equals(strMarketRule))
                                matchedMarket = true;
                        }
                    }
                    if (!matchedMarket)
                        throw new IllegalArgumentException("Not allowed to manage kill switch for market " + marketId);
                    break;
                case MarketSegmentID:
                    String marketSegmentId = marketSelectionCondition.getValue().trim();
                    // The segment value is read as 'market:segment', and its market part lets a
                    // market-wide rule cover every segment of that market. Example: value 'A:S1'
                    // matches 'A', 'A:*' or exactly 'A:S1', but not 'A:S2'.
                    marketId = marketSegmentId.split(":")[0];
                    boolean matchedMarketSegment = false;
                    for (String rule : rules) {
                        if (rule.trim().endsWith(":*") || !rule.contains(":")) {
                            //market wildcard rule
                            String strMarketRule = rule.split(":")[0];
                            if (marketId.equals(strMarketRule))
                                matchedMarketSegment = true;
                        } else if (rule.contains(":")) {
                            //market segment rule
                            if (rule.equals(marketSegmentId))
                                matchedMarketSegment = true;
                        }
                    }
                    if (!matchedMarketSegment)
                        throw new IllegalArgumentException("Not allowed to manage kill switch for market segment " + marketSegmentId);
                    break;
                default:
                    break;
            }
        return true;
    }

    /**
     * Returns the sorted names of getters whose values differ between left and right. Values are
     * compared with Objects.equals, so two nulls count as equal. Names are the getter names minus
     * 'get'; trading rules are compared getter by getter and reported as 'tradingRules.X' rather
     * than as one whole object.
     */
    public static List<String> diffFullInstrumentFields(FullInstrument left, FullInstrument right) throws IllegalArgumentException {
        List<String> diffList = new LinkedList<>();
        // Revision and extra are never reported; the two trading rules getters are skipped here
        // because diffTradingRulesFields reports their parts instead.
        Set<String> skipMethods = new HashSet<>(
                Arrays.asList(
                        "getRevision",
                        "getExtra",
                        "getTradingRules",
                        "getTradingRulesWithDefaults"
                )
        );
        for (Method method : FullInstrument.getFieldMethods()) {
            try {
                Object obj1 = method.invoke(left);
                Object obj2 = method.invoke(right);

                if (skipMethods.contains(method.getName()))
                    continue;
                if (null != method.getAnnotation(Deprecated.class))
                    continue;
                if (!Objects.equals(obj1, obj2)) {
                    String fieldName = method.getName().substring(3);
                    diffList.add(fieldName);
                }
			} catch (NullPointerException | IllegalArgumentException | IllegalAccessException | InvocationTargetException exc) {
				// Any reflection failure, including an exception thrown inside a getter, is
				// rethrown as IllegalArgumentException naming left's id, so callers handle a
				// single exception type.
				throw new IllegalArgumentException("Failed to diff instrument " + left.getId() + ", message:" + exc.getMessage());
			}
		}
		diffTradingRulesFields(left.getTradingRules(), right.getTradingRules())
				.forEach(f -> diffList.add("tradingRules." + f));
        // getDeclaredMethods returns methods in no set order, so sorting makes the list, and the
        // first violation reported, repeatable.
        Collections.sort(diffList);
        return diffList;
    }
    
    /**
     * Compares every parameterless get method declared on TradingRules itself, inherited ones
     * excluded, and returns the names of the differing getters minus 'get', sorted.
     */
    private static List<String> diffTradingRulesFields(TradingRules left, TradingRules right) {
        List<String> diffList = new ArrayList<>();
        for (Method method : TradingRules.class.getDeclaredMethods()) {
            if (method.getName().startsWith("get") && method.getParameterCount() == 0) {
                try {
                    // For an instance getter, invoke with a null target throws
                    // NullPointerException, so a null TradingRules on either side ends in the
                    // IllegalArgumentException below.
                    Object obj1 = method.invoke(left);
                    Object obj2 = method.invoke(right);
                    if (!Objects.equals(obj1, obj2)) {
                        String fieldName = method.getName().substring(3);
                        diffList.add(fieldName);
                    }
                }
                catch (NullPointerException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalArgumentException("Failed to diff trading rules:" + e.getMessage());
                }
            }
        }
        Collections.sort(diffList);
        return diffList;
    }

    /**
     * Checks only tokens that begin exactly with ':field:'. Tokens are not trimmed, so a token
     * with leading spaces, like any token without that prefix, passes unchecked. The rest of a
     * checked token must be in instrumentFields; for example, ':field:tradingRules.X' needs a
     * TradingRules getter named getX.
     */
    public static boolean validateInstrumentRule(String strRules) throws IllegalArgumentException {
        for (String rule : strRules.split(",")) {
            if (rule.startsWith(":field:")) {
                String ruleContent = rule.substring(7);
                if (!instrumentFields.contains(ruleContent))
                    throw new IllegalArgumentException("Field '" + ruleContent + "' is not a known instrument field.");
            }
        }
        return true;
    }

    /**
     * Every trimmed token must match at least one user: '*' matches any user, 'ab*' matches names
     * starting with 'ab', and anything else must equal a name exactly. With an empty user list no
     * token matches, not even '*'.
     */
    public static boolean validateUsersRule(List<UserInfo> userList, String strRules) throws IllegalArgumentException {
        // split drops trailing empty strings, so an input made only of commas, such as ',,',
        // yields zero tokens and is rejected here just like null or empty input.
        if (strRules == null || strRules.length() == 0 || strRules.split(",").length == 0)
            throw new IllegalArgumentException("Rule '" + strRules + "' is not a legal expression.");
        for (String rule : strRules.split(",")) {
            boolean match = false;
            rule = rule.trim();
            for (UserInfo userInfo : userList) {
                if (rule.equals("*")) { // wildcard matches all
                    match = true;
                    break;
                } else if (rule.endsWith("*") && rule.length() > 1) {
                    String pattern = rule.substring(0, rule.length() - 1);
                    if (userInfo.getName().startsWith(pattern)) {
                        match = true;
                        break;
                    }
                } else {
                    if (userInfo.getName().equals(rule)) {
                        match = true;
                        break;
                    }
                }
            }

            if (!match)
                throw new IllegalArgumentException("Rule '" + rule + "' does not match any user.");
        }

        return true;
    }

}
