package serializers

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Reads a JsonPrimitive as value. This value can be a
 * String, Boolean, Int, Long, Float or Double.
 */
fun JsonPrimitive.readValue(): Any? =
    when {
        // The order matters: 3 gives Int, 3000000000 Long, 1.5 Float, and 1e300 Double because it
        // is infinite as Float. JSON null gives null.
        isString -> content
        else -> booleanOrNull
            ?: intOrNull
            ?: longOrNull
            ?: floatOrNull?.takeIf { !it.isInfinite() }
            ?: doubleOrNull
    }
