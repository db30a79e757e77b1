package app.monitoring.events

import app.codeid.CodeID
import app.monitoring.context.ConfigurationRegistry
import app.monitoring.events.ErrorEventFilter.filterErrorEvents
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.annotation.identifier.GlobalErrorIDs
import de.meldalio.systemmonitoring.SystemMonitoring
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorEventFilterTest {

    private fun shownToUser(code: String?): Boolean {
        val event = SystemMonitoring.ErrorEvent(IllegalStateException(), GlobalClassIDs.HomePage, GlobalErrorIDs.IllegalStateException,
            CodeID(1, "load"), errCode = code, forwardToUI = true, deviceSessionId = "s")
        return Observable.just(event).filterErrorEvents().blockingFirst().forwardToUI
    }

    @Test
    fun onlyCodesOfTheRegisteredScreensReachTheUi() {
        assertEquals(true, shownToUser("0999"))   // nothing registered: every code passes
        val key = ConfigurationRegistry.addConfiguration(ConfigurationRegistry.Configuration.LTVPlayerConfiguration)
        assertEquals(true, shownToUser("051203"))
        assertEquals(false, shownToUser("0999"))
        assertEquals(true, shownToUser(null))     // no code: left as it is
        ConfigurationRegistry.removeConfiguration(key)
    }
}
