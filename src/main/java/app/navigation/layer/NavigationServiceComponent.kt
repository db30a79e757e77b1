/*
 * Tracks the focused element of each navigation layer and turns focus changes into Blur and Focus
 * events on an RxJava subject. addElement focuses at once, while removeElement schedules a blur
 * after 100 ms on the main dispatcher, which a focus in the same layer cancels. Each change diffs
 * the old and new id paths, emits Blur then Focus, runs the callbacks subscribers queued during
 * those emissions, and then runs focus calls deferred meanwhile.
 */
package app.navigation.layer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import navigation.NavigationFocus
import de.meldalio.android.compose.navigation.NavigationBroadcastPhase
import de.meldalio.util.log.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class NavigationServiceComponent : FocusElementRegistry {
    /**
     * Keyed by the first "::" segment of element ids; entries are never removed.
     */
    private val layers = mutableMapOf<String, LayerData>()

    private class LayerData {
        // onFocus/onBlur to delay the action
        var job: Job? = null
        // Null before the first focus and after a delayed blur has run.
        var element: FocusComponent? = null

        // actions we need to invoke
        val actions = mutableListOf<() -> Unit>()
        // Focus calls from addElement made while actions was non-empty.
        val delayedActions = mutableListOf<() -> Unit>()
    }

    private class FocusChange {
        var focusIds: List<String>? = null
        var blurIds: List<String>? = null
    }

    private fun runLayerCallbacks(data: FocusChange, layerData: LayerData) {
        if (layerData.actions.size > 0) {
            Logger.error(
                "NavigationServiceComponent",
                "The actionCallbacks for the current layer contains elements but should be empty. This is an invalid state. Callbacks: '${layerData.actions.size}'"
            )
        }

        val focusIds =  data.focusIds
        val blurIds =  data.blurIds

        if (blurIds != null) {
            // Subject onNext calls subscribers synchronously unless they observe on another
            // scheduler, so the callbacks they queue are in actions before the drain loop below
            // starts.
            eventSubject.onNext(NavigationArguments(focusIds, blurIds, NavigationBroadcastPhase.Blur) {
                layerData.actions.add(it)
            })
        }

        if (focusIds != null) {
            eventSubject.onNext(NavigationArguments(focusIds, blurIds, NavigationBroadcastPhase.Focus) {
                layerData.actions.add(it)
            })
        }

        // Each action is removed before running, so a throwing action is not retried and actions
        // queued while draining run in this same loop.
        while (layerData.actions.size > 0) {
            try {
                layerData.actions.removeAt(0).invoke()
            } catch (t: Throwable) {
                Logger.error("NavigationServiceComponent", "Error while executing function from focus callback.", t)
            }
        }

        // Queued focus calls run in the order they were added, and only after the current actions are drained.
        while (layerData.delayedActions.size > 0) {
            try {
                layerData.delayedActions.removeAt(0).invoke()
            } catch (t: Throwable) {
                Logger.error("NavigationServiceComponent", "Error while executing delayed focus function.", t)
            }
        }
    }

    /**
     * "a::b::c" gives ["a", "a::b", "a::b::c"], every ancestor path from the top down; an id
     * without "::" gives a one-element list.
     */
    private fun splitIdPath(id: String): List<String> {
        val idParts = id.split("::")
        var currentPath: String? = null;
        val result: MutableList<String> = mutableListOf()

        for (part in idParts) {
            val newPath: String = when (currentPath) {
                null -> part;
                else -> "${currentPath}::${part}"
            }

            result.add(newPath)

            currentPath = newPath
        }

        return result;
    }

    private fun findLayerElement(refElementId: String?): FocusComponent? {
        // A null reference looks in the "root" layer; otherwise the layer is the reference's first
        // segment.
        val itemId = refElementId?.split("::")?.get(0) ?: "root"
        return layers[itemId]?.element
    }

    private fun layerDataFor(element: FocusComponent): LayerData {
        // Layer key is the id's first segment, the layer's: "root::menu::item" gives "root"; an id
        // without "::" is its own key.
        val id = element.itemId.substringBefore("::")
        // Creates and stores an empty entry on first use, even when that first use is a remove.
        return layers.getOrElse(id) {
            val data = LayerData()
            layers[id] = data
            data
        }
    }

    private fun handleBlur(layerData: LayerData, element: FocusComponent) {
        // Only the layer's current element can start a blur; removing any other element does
        // nothing.
        if (layerData.element !== element) return

        if (layerData.job != null) {
            Logger.warn(
                "NavigationServiceComponent",
                "onBlur was called while an active onBlur process. This is an invalid state!"
            )
            return;
        }

        // wait for a potential new element to focus and don't blur/focus if the active element didn't change
        layerData.job = CoroutineScope(Dispatchers.Main).launch {
            // A handleFocus within these 100 ms cancels this job, so the old element is diffed
            // against the new one instead of being fully blurred.
            delay(100);
            layerData.job = null;

            val element = layerData.element;
            if (element != null) {
                val data = FocusChange().apply {
                    blurIds = splitIdPath(element.itemId)
                }

                layerData.element = null

                Logger.debug("NavigationServiceComponent") {
                    "onBlur  (blur/lost): ids -> ${data?.blurIds?.joinToString(" | ")}"
                }

                runLayerCallbacks(data, layerData);
            } else {
                Logger.warn(
                    "NavigationServiceComponent",
                    "onBlur was called while there is no layer element. This is an invalid state!"
                )
            }
        }
    }

    private fun handleFocus(layerData: LayerData, element: FocusComponent) {
        // ignore if the same
        if (layerData.element === element) return

        // Cancelling a pending blur keeps the previous element as oldParts, turning
        // remove-then-add into one diffed change.
        layerData.job?.cancel()
        layerData.job = null;

        val oldParts = layerData.element?.let {
            splitIdPath(it.itemId)
        }

        layerData.element = element

        val newParts = splitIdPath(element.itemId)

        if (oldParts != null) {
            val data = FocusChange()
            // Both ids start with the layer key, so duplicates is never empty and the take count
            // below is never negative; it keeps oldParts order, from the top to the deepest entry.
            val duplicates = oldParts.intersect(newParts)

            // Same path but a different instance, since an identical instance returned earlier, so
            // everything is blurred and refocused.
            if (oldParts.size == newParts.size && oldParts.size == duplicates.size) {
                Logger.warn(
                    "NavigationServiceComponent",
                    "focus change was detected with the same ID for blur and focus. Path: ${newParts.joinToString(" | ")}"
                )

                data.blurIds = oldParts;
                data.focusIds = newParts;
            } else {
                // shared parents except the deepest one are neither blurred nor focused
                val sharedParents = duplicates.take(duplicates.size - 1).toSet()

                // Old "r::m::a" and new "r::m::b" share ["r", "r::m"]; only "r" is dropped, so
                // blur is ["r::m", "r::m::a"] and focus is ["r::m", "r::m::b"].
                data.blurIds = oldParts.minus(sharedParents)
                data.focusIds = newParts.minus(sharedParents)
            }

            Logger.debug("NavigationServiceComponent") {"onFocus (focus/change): ids -> ${data?.focusIds?.joinToString(" | ")}"}

            runLayerCallbacks(data, layerData);
        } else {
            Logger.debug("NavigationServiceComponent") {"onFocus (focus/new): ids -> ${newParts.joinToString(" | ")}"}

            val data = FocusChange()
            // This is the first focus in the layer: oldParts is null, so only the Focus event is
            // emitted.
            data.blurIds = oldParts
            data.focusIds = newParts

            runLayerCallbacks(data, layerData);
        }
    }

    override fun getFocusElementId(refElementId: String?): String? = findLayerElement(refElementId)?.itemId

    override fun focusElement(id: String) {
        // Only publishes a NavigationFocus request to focusEvents subscribers; no layer state is
        // changed here.
        eventSubject.onNext(
            NavigationFocus(id)
        )
    }

    private val eventSubject: BehaviorSubject<NavigationEvent> = BehaviorSubject.create()
    /**
     * Consumers get a plain Observable and cannot emit; as a BehaviorSubject it replays the latest
     * event to each new subscriber.
     */
    private val eventFlow: Observable<NavigationEvent> = eventSubject.hide()
    override val focusEvents: Observable<NavigationEvent>
        get() = eventFlow

    override fun addElement(element: FocusComponent) {
        val layerData = layerDataFor(element)

        // Pending actions mean a change is still draining, as when a callback itself calls
        // addElement.
        if (layerData.actions.size > 0) {
            Logger.verbose(
                "NavigationServiceComponent",
                "The focus framework is active for the current layer. The execution of the focus call is delayed. This could be a problem in the application logic."
            )
            layerData.delayedActions.add {
                handleFocus(layerData, element)
            }
        } else {
            handleFocus(layerData, element)
        }
    }

    override fun removeElement(element: FocusComponent) {
        val layerData = layerDataFor(element)
        handleBlur(layerData, element)
    }

    /**
     * Cancels pending blurs and drops queued callbacks in every layer; layer entries and their
     * current elements are kept.
     */
    fun reset() {
        for ((_, layerData) in layers) {
            layerData.job?.cancel()
            layerData.job = null;
            layerData.actions.clear()
            layerData.delayedActions.clear()
        }
    }


    companion object {
    }
}
