package app.module

import app.base.ModuleParams
import app.config.model.GcpConfig
import app.config.model.ImageScaleConfig
import app.config.model.WatermarkConfig
import app.hash.stripComments
import de.meldalio.configuration.ConfigurationEnvironment
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigurationProviderTest {
    private fun params(env: ConfigurationEnvironment) = object : ModuleParams {
        override val environment = env
        override val context: Any = RuntimeEnvironment.getApplication()
    }

    @Test
    fun everyEnvironmentReadsItsBundledConfigsAndTheyDecode() {
        val json = Json { explicitNulls = false }
        val provider = ConfigurationProvider()
        for (env in ConfigurationEnvironment.entries) {
            val p = params(env)
            val gcp = json.decodeFromString<GcpConfig>(provider.loadGcpConfig(p).stripComments())
            assertEquals("http://localhost:8099/gcp", gcp.endpoint)
            assertFalse(json.decodeFromString<WatermarkConfig>(provider.loadWatermarkConfig(p).stripComments()).enabled)
            val imageScale = json.decodeFromString<ImageScaleConfig>(provider.loadImageScaleConfig(p).stripComments())
            assertEquals(".*", imageScale.findRule("http://localhost/a.png").filter)
            assertEquals('{', provider.loadBaseConfig(p).stripComments().trim().first())
        }
    }
}
