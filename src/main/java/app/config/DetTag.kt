/*
 * Fixed log tag for AndroidServiceClientContextDET, read as TAG inside its methods.
 */
package app.config

val AndroidServiceClientContextDET.TAG: String get() = "AndroidServiceClientContextDET"
