/*
 * Defines the fixed tag string that the settings template receives as its tag.
 */
package app.lantenex

internal val SearchResultsComponent.Companion.TAG: String
    get() = "LanteNexSearchResultsComponent"
