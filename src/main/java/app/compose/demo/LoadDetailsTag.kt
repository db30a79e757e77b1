/*
 * Supplies the log tag for the details demo's request logging.
 */
package app.compose.demo

val LoadDetailsDemo.LoadDetailsScreen.TAG: String get() = "LoadDetailsDemo"
