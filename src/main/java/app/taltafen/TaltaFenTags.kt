/*
 * Supplies the fixed tag string the companion passes as TAG.
 */
package app.taltafen

val TaltaFenScreens.TaltaFenContent.TAG: String
    get() = "TaltaFen"
