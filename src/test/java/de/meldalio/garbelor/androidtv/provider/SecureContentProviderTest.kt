package de.meldalio.garbelor.androidtv.provider

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import backend.Backend
import de.meldalio.garbelor.androidtv.AppSession
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBinder
import java.net.HttpURLConnection
import java.net.URI

/** The token provider as another app queries it: content://de.meldalio.garbelor.tv.SecureContentProvider/auth.access_token (or /auth.jwt). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class SecureContentProviderTest {
    private var app: AppSession? = null
    private val context = RuntimeEnvironment.getApplication()
    private fun uri(key: String) = Uri.parse("content://de.meldalio.garbelor.tv.SecureContentProvider/$key")

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        ShadowBinder.reset()
        app?.close()
    }

    private fun signedBy(signature: Signature) = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }

    /** The row the provider answers for [key]: the token and its expiry. */
    private fun query(key: String): Pair<String, Long> = context.contentResolver.query(uri(key), null, null, null, null)!!.use { cursor ->
        assertEquals(listOf(key, "expiresAt"), cursor.columnNames.toList())
        assertTrue(cursor.moveToFirst())
        cursor.getString(0) to cursor.getLong(1)
    }

    /** A refresh token of the stand-in's sign-in service for a user name and password. */
    private fun signIn(): String {
        val token = URI("${Backend.base}/sam3/token").toURL().openConnection() as HttpURLConnection
        token.requestMethod = "POST"
        token.doOutput = true
        token.outputStream.use { it.write("grant_type=password&username=anna&password=secret&scope=openid".toByteArray()) }
        return JSONObject(token.inputStream.readBytes().decodeToString()).getString("refresh_token")
    }

    @Test
    fun anAllowedCallerGetsTheSessionsTokenAndExpiryAnUnlistedCallerIsRefused() {
        app = AppSession.start()
        // the caller is an app signed with this app's own certificate
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signingInfo = signedBy(Signature("0a0b0c"))
        shadowOf(context.packageManager).setNameForUid(android.os.Process.myUid(), context.packageName)
        ShadowBinder.setCallingUid(android.os.Process.myUid())

        // signed out: an empty token, valid two hours from the answer
        val before = System.currentTimeMillis()
        val (signedOut, signedOutExpiry) = query("auth.access_token")
        assertEquals("", signedOut)
        assertTrue(signedOutExpiry >= before + 7_000_000)

        // signed in with the sign-in service: the token it issued for the session
        ServiceClientContext.instance.refreshToken = signIn()
        val (token, expiry) = query("auth.jwt")
        assertTrue(token, token.startsWith("at-"))
        assertTrue(expiry > System.currentTimeMillis())

        // a caller signed by no listed certificate
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.caller"
            applicationInfo = android.content.pm.ApplicationInfo().apply { uid = 10123; packageName = "com.example.caller" }
            signingInfo = signedBy(Signature("0d0e0f"))
        })
        shadowOf(context.packageManager).setNameForUid(10123, "com.example.caller")
        ShadowBinder.setCallingUid(10123)
        assertThrows(SecurityException::class.java) { context.contentResolver.query(uri("auth.access_token"), null, null, null, null) }
    }
}
