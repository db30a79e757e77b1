package parental.model

/**
 * An unblock asked of the registered ParentalUnblockService; skipDialog shows the PIN dialog
 * without its message and never activates the comfort feature.
 */
data class ParentalUnblockRequest(
    val texts: Texts,
    val skipDialog: Boolean = false
) {
    data class Texts(val title: String, val message: String?, val subtitle: String)
}
