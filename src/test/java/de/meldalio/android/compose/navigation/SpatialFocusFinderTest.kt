package de.meldalio.android.compose.navigation

import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpatialFocusFinderTest {
    private fun rect(left: Double, top: Double, width: Double = 100.0, height: Double = 50.0) =
        MeasurementClientRect(left + width, width, top, top + height, left, height)

    @Test
    fun rightKeyPrefersTheNearestElementOnTheRightAndIgnoresTheLeft() {
        val right = SpatialFocusFinder.directionsByKey.getValue(KeyCodeConfig.RIGHT_KEY)
        val current = rect(100.0, 0.0)
        val near = rect(250.0, 0.0)
        val far = rect(500.0, 0.0)
        val left = rect(0.0, 0.0)

        assertTrue(right.filter.strict(current, near))
        assertFalse(right.filter.sector(current, left))
        val toNear = right.distance.calculate(current, near, 0.5)
        val toFar = right.distance.calculate(current, far, 0.5)
        assertTrue(toNear.first < toFar.first)
        // the opposite of right is left, used by sticky containers to wrap around
        assertEquals(MeasurementName.Left, SpatialFocusFinder.oppositeDirections.getValue(right.name).name)
    }

    @Test
    fun downKeyOnlyConsidersElementsBelow() {
        val down = SpatialFocusFinder.directionsByKey.getValue(KeyCodeConfig.DOWN_KEY)
        val current = rect(0.0, 100.0)
        assertTrue(down.filter.sector(current, rect(0.0, 200.0)))
        assertFalse(down.filter.sector(current, rect(0.0, 0.0)))
    }
}
