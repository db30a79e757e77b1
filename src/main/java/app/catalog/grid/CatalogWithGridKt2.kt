/*
 * Adds a TAG extension property to CatalogWithGrid that always returns "CatalogWithGrid".
 */
package app.catalog.grid

val CatalogWithGrid.TAG: String
    get() = "CatalogWithGrid"
