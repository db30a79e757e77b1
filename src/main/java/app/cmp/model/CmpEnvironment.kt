package app.cmp.model

/**
 * The consent platform's backend environments: its API, the BSS and the gateway.
 */
data class CmpEnvironment(
    val apiEnvironment: String,
    val bssEnvironment: String,
    val gatewayEnvironment: String
)
