/*
 * A focus node with a registration handle, state flags, priority and action queue, plus activate,
 * deactivate, ready and reset calls.
 */
package app.navigation.layer

interface FocusItem : FocusNode, FocusInitRegistrar {
    val registration: RegistrationHandle
    val focusFlags: FocusStateFlags
    val priority: Int
    val lifecycle: DeferredActionQueue
    override val itemId: String
    fun activate()
    fun deactivate()
    fun onReady()
    fun reset()
}
