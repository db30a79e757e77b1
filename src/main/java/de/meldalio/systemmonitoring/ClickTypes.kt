package de.meldalio.systemmonitoring

/**
 * Labels equal the constant names except FenveLorTile, which has spaces.
 */
enum class ClickTypes(private val typeName: String) {
    Button("Button"),
    FenveLorTile("Personal Bar Tile"),
    Teaser("Teaser");

    override fun toString() = typeName
}
