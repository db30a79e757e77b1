/*
 * Contract for tiles that show a heading and a description.
 */
package app.overlay

interface InfoTileModel {
    val heading: String
    val description: String
}
