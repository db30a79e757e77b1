package de.meldalio.garbelor.androidtv.services

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import app.model.FeedbackResponse
import app.model.TokenRequest
import app.navigation.layer.idleUntil
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowBinder
import remote.FeedbackCallback
import java.util.UUID

/** The remote TV service as an allowlisted app binds it: the feedback feed and the caller check. */
@RunWith(RobolectricTestRunner::class)
class RemoteTvServiceV1Test {
    private lateinit var controller: ServiceController<RemoteTvServiceV1>
    private lateinit var binder: IBinder
    private val ownSignature = Signature("0a0b0c")

    @Before
    fun bind() {
        controller = Robolectric.buildService(RemoteTvServiceV1::class.java).create()
        val service = controller.get()
        // the caller is this app, signed with its own certificate
        shadowOf(service.packageManager).getInternalMutablePackageInfo(service.packageName).signingInfo = signedBy(ownSignature)
        shadowOf(service.packageManager).setNameForUid(android.os.Process.myUid(), service.packageName)
        ShadowBinder.setCallingUid(android.os.Process.myUid())
        binder = service.onBind(Intent(service, RemoteTvServiceV1::class.java))
    }

    @After
    fun unbind() {
        controller.unbind().destroy()
        ShadowBinder.reset()
    }

    private fun signedBy(signature: Signature) = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }

    private fun transact(code: Int, write: Parcel.() -> Unit): Parcel {
        val data = Parcel.obtain().apply { writeInterfaceToken(RemoteTvServiceContract.DESCRIPTOR); write() }
        val reply = Parcel.obtain()
        binder.transact(code, data, reply, 0)
        reply.setDataPosition(0)
        reply.readException()
        return reply
    }

    private fun navigation(screen: String, forwarded: Boolean) = SystemMonitoring.NavigationEvent(
        screenName = screen, deviceSessionId = SystemMonitoringEvents.sessionId, forwardToInstrumentation = forwarded)

    @Test
    fun aRegisteredCallbackGetsTheForwardedEventsAsJson() {
        val feedback = mutableListOf<String>()
        val callback = object : FeedbackCallback.Stub() {
            override fun onFeedback(response: FeedbackResponse?) { synchronized(feedback) { feedback += response!!.feedback } }
        }
        transact(RemoteTvServiceContract.TRANSACTION_registerFeedbackCallback) { writeStrongBinder(callback.asBinder()) }
        shadowOf(Looper.getMainLooper()).idle() // the subscription starts on the main thread

        val run = UUID.randomUUID().toString()
        SystemMonitoringEvents.publish(navigation("hidden-$run", forwarded = false))
        SystemMonitoringEvents.publish(navigation("shown-$run", forwarded = true))
        idleUntil { synchronized(feedback) { feedback.any { "shown-$run" in it } } }

        val mine = synchronized(feedback) { feedback.filter { run in it } }
        assertEquals("only the event the rules forward is pushed: $mine", 1, mine.size)
        assertTrue(mine.single(), mine.single().contains("\"\$type\":\"de.meldalio.garbelor.androidtv.services.types.MonitoringEvent\""))
        assertTrue(mine.single(), mine.single().contains("\"eventType\":\"NavigationEvent\""))
    }

    @Test
    fun aCallerSignedByNoListedCertificateIsRefused() {
        val callerUid = 10123
        shadowOf(controller.get().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.caller"
            applicationInfo = android.content.pm.ApplicationInfo().apply { uid = callerUid; packageName = "com.example.caller" }
            signingInfo = signedBy(Signature("0d0e0f"))
        })
        shadowOf(controller.get().packageManager).setNameForUid(callerUid, "com.example.caller")
        ShadowBinder.setCallingUid(callerUid)
        assertThrows(SecurityException::class.java) {
            transact(RemoteTvServiceContract.TRANSACTION_getToken) { writeTypedObject(TokenRequest("openid", "com.example.caller"), 0) }
        }
    }
}
