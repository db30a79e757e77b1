package app.detail.ltv

import io.reactivex.rxjava3.functions.Function
import vod.output.ResourceBaseResponse

/** Extracts the resource response from a string/response pair. */
internal object PairSecondExtractor : Function<Pair<String, ResourceBaseResponse>, ResourceBaseResponse> {
    /**
     * The string key of the pair is discarded; only the response continues downstream.
     */
    override fun apply(pair: Pair<String, ResourceBaseResponse>): ResourceBaseResponse =
        extractSecond(pair)

    /** Returns the second element of the pair. */
    internal fun extractSecond(pair: Pair<String, ResourceBaseResponse>): ResourceBaseResponse =
        pair.second
}
