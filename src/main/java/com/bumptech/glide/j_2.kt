/*
 * Holds a map; the secondary constructor stores an unmodifiable copy of source.a.
 */
package com.bumptech.glide

import java.util.Collections
import java.util.HashMap

class j_2(@JvmField val a: Map<*, *>) {

    constructor(source: i) : this(Collections.unmodifiableMap(HashMap(source.a)))

}
