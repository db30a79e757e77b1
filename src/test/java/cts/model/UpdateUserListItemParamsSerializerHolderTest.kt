package cts.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateUserListItemParamsSerializerHolderTest {

    @Test
    fun theHolderReadsUpdateItemParamsFromAJsonString() {
        val params: UpdateUserListItemParams = Json.decodeFromString(UpdateUserListItemParamsSerializerHolder,
            "\"{\\\"id\\\":\\\"i1\\\",\\\"title\\\":\\\"Tatort\\\",\\\"index\\\":2,\\\"userListId\\\":\\\"l1\\\"}\"")
        assertEquals(UpdateUserListItemParams(id = "i1", title = "Tatort", index = 2, userListId = "l1"), params)
    }
}
