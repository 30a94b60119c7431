package collections.immutable;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import md.e_2;

import yd.k_2;

/**
 * A set whose queries and mutations all delegate to the d_2 backing it was built with.
 */
final public class ImmutableSet<E> extends e_2<E> implements Serializable {
    private final d_2<E,?> backing;

    public ImmutableSet() {
        this(new d_2<>());
    }

    public ImmutableSet(d_2<E, ?> backing) {
        super();
        k_2.e(backing, "backing");
        this.backing = backing;
    }

    public ImmutableSet(int capacity) {
        this(new d_2<>(capacity));
    }

    @Override
    public boolean add(E element) {
        // Reports a change only when h returns a non-negative index.
        return backing.h(element) >= 0;
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        k_2.e(elements, "elements");
        // k() runs before the inherited bulk add, so it runs even when elements is empty.
        backing.k();
        return super.addAll(elements);
    }

    @Override
    public int c() {
        return backing.size();
    }

    @Override
    public void clear() {
        backing.clear();
    }

    @Override
    public boolean contains(Object element) {
        return backing.containsKey(element);
    }

    @Override
    public boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return backing.D();
    }

    /**
     * Returns this same instance after j(), not a copy.
     */
    public final Set<E> build() {
        backing.j();
        return this;
    }

    @Override
    public boolean remove(Object element) {
        // Reports removal only when K returns a non-negative index.
        return backing.K((E) element) >= 0;
    }

    @Override
    public boolean removeAll(Collection<? extends Object> elements) {
        k_2.e(elements, "elements");
        // Same ordering as addAll: k() first, then the inherited per-element removal.
        backing.k();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection<? extends Object> elements) {
        k_2.e(elements, "elements");
        backing.k();
        return super.retainAll(elements);
    }

    /**
     * Writes an h_2 tagged 1 only when C() is true. Otherwise serialization fails with
     * NotSerializableException.
     */
    private final Object writeReplace() throws NotSerializableException {
        if (this.backing.C()) {
            return new h_2(this, 1);
        }
        throw new NotSerializableException("The set cannot be serialized while it is being built.");
    }
}
