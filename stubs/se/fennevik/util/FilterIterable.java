// Replacement for the outside library se.fennevik.util, written from this project's calls.
package se.fennevik.util;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

/**
 * A view of an Iterable that holds only the elements the filter accepts.
 */
public class FilterIterable<T> implements Iterable<T> {
    /**
     * Filters lazily: each iterator reads a fresh source iterator, and hasNext buffers one
     * accepted element until next returns it.
     */
    private final Iterable<T> source;
    private final Predicate<T> filter;

    public FilterIterable(Iterable<T> source, Predicate<T> filter) {
        this.source = source;
        this.filter = filter;
    }

    @Override
    public Iterator<T> iterator() {
        final Iterator<T> it = source.iterator();
        return new Iterator<T>() {
            private T next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && it.hasNext()) {
                    final T candidate = it.next();
                    if (filter.test(candidate)) {
                        next = candidate;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        };
    }
}
