package text.cache

import android.graphics.Typeface
import androidx.compose.runtime.State

internal class FontCacheEntry(
    private val result: State<Any?>,
    private val next: FontCacheEntry?,
) {

    /**
     * Taken once at construction; isStale compares the current value against this by identity.
     */
    private val initial: Any? = result.value

    /**
     * Throws if the initial value was not a Typeface.
     */
    val typeface: Typeface
        get() = initial as Typeface

    // True once this entry or any following one no longer holds the value it started with
    fun isStale(): Boolean = result.value !== initial || (next != null && next.isStale())
}
