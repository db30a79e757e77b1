/*
 * Supplies the tag used as the display metrics demo's container key prefix.
 */
package app.demo.system

internal val DisplayMetricsDemoScreen.DisplayMetricsDemoContent.TAG: String
    get() = "DisplayMetricsDemo"
