/*
 * Extends p_2 from the Glide package so that every method overridden here returns the request as
 * an ImageRequestBuilder. Most overrides call the same method on super and cast the result. A few
 * route to a sibling method instead: B to E, N and P to Q, a to H_3, clone and d_5 to J_3, g to x,
 * and q to r. l sets field n itself. Each cast succeeds only when the returned value is an
 * ImageRequestBuilder; otherwise it throws ClassCastException.
 */
package app.couple.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class ImageRequestBuilder extends com.bumptech.glide.p_2 {
    /**
     * All four arguments pass to the superclass unchanged, and this class adds no fields.
     */
    public ImageRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.s_2 requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    @Override
    public final k1.a_2 A(Resources.Theme theme) {
        return (ImageRequestBuilder) super.A(theme);
    }

    @Override
    public final k1.a_2 B(b1.d_2 transformation) {
        // Calls E with true directly rather than going through super.B.
        return (ImageRequestBuilder) E(transformation, true);
    }

    @Override
    public final k1.a_2 F() {
        return (ImageRequestBuilder) super.F();
    }

    @Override
    public final com.bumptech.glide.p_2 G(k1.f_2 requestListener) {
        return (ImageRequestBuilder) super.G(requestListener);
    }

    @Override
    public final com.bumptech.glide.p_2 H_3(k1.a_2 options) {
        return (ImageRequestBuilder) super.H_3(options);
    }

    @Override
    public final com.bumptech.glide.p_2 J_3() {
        return (ImageRequestBuilder) super.J_3();
    }

    @Override
    public final com.bumptech.glide.p_2 M(GlideRequestListener listener) {
        return (ImageRequestBuilder) super.M(listener);
    }

    @Override
    public final com.bumptech.glide.p_2 N(File file) {
        // N(File) and P(Object) both go through Q, so a file and any other object take the same
        // path.
        return (ImageRequestBuilder) Q(file);
    }

    @Override
    public final com.bumptech.glide.p_2 O(Integer num) {
        return (ImageRequestBuilder) super.O(num);
    }

    @Override
    public final com.bumptech.glide.p_2 P(Object obj) {
        return (ImageRequestBuilder) Q(obj);
    }

    @Override
    public final com.bumptech.glide.p_2 R(d1.d_2 transition) {
        return (ImageRequestBuilder) super.R(transition);
    }

    @Override
    public final k1.a_2 a(k1.a_2 options) {
        // a and H_3 end in the same super.H_3 call, so they give the same result for the same
        // options.
        return (ImageRequestBuilder) super.H_3(options);
    }

    @Override
    public final k1.a_2 c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public final Object clone() {
        // clone, d_5 and J_3 all reach super.J_3, so a clone is whatever J_3 returns, cast to this
        // type.
        return (ImageRequestBuilder) super.J_3();
    }

    @Override
    public final k1.a_2 d_5() {
        return (ImageRequestBuilder) super.J_3();
    }

    @Override
    public final k1.a_2 e(Class cls) {
        return (ImageRequestBuilder) super.e(cls);
    }

    @Override
    public final k1.a_2 f(u0.k cacheStrategy) {
        return (ImageRequestBuilder) super.f(cacheStrategy);
    }

    @Override
    public final k1.a_2 g(b1.n_2 strategy) {
        // g passes its argument as the value for the option key b1.n_2.g through this class's own
        // x.
        return (ImageRequestBuilder) x(b1.n_2.g, strategy);
    }

    @Override
    public final k1.a_2 h(Drawable drawable) {
        return (ImageRequestBuilder) super.h(drawable);
    }

    @Override
    public final k1.a_2 i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    public final k1.a_2 l() {
        // Sets the inherited field n and returns this without calling super.l, so l never produces
        // a different object.
        this.n = true;
        return this;
    }

    @Override
    public final k1.a_2 m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public final k1.a_2 n() {
        return (ImageRequestBuilder) super.n();
    }

    @Override
    public final k1.a_2 o() {
        return (ImageRequestBuilder) super.o();
    }

    @Override
    public final k1.a_2 q(int i) {
        // Uses the single value for both arguments of r; for example, q(100) becomes r(100, 100).
        return (ImageRequestBuilder) r(i, i);
    }

    @Override
    public final k1.a_2 r(int i, int i2) {
        return (ImageRequestBuilder) super.r(i, i2);
    }

    @Override
    public final k1.a_2 s(Drawable drawable) {
        return (ImageRequestBuilder) super.s(drawable);
    }

    @Override
    public final k1.a_2 t() {
        return (ImageRequestBuilder) super.t();
    }

    @Override
    public final k1.a_2 x(s0.g_2 option, Object obj) {
        return (ImageRequestBuilder) super.x(option, obj);
    }

    @Override
    public final k1.a_2 y(s0.e key) {
        return (ImageRequestBuilder) super.y(key);
    }

    @Override
    public final k1.a_2 z() {
        return (ImageRequestBuilder) super.z();
    }
}
