/*
 * Supplies the tag for the manifest demo's request logging and debug output.
 */
package app.compose.demo

val LoadManifestDemo.LoadManifestScreen.TAG: String get() = "LoadManifestDemo"
