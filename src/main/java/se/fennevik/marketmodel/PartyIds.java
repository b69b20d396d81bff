package se.fennevik.marketmodel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Party IDs.
 */
public abstract class PartyIds<E extends PartyId> implements Iterable<E>, Serializable {

    /**
     * The short code reserved for none/unspecified party.
     */
    public static final long SHORT_CODE_RESERVED_NONE = PartyId.SHORT_CODE_RESERVED_NONE;

    /**
     * The short code reserved for aggregated party name.
     */
    public static final long SHORT_CODE_RESERVED_AGGR = PartyId.SHORT_CODE_RESERVED_AGGR;

    /**
     * The short code reserved for PNAL party name.
     */
    public static final long SHORT_CODE_RESERVED_PNAL = PartyId.SHORT_CODE_RESERVED_PNAL;

    /**
     * The short code reserved for client party name.
     * This name is associated with markets; The client under the member.
     */
    public static final long SHORT_CODE_RESERVED_CLIENT = PartyId.SHORT_CODE_RESERVED_CLIENT;

    /**
     * Maximum reserved short code.
     * <p>
     * Short codes below this is reserved for object that are protected
     * and can not be changed or deleted from storage unless the repository is reset.
     * Note that these short codes are purely virtual; No links will be established
     * and considered.
     */
    public static final long SHORT_CODE_RESERVED_MAX = PartyId.SHORT_CODE_RESERVED_MAX;

    /**
     * Returns the number of party ids.
     * @return the number of party ids
     */
    public abstract int size();

    /**
     * Returns if there are no party ids.
     * @return true if there are no party ids, false otherwise
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Returns the party id at the given index.
     * @param index the index
     * @return the party id at the given index
     */
    public abstract E get(int index);

    @Override
    public Iterator<E> iterator() {
        return new IndexedIterator();
    }

    /**
     * Calls size() on every step and supports no remove.
     */
    private class IndexedIterator implements Iterator<E> {

        private int index;

        @Override
        public boolean hasNext() {
            return index < size();
        }

