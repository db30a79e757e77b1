package telvitro.core

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.nagra.nxg.quickmarkview.BlobParsingException
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlobTest {
    private val signer = SignatureCalculator { MessageDigest.getInstance("SHA-1").digest(it) }

    private fun message(write: CodedOutputStream.() -> Unit): ByteArray =
        ByteArrayOutputStream().also { out -> CodedOutputStream.newInstance(out).apply(write).flush() }.toByteArray()

    private fun blob(signature: (ByteArray) -> ByteArray): ByteArray {
        val entry = message { writeBytes(1, ByteString.copyFromUtf8("png")); writeInt32(2, 5) }
        val timeline = message { writeByteArray(1, entry); writeString(6, "t1") }
        return message { writeByteArray(1, timeline); writeByteArray(2, signature(timeline)); writeString(3, "1") }
    }

    private fun parse(data: ByteArray) = Blob(data, true, null, signer, null).apply { parse() }

    @Test
    fun signedTimelineGivesItsEntries() {
        val parsed = parse(blob { signer.calculate(it) })
        assertEquals("t1", parsed.timelineHash)
        assertEquals(5, parsed.entries.single().displayDuration)
    }

    @Test
    fun emptyOrBadlySignedBlobsAreRefused() {
        assertEquals("blob is empty", assertThrows(BlobParsingException::class.java) { parse(ByteArray(0)) }.message)
        val bad = blob { signer.calculate(it + 1) }
        assertEquals("blob has bad signature", assertThrows(BlobParsingException::class.java) { parse(bad) }.message)
    }
}
