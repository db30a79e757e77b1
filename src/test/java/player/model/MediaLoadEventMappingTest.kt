package player.model

import app.navigation.ResourceIds
import de.meldalio.android.compose.player.model.MediaLoadEventDataType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The audio track labels and load data types that the player reports. */
@RunWith(RobolectricTestRunner::class)
class MediaLoadEventMappingTest {

    @Test
    fun audioLabelsAndLoadTypes() {
        val context = RuntimeEnvironment.getApplication()
        // Fixed descriptors have their own strings, languages their display name, nothing the default.
        assertEquals(context.getString(ResourceIds.orgLabel), MediaLoadEventMapping.getLabel("org", context))
        assertEquals("German", MediaLoadEventMapping.getLabel("de", context))
        assertEquals(context.getString(ResourceIds.defaultLabel), MediaLoadEventMapping.getLabel(null, context))

        assertEquals(MediaLoadEventDataType.MANIFEST, MediaLoadEventMapping.mapDataType(4))
        assertEquals(MediaLoadEventDataType.UNKNOWN, MediaLoadEventMapping.mapDataType(0))
    }
}
