/*
 * Pairs a callback with a flag, which can change later, telling whether it is ready.
 */
package app.navigation.layer

internal data class StackData(
    val callback: () -> Unit,
    var isReady: Boolean
)
