package tvhs.model

import kotlinx.serialization.json.Json

object JsonSettings {
/** Json instance based on the default configuration with three builder flags switched on. */
val json = Json {
    // Changing any of these flags changes every encode and decode done through this instance.
    coerceInputValues = true
    ignoreUnknownKeys = true
    isLenient = true
}
}
