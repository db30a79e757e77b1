/*
 * Concatenates a pair of string lists, first then second, keeping duplicates; used to merge zipped
 * monitoring streams.
 */
package tvhs.model

import io.reactivex.rxjava3.functions.Function

internal object MergeListsMapper :
    Function<Pair<List<String>, List<String>>, List<String>> {
    @Suppress("FUNCTION_NAME")
    @SuppressWarnings("UndocumentedPublicFunction")
    override fun apply(o: Pair<List<String>, List<String>>): List<String> =
        with(o) {
            first + second
        }
}
