/*
 * Keeps one router's route composables and its registered location checkers. initialize subscribes
 * to router state for route lists and to history for checks, and returns one function that undoes
 * both. On each check, all checkers run the Leave phase before any runs Enter.
 */
package compose.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import de.meldalio.android.compose.router.LocationCheckPhase

internal class RouterComponent2<T: BaseIntent>(override val history: RouterComponent<T>, val routerState: RouterState<T>) :
	LocationRouteBinder<T> {

	private val routeList = RouteListState()
	/**
	 * The mapping lambda gives readers a separate list built by toList.
	 */
	private val locations = ObservableState<MutableList<LocationChecker<T>>, List<LocationChecker<T>>>(mutableListOf()){
		it.toList()
	}

	override fun createCheck(component: LocationChecker<T>): () -> Unit {
		locations.update { l-> l.add(component) }

		// The returned function removes this checker; remove drops only one entry if it was added
		// twice.
		return {
			locations.update { l-> l.remove(component) }
		}
	}

	@Composable
	override fun bind() {
		routeList.routeList.value.mapIndexed { index, route ->
			key(index) {
				route()
			}
		}
	}

	fun setRoutes(routes: List<@Composable () -> Unit>) {
		// toList copies, so later changes to the caller's list have no effect.
		routeList.routeList.value = routes.toList()
	}

	fun initialize(): () -> Unit {
		val dispose = routerState.registerRouter { setRoutes(it) }
		val dispose2 = history.registerCallback { location, checkOptions, checkData ->
			onCheck(location, checkOptions, checkData)
		}
		return {
			dispose()
			dispose2()
		}
	}

	suspend fun onCheck(
		location: Location<T>,
		checkOptions: CheckIntentOptions,
		checkData: CheckIntentData
	) {
		// Both loops use this one list, so every checker sees both phases.
		val cpy = locations.value

		cpy.forEach { it.check(location, LocationCheckPhase.Leave, checkOptions, checkData) }
		cpy.forEach { it.check(location, LocationCheckPhase.Enter, checkOptions, checkData) }
	}
}
