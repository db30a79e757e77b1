/*
 * Backs BaseError.httpStatusCode with one nullable HttpStatusCodes value, using a private sentinel
 * so that "never set" differs from an explicitly stored null.
 */
package de.meldalio.errorhandling

import de.meldalio.net.http.HttpStatusCodes
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import sentinel.Uninitialized

// Write-once holder: reads null until set, a second set fails.
@Suppress("DuplicatedCode")
internal class HttpStatusCodeDelegate : ReadWriteProperty<Any, HttpStatusCodes?> {
    /**
     * A fresh sentinel for each delegate; value holds it until the first write.
     */
    private val uninitialized = Uninitialized()
    private var value: Any? = uninitialized

    override fun getValue(thisRef: Any, property: KProperty<*>): HttpStatusCodes? {
        // Turns the sentinel into null, and casts any stored value back to HttpStatusCodes.
        return value
            .takeUnless { it == uninitialized }
            ?.let { it as HttpStatusCodes }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: HttpStatusCodes?) {
        // Storing null also counts as the single write, so any later set fails this check.
        check(this.value == uninitialized) { "Value is initialized" }
        this.value = value
    }
}
