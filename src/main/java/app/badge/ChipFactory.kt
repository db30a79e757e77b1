/*
 * Declares an empty factory interface whose companion object itself implements it.
 */
package app.badge

interface ChipFactory {

    companion object : ChipFactory
}
