/*
 * Default factory for localState, so there is no GridConfig unless one is provided.
 */
package signing

internal object NullStateFactory : () -> GridConfig? {
    override fun invoke() = null
}
