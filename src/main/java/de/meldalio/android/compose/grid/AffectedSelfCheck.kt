/*
 * Classifies how a one-dimensional item range overlaps a window range, reporting the side it sits
 * on (Left, Right, Both) and whether it is not, partly or fully inside. affectOf converts
 * start-plus-size extents in Dp to ranges through toRange and hands them to the generic
 * computeAffect, which works on any Comparable bound and may log each result. The companion's init
 * block runs a fixed set of cases when the class is initialized and throws an Error if any result
 * differs. A change to the branch order or to a boundary comparison therefore makes class
 * initialization fail.
 */
package de.meldalio.android.compose.grid

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.configuration.AppContext
import app.settings2.toComposeScope
import app.settings2.toEpgGridFlags
import de.meldalio.util.log.Logger
import epg.grid.AffectDataPosition
import epg.grid.AffectDataSize
import epg.grid.AffectResult

/*
simple self check of the affected data computation, run once when the class is initialized
 */
class AffectedSelfCheck {
    companion object {

        /**
         * Runs during class initialization, so a failing case makes initialization of the class
         * fail and later uses of affectOf or computeAffect fail with it; the logging lookup inside
         * computeAffect also runs at this point.
         */
        init {
            runCases()
        }

        /**
         * Each case classifies one item against the same window and checks both type and location;
         * the numbers in these comments are the unhalved values, so the window is 1..51.
         */
        private fun runCases() {

            val repeat = 1.0f
            // window spans 1..51, all values are halved
            val window = AffectDataSize(size = 50.0f.dp / 2, positionStart = repeat.dp / 2)

            //  item ends before the window starts
            affectOf(
                item = AffectDataSize(size = 0f.dp / 2, positionStart = 0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.None || result.location != AffectedLocation.Left) {
                    // 0..0 ends on the window start 1 without passing it, so it lies to the left
                    // with no overlap.
                    throw Error("Affect data test failed")
                }
            }

            // A zero-length item at the window start, 1..1, passes the inclusive start test and is
            // Full.
            affectOf(
                item = AffectDataSize(size = 0.0f.dp / 2, positionStart = 1.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Full || result.location != AffectedLocation.Both) {
                    throw Error("Affect data test failed")
                }
            }

            // 10..10 lies strictly inside the window and is Full.
            affectOf(
                item = AffectDataSize(size = 0f.dp / 2, positionStart = 10.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Full || result.location != AffectedLocation.Both) {
                    throw Error("Affect data test failed")
                }
            }

            // 51..51 on the right border is still Full, because the end test is inclusive.
            affectOf(
                item = AffectDataSize(size = 0f.dp / 2, positionStart = 51.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Full || result.location != AffectedLocation.Both) {
                    throw Error("Affect data test failed")
                }
            }

            //  item starts after the window ends
            affectOf(
                item = AffectDataSize(size = 0f.dp / 2, positionStart = 52.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.None || result.location != AffectedLocation.Right) {
                    // 52..52 fails both inside branches and falls through to Right None.
                    throw Error("Affect data test failed")
                }
            }

            // -5..0 ends before the window start 1.
            affectOf(
                item = AffectDataSize(size = 5.0f.dp / 2, positionStart = -5.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.None || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            // -5..1 ends exactly on the window start, which still counts as no overlap.
            affectOf(
                item = AffectDataSize(size = 6.0f.dp / 2, positionStart = -5.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.None || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            //  item reaches a bit into the window on the left side
            affectOf(
                item = AffectDataSize(size = 6.001f.dp / 2, positionStart = -5.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    // -5..1.001 passes the start by a small margin; in halved numbers its end is
                    // 0.5005 against the window start of 0.5.
                    throw Error("Affect data test failed")
                }
            }

            // This case and the next end at 2 and 3, both inside the window, while starting left
            // of it.
            affectOf(
                item = AffectDataSize(size = 7f.dp / 2, positionStart = -5.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(size = 8f.dp / 2, positionStart = -5.0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            // -1..7 and the following 0..8 both still start left of 1.
            affectOf(
                item = AffectDataSize(size = 8f.dp / 2, positionStart = -1f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(size = 8f.dp / 2, positionStart = 0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            // 0.9999..8.9999 starts just below the window start, so it is not Full.
            affectOf(
                item = AffectDataSize(size = 8f.dp / 2, positionStart = 0.9999f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            //  item lies fully in the window
            affectOf(
                item = AffectDataSize(size = 8f.dp / 2, positionStart = 1f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Full || result.location != AffectedLocation.Both) {
                    // 1..9 starts exactly on the window start and counts as inside.
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(size = 8f.dp / 2, positionStart = 2f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Full || result.location != AffectedLocation.Both) {
                    throw Error("Affect data test failed")
                }
            }

            //  item is larger than the window
            affectOf(
                item = AffectDataSize(size = 60f.dp / 2, positionStart = 0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Both) {
                    // 0..60 starts before 1 and ends after 51, so it crosses both borders.
                    throw Error("Affect data test failed")
                }
            }

            // 1..61 starts on the window start, so only the right border is crossed.
            affectOf(
                item = AffectDataSize(size = 60f.dp / 2, positionStart = 1f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Right) {
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(size = 60f.dp / 2, positionStart = 2f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Right) {
                    throw Error("Affect data test failed")
                }
            }

            // 0..49 here and 0..50 and 0..51 below end inside the window or on its right border,
            // so only the left border is crossed.
            affectOf(
                item = AffectDataSize(size = 49f.dp / 2, positionStart = 0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(size = 50f.dp / 2, positionStart = 0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(size = 51f.dp / 2, positionStart = 0f.dp / 2),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            //  item start is 42, item end is 50
            affectOf(
                item = AffectDataSize(
                    size = 8f.dp / 2,

                    positionStart = 42f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Full || result.location != AffectedLocation.Both) {
                    // 42..50 ends one short of the right border.
                    throw Error("Affect data test failed")
                }
            }

            //  windows right border = 51, item end = 51 -> full affect
            //  item start is 43,  item end = 51
            affectOf(
                item = AffectDataSize(
                    size = 8f.dp / 2,
                    positionStart = 43f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Full || result.location != AffectedLocation.Both) {
                    throw Error("Affect data test failed")
                }
            }

            // windows right border = 51
            //  item start is 44,  item end = 52
            affectOf(
                item = AffectDataSize(
                    size = 8f.dp / 2,
                    positionStart = 44f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Right) {
                    throw Error("Affect data test failed")
                }
            }

            // 0..50 gives Left Partially once more.
            affectOf(
                item = AffectDataSize(
                    size = 50f.dp / 2,
                    positionStart = 0f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            //  windows right border is 51
            //  item end is 51
            //  item start is 0
            affectOf(
                item = AffectDataSize(
                    size = 51f.dp / 2,
                    positionStart = 0f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            //  item end is just above the right border
            affectOf(
                item = AffectDataSize(
                    size = 51.0001f.dp / 2,
                    positionStart = 0f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Both) {
                    // 51.0001 halved is 25.50005, which as a float is still above 25.5, so the
                    // item crosses both borders.
                    throw Error("Affect data test failed")
                }
            }

            // 0.9999 plus 50.0001 adds up to 51 in exact arithmetic; the case expects the float
            // sum not to exceed the window end, which leaves Left Partially.
            affectOf(
                item = AffectDataSize(
                    size = 50.0001f.dp / 2,
                    positionStart = 0.9999f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Left) {
                    throw Error("Affect data test failed")
                }
            }

            // 0.9999 plus 50.0002 adds up to 51.0001, past the window end, so both borders are
            // crossed.
            affectOf(
                item = AffectDataSize(
                    size = 50.0002f.dp / 2,
                    positionStart = 0.9999f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Both) {
                    throw Error("Affect data test failed")
                }
            }

            //  item start is 0
            //  item end is 52
            affectOf(
                item = AffectDataSize(
                    size = 52.0f.dp / 2,
                    positionStart = 0f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Both) {
                    throw Error("Affect data test failed")
                }
            }

            //  item starts inside the window and ends after it
            affectOf(
                item = AffectDataSize(
                    size = 50f.dp / 2,
                    positionStart = 48f.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Right) {
                    // 48..98 starts inside the window and runs past 51.
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(
                    size = 50f.dp / 2,
                    positionStart = 49.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Right) {
                    throw Error("Affect data test failed")
                }
            }

            // 50..100 still starts inside, because its start is compared strictly against the
            // window end 51.
            affectOf(
                item = AffectDataSize(
                    size = 50f.dp / 2,
                    positionStart = 50.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.Partially || result.location != AffectedLocation.Right) {
                    throw Error("Affect data test failed")
                }
            }

            //  item starts at or after the right border, not affected
            affectOf(
                item = AffectDataSize(
                    size = 50f.dp / 2,
                    positionStart = 51.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.None || result.location != AffectedLocation.Right) {
                    // 51..101 starts exactly on the window end, so the strict start test fails and
                    // the item falls through to Right None.
                    throw Error("Affect data test failed")
                }
            }

            affectOf(
                item = AffectDataSize(
                    size = 50f.dp / 2,
                    positionStart = 52.dp / 2
                ),
                window = window
            ).let { result ->
                if (result.type != AffectedType.None || result.location != AffectedLocation.Right) {
                    throw Error("Affect data test failed")
                }
            }

            // Calls computeAffect directly, with values used as written rather than halved: the
            // window is -25..287.5 and the item runs from 350 to infinity. Infinity compares above
            // any finite Dp, so the item lies right of the window with no overlap.
            computeAffect(
                window = AffectDataPosition(-50f.dp / 2, 575.dp / 2),
                item = AffectDataPosition(700f.dp / 2, Dp.Infinity)
            ).let { result ->
                if (result.type != AffectedType.None || result.location != AffectedLocation.Right) {
                    throw Error("Affect data test failed")
                }
            }

        }

        /**
         * The branches are tested in order and the first match wins, so each later condition
         * relies on the earlier ones having failed.
         */
        fun <T : Comparable<T>> computeAffect(
            window: AffectDataPosition<T>,
            item: AffectDataPosition<T>
        ): AffectResult<T> {
            // An equal start and end is allowed, so zero-length windows and items pass; only a
            // reversed range throws.
            if (window.positionStart > window.positionEnd) {
                throw AffectedDataException("Data for window is invalid. $window")
            }
            if (item.positionStart > item.positionEnd) {
                throw AffectedDataException("Data for item is invalid. $item")
            }
            val windowStart = window.positionStart
            val windowEnd = window.positionEnd
            val itemStart = item.positionStart
            val itemEnd = item.positionEnd
            // Touching the left border from outside is not an overlap: against window 1..51, an
            // item -5..1 ends exactly at 1 and yields Left None.
            val result = if (itemStart < windowStart && itemEnd <= windowStart) {
                AffectResult(AffectedLocation.Left, AffectedType.None, window, item)
            } else if (itemStart < windowStart && itemEnd > windowStart && itemEnd <= windowEnd) {
                AffectResult(AffectedLocation.Left, AffectedType.Partially, window, item)
            } else if (itemStart < windowStart && itemEnd > windowEnd) {
                AffectResult(AffectedLocation.Both, AffectedType.Partially, window, item)
            } else if (itemStart >= windowStart && itemEnd <= windowEnd) {
                AffectResult(AffectedLocation.Both, AffectedType.Full, window, item)
            } else if (itemStart >= windowStart && itemStart < windowEnd && itemEnd > windowEnd) {
                AffectResult(AffectedLocation.Right, AffectedType.Partially, window, item)
            } else {
                AffectResult(AffectedLocation.Right, AffectedType.None, window, item)
            }
            // The flag is read from the app context on every call; the verbose sink is invoked
            // only when it exists and the level is at most VERBOSE. The result is returned whether
            // or not it is logged.
            if (AppContext.toComposeScope().toEpgGridFlags().isLoggingEnabled) {
                val sink = Logger.verboseSink
                if (sink != null && Logger.level <= Logger.Level.VERBOSE) {
                    sink("EpgGridTool", "isAffected $window $item $result", null, null, null)
                }
            }
            return result
        }

        /**
         * toRange rejects infinite starts or sizes and negative sizes before any comparison, so
         * only a direct call to computeAffect can pass an infinite bound.
         */
        fun affectOf(window: AffectDataSize<Dp>, item: AffectDataSize<Dp>): AffectResult<Dp> =
            computeAffect(window.toRange(), item.toRange())
    }
}
