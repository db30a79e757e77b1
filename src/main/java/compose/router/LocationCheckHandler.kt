package compose.router

import app.navigation.layer.FocusRegistry
import app.typehierarchy.hierarchy
import de.meldalio.android.compose.router.LocationCheckPhase

/**
 * Handles checking intents for a specific route configuration.
 *
 * @param T The type of intent this handler processes, must be a subtype of TBase.
 * @param TBase The base intent type.
 * @property props The route configuration specifying how intents should be handled.
 * @property rootComponent The root component.
 */
internal class LocationCheckHandler<T : TBase, TBase : BaseIntent>(
    private var props: RouteSpec<T, TBase>,
    private val rootComponent: FocusRegistry,
) : LocationChecker<TBase> {

    /**
     * Optional action to perform when leaving a route.
     */
    internal var leaveAction: (suspend (RouteLeaveContext<TBase>) -> Unit)? = null

    /**
     * Indicates whether this route handler is currently active.
     */
    private var active = false

    /**
     * Determines if the provided intent matches this handler's route directly or with route IDs.
     *
     * Checks if the intent's type is included in the handled types and, if route IDs are present,
     * ensures that the intent's route IDs contain the route ID of the spec.
     *
     * @param location The location to check.
     * @return True if the intent matches this handler, otherwise false.
     */
    private fun matches(location: Location<TBase>): Boolean {
        // Check if the intent is included in the route spec types.
        val containsSpecIntent = if (props.exact) {
            // Exact mode requires the very same class, so subclasses of typ do not match.
            location.intent::class == props.typ
        } else {
            // Otherwise the intent matches when typ appears anywhere in its class hierarchy.
            location.intent::class.hierarchy().contains(props.typ)
        }

        if (!containsSpecIntent) {
            return false
        }

        // If one of them has route ids, then we compare them.
        if (props.routeId != null || location.intent.routeIds != null) {
            // The route id is not set in the spec, so we return false.
            val routeId = props.routeId ?: return false

            // Check if the intent's route ids contain the route id of the spec.
            val containsSpecRouteId = location.intent.routeIds?.contains(routeId) == true
            if (!containsSpecRouteId) {
                return false
            }
        }

        // Reached when neither side has route ids, or the spec's route id is among the intent's
        // route ids. A spec without a route id rejects any intent that has route ids.
        return true
    }

    /**
     * Checks the provided intent against the route configuration and performs the corresponding action.
     *
     * - Leave: Runs the leave action when an active route no longer matches or reloads on change.
     * - Any other phase: Counts a match and runs the enter action when the route was not active or reloads on change.
     *
     * @param location The location to check.
     * @param phase The phase of the navigation lifecycle.
     * @param options Options for the check operation.
     * @param data Data used by the `LocationChecker` to communicate and synchronize across different check steps and phases.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun check(
        location: Location<TBase>,
        phase: LocationCheckPhase,
        options: CheckIntentOptions,
        data: CheckIntentData,
    ) {
        // active is not changed here. Only update() sets it, so both branches use the result of
        // the last update call.
        when (phase) {
            LocationCheckPhase.Leave -> {
                // Leave fires only for a route that was active, and only if it no longer matches
                // or is set to reload on change.
                if (active && (!matches(location) || props.reloadOnChange)) {
                    leaveAction?.invoke(RouteLeaveContext(location, options, rootComponent))
                }
            }

            else -> {
                // data.count counts every matching handler, even when enter does not run again.
                if (matches(location)) {
                    // Increment the counter of matches.
                    data.count++
                    if (!active || props.reloadOnChange) {
                        // The cast is unchecked. It relies on matches() having tested the intent
                        // class against props.typ.
                        props.onEnter?.invoke(RouteEnterContext(location as Location<T>, options, rootComponent))
                    }
                }
            }
        }
    }

    /**
     * Updates the route properties and active status for this handler.
     *
     * This method:
     * 1. Updates the internal props with the new route specification.
     * 2. Updates the active status based on the matching route configuration.
     * 3. Clears the leave action when the route is no longer active.
     *
     * @param newProps The new route configuration.
     * @param location The location used to determine if the route is active.
     * @return True if the route is now active, false otherwise.
     */
    internal fun update(newProps: RouteSpec<T, TBase>, location: Location<TBase>): Boolean {
        // Props are replaced first so the new spec decides the active status.
        this.props = newProps

        val isActive = matches(location)
        this.active = isActive

        // An inactive route drops its leave action. A later Leave phase then invokes nothing until
        // the action is set again.
        if (!active) {
            leaveAction = null
        }

        return isActive
    }
}
