/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, with JSON
 * null mapping to null in both directions. The static FACTORY hands out a fresh adapter only for
 * the exact java.sql.Date raw type. Each adapter owns one SimpleDateFormat and locks on itself
 * while reading and writing.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

final class SqlDateAdapter extends TypeAdapter<java.sql.Date> {

    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The exact class comparison means a subclass of java.sql.Date gets null, so Gson
            // moves on to other factories.
            return (typeToken.getRawType() == Date.class ? (TypeAdapter<T>)new SqlDateAdapter() : null);
        }
    };

    private final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() { }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String date = in.nextString();
        try {
            // SimpleDateFormat keeps mutable parse state, so concurrent read and write calls on
            // one adapter take turns on this lock.
            synchronized (this) {
                java.util.Date parsed = dateFormat.parse(date);
                return new Date(parsed.getTime());
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + date + "' as SQL Date; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = dateFormat.format(value);
        }
        out.value(dateFormatAsString);
    }
}
