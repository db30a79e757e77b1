/*
 * Adds a constant log tag string as a read-only extension property on CatalogWithGridDemo.Demo.
 */
package dratabex

val CatalogWithGridDemo.Demo.TAG: String get() = "CatalogWithGrid01Demo"