        @Override
        public E next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            return get(index++);
        }
    }

    /**
     * Returns a stream of the party ids.
     * @return the party ids as a stream
     */
    public Stream<E> stream() {
        return IntStream.range(0, size()).mapToObj(this::get);
    }

    @Override
    public String toString() {
        return stream().map(PartyId::toString).collect(Collectors.joining(", ", "[", "]"));
    }

    /**
     * Compares as sets, so order is ignored and repeated entries collapse. Different
     * implementations with the same party ids are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PartyIds<?>) {
            PartyIds<?> other = (PartyIds<?>) obj;
            Set<PartyId> set = stream().collect(Collectors.toSet());
            Set<PartyId> otherSet = other.stream().collect(Collectors.toSet());
            return set.equals(otherSet);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int hash = 1977;

        // order independent, as equals compares the party ids as sets
        for (PartyId p : this) {
            hash += p.hashCode();
        }

        return hash;
    }

    /**
     * Returns if a given party role is assigned to a party id.
     * @param role the role to test
     * @return true if role is assigned, false otherwise
     */
    public boolean hasPartyRole(PartyRole role) {
        return stream().filter(p -> p.getRole() == role).findAny().isPresent();
    }

    /**
     * Entries are joined by ';'. An empty set gives "", which the parser maps back to the shared
     * empty instance.
     */
    public String toDatabaseString() {
        return stream().map(PartyId::toDatabaseString).collect(Collectors.joining(";"));
    }

    public interface Builder<E extends PartyId> {

        Builder<E> add(PartyRole role, PartyRoleQualifier roleQualifier, String id, PartyIdSource idSource);

        PartyIds<E> build();

        /**
         * Copies through the string id, so a short code is re-parsed from its unsigned decimal
         * form.
         */
        default Builder<E> add(PartyId partyId) {
            add(partyId.getRole(), partyId.getRoleQualifier(), partyId.getId(), partyId.getIdSource());
            return this;
        }
    }

    /**
     * Creates a builder for a short code party id set.
     * @param initialSize the initial size of elements
     * @return a new builder instance
     */
    public static ShortCodeBuilder shortCodes(int initialSize) {
        return new ShortCodeBuilder(initialSize);
    }

    /**
     * Creates a builder for a short code party id set.
     * @return a new builder instance
     */
    public static ShortCodeBuilder shortCodes() {
        return new ShortCodeBuilder(5);
    }

    /**
     * Creates a new standard party Ids.
     * @return a new builder instance
     */
    public static Builder<PartyId> standard() {
        return new StandardBuilder();
    }

    /**
     * Returns the empty party IDs instance.
     * @param <E> the party id type
     * @return the empty party IDs
     */
    @SuppressWarnings("unchecked")
    public static <E extends PartyId> PartyIds<E> empty() {
        // The shared instance holds no elements, so the unchecked cast cannot produce a wrongly
        // typed element.
        return EMPTY;
    }

    /**
     * Null or "" returns the shared empty instance. Each ';'-separated entry must be
     * role,qualifier,source,id. An unknown enum name, a non-short-code source or a bad id throws
     * IllegalArgumentException.
     */
    public static PartyIds<PartyId.ShortCode> parseShortCodesDatabaseString(String databaseString) {
        if (databaseString == null || databaseString.isEmpty()) {
            return empty();
        }

        ShortCodeBuilder builder = shortCodes();

        // An empty entry, as in "a;;b", splits to a single field and throws.
        for (String entry : databaseString.split(";")) {
            String[] elements = entry.split(",");
            if (elements.length != 4) {
                throw new IllegalArgumentException("Expected tuple of 4: " + entry);
            }

            builder.add(PartyRole.valueOf(elements[0]), PartyRoleQualifier.valueOf(elements[1]), elements[3],
                    PartyIdSource.valueOf(elements[2]));
        }

        return builder.build();
    }

    /**
     * Allows at most one id per role. LinkedHashMap keeps the built order equal to insertion
     * order.
     */
    private static class StandardBuilder implements PartyIds.Builder<PartyId> {

        private final LinkedHashMap<PartyRole, PartyId> map = new LinkedHashMap<>();

        @Override
        public Builder<PartyId> add(PartyRole role, PartyRoleQualifier roleQualifier, String id, PartyIdSource idSource) {
            if (map.containsKey(role)) {
                throw new IllegalArgumentException("Duplicate PartyRole");
            }

            map.put(role, new StandardPartyId(role, roleQualifier, id, idSource));
            return this;
        }

        @Override
        public PartyIds<PartyId> build() {
            return new ArrayPartyIds<>(map.values().toArray(new PartyId[map.size()]));
        }
    }

    private static class ArrayPartyIds<E extends PartyId> extends PartyIds<E> {

        private final E[] ids;

        private ArrayPartyIds(E[] ids) {
            this.ids = ids;
        }

        @Override
        public int size() {
            return ids.length;
        }

        @Override
        public E get(int index) {
            return ids[index];
        }
    }

    private static class StandardPartyId extends PartyId {

        private final PartyRole role;
        private final PartyRoleQualifier roleQualifier;
        private final String id;
        private final PartyIdSource idSource;

        private StandardPartyId(PartyRole role, PartyRoleQualifier roleQualifier, String id, PartyIdSource idSource) {
            this.role = role;
            this.roleQualifier = roleQualifier;
            this.idSource = idSource;
            this.id = id;
        }

        @Override
        public PartyRole getRole() {
            return role;
        }

        @Override
        public PartyRoleQualifier getRoleQualifier() {
            return roleQualifier;
        }

        @Override
        public PartyIdSource getIdSource() {
            return idSource;
        }

        @Override
        public String getId() {
            return id;
        }
    }

    /**
     * Stores roles and ids in parallel primitive arrays, with role and qualifier packed into one
     * int per entry.
     */
    public static class ShortCodeBuilder implements PartyIds.Builder<PartyId.ShortCode> {

        private int[] roles;
        private long[] ids;
        private int size;

        private ShortCodeBuilder(int initialSize) {
            this.roles = new int[initialSize];
            this.ids = new long[initialSize];
        }

        private void ensureCapacity() {
            if (size == ids.length) {
                // The max with 1 lets an initial size of 0 grow as 0, 1, 2, 4 instead of staying
                // at 0.
                int newCapacity = Math.max(size * 2, 1);
                roles = Arrays.copyOf(roles, newCapacity);
                ids = Arrays.copyOf(ids, newCapacity);
            }
        }

        private boolean roleExists(PartyRole role) {
            // Matches on the role bits only, so the same role with another qualifier still counts
            // as a duplicate. Example: CONTRA_FIRM (4) gives 0x40000.
            final int roleVal = role.ordinal() << 16;

            for (int i = 0; i < size; i++) {
                if (roleVal == (roles[i] & 0xFFFF_FFFF_FFFF_0000L)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public ShortCodeBuilder add(PartyRole role, PartyRoleQualifier roleQualifier, String id, PartyIdSource idSource) {
            if (idSource != PartyIdSource.SHORT_CODE_IDENTIFIER) {
                throw new IllegalArgumentException("Illegal PartyIdSource; Only short code is supported");
            }

            try {
                // The id must be an unsigned 64-bit decimal. "18446744073709551615" is accepted
                // and stored as -1L.
                return add(role, roleQualifier, Long.parseUnsignedLong(id));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Illegal PartyID; Short code must be an unsigned 64-bit integer");
            }
        }

        public ShortCodeBuilder add(PartyRole role, PartyRoleQualifier roleQualifier, long id) {
            if (roleExists(role)) {
                throw new IllegalArgumentException("Duplicate PartyRole");
            }

            ensureCapacity();
            // Example: INVESTMENT_DECISION_MAKER (2) with NATURAL_PERSON (1) is stored as
            // 0x00020001.
            roles[size] = role.ordinal() << 16 | roleQualifier.ordinal();
            ids[size] = id;
            size++;
            return this;
        }

        @Override
        public PartyIds<PartyId.ShortCode> build() {
            // size() is the array length, so arrays with spare capacity are trimmed. Arrays that
            // are exactly full are handed over as they are.
            if (size == ids.length) {
                return new ShortCodePartyIds(roles, ids);
            } else {
                return new ShortCodePartyIds(Arrays.copyOf(roles, size), Arrays.copyOf(ids, size));
            }
        }
    }

    private static class ShortCodePartyIds extends PartyIds<PartyId.ShortCode> {

        private final int[] roles;
        private final long[] ids;

        private ShortCodePartyIds(int[] roles, long[] shortCodes) {
            this.roles = roles;
            this.ids = shortCodes;

        }

        @Override
        public int size() {
            return ids.length;
        }

        @Override
        public PartyId.ShortCode get(int index) {
            // Creates a new ShortCode on each access. Callers must compare entries with equals,
            // not identity.
            return new PartyId.ShortCode(roles[index], ids[index]);
        }
    }

    private static final PartyIds EMPTY = new EmptyPartyIds();

    private static class EmptyPartyIds<E extends PartyId> extends PartyIds<E> {

        private EmptyPartyIds() {
            // Do nothing
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public E get(int index) {
            throw new IndexOutOfBoundsException();
        }
    }
}
