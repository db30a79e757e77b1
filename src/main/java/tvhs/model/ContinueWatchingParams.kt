package tvhs.model

import cache.BaseParams

internal data class ContinueWatchingParams(
    val url: String,
    val items: List<ContinueWatchingRequestItem>,
    val maxAgeLevel: Int?
) : BaseParams() {

    /**
     * Keys on every item, not just the 25 sent; null age gives "null".
     */
    override val keyValue: String
        get() = "${url}_${maxAgeLevel}_${items}"

    // The request carries at most the first 25 items
    fun toRequest(): ContinueWatchingRequest = ContinueWatchingRequest(items.take(25))
}
