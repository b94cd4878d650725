/*
 * Wires the library's object graph: a builder that requires an Android Context creates a0, whose
 * constructor assigns every field in one pass, and b() hands out the RxBleClient supplied by N.
 * Per-device objects come from nested components: c_2 takes a MAC address and builds d_2, and
 * d_2's builder b_2 takes two booleans and an o0 before building c_2, which hands out the
 * RxBleConnection. The nested components read the outer a0's fields through a0.this and
 * a0.d_2.this, so they depend on q() having completed, which the constructor ensures by calling it
 * first.
 */
package com.polidea.rxandroidble2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.polidea.rxandroidble2.internal.s.a1;
import com.polidea.rxandroidble2.internal.s.c1;
import com.polidea.rxandroidble2.internal.s.q0;
import com.polidea.rxandroidble2.internal.s.t0;
import com.polidea.rxandroidble2.internal.s.v0;
import com.polidea.rxandroidble2.internal.s.w0;
import com.polidea.rxandroidble2.internal.s.x0;
import com.polidea.rxandroidble2.internal.s.y0;

import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class a0 implements com.polidea.rxandroidble2.b_2 {
  /**
   * The Context from the builder, kept as-is because c_2.e() in the innermost component constructs
   * an object from it directly.
   */
  private Context a;

  private c.b.a.c_2<Context> b;

  private j c;

  private q d;

  private com.polidea.rxandroidble2.internal.w.l e;

  private w f;

  private t g;

  private c.b.a.c_2<com.polidea.rxandroidble2.internal.w.i> h_3;

  private p i_3;

  private com.polidea.rxandroidble2.internal.w.v j_3;

  private com.polidea.rxandroidble2.internal.w.z k_3;

  private c.b.a.c_2<ExecutorService> l_2;

  private c.b.a.c_2<io.reactivex.h0> m_3;

  private com.polidea.rxandroidble2.internal.serialization.c_2 n_2;

  private c.b.a.c_2<com.polidea.rxandroidble2.internal.serialization.a_2> o_3;

  private g0 p_3;

  private s q_2;

  private com.polidea.rxandroidble2.internal.w.q r_2;

  private r s_2;

  private com.polidea.rxandroidble2.internal.w.n t_2;

  private c.b.a.c_2<com.polidea.rxandroidble2.internal.r.b_2> u_2;

  private c.b.a.c_2<com.polidea.rxandroidble2.internal.b_2.a_2> v_2;

  private c.b.a.c_2<com.polidea.rxandroidble2.internal.n> w_2;

  private c.b.a.c_2<com.polidea.rxandroidble2.internal.v.g_2> x;

  private com.polidea.rxandroidble2.internal.v.v y;

  private com.polidea.rxandroidble2.internal.v.z z_2;

  private com.polidea.rxandroidble2.internal.v.b_2 A;

  private com.polidea.rxandroidble2.internal.v.b0 B;

  private com.polidea.rxandroidble2.internal.v.d0 C;

  private c.b.a.c_2<com.polidea.rxandroidble2.internal.v.x> D;

  private com.polidea.rxandroidble2.internal.v.p E;

  private com.polidea.rxandroidble2.internal.v.r F;

  private u G;

  private com.polidea.rxandroidble2.internal.v.j H;

  private c.b.a.c_2<io.reactivex.h0> I;

  private c.b.a.c_2<ExecutorService> J;

  private o K;

  private com.polidea.rxandroidble2.internal.v.d_2 L;

  private i0 M;

  private c.b.a.c_2<RxBleClient> N;

  private com.polidea.rxandroidble2.g_2 O;

  /**
   * Entry point: returns a fresh builder; a(Context) must be called before build(), or build()
   * throws IllegalStateException.
   */
  public static com.polidea.rxandroidble2.b_2.b_3 l() {
    return new b_2();
  }

  /**
   * Builds a new instance on each call instead of caching one; it reads a and, through n(), j_3,
   * so it only gives a usable result after q() has run.
   */
  private com.polidea.rxandroidble2.internal.w.p m() {
    return com.polidea.rxandroidble2.internal.w.q.c(a, n());
  }

  private com.polidea.rxandroidble2.internal.w.r n() {
    return s.c(com.polidea.rxandroidble2.b_2.d_2.n(), com.polidea.rxandroidble2.internal.w.t.a(), j_3);
  }

  /**
   * Used by a(); each call combines a new m() result, so calls share nothing except the fields
   * they read.
   */
  private io.reactivex.z<Boolean> o() {
    return r.c(com.polidea.rxandroidble2.b_2.d_2.n(), m());
  }

  /**
   * Called by d_2.g() each time a BluetoothDevice is needed, so a new object is created per
   * lookup.
   */
  private com.polidea.rxandroidble2.internal.w.y p() {
    return new com.polidea.rxandroidble2.internal.w.y(com.polidea.rxandroidble2.b_2.d_2.f());
  }

  /**
   * Assigns every field in dependency order: each factory call reads fields assigned on earlier
   * lines, and a field read before its assignment would still be null and be passed along as such.
   * For example j_3 needs e, h_3, f and i_3, all set above it, and M, assigned near the end, takes
   * most of the earlier values.
   */
  private void q(final b_2 builder) {
    this.a = builder.a;
    this.b = bleshadow.dagger.internal.g_2.a(builder.a);
    this.c = j.a(b);
    this.d = q.a(b);
    this.e = com.polidea.rxandroidble2.internal.w.l.a(c, d);
    this.f = w.a(b);
    this.g = t.a(k.a(), f);
    this.h_3 =
        bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.w.j.a(b, g));
    this.i_3 = p.a(b, k.a());
    this.j_3 = com.polidea.rxandroidble2.internal.w.v.a(e, h_3, f, i_3);
    this.k_3 = com.polidea.rxandroidble2.internal.w.z.a(com.polidea.rxandroidble2.c_2.a());
    this.l_2 = bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.e_2.a());
    this.m_3 = bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.f_2.a(l_2));
    this.n_2 = com.polidea.rxandroidble2.internal.serialization.c_2.a(m_3);
    this.o_3 = bleshadow.dagger.internal.d_2.b(n_2);
    this.p_3 = g0.a(b);
    this.q_2 = s.a(k.a(), com.polidea.rxandroidble2.internal.w.t.a(), j_3);
    this.r_2 = com.polidea.rxandroidble2.internal.w.q.a(b, q_2);
    this.s_2 = r.a(k.a(), r_2);
    this.t_2 = com.polidea.rxandroidble2.internal.w.n.a(k_3, (c.b.a.c_2) p_3, s_2, q_2,
        com.polidea.rxandroidble2.h.a());
    this.u_2 = bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.r.c_2.a());
    // Each get() creates a new c_2 bound to this a0 instance, so every caller starts from an empty
    // builder whose MAC address is unset.
    this.v_2 =
        new c.b.a.c_2<com.polidea.rxandroidble2.internal.b_2.a_2>() {
          @Override
          public com.polidea.rxandroidble2.internal.b_2.a_2 get() {
            return new a0.c_2();
          }
        };
    this.w_2 = bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.o.a(u_2, v_2));
    this.x =
        bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.v.h.a(
            com.polidea.rxandroidble2.internal.w.b0.a()));
    this.y = com.polidea.rxandroidble2.internal.v.v.a(com.polidea.rxandroidble2.h.a());
    this.z_2 = com.polidea.rxandroidble2.internal.v.z.a(k_3, x, y);
    this.A = com.polidea.rxandroidble2.internal.v.b_2.a(k.a());
    this.B = com.polidea.rxandroidble2.internal.v.b0.a(k_3, x, y, A);
    this.C = com.polidea.rxandroidble2.internal.v.d0.a(k_3, x, y, A);
    this.D = bleshadow.dagger.internal.d_2.b(v.a(k.a(), z_2, B, C));
    this.E = com.polidea.rxandroidble2.internal.v.p.a(k_3, q_2);
    this.F = com.polidea.rxandroidble2.internal.v.r.a(E, com.polidea.rxandroidble2.h.a());
    this.G = u.a(k.a(), E, F);
    this.H = com.polidea.rxandroidble2.internal.v.j.a(w_2);
    this.I = bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.d_2.a());
    this.J = bleshadow.dagger.internal.d_2.b(i.a());
    this.K = o.a(l_2, I, J);
    this.L =
        com.polidea.rxandroidble2.internal.v.d_2.a(k_3, A, x, H);
    this.M =
        i0.a(k_3, o_3, (c.b.a.c_2) p_3, com.polidea.rxandroidble2.internal.w.b0.a(), q_2,
            t_2, w_2, D, G, (c.b.a.c_2) H, m_3, K, (c.b.a.c_2) L, h_3);
    this.N = bleshadow.dagger.internal.d_2.b(M);
    this.O = com.polidea.rxandroidble2.g_2.a(b);
  }

  @Override
  public com.polidea.rxandroidble2.p0.c_2 a() {
    return com.polidea.rxandroidble2.p0.d_2.c(o());
  }

  @Override
  public RxBleClient b() {
    return N.get();
  }

  /**
   * Private so that instances only come from b_2.build(), which has already checked that a Context
   * was set.
   */
  private a0(b_2 builder) {
    q(builder);
  }

  /**
   * Collects the Context; build() rejects a missing one with IllegalStateException instead of
   * letting q() run with null.
   */
  private static final class b_2 implements com.polidea.rxandroidble2.b_2.b_3 {
    private Context a;

    @Override
    public com.polidea.rxandroidble2.b_2 build() {
      if (a == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new a0(this);
    }

    @Override
    public b_2 a(Context context) {
      this.a = bleshadow.dagger.internal.l.a(context);
      return this;
    }
  }

  /**
   * Inner (non-static) builder, so each instance is tied to the a0 that created it and the d_2 it
   * builds can reach that a0's fields; build() throws IllegalStateException if no MAC address was
   * given.
   */
  private final class c_2 implements com.polidea.rxandroidble2.internal.b_2.a_2 {
    private String a;

    @Override
    public com.polidea.rxandroidble2.internal.b_2 build() {
      if (a == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      return new a0.d_2(this);
    }

    @Override
    public a0.c_2 a(String macAddress) {
      this.a = bleshadow.dagger.internal.l.a(macAddress);
      return this;
    }
  }

  /**
   * Device component created per MAC address; its fields mix the address-based providers built in
   * i() with the outer a0's shared ones such as k_3, o_3 and I.
   */
  private final class d_2 implements com.polidea.rxandroidble2.internal.b_2 {
    private String a;

    private c.b.a.c_2<String> b;

    private com.polidea.rxandroidble2.internal.d_2 c;

    private c.b.a.c_2<com.polidea.rxandroidble2.internal.s.c_2.a_2> d;

    private com.polidea.rxandroidble2.internal.s.q e;

    private c.b.a.c_2<com.jakewharton.rxrelay2.b_2<RxBleConnection.RxBleConnectionState>> f;

    private c.b.a.c_2 g;

    private c.b.a.c_2<com.polidea.rxandroidble2.internal.s.m> h_3;

    private com.polidea.rxandroidble2.internal.h i_3;

    /**
     * Looks up the device from the stored address a on every call, passing a fresh a0.p() object.
     */
    private BluetoothDevice g() {
      return com.polidea.rxandroidble2.internal.d_2.c(a, a0.this.p());
    }

    private com.polidea.rxandroidble2.internal.u.z h() {
      return com.polidea.rxandroidble2.internal.g_2.c(com.polidea.rxandroidble2.h.c());
    }

    /**
     * b is built from builder.a before a is assigned from the same value; both hold the MAC
     * address, b for the providers wired here and a for g().
     */
    private void i(final a0.c_2 builder) {
      this.b = bleshadow.dagger.internal.g_2.a(builder.a);
      this.c = com.polidea.rxandroidble2.internal.d_2.a(b, a0.this.k_3);
      // Like v_2 in the outer component, each get() yields a new, empty b_2 bound to this d_2.
      this.d =
          new c.b.a.c_2<com.polidea.rxandroidble2.internal.s.c_2.a_2>() {
            @Override
            public com.polidea.rxandroidble2.internal.s.c_2.a_2 get() {
              return new b_2();
            }
          };
      this.e =
          com.polidea.rxandroidble2.internal.s.q.a(a0.this.o_3,
              d, a0.this.I);
      this.f = bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.f_2.a());
      // g is the provider a() reads; it combines c, e and f, so those three must be assigned
      // before this line.
      this.g =
          bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.m.a(c,
              (c.b.a.c_2) e, f));
      this.a = builder.a;
      this.h_3 = bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.e_2.a(f));
      this.i_3 = com.polidea.rxandroidble2.internal.h.a(com.polidea.rxandroidble2.h.a());
    }

    @Override
    public k0 a() {
      return (k0) g.get();
    }

    private d_2(a0.c_2 builder) {
      i(builder);
    }

    /**
     * Collects three values for a c_2: autoConnect into a, suppressOperationCheck into b and the
     * o0 into c; build() checks all three and throws IllegalStateException on the first missing
     * one, so the setters can be called in any order but none may be skipped.
     */
    private final class b_2
        implements com.polidea.rxandroidble2.internal.s.c_2.a_2 {
      private Boolean a;

      private Boolean b;

      private o0 c;

      @Override
      public com.polidea.rxandroidble2.internal.s.c_2 build() {
        if (a == null) {
          throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
        }
        if (b == null) {
          throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
        }
        if (c == null) {
          throw new IllegalStateException(o0.class.getCanonicalName() + " must be set");
        }
        return new c_2(this);
      }

      @Override
      public b_2 a(boolean autoConnect) {
        this.a = bleshadow.dagger.internal.l.a(autoConnect);
        return this;
      }

      @Override
      public b_2 c(o0 disconnectionRouterOutput) {
        this.c = bleshadow.dagger.internal.l.a(disconnectionRouterOutput);
        return this;
      }

      @Override
      public b_2 b(boolean suppressOperationCheck) {
        this.b = bleshadow.dagger.internal.l.a(suppressOperationCheck);
        return this;
      }
    }

    /**
     * Per-connection component: f() wires its providers from the builder's values, the enclosing
     * d_2's b, h_3 and i_3, and the outer a0's shared fields, then a(), b(), c() and d() read
     * them.
     */
    private final class c_2 implements com.polidea.rxandroidble2.internal.s.c_2 {
      private Boolean a;

      private c.b.a.c_2<com.polidea.rxandroidble2.internal.s.a_2> b;

      private c.b.a.c_2 c;

      private c.b.a.c_2<x0> d;

      private c.b.a.c_2<com.polidea.rxandroidble2.internal.serialization.e_2> e;

      private com.polidea.rxandroidble2.internal.s.g_2 f;

      private com.polidea.rxandroidble2.internal.t.d_2 g;

      private c.b.a.c_2<o0> h_3;

      private com.polidea.rxandroidble2.internal.s.j i_3;

      private com.polidea.rxandroidble2.internal.u.u j_3;

      private com.polidea.rxandroidble2.internal.u.s k;

      private c.b.a.c_2 l_2;

      private c.b.a.c_2 m_3;

      private c.b.a.c_2 n_2;

      private c.b.a.c_2 o_3;

      private c.b.a.c_2<v0> p;

      private c.b.a.c_2 q;

      private com.polidea.rxandroidble2.internal.s.j0 r;

      private c.b.a.c_2<Boolean> s_2;

      private com.polidea.rxandroidble2.internal.s.e0 t_2;

      private com.polidea.rxandroidble2.internal.s.h0 u_2;

      private c1 v_2;

      private com.polidea.rxandroidble2.internal.s.i w;

      private com.polidea.rxandroidble2.internal.s.b0 x;

      private com.polidea.rxandroidble2.internal.u.l y;

      private c.b.a.c_2 z_2;

      /**
       * Builds a new object from the outer Context on each call; only b() uses it.
       */
      private com.polidea.rxandroidble2.internal.w.b_2 e() {
        return new com.polidea.rxandroidble2.internal.w.b_2(a0.this.a);
      }

      /**
       * Order matters here too: d needs b and c, and e is created before f, k and the rest that
       * take it. p breaks straight ordering: q and r need p before its final value exists, so p
       * first holds an empty holder object, q and r receive that holder, and only after x is built
       * is the holder's a(...) called with the new provider, which is also stored back into p.
       */
      private void f(final a0.d_2.b_2 builder) {
        this.b =
            bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.s.b_2.a());
        this.c =
            bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.s.z.a(a0.d_2.this.b, a0.this.k_3,
                (c.b.a.c_2) a0.this.p_3));
        this.d =
            bleshadow.dagger.internal.d_2.b(y0.a(a0.this.I, b, c, q0.a()));
        // a is copied from builder.a, the autoConnect flag, and later passed to b().
        this.a = builder.a;
        this.e =
            bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.serialization.f_2.a(a0.d_2.this.b,
                c, a0.this.J, a0.this.m_3));
        this.f = com.polidea.rxandroidble2.internal.s.g_2.a(b);
        this.g =
            com.polidea.rxandroidble2.internal.t.d_2.a(com.polidea.rxandroidble2.internal.s.h.a());
        // h_3 wraps builder.c, the o0 given to b_2.c(), and feeds i_3 below.
        this.h_3 =
            bleshadow.dagger.internal.g_2.a(builder.c);
        this.i_3 =
            com.polidea.rxandroidble2.internal.s.j.a(com.polidea.rxandroidble2.h.a(), h_3);
        this.j_3 =
            com.polidea.rxandroidble2.internal.u.u.a(d, f, i_3);
        this.k =
            com.polidea.rxandroidble2.internal.u.s.a(d, f, g, i_3, a0.this.m_3, com.polidea.rxandroidble2.h.a(), j_3);
        this.l_2 =
            bleshadow.dagger.internal.d_2.b(a1.a((c.b.a.c_2) e, f, (c.b.a.c_2) k));
        this.m_3 =
            bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.s.t.a((c.b.a.c_2) e,
                (c.b.a.c_2) k));
        this.n_2 =
            bleshadow.dagger.internal.d_2.b(t0.a(n.a(), m.a(), l.a(), f, d, m_3));
        this.o_3 =
            bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.s.o0.a(d,
                com.polidea.rxandroidble2.internal.s.f_2.a()));
        this.p =
            new bleshadow.dagger.internal.c_2<>();
        this.q =
            bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.s.l0.a(p,
                com.polidea.rxandroidble2.internal.s.e_2.a()));
        this.r =
            com.polidea.rxandroidble2.internal.s.j0.a((c.b.a.c_2) e, q, (c.b.a.c_2) p, (c.b.a.c_2) k);
        // s_2 wraps builder.b, the suppressOperationCheck flag, which reaches w further down.
        this.s_2 =
            bleshadow.dagger.internal.g_2.a(builder.b);
        this.t_2 =
            com.polidea.rxandroidble2.internal.s.e0.a(com.polidea.rxandroidble2.internal.s.h.a());
        this.u_2 =
            com.polidea.rxandroidble2.internal.s.h0.a(t_2);
        this.v_2 =
            c1.a(t_2);
        this.w =
            com.polidea.rxandroidble2.internal.s.i.a(s_2, u_2, v_2);
        this.x =
            com.polidea.rxandroidble2.internal.s.b0.a(w);
        // the placeholder handed out above now forwards to the real provider, which replaces it
        ((bleshadow.dagger.internal.c_2) p).a(
            p = bleshadow.dagger.internal.d_2.b(w0.a((c.b.a.c_2) e, d, f, l_2, n_2, o_3, m_3,
                (c.b.a.c_2) k, (c.b.a.c_2) r, a0.this.m_3, x)));
        this.y =
            com.polidea.rxandroidble2.internal.u.l.a(d, b, a0.d_2.this.b, a0.this.O, a0.this.m_3,
                a0.d_2.this.i_3, a0.d_2.this.h_3);
        this.z_2 =
            bleshadow.dagger.internal.d_2.b(com.polidea.rxandroidble2.internal.s.v.a(a0.this.o_3, y));
      }

      @Override
      public Set<com.polidea.rxandroidble2.internal.s.n> a() {
        return bleshadow.dagger.internal.o.d(3).a((com.polidea.rxandroidble2.internal.s.n) o_3.get())
            .a((com.polidea.rxandroidble2.internal.s.n) z_2.get())
            .a(e.get())
            .c();
      }

      @Override
      public com.polidea.rxandroidble2.internal.u.d_2 b() {
        return com.polidea.rxandroidble2.internal.u.e_2.c(a0.d_2.this.g(), e(), d.get(), b.get(),
            a0.d_2.this.h(), a, a0.d_2.this.h_3.get());
      }

      @Override
      public x0 c() {
        return d.get();
      }

      @Override
      public RxBleConnection d() {
        return p.get();
      }

      /**
       * f() must finish before any of a() to d() is called; the constructor runs it first and is
       * private, so only b_2.build() creates instances.
       */
      private c_2(a0.d_2.b_2 builder) {
        f(builder);
      }
    }

  }
}
