/*
 * Adds a constant log tag string as a read-only extension property on CatalogWithGrid02Content.
 */
package dratabex

val CatalogWithGrid02Screen.CatalogWithGrid02Content.TAG: String get() = "CatalogWithGrid02Demo"
