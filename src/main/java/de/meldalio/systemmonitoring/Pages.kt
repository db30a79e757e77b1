/*
 * Enum of named pages; toString returns the stored pageName rather than the constant.
 */
package de.meldalio.systemmonitoring

enum class Pages(private val pageName: String) {
    ContentDetail("Content Detail"),
    EpisodesOverview("Episodes Overview"),
    SeasonsOverview("Seasons Overview"),
    StartPage("Startseite");

    override fun toString() = pageName
}
