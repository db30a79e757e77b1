package app.security

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Binder
import app.service.DemoService
import de.meldalio.android.security.SelfCertificateSecurityItem
import de.meldalio.android.security.SignatureHashSecurityItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class SecurityGuardTest {
    private val service = Robolectric.buildService(DemoService::class.java).create().get()
    private val ownSignature = Signature("0a0b0c")
    private val otherSignature = Signature("0d0e0f")
    private val callerUid = 10123

    @Before
    fun packages() {
        val pm = shadowOf(service.packageManager)
        pm.getInternalMutablePackageInfo(service.packageName).signingInfo = signedBy(ownSignature)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.example.caller"
            applicationInfo = android.content.pm.ApplicationInfo().apply { uid = callerUid; packageName = "com.example.caller" }
            signingInfo = signedBy(otherSignature)
        })
        pm.setNameForUid(callerUid, "com.example.caller")
        ShadowBinder.setCallingUid(callerUid)
    }

    private fun signedBy(signature: Signature) = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(signature)) }

    @Test
    fun callerSignedByAnotherCertificateIsAdmittedOnlyByItsHashAndPackage() {
        val hash = otherSignature.toByteArray().hexDigest("SHA1").uppercase()
        val admitted = SecurityGuard(SelfCertificateSecurityItem(), SignatureHashSecurityItem("com.example.caller", hash, "SHA1"))
        assertEquals("ok", with(admitted) { service.runForService { "ok" } })

        val otherPackage = SecurityGuard(SelfCertificateSecurityItem(), SignatureHashSecurityItem("com.example.other", hash, "SHA1"))
        assertThrows(SecurityException::class.java) { with(otherPackage) { service.runForService { "ok" } } }
    }

    @Test
    fun ownCertificateAdmitsAndFailuresInTheBlockAreWrapped() {
        ShadowBinder.setCallingUid(android.os.Process.myUid())
        shadowOf(service.packageManager).setNameForUid(android.os.Process.myUid(), service.packageName)
        val guard = SecurityGuard(SelfCertificateSecurityItem())
        assertEquals(Binder.getCallingUid(), with(guard) { service.runForService { Binder.getCallingUid() } })
        assertThrows(IllegalArgumentException::class.java) { with(guard) { service.runForService { throw java.io.IOException("x") } } }
    }
}
