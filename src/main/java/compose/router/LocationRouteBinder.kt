package compose.router

import androidx.compose.runtime.Composable

/**
 * Internal interface for binding route properties to location checkers.
 *
 * @param T The type of BaseIntent this binder handles.
 */
interface LocationRouteBinder<T : BaseIntent> {

    fun createCheck(component: LocationChecker<T>): () -> Unit

    val history: RouterComponent<T>

    /**
     * Composable, so it can only be called from within a composition.
     */
    @Composable
    fun bind()
}
