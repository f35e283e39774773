/*
 * Serialises any object for the bundled Jackson. Date values are handed to the provider's l
 * method, and every other value is written through the generator's w method as its toString()
 * text.
 */
package unnamed;

import com.auth0.jwt.internal.com.fasterxml.jackson.core.JsonGenerationException;
import com.auth0.jwt.internal.com.fasterxml.jackson.core.JsonGenerator;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

public class ObjectToStringSerializer extends TypedValueSerializer<Object> {

    static {
        new ObjectToStringSerializer();
    }

    public ObjectToStringSerializer() {
        super(Object.class);
    }

    @Override
    public void serialize(
            Object value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException, JsonGenerationException {
        if (value instanceof Date) {
            provider.l((Date) value, jgen);
        } else {
            // A null value throws here, since toString() is called unconditionally.
            jgen.w(value.toString());
        }
    }
}
