/*
 * Backs BaseError.endPoint with one nullable string, using a private sentinel to tell "never set"
 * apart from an explicitly stored null.
 */
package de.meldalio.errorhandling

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import sentinel.Uninitialized

// Write-once holder: reads null until set, a second set fails.
@Suppress("DuplicatedCode")
internal class EndPointDelegate : ReadWriteProperty<Any, String?> {
    /**
     * A fresh sentinel for each delegate; value holds it until the first write.
     */
    private val uninitialized = Uninitialized()
    private var value: Any? = uninitialized

    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        // Turns the sentinel into null, and casts any stored value back to String.
        return value
            .takeUnless { it == uninitialized }
            ?.let { it as String }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        // Storing null also counts as the single write, so any later set fails this check.
        check(this.value == uninitialized) { "Value is initialized" }
        this.value = value
    }
}
