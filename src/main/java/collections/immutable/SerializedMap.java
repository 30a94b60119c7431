/*
 * Writes a map as a flag byte, an entry count and then alternating keys and values, and reads that
 * same layout back into a read-only map. readExternal and writeExternal must agree on this layout.
 * Externalizable needs the public no-arg constructor to create the object before readExternal
 * replaces its map, and readResolve then hands back the map itself.
 */
package collections.immutable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SerializedMap implements Externalizable {
    public static final Companion companion = new Companion(null);
    private static final long serialVersionUID = 0;
    private Map<?, ?> map;

    public SerializedMap() {
        this(MapsKt.emptyMap());
    }

    public SerializedMap(Map<?, ?> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.map = map;
    }

    /**
     * Deserialization yields the rebuilt map to the caller in place of this wrapper object.
     */
    private final Object readResolve() {
        return this.map;
    }

    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        Intrinsics.checkNotNullParameter(input, "input");
        byte flags = input.readByte();
        if (flags != 0) {
            throw new InvalidObjectException("Unsupported flags value: " + flags);
        }
        int size = input.readInt();
        // A negative count is rejected, and a count of 0 produces an empty built map.
        if (size >= 0) {
            // The builder is presized to the count and then frozen by build, so the resulting map
            // is read-only.
            Map builder = MapsKt.createMapBuilder(size);
            for (int index = 0; index < size; index++) {
                // The key is read before its value, matching the write order, and a repeated key
                // keeps the later value.
                builder.put(input.readObject(), input.readObject());
            }
            this.map = MapsKt.build(builder);
            return;
        }
        throw new InvalidObjectException("Illegal size value: " + size + '.');
    }

    public void writeExternal(ObjectOutput output) throws IOException {
        Intrinsics.checkNotNullParameter(output, "output");
        // 0 is the only flag value readExternal accepts.
        output.writeByte(0);
        output.writeInt(this.map.size());
        for (Map.Entry entry : this.map.entrySet()) {
            output.writeObject(entry.getKey());
            output.writeObject(entry.getValue());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
