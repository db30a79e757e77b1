package account

import de.meldalio.tv.sam3.model.CheckAccountStatus
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckAccountResponseTest {
    @Test
    fun accountCheckIsReadByItsWireStatusAndWrittenBack() {
        val json = """{"nonce":"n-1","status":"FOUND_EMAIL"}"""
        val response = Json.decodeFromString(CheckAccountResponse.serializer(), json)
        assertEquals(CheckAccountStatus.EmailFoundNeedFederation, response.status)
        assertFalse(response.isFederationNotNeeded)
        assertEquals(json, Json.encodeToString(CheckAccountResponse.serializer(), response))
    }

    @Test
    fun unknownStatusCountsAsNoAccount() {
        val response = Json.decodeFromString(CheckAccountResponse.serializer(), """{"nonce":"n","status":"LOCKED"}""")
        assertEquals(CheckAccountStatus.NotFound, response.status)
        assertTrue(response.isFederationNotNeeded)
    }
}
