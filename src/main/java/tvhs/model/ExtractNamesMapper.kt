/*
 * Drops the flag from each name/flag pair, keeping names in order and with duplicates; an empty
 * list maps to an empty list.
 */
package tvhs.model

import io.reactivex.rxjava3.functions.Function

internal object ExtractNamesMapper :
    Function<List<Pair<String, Boolean>>, List<String>> {
    @Suppress("FUNCTION_NAME")
    @SuppressWarnings("UndocumentedPublicFunction")
    override fun apply(data: List<Pair<String, Boolean>>): List<String> =
        data
            .map { (name, _) ->
                name
            }
}
