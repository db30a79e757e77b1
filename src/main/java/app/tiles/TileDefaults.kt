/*
 * An empty interface whose companion implements it, so the name TileDefaults doubles as an
 * instance.
 */
package app.tiles

interface TileDefaults {
    companion object : TileDefaults
}
