/*
 * Reads optional intent fields by type check, giving null when the intent lacks that interface.
 */
package compose.router

val BaseIntent.routeArea: String?
    get() = if (this is RouteAreaIntent) this.routeArea else null

val BaseIntent.callId: String?
    get() = if (this is CallIntent) this.callId else null

val BaseIntent.routeIds: List<String>?
    get() = if (this is RouteIdProvider) this.routeIds else null

fun <T : BaseIntent> LocationRouteBinder<T>.baseHistory(): RouterComponent<BaseIntent> {
    // Only the type argument changes here, and it is erased, so it is not checked at runtime.
    @Suppress("UNCHECKED_CAST")
    return this.history as RouterComponent<BaseIntent>
}
