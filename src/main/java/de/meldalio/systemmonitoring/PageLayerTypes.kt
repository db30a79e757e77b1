/*
 * Enum of page layers; toString gives spaced labels such as Content Layer.
 */
package de.meldalio.systemmonitoring

enum class PageLayerTypes(private val typeName: String) {
    ContentLayer("Content Layer"),
    PlayerLayer("Player Layer"),
    SetupContextLayer("Setup&Context Layer"),
    TeaserLayer("Teaser Layer");

    override fun toString() = typeName
}
