/*
 * Closed set of feature readings: unknown, present, a boolean, or a string.
 */
package app.systemmonitoring

sealed class FeatureValue{
	data object Unknown : FeatureValue()
	data object IsPresentValue : FeatureValue()
	data class BooleanValue(val value: Boolean): FeatureValue()
	data class StringValue(val value: String): FeatureValue()

}
