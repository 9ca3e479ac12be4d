/*
 * Orders Invalidation objects ascending by their b field; any other object fails the cast.
 */
package androidx.compose.runtime

import java.util.Comparator

class f_2 : Comparator<Any> {
    override fun compare(a: Any?, b: Any?): Int {
        return (a as Invalidation).b.compareTo((b as Invalidation).b)
    }
}
