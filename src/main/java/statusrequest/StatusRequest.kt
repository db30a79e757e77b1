package statusrequest

/**
 * A status request to the id mapping service (ParamsFetcher): where it goes, the device and
 * country it is for, the API key and the SMS token it is sent with.
 */
data class StatusRequest(
    val url: String,
    val deviceModel: String,
    val apiKey: String,
    val countryCode: String,
    val smsBrateZoToken: String? = null,
)
