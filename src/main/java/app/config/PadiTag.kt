/*
 * Fixed log tag for AndroidServiceClientContextPadi, defined on its companion object.
 */
package app.config

val AndroidServiceClientContextPadi.Companion.TAG: String get() = "AndroidServiceClientContextPADI"
