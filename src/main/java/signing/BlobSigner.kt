/*
 * Loads seven raw resources as id-tagged blobs and exposes one shared SignatureCalculator that
 * computes a keyed MAC over the bytes it is given. The calculator forwards to sign, which builds a
 * new key spec and Mac on every call and turns any failure into a logged null. Nothing here
 * changes after the companion object is initialised.
 */
package signing

import android.content.Context
import de.meldalio.util.log.Logger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import telvitro.core.R
import telvitro.core.SignatureCalculator

/**
 * Digitally signs blobs using a signing key.
 */
class BlobSigner {
    companion object {
        private const val encodedKey = "REPLACE_WITH_SIGNING_KEY"
        /**
         * The same name selects both the key spec and the Mac, so the two always agree.
         */
        private const val macAlgorithm = "HmacSHA1"

        /**
         * Built once, so every getSigner caller shares this instance.
         */
        private val signer = SignatureCalculator {
            sign(it)
        }

        private fun sign(data: ByteArray): ByteArray? {
            return try {
                val secret = SecretKeySpec(encodedKey.toByteArray(), macAlgorithm)
                // A fresh Mac per call means concurrent callers never share a Mac's state.
                Mac.getInstance(macAlgorithm).apply {
                    init(secret)
                }.doFinal(data)
            } catch (e: Throwable) {
                val tag = TAG
                val writer = Logger.writer
                // The message is written only when a writer is set and the level admits errors;
                // otherwise the failure stays silent.
                if (writer != null && Logger.level <= Logger.Level.ERROR) {
                    writer(tag, "An exception occurred while calculating signature.", e, null, null)
                }
                // Null is the only failure signal the caller gets; Throwable is caught, so errors
                // end here too.
                null
            }
        }

        /**
         * Each resource is read fully into memory and use closes its stream; an exception while
         * opening or reading propagates.
         */
        fun loadBlobs(context: Context): List<BlobConfig.Blob> {
            return listOf(
                BlobConfig.Blob(
                    id = "blob_tdg_987",
                    data = context.resources.openRawResource(R.raw.blob_tdg_987)
                        .use { it.readBytes() }
                ),
                BlobConfig.Blob(
                    id = "blob_demo_wsi0_987",
                    data = context.resources.openRawResource(R.raw.blob_demo_wsi0_987)
                        .use { it.readBytes() }
                ),
                BlobConfig.Blob(
                    id = "blob_demo_wsi23_987",
                    data = context.resources.openRawResource(R.raw.blob_demo_wsi23_987)
                        .use { it.readBytes() }
                ),
                BlobConfig.Blob(
                    id = "blob_demo_wsi223_987",
                    data = context.resources.openRawResource(R.raw.blob_demo_wsi223_987)
                        .use { it.readBytes() }
                ),
                BlobConfig.Blob(
                    id = "blob_demo_wsi0_987_stub",
                    data = context.resources.openRawResource(R.raw.blob_demo_wsi0_987_stub)
                        .use { it.readBytes() }
                ),
                BlobConfig.Blob(
                    id = "blob_demo_wsi23_987_stub",
                    data = context.resources.openRawResource(R.raw.blob_demo_wsi23_987_stub)
                        .use { it.readBytes() }
                ),
                BlobConfig.Blob(
                    id = "blob_demo_wsi223_987_stub",
                    data = context.resources.openRawResource(R.raw.blob_demo_wsi223_987_stub)
                        .use { it.readBytes() }
                )
            )
        }

        fun getSigner(): SignatureCalculator = signer
    }
}
