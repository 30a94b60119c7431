/*
 * Checks the Gson adapters for java.sql Date, Time and Timestamp that the SqlTypes factories
 * supply. Each value written and read back through one shared Gson must come back equal, and a
 * null Date must write as JSON null. A bad date nested in a field's array must fail with a
 * JsonSyntaxException whose message ends in that JSON path. A pattern-based factory from
 * SqlTypes.DATE_FACTORY must read a plain string straight into a java.sql.Date.
 */
package sqltypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import org.junit.Test;

/** Gson's java.sql adapters (sqltypes/) read and write Date, Time and Timestamp. */
public class SqlTypesTest {
    /**
     * The first two tests use this instance, which holds only the three SqlTypes factories; the
     * pattern test builds its own.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(SqlTypes.DATE_ADAPTER_FACTORY)
            .registerTypeAdapterFactory(SqlTypes.TIME_ADAPTER_FACTORY)
            .registerTypeAdapterFactory(SqlTypes.TIMESTAMP_ADAPTER_FACTORY)
            .create();

    @Test
    public void sqlDateTimeAndTimestampRoundTrip() {
        Date date = Date.valueOf("2024-03-05");
        assertEquals(date, gson.fromJson(gson.toJson(date), Date.class));
        Time time = Time.valueOf("13:30:15");
        assertEquals(time, gson.fromJson(gson.toJson(time), Time.class));
        Timestamp stamp = Timestamp.valueOf("2024-03-05 13:30:15");
        assertEquals(stamp, gson.fromJson(gson.toJson(stamp), Timestamp.class));
        // The type is passed because a null value carries none, so the Date adapter itself must
        // write the null literal.
        assertEquals("null", gson.toJson(null, Date.class));
    }

    @Test
    public void unreadableDateFailsWithItsPath() {
        try {
            gson.fromJson("{\"a\":[\"not a date\"]}", Holder.class);
            fail();
        } catch (JsonSyntaxException e) {
            // The path $.a[0] names Holder's field a and index 0 of its array, so the failure must
            // carry the reader's location; the message is passed to assertTrue so it shows when
            // the check fails.
            assertTrue(e.getMessage(), e.getMessage().endsWith("at path $.a[0]"));
        }
    }

    @Test
    public void dateTypeTokensMakeSqlValuesFromAPattern() {
        Gson patterned = new GsonBuilder()
                .registerTypeAdapterFactory(SqlTypes.DATE_FACTORY.createAdapterFactory("yyyy-MM-dd")).create();
        Object read = patterned.fromJson("\"2024-03-05\"", Date.class);
        assertEquals(Date.valueOf("2024-03-05"), read);
    }

    static class Holder {
        Date[] a;
    }
}
