package app.configuration.dcm

/**
 * The DCM addresses the app currently uses (AppTvModule switches them with the connection and
 * screen state): key is the bootstrap address that the configuration cache fetches from.
 */
data class DcmEndpoints(
    val key: String,
    val errorMessagesUrl: String,
    val manifestUrl: String
)
