/*
 * Fixed log tag for AndroidServiceClientContextHardware, read as TAG inside its methods.
 */
package app.config

val AndroidServiceClientContextHardware.TAG: String get() = "AndroidServiceClientContextHardware"
