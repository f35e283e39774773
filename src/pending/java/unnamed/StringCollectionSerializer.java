/*
 * Serializer that writes each string in a collection, either through the generator directly or
 * through a custom String serializer chosen during contextualization. createContextual resolves
 * that element serializer once per property and returns a new instance only when the result
 * differs from the current one. serialize and serializeWithType then branch on whether the element
 * serializer is null. Null elements are handed to the provider, and any element failure is wrapped
 * together with the failing element's index.
 */
package unnamed;

import com.auth0.jwt.internal.com.fasterxml.jackson.core.JsonGenerationException;
import com.auth0.jwt.internal.com.fasterxml.jackson.core.JsonGenerator;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonMappingException;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer;
import com.auth0.jwt.internal.com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Collection;

/**
 * Serializer for collections of Strings.
 */
@BuiltInSerializer
public class StringCollectionSerializer
    extends BaseSerializer<Collection<String>>
    implements ContextualSerializer
{
    /**
     * Shared instance with no element serializer, so its strings are written directly.
     */
    public final static StringCollectionSerializer instance = new StringCollectionSerializer();

    /**
     * Null means strings are written by default handling; otherwise every non-null element goes
     * through this serializer.
     */
    protected final JsonSerializer<String> valueSerializer;

    protected StringCollectionSerializer() {
        this(null);
    }

    @SuppressWarnings("unchecked")
    protected StringCollectionSerializer(JsonSerializer<?> ser)
    {
        super(Collection.class);
        // Unchecked cast, so callers must pass either a serializer for String values or null.
        valueSerializer = (JsonSerializer<String>) ser;
    }

    /**
     * Method for constructing appropriate instance, with possibly
     * type-specific serializer for elements.
     * 
     * @param prov Provider used to assign proper serializer for values,
     *   in case type is non-final
     * @param property Property that represents values this serializer handles
     *   (optional, may be null)
     */
    @Override
    public JsonSerializer<?> createContextual(SerializerProvider prov,
            ContextProperty property)
       throws JsonMappingException
    {
        JsonSerializer<?> ser = this.valueSerializer;
        if (ser == null) { // none yet; look one up for String values
            ser = prov.w(String.class, property);
        } else { // otherwise directly assigned; let it contextualize itself
            if (ser instanceof ContextualSerializer) {
                ser = ((ContextualSerializer) ser).createContextual(prov, property);
            }
        }
        if (isDefaultSerializer(ser)) { // default handling writes the strings directly
            ser = null;
        }
        // but at this point, we know that value type is `String`...
        if (ser == valueSerializer) { // no change
            return this;
        }
        // Example: when the shared instance's lookup yields a non-default serializer, a new
        // instance holding it is returned; when it yields the default, both values are null and
        // this instance is reused.
        return new StringCollectionSerializer(ser);
    }

    @Override
    public void serialize(Collection<String> value, JsonGenerator gen, SerializerProvider provider)
            throws IOException, JsonGenerationException
    {
        gen.G0();

        if (valueSerializer == null) {
            serializeElements(value, gen, provider);
        } else {
            serializeWithValueSerializer(value, gen, provider);
        }
        
        gen.p();
    }

    @Override
    public void serializeWithType(Collection<String> value, JsonGenerator gen, SerializerProvider provider,
            SerializerContext typeSer)
        throws IOException, JsonGenerationException
    {
        // With type information, the type serializer writes the array prefix and suffix around the
        // elements instead of the bracketing used in serialize.
        typeSer.writeArrayPrefix(value, gen);
        if (valueSerializer == null) {
            serializeElements(value, gen, provider);
        } else {
            serializeWithValueSerializer(value, gen, provider);
        }
    	
        typeSer.writeArraySuffix(value, gen);

    }

    private final void serializeElements(Collection<String> value, JsonGenerator gen, SerializerProvider provider)
        throws IOException, JsonGenerationException
    {
        if (valueSerializer != null) {
            serializeWithValueSerializer(value, gen, provider);
            return;
        }
        // i counts the elements written so far, so it is the failing element's index when
        // wrapAndThrow runs; a failure on the third string reports index 2.
        int i = 0;
        for (String str : value) {
            try {
                // Null strings go to the provider rather than to the generator.
                if (str == null) {
                    provider.n(gen);
                } else {
                    gen.J0(str);
                }
                ++i;
            } catch (Exception e) {
                wrapAndThrow(provider, e, value, i);
            }
        }
    }

    private void serializeWithValueSerializer(Collection<String> value, JsonGenerator gen, SerializerProvider provider)
            throws IOException, JsonGenerationException
        {
            // The field is read once into a local before the loop starts.
            final JsonSerializer<String> serializer = valueSerializer;
            int i = 0;

            for (String str : value) {
                try {
                    // Null elements bypass the custom serializer, so it only ever receives
                    // non-null strings.
                    if (str == null) {
                	provider.n(gen);
                    } else {
                	serializer.serialize(str, gen, provider);
                    }
                    ++i;
                } catch (Exception e) {
                	wrapAndThrow(provider, e, value, i);
                }
            }
        }
}
