/*
 * Interface y pairs with its nested Cloneable a_2: y.b returns an a_2, and a_2.c returns a y.
 */
package com.google.protobuf;

import java.io.IOException;

import unnamed.ProtoBase;

public interface y extends ProtoBase {
    a_2 b();

    b0<? extends y> h();

    interface a_2 extends ProtoBase, Cloneable {
        y c();

        a_2 h0(g_2 input, m registry) throws IOException;
    }
}
