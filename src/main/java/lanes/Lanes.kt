package lanes

import fenvelor.FenveLor

/** The lanes the catalog templates draw. */
object Lanes {
    /** A lane of tiles: the personal bar's lane item. */
    typealias LaneData<T> = FenveLor.LaneItem<T>
}
