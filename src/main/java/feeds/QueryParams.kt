package feeds

/**
 *  Common query params interface we should have
 */
interface QueryParams {
    val rangeStart: Int
    val rangeEnd: Int?
    val feedUrl: String

    /**
     *  Create suitable query params list for this API's query params
     */
    val queryPairs: List<Pair<String, String>> get() = emptyList()
}
