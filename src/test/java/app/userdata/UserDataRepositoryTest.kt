package app.userdata

import app.dialog.DialogResult
import app.dialog.login.DialogNotifier
import app.dialog.login.LoginHandler
import app.login3.ApplicationClientSam
import app.login3.LoginEvent
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import cts.model.ConsumerAccountSettings
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.configuration.model.dcm.SoftwareTestAttribute
import de.meldalio.tv.configuration.model.dcm.SoftwareTestAttributeType
import de.meldalio.tv.configuration.model.dcm.SoftwareTestData
import de.meldalio.tv.sam3.backend.ServiceClientSam
import de.meldalio.tv.sam3.common.UserLoginStateType
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserDataRepositoryTest {

    private val noDialogs = object : DialogNotifier {
        override fun showMessage(message: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
        override fun showMessageWithTitle(message: String, comfortFeatureText: String?, title: String, secondaryTitle: String, ignoreComfortFeature: Boolean): Observable<DialogResult> = Observable.never()
    }

    @Test
    fun aSignedOutUserHasNoUserInfoAccountOrSoftwareTestData() {
        val context = ServiceClientContext(
            object : LoginHandler {
                override suspend fun handleLogin(contextSam: ServiceClientContext, configuration: app.config3.SamConfiguration, monitoringParams: SystemMonitoringParameter) = null
            },
            "box-1", ServiceClientSam(), noDialogs, ObservableConnectionManager(emptyList())
        )
        ServiceClientContext.register(context)
        ApplicationClientSam.logout(SystemMonitoringParameter())

        val userData = UserDataRepository.getUserData(SystemMonitoringParameter()).timeout(5, TimeUnit.SECONDS).blockingFirst()

        assertEquals(UserDataRepository.UserData(LoginEvent(UserLoginStateType.LoggedOut, context), null, null, null), userData)
        assertFalse(userData.isBetaTester())
    }

    @Test
    fun theSoftwareTestAttributesResolveFromTheAccountSettings() {
        val settings = ConsumerAccountSettings(id = "acc-1", managedSettings = mapOf("swtest" to "1", "group" to "beta-group"))
        val softwareTest = SoftwareTestData(
            listOf(
                SoftwareTestAttribute("AccountSoftwaretestGrant", SoftwareTestAttributeType.AccountSettingsAsBoolean, "swtest"),
                SoftwareTestAttribute("SoftwaretestContextGroup", SoftwareTestAttributeType.AccountSettings, "group"),
            )
        )
        val userData = UserDataRepository.UserData(LoginEvent(UserLoginStateType.LoggedInRefreshToken), null, settings, softwareTest)

        assertTrue(userData.isBetaTester())
        assertEquals("beta-group", userData.deviceConfigGroup())
        // Without the account's settings neither attribute resolves.
        assertFalse(userData.copy(accountSettings = null).isBetaTester())
        assertEquals(null, userData.copy(accountSettings = null).deviceConfigGroup())
    }
}
