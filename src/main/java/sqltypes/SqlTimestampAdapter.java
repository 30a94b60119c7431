/*
 * Handles java.sql.Timestamp by delegating to whichever java.util.Date adapter the Gson instance
 * provides, so timestamps use that adapter's text format. On write, a Timestamp is passed straight
 * through as a Date. On read, the delegate's Date is rebuilt as a Timestamp.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The adapter is fetched from the same Gson when the factory is created, so a
                // custom Date adapter registered on it applies here too.
                TypeAdapter<?> dateTypeAdapter = gson.getAdapter(Date.class);
                return (TypeAdapter<T>) new SqlTimestampAdapter((TypeAdapter<java.util.Date>) dateTypeAdapter);
            }
            return null;
        }
    };

    private final TypeAdapter<java.util.Date> dateAdapter;

    private SqlTimestampAdapter(final TypeAdapter<java.util.Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        java.util.Date date = this.dateAdapter.read(in);
        // The Timestamp is built from getTime(), which keeps millisecond precision, and a null
        // from the delegate stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        this.dateAdapter.write(out, value);
    }
}
