/*
 * Defines the tag string for the ListTest05 list test composables.
 */
package app.listtest

val ListTestScreen4.ListTestComposables.TAG: String get() = "ListTest05"
