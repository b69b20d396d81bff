package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.Objects;

/**
 * An entity ID which is associated to a party.
 */
public abstract class PartyId implements Serializable {

    /**
     * The short code reserved for none/unspecified party.
     */
    public static final long SHORT_CODE_RESERVED_NONE = 0L;

    /**
     * The short code reserved for aggregated party name.
     */
    public static final long SHORT_CODE_RESERVED_AGGR = 1L;

    /**
     * The short code reserved for PNAL party name.
     */
    public static final long SHORT_CODE_RESERVED_PNAL = 2L;

    /**
     * The short code reserved for client party name.
     * This name is associated with markets; The client under the member.
     */
    public static final long SHORT_CODE_RESERVED_CLIENT = 3L;

    /**
     * Maximum reserved short code.
     * <p>
     * Short codes below this are reserved for object that are protected
     * and can not be changed or deleted from storage unless the repository is reset.
     * Note that these short codes are purely virtual; No links will be established
     * and considered.
     */
    public static final long SHORT_CODE_RESERVED_MAX = 10L;

    /**
     * Returns the role this party id represents.
     * @see PartyRole
     * @return the role of this party id
     */
    public abstract PartyRole getRole();

    /**
     * Returns the role qualifier this party id represents.
     * @see PartyRoleQualifier
     * @return the role qualifier of this party id
     */
    public abstract PartyRoleQualifier getRoleQualifier();

    /**
     * Returns the party id identifier.
     * @return the id
     */
    public abstract String getId();

    /**
     * Returns the id source.
     * @see PartyIdSource
     * @return the id source
     */
    public abstract PartyIdSource getIdSource();

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("PartyId[");
        str.append("role=").append(getRole()).append("/").append(getRoleQualifier());
        str.append(", id=").append(getId());
        str.append(", idSource=").append(getIdSource());
        str.append("]");
        return str.toString();
    }

    /**
     * Field order role,qualifier,source,id must match what PartyIds.parseShortCodesDatabaseString
     * reads. Example: "CLIENT_ID,NATURAL_PERSON,SHORT_CODE_IDENTIFIER,42".
     */
    public String toDatabaseString() {
        StringBuilder str = new StringBuilder();
        str.append(getRole());
        str.append(",").append(getRoleQualifier());
        str.append(",").append(getIdSource());
        str.append(",").append(getId());
        return str.toString();
    }

    /**
     * Compares through the getters, so a ShortCode and a standard party id with the same four
     * values are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PartyId) {
            PartyId other = (PartyId) obj;
            return Objects.equals(getId(), other.getId()) &&
                    Objects.equals(getIdSource(), other.getIdSource()) &&
                    Objects.equals(getRole(), other.getRole()) &&
                    Objects.equals(getRoleQualifier(), other.getRoleQualifier());
        }

        return false;
    }

    /**
     * Unlike equals, this dereferences every getter, so all four values must be non-null before
     * hashing.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 17 * hash + getId().hashCode();
        hash = 17 * hash + getIdSource().hashCode();
        hash = 17 * hash + getRole().hashCode();
        hash = 17 * hash + getRoleQualifier().hashCode();
        return hash;
    }

    /**
     * Cached so decoding does not clone the arrays on every call. The array positions are the enum
     * ordinals, so reordering either enum changes how stored packed roles decode.
     */
    static final PartyRole[] ROLES = PartyRole.values();
    static final PartyRoleQualifier[] ROLE_QUALIFIERS = PartyRoleQualifier.values();

    /**
     * Packs the role ordinal into bits 16-23 and the qualifier ordinal into bits 0-7 of one int.
     * Example: EXECUTING_TRADER (1) with ALGORITHM (2) gives 0x00010002.
     */
    public static class ShortCode extends PartyId {

        private final int role;
        private final long id;

        ShortCode(int role, long id) {
            this.role = role;
            this.id = id;
        }

        @Override
        public PartyRole getRole() {
            return ROLES[0xFF & (role >> 16)];
        }

        @Override
        public PartyRoleQualifier getRoleQualifier() {
            return ROLE_QUALIFIERS[0xFF & role];
        }

        @Override
        public String getId() {
            // The id is stored as a signed long but always read as unsigned: -1L reads as
            // "18446744073709551615".
            return Long.toUnsignedString(id);
        }

        public long getIdLong() {
            return id;
        }

        @Override
        public PartyIdSource getIdSource() {
            return PartyIdSource.SHORT_CODE_IDENTIFIER;
        }
    }
}
