/*
 * Checks that Options returns set values, returns defaults for options never set, and feeds set
 * values into a disk cache key digest through each option's updater.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Glide's Options copy (app/http) holds option values and feeds them to a cache key digest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OptionsTest {
    /**
     * The updater writes the key bytes followed by the value as 4 bytes. ByteBuffer is big-endian
     * by default, so 50 becomes {0, 0, 0, 50}.
     */
    private static final Option<Integer> QUALITY = Option.of("quality", 90,
            (keyBytes, value, digest) -> {
                digest.update(keyBytes);
                digest.update(ByteBuffer.allocate(4).putInt(value).array());
            });
    /**
     * This option has no updater, so only QUALITY's updater writes to the expected digest.
     */
    private static final Option<Boolean> GRAY = Option.withDefault("gray", false);

    @Test
    public void setValuesAreReadAndDigestedAndUnsetOnesKeepTheirDefault() throws Exception {
        Options options = new Options().set(QUALITY, 50);
        assertEquals(Integer.valueOf(50), options.get(QUALITY));
        // GRAY was never set, so get returns its default, false.
        assertEquals(false, options.get(GRAY));
        // A value explicitly set to null reads back as null, not as the default of 90.
        assertNull(new Options().set(QUALITY, null).get(QUALITY));

        MessageDigest actual = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(actual);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        // The expected digest repeats QUALITY's updater by hand: the UTF-8 key followed by the
        // big-endian 50. Nothing is added for GRAY.
        expected.update("quality".getBytes("UTF-8"));
        expected.update(new byte[] {0, 0, 0, 50});
        assertArrayEquals(expected.digest(), actual.digest());
    }
}
