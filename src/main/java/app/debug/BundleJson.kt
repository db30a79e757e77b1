/*
 * Converts a Bundle into a JSONObject, one entry per key, recursing into nested bundles, then
 * renders it as JSON text. Each nested bundle's key gets a size suffix, found by writing that
 * bundle into a pooled Parcel and reading its data size. showValues only affects arrays and
 * ArrayLists; scalar values are always written.
 */
package app.debug

import android.os.Bundle
import android.os.Parcel
import android.view.KeyEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

/**
 * Serializes a [Bundle]'s contents to a JSON string for debugging.
 */
object BundleJson {
    /**
     * A null indentSpaces gives compact single-line JSON; otherwise each nesting level is indented
     * by that many spaces, four by default.
     */
    fun Bundle.toJsonString(indentSpaces: Int? = 4, showValues: Boolean = true): String =
        if (indentSpaces != null) {
            bundleToJson(this, showValues).toString(indentSpaces)
        } else {
            bundleToJson(this, showValues).toString()
        }

    @Throws(JSONException::class)
    private fun bundleToJson(bundle: Bundle, showValues: Boolean): JSONObject =
        JSONObject().apply {
            for (key in bundle.keySet()) {
                // Each value is read untyped and dispatched on its runtime type; Bundle is checked
                // first so nested bundles recurse instead of reaching the else branch.
                when (val value = bundle[key]) {
                    is Bundle -> {
                        val bundleValue = value
                        val bundleKey = formatBundleSize(key, bundleValue)
                        // accumulate, not put: if the size-suffixed key already exists, both
                        // values are kept together in a JSONArray.
                        accumulate(bundleKey, bundleToJson(bundleValue, showValues))
                    }
                    // org.json removes a key when it is put with null, so null entries are left
                    // out of the output.
                    null ->
                        put(key, null)
                    is Int ->
                        put(key, value)
                    is Long ->
                        put(key, value)
                    is String ->
                        put(key, value)
                    is Float ->
                        put(key, value)
                    is Double ->
                        put(key, value)
                    is Boolean ->
                        put(key, value)
                    is Array<*> -> if (showValues) {
                        val valueArray = JSONArray()
                        accumulate(key, valueArray)
                        value.forEach { item ->
                            valueArray.put(item)
                        }
                    } else {
                        put(key, value::class.java.toString())
                    }
                    is ArrayList<*> -> if (showValues) {
                        val valueArray = JSONArray()
                        accumulate(key, valueArray)
                        value.forEach { item ->
                            valueArray.put(item)
                        }
                    } else {
                        put(key, value::class.java.toString())
                    }
                    is KeyEvent ->
                        put(key, value.toString())
                    else ->
                        put(key, "Type is unknown: type: '${value.javaClass}'")
                }
            }
        }

    /**
     * Create a user-friendly bundle name with size estimation
     */
    private fun formatBundleSize(key: String, bundle: Bundle): String {
        // Decimal kilobytes: 2,345 bytes gives 2.345, shown as "extras (2.3 KB)"; Locale.UK fixes
        // comma grouping and a dot decimal point.
        val size = measureBundle(bundle).toFloat() / 1_000
        return String.format(Locale.UK, "%s (%,.1f KB)", key, size)
    }

    /**
     * Measure the parceled size in bytes of a [Bundle]
     */
    private fun measureBundle(bundle: Bundle): Int {
        val parcel = Parcel.obtain()
        return try {
            parcel.writeBundle(bundle)
            parcel.dataSize()
        } finally {
            // Recycled in finally so the pooled Parcel is returned even if writing the bundle
            // throws.
            parcel.recycle()
        }
    }
}
