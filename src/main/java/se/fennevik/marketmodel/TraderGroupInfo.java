/*
 * Holds a trader group's identity: an id of the form org-tg, a tggw id, a revision and a set of
 * provider trader groups. The id is kept as one string; getOrg and getTg split it at the hyphen on
 * demand through static helpers, which return null instead of throwing when the id does not match
 * the pattern. Provider groups can be set as a set or as one space-separated string, and read back
 * in either form. The static validate methods check a value against a regular expression,
 * returning it unchanged or throwing IllegalArgumentException, and accept null only when the
 * caller allows it.
 */
package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class TraderGroupInfo implements Serializable {
    private int revision;
    private String id;
    private String tggwId;
    /**
     * Starts as an empty set, and the Set setter rejects null, so this field never holds null.
     */
    private Set<String> providerTraderGroups = Collections.emptySet();

    public TraderGroupInfo() {
        // The default id "ORG-1" matches the org-tg pattern, so getOrg and getTg return "ORG" and
        // "1".
        this("ORG-1");
    }

    public TraderGroupInfo(final String id) {
        setId(id);
    }

    public TraderGroupInfo(final TraderGroupInfo src) {
        revision = src.revision;
        id = src.id;
        tggwId = src.tggwId;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(final int revision) {
        this.revision = revision;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getTggwId() {
        return tggwId;
    }

    public void setTggwId(final String tggwId) {
        this.tggwId = tggwId;
    }

    public Set<String> getProviderTraderGroups() {
        return providerTraderGroups;
    }

    /**
     * Sorted and joined with single spaces, e.g. {"b", "a"} gives "a b", which the String setter
     * splits back into the same set; an empty set gives null.
     */
    public String getProviderTraderGroupsAsString() {
        if (providerTraderGroups.isEmpty()) {
            return null;
        }
        return providerTraderGroups.stream().sorted().collect(Collectors.joining(" "));
    }

    public void setProviderTraderGroups(final Set<String> providerTraderGroups) {
        this.providerTraderGroups = Objects.requireNonNull(providerTraderGroups);
    }

    public void setProviderTraderGroups(final String providerTraderGroups) {
        // Null becomes an empty set rather than being stored.
        if (providerTraderGroups == null) {
            this.setProviderTraderGroups(Collections.emptySet());
        } else {
            this.setProviderTraderGroups(new HashSet<>(Arrays.asList(providerTraderGroups.split(" "))));
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TraderGroupInfo[");
        appendTo(sb);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Used by toString; protected, so subclasses can call or override it to add their own fields.
     */
    protected StringBuilder appendTo(final StringBuilder sb) {
        sb.append("id=").append(id);
        sb.append(", tggwId=").append(tggwId);
        sb.append(", providerTraderGroups=").append(providerTraderGroups);
        return sb;
    }

    public String getOrg() {
        return getOrg(id);
    }

    public String getTg() {
        return getTg(id);
    }

    /**
     * Returns the value unchanged when it is zero or more, so it can be used inline in
     * assignments; valueId only names the field in the error message.
     */
    public static int validateRevision(final int value, final String valueId) {
        if (value < 0) {
            throw new IllegalArgumentException("Illegal " + valueId + "; < 0");
        }
        return value;
    }

    public static String validateId(final String value, final boolean isNullable, final String valueId) {
        // Two alphanumeric runs joined by one hyphen: "ORG-1" passes, "ORG" and "ORG-1-2" fail.
        return validate(value, isNullable, valueId, "[0-9A-Za-z]+-[0-9A-Za-z]+");
    }

    public static String validateOrganizationId(final String value, final boolean isNullable, final String valueId) {
        return validate(value, isNullable, valueId, "[0-9A-Za-z]+");
    }

    public static String validateTggwId(final String value, final boolean isNullable, final String valueId) {
        // Literal "TG#" followed by a number without a leading zero: "TG#12" passes, "TG#0" and
        // "TG#012" fail.
        return validate(value, isNullable, valueId, "TG#[1-9][0-9]*");
    }

    private static String validate(final String value, final boolean isNullable, final String valueId,
            final String regexp) {
        // Null throws only when isNullable is false; otherwise null is returned.
        if (value == null) {
            if (!isNullable) {
                throw new IllegalArgumentException("Missing " + valueId);
            }
            return value;
        }

        if (!value.matches(regexp)) {
            throw new IllegalArgumentException("Illegal " + valueId + "; didn't match the regexp " + regexp);
        }
        return value;
    }

    public static String getOrg(final String id) {
        // An id that fails validation, null included, yields null rather than an exception; a
        // valid id has exactly one hyphen, so the part before it is the org.
        try {
            validateId(id, false, null);
        } catch (final IllegalArgumentException e) {
            return null;
        }
        return id.substring(0, id.indexOf('-'));
    }

    public static String getTg(final String id) {
        try {
            validateId(id, false, null);
        } catch (final IllegalArgumentException e) {
            return null;
        }
        // Everything after the single hyphen, e.g. "ORG-1" gives "1".
        return id.substring(id.indexOf('-') + 1);
    }

}
