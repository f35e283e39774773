/*
 * Serializes c_2 values by delegating all of the work to the value's own methods. f passes the b_2
 * and h_2 to n.c, and g, the variant that takes a TypeInfoWriter, passes them to n.f. INSTANCE is
 * the shared instance, and the protected constructor registers c_2 as the handled type.
 */
package unnamed;

import com.auth0.jwt.internal.com.fasterxml.jackson.core.JsonGenerationException;
import com.auth0.jwt.internal.com.fasterxml.jackson.core.b_2;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.c_2;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.h_2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

@StandardImplementation
public class JsonNodeSerializer extends TypedSerializerBase<c_2> {
    public static final JsonNodeSerializer INSTANCE = new JsonNodeSerializer();

    static {
        new AtomicReference<>();
    }

    protected JsonNodeSerializer() {
        super(c_2.class);
    }

    @Override
    public void f(c_2 n, b_2 g, h_2 provider) throws IOException, JsonGenerationException {
        n.c(g, provider);
    }

    @Override
    public final void g(c_2 n, b_2 g, h_2 provider, TypeInfoWriter typeSer) throws IOException, JsonGenerationException {
        n.f(g, provider, typeSer);
    }
}
