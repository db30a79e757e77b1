/*
 * Defines the log and container tag string for the third list test screen.
 */
package app.listtest

val ListTestScreen3.Companion.TAG: String get() = "ListTest03"
