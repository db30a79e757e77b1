package app.resources

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun fixedIdsResolveToTheirResources() {
        assertEquals("string_2131886401", context.getString(ResourceIdsC.string_2131886401))
        assertEquals("id_2131361890", context.resources.getResourceEntryName(ResourceIdsA.id_2131361890))
        assertEquals("layout", context.resources.getResourceTypeName(ResourceIdsB.layout_2131558561))
        assertEquals("res_7f120063", context.getString(app.navigation.ResourceIds.res_7f120063))
        // named fields are the string resources of the same name
        assertEquals("rating_age_0", context.resources.getResourceEntryName(app.navigation.ResourceIds.rating_age_0))
    }

    @Test
    fun namesWithCapitalsReachTheirFiles() {
        // R.raw.gcpProd is an alias of the file raw/gcp_prod
        val text = context.resources.openRawResource(resources.R.raw.gcpProd).bufferedReader().use { it.readText() }
        assertEquals('{', text.trim().first())
        // the assets that the app's appassets URLs name are in the apk
        val png = context.assets.open("a_qr_pin_change.png").use { it.readBytes() }
        assertEquals("PNG", String(png, 1, 3))
    }
}
