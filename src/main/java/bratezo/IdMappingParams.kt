package bratezo

/**
 * countryCode defaults to "DE" and smsBrateZoToken to null.
 */
data class IdMappingParams(
    val url: String,
    val apiKey: String,
    val countryCode: String = "DE",
    val deviceModel: String,
    val smsBrateZoToken: String? = null,
    val appUserId: String,
)
