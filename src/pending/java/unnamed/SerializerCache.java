/*
 * Caches JSON serializers keyed by a Java class or a JavaType, each in a typed and an untyped
 * variant. It also hands out a read-only map snapshot built from the same entries. Every access to
 * the map goes through the instance lock. Adding a new key clears the cached snapshot so the next
 * buildReadOnly rebuilds it, while replacing the serializer under an existing key keeps the old
 * snapshot. The nested TypeKey supplies the hash and equality the map relies on.
 */
package unnamed;

import com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;

public final class SerializerCache {
    /**
     * Null means no snapshot has been built yet, or a new key has been added since the last one.
     */
    private ReadOnlyClassToSerializerMap snapshot = null;
    private HashMap<TypeKey, com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object>> serializers =
            new HashMap<TypeKey, com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object>>(64);

    public void addSerializer(JavaType type, com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> ser,
                              com.auth0.jwt.internal.com.fasterxml.jackson.databind.SerializerProvider provider) throws JsonMappingException
    {
        synchronized(this) {
            // put returns the prior value, so null here marks a key that was not in the map.
            com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> previous = serializers.put(new TypeKey(type, false), ser);
            if (previous == null) {
                snapshot = null;
            }
            // Resolution runs after the serializer is stored and while the lock is still held. A
            // JsonMappingException from resolve propagates but leaves the serializer in the map.
            if (ser instanceof ResolvableSerializer) {
                ((ResolvableSerializer) ser).resolve(provider);
            }
        }
    }

    public void addClassSerializer(Class<?> cls, com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> ser,
                                   com.auth0.jwt.internal.com.fasterxml.jackson.databind.SerializerProvider provider) throws JsonMappingException
    {
        synchronized(this) {
            com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> previous = serializers.put(new TypeKey(cls, false), ser);
            if (previous == null) {
                snapshot = null;
            }
            if (ser instanceof ResolvableSerializer) { // Ask for any resolvable serializers that it may depend on now
                ((ResolvableSerializer)ser).resolve(provider);
            }
        }

    }

    /**
     * Typed entries use keys with typed set to true, so they never collide with the untyped entry
     * for the same type, and they are not resolved.
     */
    public void addTypedSerializer(JavaType type, com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> ser) {
        synchronized(this) {
            com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> previous = serializers.put(new TypeKey(type, true), ser);
            if (previous == null) {
                snapshot = null;
            }
        }
    }

    public void addTypedClassSerializer(Class<?> cls, com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> ser) {
        synchronized(this) {
            com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> previous = serializers.put(new TypeKey(cls, true), ser);
            if (previous == null) {
                snapshot = null;
            }
        }
    }
    /**
     * The snapshot is created once under the lock and reused until a new key clears it. instance()
     * is then called on it outside the lock for each caller.
     */
    public ReadOnlyClassToSerializerMap buildReadOnly()
    {
        ReadOnlyClassToSerializerMap snapshot;
        synchronized(this) {
            snapshot = this.snapshot;
            if (snapshot == null) {
                snapshot = ReadOnlyClassToSerializerMap.from(serializers);
                this.snapshot = snapshot;
            }
        }
        return snapshot.instance();
    }

    /**
     * Each lookup builds a fresh key, so no stored key is ever mutated; HashMap.get yields null
     * when nothing is registered.
     */
    public com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> findTypedSerializer(JavaType type)
    {
        synchronized(this) {
            return serializers.get(new TypeKey(type, true));
        }
    }

    public com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> findTypedClassSerializer(Class<?> cls) {
        synchronized(this) {
            return serializers.get(new TypeKey(cls, true));
        }
    }

    public com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> findSerializer(JavaType type)
    {
        synchronized(this) {
            return serializers.get(new TypeKey(type, false));
        }
    }

    public com.auth0.jwt.internal.com.fasterxml.jackson.databind.JsonSerializer<Object> findClassSerializer(Class<?> cls) {
        synchronized(this) {
            return serializers.get(new TypeKey(cls, false));
        }
    }

    /**
     * Map key pairing either a raw class or a JavaType with a typed flag. Each constructor and
     * setter sets exactly one of rawClass and type and caches the matching hash.
     */
    public static final class TypeKey
    {
        protected int hash;

        protected Class<?> rawClass;

        protected JavaType type;

        protected boolean typed;

        public TypeKey(Class<?> key, boolean typed)
        {
            rawClass = key;
            type = null;
            this.typed = typed;
            hash = hashClass(key, typed);
        }

        public TypeKey(JavaType key, boolean typed)
        {
            type = key;
            rawClass = null;
            this.typed = typed;
            hash = hashType(key, typed);
        }

        /**
         * Type keys hash to the type's hash minus 1, and minus 2 when typed; a type hashing to 100
         * gives 99 untyped and 98 typed.
         */
        private static final int hashType(JavaType type, boolean typed)
        {
            int hash = type.hashCode() - 1;
            if (typed) {
                --hash;
            }
            return hash;
        }

        private static final int hashClass(Class<?> cls, boolean typed)
        {
            // Hashing by class name means same-named classes from different loaders share a hash,
            // but equals still tells them apart by identity.
            int hash = cls.getName().hashCode();
            if (typed) {
                ++hash;
            }
            return hash;
        }

        /**
         * These setters repoint an existing key and recompute its hash. A key already stored in
         * the map must not be changed this way, or the map can no longer find its entry.
         */
        public void setType(JavaType type)
        {
            this.type = type;
            rawClass = null;
            typed = true;
            hash = hashType(type, true);
        }

        public void setClass(Class<?> cls)
        {
            type = null;
            rawClass = cls;
            typed = true;
            hash = hashClass(cls, true);
        }

        public void setUntypedType(JavaType type)
        {
            this.type = type;
            rawClass = null;
            typed = false;
            hash = hashType(type, false);
        }

        public void setUntypedClass(Class<?> cls)
        {
            type = null;
            rawClass = cls;
            typed = false;
            hash = hashClass(cls, false);
        }

        @Override
        public final int hashCode() { return hash; }

        @Override
        public final String toString()
        {
            if (rawClass != null) {
                return "{class: "+rawClass.getName()+", typed? "+typed+"}";
            }
            return "{type: "+type+", typed? "+typed+"}";
        }

        @Override
        public final boolean equals(Object o)
        {
            if (o == this) {
                return true;
            }
            TypeKey other = (TypeKey) o;
            // Keys with different typed flags never match. Class keys compare classes by identity,
            // and type keys delegate to JavaType.equals.
            if (other.typed != this.typed) {
                return false;
            }
            if (rawClass != null) {
                return (other.rawClass == this.rawClass);
            }
            return type.equals(other.type);
        }
    }
}
