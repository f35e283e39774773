/*
 * Interface z extends ProtoBase with methods over Descriptors.f_2 fields, returning values that
 * include an x, a j0 and a Map keyed by f_2.
 */
package com.google.protobuf;

import java.util.Map;

import unnamed.ProtoBase;

public interface z extends ProtoBase {
    x a();

    boolean e(Descriptors.f_2 field);

    j0 j();

    Descriptors.b_2 l();

    Object m(Descriptors.f_2 field);

    Map<Descriptors.f_2, Object> n();
}
