/*
 * Extends LinkedHashMap with a mutability flag that clear, put, putAll and remove check through f.
 * Once n clears the flag, those four methods throw UnsupportedOperationException, and no code here
 * sets the flag back. Static helpers a and j hash and compare any maps by content, treating byte[]
 * by contents rather than identity. Keys and values go through t.a before they are stored.
 */
package com.google.protobuf;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Insertion-ordered map that rejects null keys and values and can be frozen
 * against further modification.
 */
public final class w<K, V> extends LinkedHashMap<K, V> {
    // Shared empty instance, frozen as soon as the class is loaded.
    private static final w b;
    /**
     * True while mutable; only n changes it.
     */
    private boolean a = true;

    static {
        b = new w();
        b.n();
    }

    private w() {
    }

    /**
     * Sums key-hash XOR value-hash over all entries, so entry order does not matter. Entries
     * hashing to (3,5) and (6,1) give 6 + 7 = 13.
     */
    static <K, V> int a(Map<K, V> map) {
        int result = 0;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            result += b(entry.getKey()) ^ b(entry.getValue());
        }
        return result;
    }

    /**
     * A byte[] is hashed by t.c instead of by identity. A t.a_2 instance throws
     * UnsupportedOperationException.
     */
    private static int b(Object key) {
        if (key instanceof byte[]) {
            return t.c((byte[]) key);
        }
        if (key instanceof t.a_2) {
            throw new UnsupportedOperationException();
        }
        return key.hashCode();
    }

    private static void e(Map<?, ?> other) {
        for (Object key : other.keySet()) {
            t.a(key);
            t.a(other.get(key));
        }
    }

    private void f() {
        if (!m()) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Two byte[] values compare by content through Arrays.equals; anything else uses equals.
     */
    private static boolean i(Object a, Object b) {
        if ((a instanceof byte[]) && (b instanceof byte[])) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    /**
     * Checks the sizes first, then that every key of a is in b with an equal value. With equal
     * sizes, this also rules out any extra keys in b.
     */
    static <K, V> boolean j(Map<K, V> a, Map<K, V> b) {
        if (a == b) {
            return true;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (Map.Entry<K, V> entry : a.entrySet()) {
            if (!b.containsKey(entry.getKey())) {
                return false;
            }
            if (!i(entry.getValue(), b.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void clear() {
        f();
        super.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Map) && j(this, (Map) o);
    }

    @Override
    public int hashCode() {
        return a(this);
    }

    public boolean m() {
        return this.a;
    }

    public void n() {
        this.a = false;
    }

    @Override
    public V put(K key, V value) {
        f();
        t.a(key);
        t.a(value);
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // Every incoming entry goes through e before any entry is inserted.
        f();
        e(m);
        super.putAll(m);
    }

    @Override
    public V remove(Object key) {
        f();
        return super.remove(key);
    }
}
