/*
 * Interface x combines y and z. Its nested x.a_2 extends y.a_2 and z with methods that take
 * Descriptors.f_2 fields, other x instances or f_2 data, and most of them return x.a_2.
 */
package com.google.protobuf;

public interface x extends y, z {
    x.a_2 f();

    interface a_2 extends y.a_2, z {
        x.a_2 A0(j0 fields);

        x.a_2 H(Descriptors.f_2 field);

        x c();

        x.a_2 i0(x other);

        x.a_2 k(Descriptors.f_2 field, Object value);

        x k0();

        @Override
        Descriptors.b_2 l();

        x.a_2 s(Descriptors.f_2 field, Object value);

        x.a_2 v(f_2 data) throws InvalidProtocolBufferException;

        x.a_2 w(f_2 data, m registry) throws InvalidProtocolBufferException;
    }
}
