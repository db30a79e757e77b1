/*
 * Runs the router over a stack of locations held in Compose state. A start request snapshots the
 * stack under a lock and computes the new stack for the navigation type. It then asks the
 * registered callback to check the new top, and commits only if the check counted a target and no
 * newer request replaced the snapshot meanwhile. Each write to the stack hands the parent saveable
 * registry to the top location's state. A request that changes the stack fails unless a callback
 * is registered.
 */
package compose.router

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateRegistry
import de.meldalio.android.compose.router.BaseIntentPriority
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.android.compose.router.RouterException
import de.meldalio.util.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class HistoryComponent<T : BaseIntent>(
    private val elementsState: MutableState<List<Location<T>>>,
    private val parentStateRegistry: SaveableStateRegistry?
) : RouterComponent<T> {

    /**
     * Snapshot of the newest request. Its identity is compared at commit time to detect that a
     * later request has started.
     */
    private var locations = emptyList<Location<T>>()

    private var callback: (suspend (location: Location<T>, options: CheckIntentOptions, data: CheckIntentData) -> Unit)? = null

    /**
     * Reached only after a request has changed the stack, so an unchanged request returns false
     * even with no callback.
     */
    private val cb: (suspend (location: Location<T>, options: CheckIntentOptions, data: CheckIntentData) -> Unit)
        get() = this.callback ?: throw RouterException("History is not configured completely. Check callback functions.")

    private var elements: List<Location<T>>
        get() = this.elementsState.value
        set(value) {
            // Only the top location gets the registry, and lower entries are left as they are.
            this.elementsState.value = value.setParent()
        }

    init {
        // Applies the registry to the top of the initial or restored stack without writing the
        // state back.
        this.elements.setParent()
    }

    /**
     * apply returns the same list, and an empty list is left untouched.
     */
    private fun List<Location<T>>.setParent(): List<Location<T>> = this.apply {
        (this.lastOrNull()?.locationState)?.parentStateRegistry = this@HistoryComponent.stateRegistry
    }

    /**
     * Throws on an empty stack.
     */
    override fun current(): Location<T> = this.elements.last()

    override fun registerCallback(
        cb: suspend (location: Location<T>, options: CheckIntentOptions, data: CheckIntentData) -> Unit
    ): () -> Unit {
        // A new registration replaces the previous callback.
        this.callback = cb
        return {
            // The remover clears the callback only if it is still this one, so a stale remover
            // cannot unregister a newer callback.
            if (this.callback === cb) this.callback = null
        }
    }

    override val stateRegistry: SaveableStateRegistry?
        get() = this.parentStateRegistry

    override suspend fun startIntent(intent: T?, type: BaseIntentType, priority: BaseIntentPriority, exitMarker: String?): Boolean =
        withContext(Dispatchers.Default) {
            synchronized(this@HistoryComponent) {
                // toMutableList always makes a new list object, so each request gets its own
                // identity for the check at commit, even with equal contents.
                this@HistoryComponent.locations = this@HistoryComponent.elements.toMutableList()
            }

            try {
                val oldLocations = this@HistoryComponent.locations
                val newLocations = applyType(
                    locations = oldLocations,
                    intent = intent,
                    type = type,
                    exitMarker = exitMarker
                )

                // applyType returns the same list object when the type leaves the stack as is, so
                // no callback runs and the result is false.
                if (oldLocations === newLocations) return@withContext false

                val checkData: CheckIntentData = CheckIntentData()
                // The callback checks only the new top location and reports through checkData.
                this@HistoryComponent.cb(newLocations.last(), CheckIntentOptions(priority), checkData)

                if (checkData.count == 0) {
                    throw RouterException("Intent was aborted because there is no target route available.")
                }

                synchronized(this@HistoryComponent) {
                    // A request started while the callback was suspended has replaced the
                    // snapshot, so this older one is aborted.
                    if (oldLocations !== this@HistoryComponent.locations) {
                        throw RouterException(
                            "Intent was aborted by a newer started intent. " +
                                "Current: ${newLocations.last()}, " +
                                "Stack (top): ${oldLocations.lastOrNull()} -> ${this@HistoryComponent.elements.lastOrNull()}"
                        )
                    }

                    // The marker goes on the entry just below the new top, and only if the stack
                    // grew. For example, Forward from [A, B] gives [A, copy of B, C], and the copy
                    // of B gets the marker. Replace keeps the size, so it sets none.
                    if (exitMarker != null && newLocations.size > 1 && newLocations.size > oldLocations.size) {
                        newLocations[newLocations.size - 2].marker = exitMarker
                    }
                    this@HistoryComponent.elements = newLocations
                }

                true
            } catch (e: Throwable) {
                // Logged and rethrown, so callers still see aborts and missing routes.
                Logger.e("HistoryComponent", "Error while starting intent.", e)
                throw e
            }
        }

    override fun startIntentAsync(intent: T?, type: BaseIntentType, priority: BaseIntentPriority, exitMarker: String?): Deferred<Boolean> {
        // A fresh scope with no parent job, so cancelling the caller does not cancel the request,
        // and the returned Deferred is the only handle on it.
        val scope = CoroutineScope(Dispatchers.Default)
        return scope.async { startIntent(intent, type, priority, exitMarker) }
    }

    companion object {
        /**
         * Computes the next stack without side effects and returns the input list itself whenever
         * nothing changes.
         */
        private fun <T : BaseIntent> applyType(
            locations: List<Location<T>>,
            intent: T?,
            type: BaseIntentType,
            exitMarker: String?
        ): List<Location<T>> {
            var newLocations = locations
            newLocations = when (type) {
                BaseIntentType.Forward, BaseIntentType.ForwardSingleTop -> {
                    when {
                        // Forward without an intent leaves the stack unchanged.
                        intent == null -> newLocations

                        // Special handling for top screen.
                        type == BaseIntentType.ForwardSingleTop &&
                            newLocations.isNotEmpty() &&
                            ((intent.routeArea != null && intent.routeArea == newLocations.last().intent.routeArea) ||
                                intent::class.java == newLocations.last().intent::class.java) -> {
                            // The top is rebuilt from the new intent and the old top, keeping the
                            // size. For example, a second intent of the same class as the top does
                            // not push a new entry.
                            newLocations.dropLast(1) + Location.create(intent, newLocations.last())
                        }

                        else ->
                            newLocations.dropLast(1) + newLocations.last().copy() + Location.create(intent)
                    }
                }

                BaseIntentType.Replace -> {
                    when {
                        newLocations.isEmpty() -> newLocations
                        else ->
                            newLocations.dropLast(1) + Location.create(intent, newLocations.last())
                    }
                }

                BaseIntentType.Backward -> {
                    when {
                        newLocations.size <= 1 -> newLocations
                        else ->
                            newLocations.dropLast(2) + Location.create(intent, newLocations[newLocations.size - 2], true)
                    }
                }

                BaseIntentType.Exit -> {
                    when {
                        newLocations.size == 1 && intent != null ->
                            newLocations.dropLast(1) + Location.create(intent, newLocations[0], true, true)

                        // The last location is never taken as exit target.
                        newLocations.size > 1 -> {
                            when (exitMarker) {
                                null -> {
                                    // Without a marker, the target is the highest marked entry
                                    // below the top, or the base if none is marked. For example,
                                    // [A, B(marked), C, D] gives i = 1, so the result is [A, B'].
                                    val entries = newLocations.dropLast(1).filter { it.marker != null }
                                    val i = if (entries.isNotEmpty()) {
                                        newLocations.indexOf(entries.last())
                                    } else {
                                        0
                                    }
                                    // dropLast(size - i) keeps the first i entries, and then the
                                    // target is rebuilt as an exit.
                                    newLocations.dropLast(newLocations.size - i) + Location.create(intent, newLocations[i], true, true)
                                }

                                else -> {
                                    val entries = newLocations.dropLast(1).filter { it.marker == exitMarker }
                                    // With no entry carrying that marker, the stack is unchanged
                                    // and the request returns false.
                                    if (entries.isNotEmpty()) {
                                        val i = newLocations.indexOf(entries.last())
                                        newLocations.dropLast(newLocations.size - i) + Location.create(intent, newLocations[i], true, true)
                                    } else {
                                        newLocations
                                    }
                                }
                            }
                        }
                        else -> newLocations
                    }
                }

                else -> newLocations
            }

            // Whatever the type, the base entry's class must stay the same. For example, an exit
            // with a single entry and an intent of a different class throws here.
            if (newLocations[0].intent::class.java != locations[0].intent::class.java) {
                throw RouterException(
                    "The current base route '${locations[0].intent}' cannot be overwritten with the intent '${newLocations[0].intent}'. " +
                        "Consider 'History.changeBaseIntentType()' as an alternative."
                )
            }

            return newLocations
        }
    }
}
