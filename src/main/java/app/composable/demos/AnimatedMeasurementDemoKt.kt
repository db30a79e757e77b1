/*
 * Fixed tag that prefixes the demo's layer container id.
 */
package app.composable.demos

val MeasurementDemo.DemoContent.TAG: String
    get() = "AnimatedMeasurementDemo"
