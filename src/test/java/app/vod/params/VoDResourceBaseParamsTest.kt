package app.vod.params

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoDResourceBaseParamsTest {

    @Test
    fun unsetThemeSendsNoThemeParameter() {
        VoDResourceBaseParams.updateDefaults(deviceModel = "dm", theme = null)

        val params = VoDResourceBaseParams.buildQueryParams(callId = "call-1")

        assertEquals("dm", params.first { it.first == "\$deviceModel" }.second)
        assertTrue(params.none { it.first == "\$theme" })
    }
}
