/*
 * A named player setting whose value is empty text unless a subclass overrides it.
 */
package app.player.errorpolicy

open class PlayerParameter(
    open val name: String
) {

    open val value: String = ""
}
