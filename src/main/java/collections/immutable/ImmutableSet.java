package collections.immutable;

import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.AbstractMutableSet;
import kotlin.collections.builders.MapBuilder;
import kotlin.collections.builders.SerializedCollection;
import kotlin.jvm.internal.Intrinsics;

/**
 * A set whose queries and mutations all delegate to the MapBuilder backing it was built with.
 */
final public class ImmutableSet<E> extends AbstractMutableSet<E> implements Serializable {
    private final MapBuilder<E,?> backing;

    public ImmutableSet() {
        this(new MapBuilder<>());
    }

    public ImmutableSet(MapBuilder<E, ?> backing) {
        super();
        Intrinsics.checkNotNullParameter(backing, "backing");
        this.backing = backing;
    }

    public ImmutableSet(int capacity) {
        this(new MapBuilder<>(capacity));
    }

    @Override
    public boolean add(E element) {
        // Reports a change only when addKey returns a non-negative index.
        return backing.addKey$kotlin_stdlib(element) >= 0;
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // checkIsMutable runs before the inherited bulk add, so it runs even when elements is empty.
        backing.checkIsMutable$kotlin_stdlib();
        return super.addAll(elements);
    }

    @Override
    public int getSize() {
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
        return backing.keysIterator$kotlin_stdlib();
    }

    /**
     * Returns this same instance after the backing's build(), not a copy.
     */
    public final Set<E> build() {
        backing.build();
        return this;
    }

    @Override
    public boolean remove(Object element) {
        // Reports removal only when removeKey finds the element.
        return backing.removeKey$kotlin_stdlib((E) element);
    }

    @Override
    public boolean removeAll(Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Same ordering as addAll: checkIsMutable first, then the inherited per-element removal.
        backing.checkIsMutable$kotlin_stdlib();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection<? extends Object> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        backing.checkIsMutable$kotlin_stdlib();
        return super.retainAll(elements);
    }

    /**
     * Writes a SerializedCollection tagged 1 (a set) only once the set is built (read-only). Otherwise serialization fails with
     * NotSerializableException.
     */
    private final Object writeReplace() throws NotSerializableException {
        if (this.backing.isReadOnly$kotlin_stdlib()) {
            return new SerializedCollection(this, 1);
        }
        throw new NotSerializableException("The set cannot be serialized while it is being built.");
    }
}
