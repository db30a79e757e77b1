/*
 * Keeps a saveable stack of locations and passes a router built on it to the content. On first
 * creation the stack is a new instance of the base intent type followed by the given list, and the
 * router is built once and holds the parent saveable registry.
 */
package compose.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import kotlin.reflect.full.createInstance

@Composable
public fun <T : BaseIntent> History(
    routerState: RouterState<T>,
    list: List<T> = emptyList(),
    content: @Composable (RouterComponent<T>) -> Unit
) {
    // init runs only when no saved stack is restored, and createInstance needs a base intent class
    // whose constructor has no required arguments.
    val elementsState = rememberSaveable(
        saver = historySaver<T>(),
        init = {
            mutableStateOf(listOf(Location.create(routerState.baseIntentType.createInstance())) + list.map { Location.create(it) })
        }
    )

    val parentStateRegistry = LocalSaveableStateRegistry.current

    @Suppress("NestedPlainLambda")
    val historyComponent = remember { HistoryComponent(elementsState, parentStateRegistry) }

    content(historyComponent)
}

@Suppress("UNCHECKED_CAST")
private fun <T : BaseIntent> historySaver(): Saver<MutableState<List<Location<T>>>, Map<String, Any?>> =
    Saver(
        save = SaveHistory as SaverScope.(MutableState<List<Location<T>>>) -> Map<String, Any?>,
        restore = RestoreHistory as (Map<String, Any?>) -> MutableState<List<Location<T>>>
    )
