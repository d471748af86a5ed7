/*
 * Parses the bytes, casts the result, then parses the bytes that result holds.
 */
package org.spongycastle.x509.a;

import org.spongycastle.asn1.n_2;
import org.spongycastle.asn1.q_2;

public class a_2 {

    public static q_2 a(byte[] bytes) {
        return q_2.b(((n_2) q_2.b(bytes)).c());
    }
}
