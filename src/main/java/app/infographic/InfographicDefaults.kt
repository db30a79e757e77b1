/*
 * Holds infographic defaults; the companion implements the interface, so the type name itself
 * serves as an instance.
 */
package app.infographic

interface InfographicDefaults {

    object Sizes

    companion object : InfographicDefaults
}
