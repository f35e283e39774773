package unnamed;

import java.util.Map;

/**
 * Refinement of {@link JavaType} for things that have exactly two
 * parameterized types (usually for {@link java.util.Map} implementations).
 */
public class MapLikeType extends TypeBase
{
    /*
    /**********************************************************
    /* Actual type definition(s)
    /**********************************************************
     */
    protected final JavaType _keyType, _valueType;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    protected MapLikeType(Class<?> mapType, JavaType keyT, JavaType valueT,
            Object valueHandler, Object typeHandler)
    {
        // The hash XORs the key and value hashes, so swapping the two types gives the same hash;
        // equals still tells them apart.
        super(mapType, keyT.hashCode() ^ valueT.hashCode(),
                valueHandler, typeHandler);
        _keyType = keyT;
        _valueType = valueT;
    }

    /*
    /**********************************************************
    /* Factory methods, refinement
    /**********************************************************
     */
    
    @Override
    protected JavaType _narrow(Class<?> subclass) {
        // Only the raw class changes; key type, value type and both handlers are kept.
        return new MapLikeType(subclass, _keyType, _valueType,
                _valueHandler, _typeHandler);
    }
    
    @Override
    public MapLikeType withContentTypeHandler(Object h)
    {
        // The handler is attached to the value type, not to this map type.
        return new MapLikeType(_class, _keyType, _valueType.withTypeHandler(h),
                _valueHandler, _typeHandler);
    }

    @Override
    public MapLikeType withTypeHandler(Object h)
    {
        return new MapLikeType(_class, _keyType, _valueType,
                _valueHandler, h);
    }
    
    @Override
    public MapLikeType withValueHandler(Object h)
    {
        return new MapLikeType(_class, _keyType, _valueType,
                h, _typeHandler);
    }
    
    /*
    /**********************************************************
    /* TypeBase/API overrides (partial)
    /**********************************************************
     */

    @Override
    public boolean isContainerType() { return true; }

    @Override
    public boolean isMapLikeType() { return true; }

    @Override
    protected String buildCanonicalName()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(_class.getName());
        if (_keyType != null) {
            sb.append('<');
            // Builds the class name, then '<', the key's canonical name, ',' and the value's
            // canonical name, then '>', with no spaces.
            sb.append(_keyType.toCanonical());
            sb.append(',');
            sb.append(_valueType.toCanonical());
            sb.append('>');
        }
        return sb.toString();
    }

    /**
     * A map-like type need not implement java.util.Map; this separates real maps from the rest.
     */
    public boolean isTrueMapType() { return Map.class.isAssignableFrom(_class); }    
    
    @Override
    public JavaType containedType(int index) {
        // Index 0 is the key and index 1 the value; any other index returns null rather than
        // throwing.
        if (index == 0) {
            return _keyType;
        }
        if (index == 1) {
            return _valueType;
        }
        return null;
    }

    @Override
    public int containedTypeCount() { return 2; }

    @Override
    public String containedTypeName(int index) {
        if (index == 0) {
            return "K";
        }
        if (index == 1) {
            return "V";
        }
        return null;
    }

    @Override
    public JavaType getKeyType() { return _keyType; }

    @Override
    public JavaType getContentType() { return _valueType; }
    
    /*
    /**********************************************************
    /* Standard methods
    /**********************************************************
     */

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // The class must match exactly, so a subclass never equals a plain MapLikeType. Handlers
        // are not compared.
        if (o.getClass() != getClass()) return false;

        MapLikeType other = (MapLikeType) o;
        return (_class == other._class)
            && _keyType.equals(other._keyType)
            && _valueType.equals(other._valueType);
    }
    
    @Override
    public String toString()
    {
        return "[map-like type; class "+_class.getName()
            +", "+_keyType+" -> "+_valueType+"]";
    }

    /**
     * Method that can be used to change the value type of this type.
     */
    @Override
    public JavaType narrowContentsBy(Class<?> contentClass)
    {
        // The same raw class returns this instance unchanged, not a copy.
        if (contentClass == _valueType.getRawClass()) {
            return this;
        }
        return new MapLikeType(_class, _keyType,
                _valueType.narrowBy(contentClass),
                _valueHandler, _typeHandler);
    }
}
