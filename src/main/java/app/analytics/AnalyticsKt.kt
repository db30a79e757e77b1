/*
 * Maps configuration environments to build-flavor strings and copies JSON values onto analytics
 * data. Integer values are merged into a map. Custom-dimension keys are renamed and written
 * through reflection onto matching mutable properties of the options.
 */
package app.analytics

import com.npaw.core.options.AnalyticsOptions
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import serializers.readValue
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

fun ConfigurationEnvironment.dtBuildFlavor(): String = when (this) {
    ConfigurationEnvironment.PreProd -> "preprod"
    ConfigurationEnvironment.Prod -> "prod"
    ConfigurationEnvironment.T0 -> "test"
}


/**
 * A null receiver counts as empty. Values that are not integers, such as true, are dropped.
 * Integer entries from data replace receiver entries with the same key.
 */
internal fun Map<String, Any>?.mergeMaps(
    data: Map<String, JsonPrimitive>,
): Map<String, Any> =
    (this ?: emptyMap()) + data.map { it.key to it.value.intOrNull }
        .filter { it.second != null }
        .associate { it.first to it.second as Int }

internal fun AnalyticsOptions.applyCustomDimensions(data: Map<String, JsonPrimitive>) {
    if (data.isEmpty()) return

    val instance = this
    val properties = instance::class.memberProperties
    // Convert from content.customDimension.num to contentCustomDimensionnum
    // to try a reflected set on those only applicable dimensions
    data.forEach { (key, value) ->
        val propertyName = key.replace(
            "content.customDimension.",
            "contentCustomDimension"
        )

        // Keys with no matching property, or whose property is read-only, are skipped without any
        // error.
        properties
            .find { it.name == propertyName }
            ?.let { prop -> (prop as? KMutableProperty<*>)?.setter?.call(instance, value.readValue()) }
    }
}
