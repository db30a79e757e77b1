package app.wsi

import app.config.model.WatermarkConfig
import app.configuration.ConfigurationRegistry
import app.monitoring.context.SystemMonitoringParameter
import app.wsi.backend.WsiRepository
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signing.ActionResult

@RunWith(RobolectricTestRunner::class)
class WsiRepositoryTest {
    // the watermark configuration is process-wide: the next test starts without it
    @After
    fun resetWatermark() { ConfigurationRegistry.watermark = null }

    @Test
    fun aWatermarkIsShownFromTheServicesBlobAndNotAtAllWhileTurnedOff() {
        ConfigurationRegistry.watermark = WatermarkConfig(false, "http://localhost:1/watermark")
        val off = WsiRepository.fetch("wsi23", SystemMonitoringParameter()).map { WsiInfo.create("wsi23", it.value1) }.blockingFirst()
        assertSame(ActionResult.Idle, off)

        val shown = WsiInfo.create("wsi23", "AQID") as ActionResult.Success
        assertArrayEquals(byteArrayOf(1, 2, 3), shown.blob)
    }
}
