package de.meldalio.android.compose.intents

public data class SearchContext (
    var context: SearchContextData){

    /** Gives the page's search the scope its latest answer names. */
    fun update(data: SearchContextData) {
        context = data
    }

    /** [update] in the call form of the search screens. */
    fun handle(data: SearchContextData) = update(data)

    companion object {
        private var current : SearchContext? = null

        /**
         * Makes a new context the current one and returns it together with a callback
         * that clears it again, as long as it is still the current one.
         */
        fun enter() : Pair<SearchContext, () -> Unit> {
            // The new context starts from the current data, or from empty when none is active.
            return SearchContext(currentContextData()).let { c ->
                current = c
                c to {
                    // Identity check: a later enter() may have replaced current, and an older
                    // callback must then leave the newer context in place.
                    if (current === c) {
                        current = null
                    }

                }
            }
        }

        fun currentContextData() : SearchContextData = current?.context ?: SearchContextData.empty
    }
}
