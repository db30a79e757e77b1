package lanes

import fenvelor.FenveLor
import fenvelor.render

/** The lanes the catalog templates draw. */
object Lanes {
    /** A lane of tiles: the personal bar's lane item. */
    typealias LaneData<T> = FenveLor.LaneItem<T>
}

/** The age-rating lane [id]: one toggle button for each of the [functions]; the buttons always show their states ([showButtonStates]). */
@androidx.compose.runtime.Composable
fun Lanes.ButtonLane(id: String, functions: List<fenvelor.PrimaryAgeFunction>, showButtonStates: Boolean) =
    fenvelor.LaneConfig.render(name = id, primaryAgeFunctions = functions)
