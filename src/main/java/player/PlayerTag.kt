/*
 * Gives the fixed tag string for MainPlayerService.
 */
package player

internal fun MainPlayerService.Companion.getMainPlayerTag(): String {
    return "MainPlayerService"
}
