package unnamed;

/**
 * Type that represents Java Collection types.
 */
public final class CollectionType
    extends ContainerTypeBase
{
    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    private CollectionType(Class<?> collT, TypeDescriptor type, Object valueHandler, Object typeHandler) {
        super(collT, type, valueHandler, typeHandler);
    }

    /**
     * Builds a type with neither a value handler nor a type handler.
     */
    public static CollectionType of(Class<?> collT, TypeDescriptor type) {
        return new CollectionType(collT, type, null, null);
    }
    
    /*
    /**********************************************************
    /* Factory methods
    /**********************************************************
     */
    
    @Override
    public CollectionType withKeyType(Object keyHandler) {
        // The key handler goes to the element type's withContentType, not to this collection. Both
        // of this type's handlers are kept.
        return new CollectionType(rawClass, elementType.withContentType(keyHandler),
        		valueHandler, typeHandler);
    }

    @Override
    public CollectionType withContentType(Object contentHandler) {
        // contentHandler goes into the type handler slot of the copy, while the element type and
        // value handler are kept.
        return new CollectionType(rawClass, elementType, valueHandler,
                contentHandler);
    }
    
    @Override
    public CollectionType withValueType(Object h) {
        // Only the value handler changes, and element type and type handler carry over.
        return new CollectionType(rawClass, elementType, h, typeHandler);
    }

    /**
     * Constructs a collection type with the given raw collection class
     * and the same content type as this one, without handlers.
     */
    @Override
    protected TypeDescriptor withCollectionClass(Class<?> rawCollectionType) {
        return new CollectionType(rawCollectionType, elementType, null, null);
    }

    /*
    /**********************************************************
    /* Extended API
    /**********************************************************
     */

    /**
     * Returns this if the content type already has the given raw class;
     * otherwise a copy whose content type is specialized to it.
     */
    @Override
    public TypeDescriptor withSpecializedType(Class<?> specialized)
    {
        // Compares Class references; returning this avoids a copy when no narrowing is needed.
        if (specialized == elementType.getRawClass()) {
            return this;
        }
        // Both handlers carry over to the specialized copy.
        return new CollectionType(rawClass, elementType.narrowTo(specialized),
                this.valueHandler, typeHandler);
    }

    /*
    /**********************************************************
    /* Standard methods
    /**********************************************************
     */

    @Override
    public String toString() {
        return "[collection type; class "+rawClass.getName()+", contains "+elementType+"]";
    }
}
