package account

import app.config3.SamConfiguration
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetIdTokenParamsTest {
    @Test
    fun encodedTokenRequestHoldsNoCredentialInClearText() {
        val params = GetIdTokenParams("openid", SamConfiguration("client-7", "https://sam.local/token"), "anna", "s3cret-pw")
        val encoded = Json.encodeToString(GetIdTokenParams.serializer(), params)
        assertFalse(encoded.contains("s3cret-pw"))
        assertFalse(encoded.contains("\"anna\""))
        assertTrue(encoded.contains("https://sam.local/token"))
    }
}
