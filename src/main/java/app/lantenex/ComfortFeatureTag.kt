/*
 * Fixed tag string the comfort settings section passes to InfoArea.
 */
package app.lantenex

val ComfortFeatureSettings.ComfortFeatureContent.TAG: String
    get() = "LanteNexComfortComponent"
