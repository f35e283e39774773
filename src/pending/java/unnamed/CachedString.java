/*
 * String wrapper that computes its char array once through CharacterCodec and reuses it. Equality,
 * hashing and text form follow only the wrapped value.
 */
package unnamed;

public class CachedString implements StringSource {
    protected final String _value;
    protected char[] chars;

    public CachedString(String value) {
        this._value = value;
    }

    // Encoded on first use and cached afterwards.
    @Override
    public final char[] toCharArray() {
        char[] chars = this.chars;
        if (chars == null) {
            chars = CharacterCodec.instance().toCharArray(this._value);
            this.chars = chars;
        }
        // The cached array itself is returned, so a caller that changes it also changes what later
        // callers get.
        return chars;
    }

    @Override
    public final String getValue() {
        return this._value;
    }

    @Override
    public final int hashCode() {
        return this._value.hashCode();
    }

    @Override
    public final String toString() {
        return this._value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The exact class check means a subclass instance is never equal to a CachedString, even
        // when the value matches.
        return obj != null && obj.getClass() == CachedString.class && this._value.equals(((CachedString) obj)._value);
    }
}
