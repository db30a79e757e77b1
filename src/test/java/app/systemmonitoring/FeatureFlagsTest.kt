package app.systemmonitoring

import app.config3.ReportingYouboraConfiguration
import app.login3.LoginEvent
import de.meldalio.tv.sam3.common.UserLoginStateType
import app.userdata.UserDataRepository
import de.meldalio.tv.configuration.model.dcm.DTAdditionalData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {

    @Test
    fun configuredFlagsKeepTheirSlotsAndNameOnlyTheSetOnes() {
        val config = ReportingYouboraConfiguration("a", "c", true, "h", true, false,
            DTAdditionalData(listOf("f/on", "f/off", "f/text", "f/blank", "f/number")), emptyList())
        val raw = Json.parseToJsonElement("""{"f/on":true,"f/off":false,"f/text":"v","f/blank":" ","f/number":3}""").jsonObject
        val user = UserDataRepository.SimpleUserData(LoginEvent(UserLoginStateType.LoggedOut), "anid", "type", raw)
        assertEquals("on,,text,,number", buildFeatureFlagsString(user, config))
        assertEquals("", buildFeatureFlagsString(null, config))
    }

    @Test
    fun aConfiguredFlagTheUserDataLacksLeavesAnEmptySlot() {
        val config = ReportingYouboraConfiguration("a", "c", true, "h", true, false, DTAdditionalData(listOf("f/on", "f/new")), emptyList())
        val raw = Json.parseToJsonElement("""{"f/on":true}""").jsonObject
        val user = UserDataRepository.SimpleUserData(LoginEvent(UserLoginStateType.LoggedOut), "anid", "type", raw)
        assertEquals("on,", buildFeatureFlagsString(user, config))
    }
}
