/*
 * Extends k1.g_2 and overrides most of its chainable methods. Each override calls the superclass
 * method, or a sibling such as E or x, and casts the result to ImageRequestOptions. A chain
 * started on this type therefore throws ClassCastException at the first step that returns any
 * other type.
 */
package app.couple.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ImageRequestOptions extends k1.g_2
{
    @Override
    public final k1.a_2 A(Resources.Theme theme)
    {
        return (ImageRequestOptions) super.A(theme);
    }

    @Override
    public final k1.a_2 B(b1.d_2 transformation)
    {
        // B goes through E with the flag true instead of calling the superclass B.
        return (ImageRequestOptions) E(transformation, true);
    }

    @Override
    public final k1.a_2 F()
    {
        return (ImageRequestOptions) super.F();
    }

    public final ImageRequestOptions applyOptions(k1.g_2 options)
    {
        // A typed entry point that takes a k1.g_2, passes it to super.a and casts the result back
        // to this type.
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public final k1.a_2 a(k1.a_2 options)
    {
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    public final k1.a_2 b()
    {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public final Object clone()
    {
        // clone() returns the result of d_5, cast to this type; it does not call Object.clone
        // here.
        return (ImageRequestOptions) super.d_5();
    }

    @Override
    public final k1.a_2 d_5()
    {
        return (ImageRequestOptions) super.d_5();
    }

    @Override
    public final k1.a_2 e(Class resourceClass)
    {
        return (ImageRequestOptions) super.e(resourceClass);
    }

    @Override
    public final k1.a_2 f(u0.k diskCacheStrategy)
    {
        return (ImageRequestOptions) super.f(diskCacheStrategy);
    }

    @Override
    public final k1.a_2 g(b1.n_2 strategy)
    {
        // g passes the strategy to x under the static option b1.n_2.g instead of calling super.g.
        return (ImageRequestOptions) x(b1.n_2.g, strategy);
    }

    @Override
    public final k1.a_2 h(Drawable drawable)
    {
        return (ImageRequestOptions) super.h(drawable);
    }

    @Override
    public final k1.a_2 l()
    {
        // l sets the inherited field n and returns this, without calling super.l.
        n = true;
        return this;
    }

    @Override
    public final k1.a_2 m()
    {
        return (ImageRequestOptions) super.m();
    }

    @Override
    public final k1.a_2 n()
    {
        return (ImageRequestOptions) super.n();
    }

    @Override
    public final k1.a_2 o()
    {
        return (ImageRequestOptions) super.o();
    }

    @Override
    public final k1.a_2 r(int width, int height)
    {
        return (ImageRequestOptions) super.r(width, height);
    }

    @Override
    public final k1.a_2 s(Drawable drawable)
    {
        return (ImageRequestOptions) super.s(drawable);
    }

    @Override
    public final k1.a_2 t()
    {
        return (ImageRequestOptions) super.t();
    }

    @Override
    public final k1.a_2 x(s0.g_2 option, Object value)
    {
        return (ImageRequestOptions) super.x(option, value);
    }

    @Override
    public final k1.a_2 y(s0.e signature)
    {
        return (ImageRequestOptions) super.y(signature);
    }

    @Override
    public final k1.a_2 z()
    {
        return (ImageRequestOptions) super.z();
    }
}
