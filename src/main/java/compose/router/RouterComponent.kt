package compose.router

import androidx.compose.runtime.saveable.SaveableStateRegistry
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import kotlinx.coroutines.Job

/**
 * A RouterComponent represents a history component.
 */
public interface RouterComponent<T : BaseIntent> {

    /**
     * Returns the current [Location].
     */
    public fun current(): Location<T>

    /**
     * Start a new intent inside this RouterComponent. See [startIntentAsync] for asynchronous intent starting.
     *
     * @param intent The intent to start. Depending on the [type] the intent needs to be defined.
     * @param type Defines the navigation direction.
     * @param priority Determines the priority of the intent to be more important then others.
     * @param exitMarker Before making an exit step to the target, this marker will be set on the
     * location before target and navigation will start at the target.
     *
     * @return True if the intent was executed. False if it did not change the locations.
     *
     * @throws de.meldalio.android.compose.router.RouterException if base route cannot be changed,
     * target could not be found or if another intent was started inside this component in the meantime.
     */
    public suspend fun startIntent(
        intent: T? = null,
        type: BaseIntentType = BaseIntentType.Forward,
        priority: BaseIntentPriority = BaseIntentPriority.Normal,
        exitMarker: String? = null
    ): Boolean

    /**
     * Asynchronously version of [startIntent], see [startIntent].
     */
    @Suppress("CANNOT_OVERRIDE_INVISIBLE_MEMBER")
    public fun startIntentAsync(
        intent: T? = null,
        type: BaseIntentType = BaseIntentType.Forward,
        priority: BaseIntentPriority = BaseIntentPriority.Normal,
        exitMarker: String? = null
    ): Job

    /** [startIntent] under the name the grid page calls it by. */
    public suspend fun awaitNavigate(intent: T, type: BaseIntentType): Boolean = startIntent(intent, type)

    /** [startIntentAsync] of a step with no intent of its own (back, exit), as the TV-provider demo calls it. */
    public fun startIntentAsync(intentType: BaseIntentType): Job = startIntentAsync(type = intentType)

    /** [startIntentAsync] under the name the grid page calls it by. */
    public fun navigate(intent: T, type: BaseIntentType): Job = startIntentAsync(intent, type)

    /** [navigate] of a step with no intent of its own (back, exit), as the login/logout page leaves. */
    public fun navigate(type: BaseIntentType): Job = startIntentAsync(type = type)

    /**
     * Returns the current registry. This allows the lowest level of access to save
     * and restore the state.
     */
    @Suppress("CANNOT_OVERRIDE_INVISIBLE_MEMBER")
    public val stateRegistry: SaveableStateRegistry?

    /**
     * Register a callback to check the intent for the RouteArea.
     *
     * @param cb The callback to execute on the location.
     *
     * @return A callback to remove the provided callback.
     *
     * @see CheckIntentOptions
     * @see CheckIntentData
     */
    @Suppress("CANNOT_OVERRIDE_INVISIBLE_MEMBER")
    public fun registerCallback(
        cb: suspend (
            location: Location<T>,
            options: CheckIntentOptions,
            data: CheckIntentData
        ) -> Unit
    ): () -> Unit
}
