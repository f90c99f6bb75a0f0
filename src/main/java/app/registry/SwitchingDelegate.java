/*
 * Forwards calls from several callback interfaces to one stored delegate, casting it to whatever
 * type each method expects. The delegate must therefore match the methods actually called, or a
 * ClassCastException follows. Only i consults kind. sneakyThrow lets the xx1 constructor and a_7
 * throw exceptions they do not declare.
 */
package app.registry;

import android.database.Cursor;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import l9.d2_2;

import ma.b51;
import ma.be0;
import ma.bi;
import ma.bv0;
import ma.cb0;
import ma.ce0;
import ma.dd1;
import ma.ew0;
import ma.f41;
import ma.iv0;
import ma.ld1;
import ma.ly;
import ma.nh;
import ma.nv0;
import ma.ov0;
import ma.rr1;
import ma.s30;
import ma.tr1;
import ma.ud1;
import ma.ux1;
import ma.wg;
import ma.xx1;
import ma.z20;
import ma.zk2;
import ma.zo0;
import ma.zr1;

import sa.s4_2;

import va.c6_2;
import va.m2_2;

// One object serving several callback roles; kind selects the behaviour where a method is shared.
public final class SwitchingDelegate implements wg, nv0, rr1, be0, f41, ux1, b51, m2_2 {
    public final int kind;
    public final Object delegate;

    public SwitchingDelegate(int kind, Object d) {
        this.kind = kind;
        this.delegate = d;
    }

    @Override
    public final void i(Object o) {
        switch (kind) {
            case 5:
                dd1 dd = (dd1) o;
                ((ew0) delegate).a.K0(dd);
                break;
            default:
                // Any kind but 5 copies ce0.f into zo0.u and calls a() on the ce0 while holding
                // the zo0 lock, so code synchronizing on the same zo0 sees both as one step.
                synchronized ((zo0) delegate) {
                    ((zo0) delegate).u = ((ce0) o).f;
                    ((ce0) o).a();
                }
                break;
        }
    }

    @Override
    public final void l(Throwable th) {
    }

    @Override
    public final zr1 f(ly td) {
        bv0 state = ((ov0) delegate).b;
        String y = td.y;
        // Only h values 1 and 3 may proceed; any other value gets a tr1 around iv0(2). The first
        // allowed call sets h to 3, c to true and g to td.y, calls f.n() and registers s30 on
        // state.a. Later calls find c set and return that same state.a untouched.
        synchronized (state.b) {
            int h = state.h;
            zr1 result;
            if (h != 1 && h != 3) {
                iv0 iv = new iv0(2);
                result = new tr1(iv);
            } else if (state.c) {
                result = state.a;
            } else {
                state.h = 3;
                state.c = true;
                state.g = y;
                state.f.n();
                state.a.j(new s30(2, state), z20.f);
                result = state.a;
            }
            return result;
        }
    }

    @Override
    public final void g(Object listener) {
        zk2 target = (zk2) delegate;
        ((cb0) listener).w(target);
    }

    @Override
    public final void j(bi d) {
        d.h((nh) delegate);
    }

    @Override
    public final void e(String str, int i, Throwable err, byte[] response, Map responseHeaders) {
        ((c6_2) delegate).h(str, i, err, response, responseHeaders);
    }

    @Override
    public final d2_2 a_7() {
        ud1 source = (ud1) delegate;
        // Any Throwable from source.a.e(), checked or not, reaches the caller wrapped in ld1.
        try {
            return source.a.e();
        } catch (Throwable e) {
            throw sneakyThrow(new ld1(e));
        }
    }

    public SwitchingDelegate() {
        this.kind = 0;
        this.delegate = new ArrayList();
    }

    public SwitchingDelegate(xx1 dVar) {
        this.kind = 8;
        // Construction fails with GeneralSecurityException unless ad.b_2.k(2) returns true.
        if (ad.b_2.k(2)) {
            this.delegate = dVar;
            return;
        }
        throw sneakyThrow(new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available."));
    }

    @Override
    public final void a() {
        // Takes and releases the zo0 monitor with an empty body, so it returns only once no other
        // thread holds that lock.
        synchronized ((zo0) delegate) {
            return;
        }
    }

    public final Object queryValues() {
        Cursor query = ((s4_2) delegate).a.query(((s4_2) delegate).b, s4_2.i, null, null, null);
        Map map;
        // A null cursor or zero rows yield an immutable empty map. Up to 256 rows go into an r.b_2
        // sized to the count. More rows go into HashMap(count, 1.0f), which holds count entries
        // without growing; 300 rows, for example, give HashMap(300, 1.0f).
        if (query == null) {
            map = Collections.emptyMap();
        } else {
            try {
                int count = query.getCount();
                if (count == 0) {
                    map = Collections.emptyMap();
                } else {
                    Map values;
                    if (count <= 256) {
                        values = new r.b_2(count);
                    } else {
                        values = new HashMap(count, 1.0f);
                    }
                    // Column 0 becomes the key and column 1 the value, and a repeated key keeps
                    // the value from its last row.
                    while (query.moveToNext()) {
                        values.put(query.getString(0), query.getString(1));
                    }
                    map = values;
                }
            } finally {
                query.close();
            }
        }
        return map;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
