/*
 * Sorted set in which insert and remove build a new instance from a copy of the backing TreeSet,
 * leaving the current one as it was. iteratorFrom walks elements in comparator order starting at a
 * key.
 */
package collections;

import java.util.*;

public class PrefixTree<T> {
    private final TreeSet<T> set;

    public PrefixTree(List<T> elements, Comparator<? super T> comparator) {
        set = new TreeSet<>(comparator);
        set.addAll(elements);
    }

    private PrefixTree(TreeSet<T> set, T e, boolean add) {
        // Copying first keeps the source set unchanged, at the cost of a full copy for each insert
        // or remove.
        this.set = new TreeSet<>(set);
        if (add) this.set.add(e);
        else this.set.remove(e);
    }

    public PrefixTree<T> insert(T e) { return new PrefixTree<>(set, e, true); }
    public PrefixTree<T> remove(T e) { return new PrefixTree<>(set, e, false); }
    /**
     * The tail set is inclusive, so an element equal to key is returned first.
     */
    public EntryIterator<T> iteratorFrom(T key) { return new EntryIterator<>(set.tailSet(key, true).iterator()); }

    public record EntryIterator<T>(Iterator<T> iterator) {
        public T next() { return iterator.next(); }
    }
}
