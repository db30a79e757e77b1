package app.storage

import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.util.log.Logger
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.TimeshiftSettings

@RunWith(RobolectricTestRunner::class)
class AndroidStorageTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun settingsAreStoredReadBackAndPublished() {
        val storage = AndroidStorage.create(context)
        val observer = storage.timeshiftSettingsFlow.test()
        val settings = TimeshiftSettings(suppressLeaveTimeshiftConfirmationDialog = true)

        storage.saveLogLevel(Logger.Level.WARN)
        storage.setTimeshiftSettings(settings)
        // the FTU wizard's finish date, as the wizard stores it when the flow ends
        storage.setGeneralSettings { copy(ftuUserFinishedDate = Date(1500L)) }

        val reopened = AndroidStorage.create(context)
        assertEquals(Logger.Level.WARN, reopened.logLevel)
        assertEquals(settings, reopened.timeshiftSettings)
        assertEquals(Date(1500L), reopened.generalSettings.ftuUserFinishedDate)
        observer.awaitCount(2).assertValues(TimeshiftSettings(), settings)
        assertEquals(reopened, AndroidStorage.instance)
    }

    @Test
    fun missingOrRemovedValuesFallBack() {
        val storage = AndroidStorage.create(context)
        storage.saveLogLevel(null)
        assertNull(storage.logLevel)
        assertEquals(ConfigurationEnvironment.Prod, storage.configurationEnvironment)

        val id = storage.getOrCreateInstallationId("unavailable")
        assertEquals(id, AndroidStorage.create(context).getOrCreateInstallationId("unavailable"))
        // An id equal to the unavailable marker is replaced.
        assertNotEquals(id, storage.getOrCreateInstallationId(id))
    }
}
