/*
 * Plain value implementation of InfoTileModel that stores the given heading and description.
 */
package app.overlay

data class SimpleInfoTile(
    override val heading : String,
    override val description : String,
) : InfoTileModel
