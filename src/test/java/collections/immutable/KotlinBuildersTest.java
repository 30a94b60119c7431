/*
 * Tests two collection helpers: ImmutableSet, which acts as an ordinary mutable set until build
 * seals it in place, and SerializedMap, a serialization proxy whose read side rebuilds a map.
 * roundTrip pushes any object through Java serialization in memory and returns what comes back, so
 * each check compares the result with its source, and one test feeds readExternal hand-written
 * bytes it must reject.
 */
package collections.immutable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidObjectException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

/** The Kotlin set builder (ImmutableSet) and map serialization proxy (SerializedMap). */
public class KotlinBuildersTest {

    /**
     * The output stream is closed by try-with-resources before reading starts, so every byte is
     * flushed into the array that the input stream then reads.
     */
    private static Object roundTrip(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void setIsBuiltThenSealedAndSerializesOnlyOnceBuilt() throws Exception {
        ImmutableSet<String> builder = new ImmutableSet<>();
        assertTrue(builder.add("junk"));
        // A duplicate add returns false, as the Set contract requires.
        assertFalse(builder.add("junk"));
        assertTrue(builder.add("cache"));
        assertTrue(builder.remove("cache"));
        try {
            // While still being built the set must refuse serialization, which surfaces as
            // NotSerializableException.
            roundTrip(builder);
            fail();
        } catch (NotSerializableException expected) {
        }

        Set<String> built = builder.build();
        // build hands back the same object, sealed rather than copied.
        assertSame(builder, built);
        try {
            built.add("more");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // The result equals a plain Set.of, so set equality, not the class, is what is compared
        // after the round trip.
        assertEquals(Set.of("junk"), roundTrip(built));
    }

    @Test
    public void serializedMapReadsBackAsTheMap() throws Exception {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("ram", 1);
        map.put("cpu", 2);
        // The proxy written out reads back as a map equal to the original, so deserialization
        // yields the map rather than the proxy.
        assertEquals(map, roundTrip(new SerializedMap(map)));
    }

    @Test(expected = InvalidObjectException.class)
    public void serializedMapRejectsUnknownFlags() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Writes a raw flag byte of 1 and a count of 0; readExternal must throw
            // InvalidObjectException for a flag it does not accept.
            out.writeByte(1);
            out.writeInt(0);
        }
        new SerializedMap().readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }
}
