package lanelist

import fenvelor.FenveLor

/** The lanes a page maps from its backend lanes. */
object Lanes {
    /** A lane's tiles: the lane item the lanes template draws. */
    typealias TileList<T> = FenveLor.LaneItem<T>
}
