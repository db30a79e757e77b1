package drm

import app.hash.bytesToHex
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.protobuf.ProtoBuf

internal data class PsshMp4Box(val version: UInt, val psshData: WidevinePssh) {
    companion object {
        fun parse(bytes: ByteArray): PsshMp4Box? {
            val version = bytes.take(1).toByteArray().bytesToHex().toUIntOrNull()

            // Version 1 boxes carry a key ID count at offset 20
            val keyCount = if (version == 1u) {
                bytes.drop(20).take(4).toByteArray().bytesToHex().toUIntOrNull() ?: 0u
            } else 0u

            // Where the PSSH data starts depends on the version and the key ID count
            val psshDataBytes = when {
                version == 0u || (version == 1u && keyCount == 0u) -> bytes.drop(24).toByteArray()
                // Skips keyCount plus 28 bytes, so a key count of 2 starts the data at offset 30.
                version == 1u && keyCount > 0u -> bytes.drop((keyCount + 28u).toInt()).toByteArray()
                else -> null
            }

            // Any version other than 0 or 1 yields null.
            return if (version != null && version in 0u..1u && psshDataBytes != null) {
                // A malformed protobuf payload throws here instead of returning null.
                val pssh = ProtoBuf.decodeFromByteArray<WidevinePssh>(psshDataBytes)
                PsshMp4Box(version = version, psshData = pssh)
            } else null
        }
    }
}
