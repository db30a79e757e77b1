package app.navigation.layer

/**
 * Stores a callback together with a ready flag that can change after creation.
 */
private data class StackData(
    val cb: () -> Unit,
    var ready: Boolean
)
