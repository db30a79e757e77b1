/*
 * Supplies a location value holding an empty string each time it is invoked, keeping no state.
 */
package epg

import compose.router.LocationValue
import kotlin.jvm.functions.Function0

/**
 * Provides an empty title.
 */
object EmptyTitleProvider : Function0<LocationValue<String>> {
    override fun invoke(): LocationValue<String> {
        return LocationValue("")
    }
}
