package compose.router

import de.meldalio.android.compose.router.LocationCheckPhase

/**
 * Interface for components that can react to location changes in the navigation system.
 *
 * @param T The type of BaseIntent that this checker handles.
 */
interface LocationChecker<T : BaseIntent> {
    /**
     * Checks the location during the specified phase and performs appropriate actions.
     *
     * @param location The current location being checked.
     * @param phase The current phase of location checking.
     * @param options Options for intent checking.
     * @param data Data used to pass information between phases.
     */
    suspend fun check(location: Location<T>, phase: LocationCheckPhase, options: CheckIntentOptions, data: CheckIntentData)
}
