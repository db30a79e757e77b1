/*
 * Keeps Widevine offline licenses for streams. It downloads a license for a stream's format and
 * stores the returned key set id, with its end times, in the settings store under a hash of the
 * stream URI path. It hands that key set back while enough license and key time remain. All
 * functions live in the companion and share state only through the passed store's offline license
 * map and the device's Widevine MediaDrm, which each call opens and releases itself. From API 29
 * (Q) a license is dropped by removing it from MediaDrm locally; below that, by a release request
 * to the license server. Cleanup functions release entries that ran short of time, delete store
 * entries MediaDrm no longer knows, and report when either count passes its configured maximum.
 */
package drm

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.net.Uri
import android.os.Build
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import app.codeid.CodeID
import app.hash.hash
import app.player.monitor.MeasurementTransferListener
import app.time.between
import de.meldalio.android.compose.player.errorHandling.OfflineLicenseLoadError
import de.meldalio.android.compose.player.errorHandling.OfflineLicenseMediaDrmReadError
import de.meldalio.android.compose.player.errorHandling.OfflineLicenseMediaDrmRemoveError
import de.meldalio.android.compose.player.errorHandling.OfflineLicenseReadDurationError
import de.meldalio.android.compose.player.errorHandling.OfflineLicenseReleaseError
import de.meldalio.android.compose.player.errorHandling.OfflineLicensesNumberExceededError
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.util.log.Logger
import java.time.Duration
import java.time.Instant
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import player.model.LicenseCachingParametersInternal as LicenseCachingParameters
import player.model.createDataSourceFactory
import app.storage.AndroidStorage as SettingsStore
import settings.WidevineLicense

/**
 * Holds no instance state; every function is in the companion object, so callers use it statically
 * and must pass the store each time.
 */
internal class OfflineDrmManager {
    companion object {
        // true only on Android 8.0 (API 26), where offline licenses are not used
        private fun isSdkSupported(): Boolean =
            Build.VERSION.SDK_INT in listOf(Build.VERSION_CODES.O)

        /**
         * Only the URI path is hashed, so the scheme, host and query string play no part: two
         * stream URIs that differ only in their query map to the same storage key and share one
         * stored license.
         */
        fun computeStorageKey(streamUri: Uri): String {
            val path = streamUri.path
            val storageKey =
                path?.let {
                    // A URI without a path skips hashing, and orEmpty turns the null into an empty
                    // key, so all such URIs share one entry.
                    it.hash("MD5")
                }.orEmpty()
            return storageKey
        }

        /**
         * Returns the stored key set bytes only when the entry has bytes, its remaining license
         * time is strictly greater than the minimum, and its key time is either unknown or
         * strictly greater than its minimum. Otherwise it returns null, and it always returns null
         * on API 26. Example: with a minimum license duration of 1 hour, an entry with 2 hours
         * left and no key time is returned, but one with exactly 1 hour left is not.
         */
        fun getStoredLicense(
            androidStorage: SettingsStore,
            streamUri: Uri,
            licenseCachingParameters: LicenseCachingParameters,
        ): ByteArray? =
            if (isSdkSupported()) {
                null
            } else {
                var result: ByteArray? = null
                val storageKey = computeStorageKey(streamUri)
                // Looks up the entry under the same hashed key that downloadOfflineLicense saves
                // under, so both must keep using computeStorageKey.
                val widevineLicense = androidStorage.offlineLicenses[storageKey]
                val remainingLicenseTime = widevineLicense?.remainingLicenseTime
                val remainingKeyTime = widevineLicense?.remainingKeyDuration

                val tag = TAG
                val debugWriter = Logger.debugWriter
                // The message is only built when a debug writer is installed and the level allows
                // DEBUG, so the string interpolation costs nothing otherwise; the same guard is
                // repeated for every log line in this object.
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(
                        tag,
                        "OFFLINE DRM: Get Stored Offline License: keySetId: ${widevineLicense?.keySetArrayString} " +
                            "minRemainingLicenseDuration: ${licenseCachingParameters.minRemainingLicenseDuration} " +
                            "remainingLicenseTime: ${widevineLicense?.remainingLicenseTime} " +
                            "minRemainingKeyDuration: ${licenseCachingParameters.minRemainingKeyDuration} " +
                            "remainingKeyTime: ${widevineLicense?.remainingKeyDuration}",
                        null,
                        null,
                        null,
                    )
                }

                // These checks are the complement of the expiry filter in
                // cleanUpExpiredOfflineLicenses. An entry that fails here, apart from one without
                // key set bytes, is the kind the cleanup releases.
                if (
                    widevineLicense?.keySetBytes != null &&
                    remainingLicenseTime != null &&
                    remainingLicenseTime > licenseCachingParameters.minRemainingLicenseDuration &&
                    (
                        remainingKeyTime == null ||
                            remainingKeyTime > licenseCachingParameters.minRemainingKeyDuration
                    )
                ) {
                    // Smart-casting through the null checks above lets keySetBytes be read without
                    // another null check.
                    result = widevineLicense.keySetBytes
                }

                result
            }

        /** The offline licences MediaDrm holds (their key set ids), as the display-metrics demo counts them. */
        fun cachedLicenses(): List<ByteArray> = readOfflineKeySetIds()

        /**
         * Opens a fresh Widevine MediaDrm for each call and lists the key set ids it holds for
         * offline licenses. It returns an empty list both when Widevine is unsupported and when
         * the read fails, so callers cannot tell those cases from a device that holds no licenses.
         */
        fun readOfflineKeySetIds(): List<ByteArray> {
            val drm =
                try {
                    // The MediaDrm constructor throws UnsupportedSchemeException when the device
                    // has no Widevine support; mapping it to null leads to the empty list at the
                    // end.
                    MediaDrm(C.WIDEVINE_UUID)
                } catch (e: UnsupportedSchemeException) {
                    null
                }
            return drm?.let { mediaDrm ->
                try {
                    mediaDrm.offlineLicenseKeySetIds.toList()
                } catch (e: Exception) {
                    // A read failure is reported to system monitoring with code 2 and then logged,
                    // and the function still returns normally.
                    SystemMonitoringEvents.reportError(
                        error =
                            OfflineLicenseMediaDrmReadError(
                                "Read Offline Licenses from MediaDrm: failed to request offline keySetIds from MediaDrm",
                                e,
                            ),
                        classID = GlobalClassIDs.OfflineDrmManager,
                        codeID = CodeID(2, "Read Offline Licenses from MediaDrm"),
                    )
                    val tag = TAG
                    val debugWriter = Logger.debugWriter
                    if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                        debugWriter(
                            tag,
                            "OFFLINE DRM: Read Offline Licenses from MediaDrm: failed to request offline keySetIds from MediaDrm: $e",
                            null,
                            null,
                            null,
                        )
                    }
                    emptyList()
                } finally {
                    // Releasing in finally frees the MediaDrm after both a successful read and a
                    // caught failure.
                    mediaDrm.release()
                }
            } ?: emptyList()
        }

        /**
         * Deletes the license from the device only, without contacting the license server.
         * Failures are reported with code 3 and swallowed, so callers proceed as if the removal
         * worked.
         */
        private fun removeFromMediaDrm(offlineLicenseKeySetId: ByteArray) {
            val drm =
                try {
                    MediaDrm(C.WIDEVINE_UUID)
                } catch (e: UnsupportedSchemeException) {
                    null
                }
            if (drm != null) {
                try {
                    drm.removeOfflineLicense(offlineLicenseKeySetId)
                    val tag = TAG
                    val debugWriter = Logger.debugWriter
                    if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                        debugWriter(
                            tag,
                            "OFFLINE DRM: MediaDrm: removed offline license: ${String(offlineLicenseKeySetId)}",
                            null,
                            null,
                            null,
                        )
                    }
                } catch (e: Exception) {
                    SystemMonitoringEvents.reportError(
                        error =
                            OfflineLicenseMediaDrmRemoveError(
                                message =
                                    "Remove Offline License from MediaDrm: failed to remove offline license from MediaDrm",
                                cause = e,
                            ),
                        classID = GlobalClassIDs.OfflineDrmManager,
                        codeID = CodeID(3, "Remove Offline License from MediaDrm"),
                    )
                    val tag = TAG
                    val debugWriter = Logger.debugWriter
                    if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                        debugWriter(
                            tag,
                            "OFFLINE DRM: Remove Offline License from MediaDrm: failed to remove offline license from MediaDrm: $e",
                            null,
                            null,
                            null,
                        )
                    }
                }
            }
            // Runs after both the success path and the caught failure, so the MediaDrm opened
            // above is released either way.
            drm?.release()
        }

        /**
         * Sends a release request for the key set to the license server at licenseUri through a
         * short-lived OfflineLicenseHelper. It returns true only when releaseLicense completes;
         * any exception is reported with code 4 and turns into false.
         */
        private fun releaseKeySet(
            offlineLicenseKeySetId: ByteArray,
            licenseUri: String,
        ): Boolean {
            // The helper uses the same data source factory and measurement listener as the
            // download path, so release traffic is measured like the download traffic.
            val offlineLicenseHelper =
                OfflineLicenseHelper.newWidevineInstance(
                    licenseUri,
                    createDataSourceFactory(MeasurementTransferListener("DRM OFFLINE")),
                    DrmSessionEventListener.EventDispatcher(),
                )
            val result =
                try {
                    val licenseKeySetId = offlineLicenseKeySetId
                    offlineLicenseHelper.releaseLicense(licenseKeySetId)
                    true
                } catch (e: Exception) {
                    SystemMonitoringEvents.reportError(
                        error =
                            OfflineLicenseReleaseError(
                                "Release Offline License: failed to release offline license",
                                e,
                            ),
                        classID = GlobalClassIDs.OfflineDrmManager,
                        codeID = CodeID(4, "Release Offline License"),
                    )
                    val tag = TAG
                    val debugWriter = Logger.debugWriter
                    if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                        debugWriter(
                            tag,
                            "OFFLINE DRM: Release Offline License: failed to release offline license: $e",
                            null,
                            null,
                            null,
                        )
                    }
                    false
                } finally {
                    // The helper is released in finally, so it is freed whether or not the server
                    // release succeeded.
                    offlineLicenseHelper.release()
                }
            return result
        }

        /**
         * The API 29 and later path: removes the stream's license from MediaDrm, then drops its
         * store entry.
         */
        private fun removeStoredLicense(
            androidStorage: SettingsStore,
            streamUri: Uri,
        ) {
            val storageKey = computeStorageKey(streamUri)
            val widevineLicense = androidStorage.offlineLicenses[storageKey]
            if (widevineLicense == null) {
                // nothing to do
            } else {
                // removeFromMediaDrm swallows its errors, so the store entry below is removed even
                // when MediaDrm could not delete the license.
                removeFromMediaDrm(widevineLicense.keySetBytes)
                androidStorage.removeOfflineLicense(storageKey)
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(tag, "OFFLINE DRM: removed offline license: $widevineLicense", null, null, null)
                }
            }
        }

        /**
         * The path below API 29: asks the license server to release the stream's license and drops
         * the store entry only when that succeeds.
         */
        private fun releaseLicenseForStream(
            androidStorage: SettingsStore,
            streamUri: Uri,
            licenseUri: String,
        ) {
            val storageKey = computeStorageKey(streamUri)
            val widevineLicense = androidStorage.offlineLicenses[storageKey]
            if (widevineLicense == null) {
                // nothing to do
            } else {
                val successfullyReleased =
                    releaseKeySet(widevineLicense.keySetBytes, licenseUri)
                // On a failed release the entry stays in the store, so a later cleanup pass still
                // sees it and can try the release again.
                if (successfullyReleased) {
                    androidStorage.removeOfflineLicense(storageKey)
                    val tag = TAG
                    val debugWriter = Logger.debugWriter
                    if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                        debugWriter(tag, "OFFLINE DRM: released offline license: $widevineLicense", null, null, null)
                    }
                } else {
                    // nothing to do
                }
            }
        }

        /**
         * Replaces the stream's stored license. It first drops any existing one, then reads the
         * Widevine PSSH data from the format to learn the key's crypto period, and downloads a new
         * license only if the key is not about to expire. The result is kept only if its remaining
         * duration can be read and the license URI carries a releasePid.
         */
        fun downloadOfflineLicense(
            androidStorage: SettingsStore,
            streamUri: Uri,
            licenseUri: String,
            format: Format,
            licenseCachingParameters: LicenseCachingParameters?,
        ) {
            if (isSdkSupported()) {
                // offline licenses are not used on Android 8.0 (API 26)
            } else {
                // make sure offline license storage is empty
                val storageKey = computeStorageKey(streamUri)
                val widevineLicense = androidStorage.offlineLicenses[storageKey]
                if (widevineLicense != null) {
                    // Dropping the old license first keeps at most one license per storage key. It
                    // happens before any check below, so a stream that ends up not downloading
                    // loses its previous license too.
                    releaseOfflineLicense(androidStorage, streamUri, licenseUri)
                } else {
                    // nothing to do
                }

                // A format without DRM init data returns here, after any old license was already
                // dropped.
                val drmInitData = format.drmInitData ?: return
                val psshDataBytes = drmInitData.let {
                    var psshDataA: ByteArray? = null
                    // Scans every scheme entry; when several Widevine entries carry data, the last
                    // one wins.
                    for (i in 0 until it.schemeDataCount) {
                        if (
                            drmInitData.get(i).matches(C.WIDEVINE_UUID) &&
                            drmInitData.get(i).hasData()
                        ) {
                            psshDataA = drmInitData.get(i).data
                        } else {
                            // not widevine
                        }
                    }
                    psshDataA
                }

                // Without Widevine PSSH data the box is null, so the crypto period values and the
                // key end time below are all null, and the download goes ahead unchecked.
                val psshBox =
                    psshDataBytes
                        ?.let {
                            PsshMp4Box.parse(bytes = it)
                        }
                val cryptoPeriodStart =
                    psshBox
                        ?.psshData
                        ?.cryptoPeriodIndex
                        ?.let {
                            // The crypto period index is read as seconds since the epoch and the
                            // crypto period as a length in seconds.
                            Instant.ofEpochSecond(it.toLong())
                        }

                val cryptoPeriodDuration =
                    psshBox
                        ?.psshData
                        ?.cryptoPeriod
                        ?.let {
                            Duration.ofSeconds(it.toLong())
                        }

                // An end time needs both values. Example: a start of 1000 s after the epoch and a
                // period of 600 s give a key end 1600 s after the epoch.
                val keyEndTime =
                    if (cryptoPeriodStart != null && cryptoPeriodDuration != null) {
                        cryptoPeriodStart.plus(cryptoPeriodDuration)
                    } else {
                        null
                    }

                // coerceAtLeast clamps a negative remaining time to zero, so a key end already in
                // the past gives a zero duration rather than a negative one.
                val keyDuration = Instant.now().between(keyEndTime)?.coerceAtLeast(Duration.ZERO)
                // A download happens when no remaining key time is known or it exceeds the
                // minimum. Otherwise nothing is downloaded and the stream keeps no license.
                if (
                    keyDuration ==
                    null ||
                    keyDuration >
                    licenseCachingParameters?.minRemainingKeyDuration
                ) {
                    // This helper is used for the download and the duration read, and it is
                    // released only at the end of this branch.
                    val offlineLicenseHelper =
                        OfflineLicenseHelper.newWidevineInstance(
                            licenseUri,
                            createDataSourceFactory(MeasurementTransferListener("DRM OFFLINE")),
                            DrmSessionEventListener.EventDispatcher(),
                        )

                    val licenseKeySetId =
                        try {
                            // downloadLicense returns the key set id of the new offline license.
                            // Any failure is reported with code 1 and logged as an error, and it
                            // yields null, so nothing is stored.
                            offlineLicenseHelper.downloadLicense(format)
                        } catch (e: Exception) {
                            SystemMonitoringEvents.reportError(
                                error =
                                    OfflineLicenseLoadError(
                                        "Download Offline License: License download failed: $streamUri",
                                        e,
                                    ),
                                classID = GlobalClassIDs.OfflineDrmManager,
                                codeID = CodeID(1, "Download offline license"),
                            )
                            val tag = TAG
                            val errorWriter = Logger.errorWriter
                            if (errorWriter != null && Logger.level <= Logger.Level.ERROR) {
                                errorWriter(
                                    tag,
                                    "OFFLINE DRM: Download Offline License: License download failed: $streamUri",
                                    e,
                                    null,
                                    null,
                                )
                            }
                            null
                        }

                    licenseKeySetId?.let { offlineLicenseKeySetId ->
                        val remainingLicenseDuration =
                            try {
                                // getLicenseDurationRemainingSec returns a pair of license and
                                // playback durations in seconds; only the license part is used.
                                val remainingLicenseDurationSeconds =
                                    offlineLicenseHelper
                                        .getLicenseDurationRemainingSec(offlineLicenseKeySetId)
                                        .first
                                Duration.ofSeconds(remainingLicenseDurationSeconds)
                            } catch (e: Exception) {
                                // This failure shares code 1 with a failed download, so monitoring
                                // tells the two apart only by the error type.
                                SystemMonitoringEvents.reportError(
                                    error =
                                        OfflineLicenseReadDurationError(
                                            "Download Offline License: Error reading remaining license duration, " +
                                                "license will be deleted: $streamUri",
                                            e,
                                        ),
                                    classID = GlobalClassIDs.OfflineDrmManager,
                                    codeID = CodeID(1, "Download offline license"),
                                )
                                val tag = TAG
                                val errorWriter = Logger.errorWriter
                                if (errorWriter != null && Logger.level <= Logger.Level.ERROR) {
                                    errorWriter(
                                        tag,
                                        "OFFLINE DRM: Download Offline License: Error reading remaining license duration, " +
                                            "license will be deleted: $streamUri",
                                        e,
                                        null,
                                        null,
                                    )
                                }
                                null
                            }

                        // The releasePid comes from the license URI's query; if the parameter
                        // repeats, only its first value is used.
                        val releasePid =
                            Uri.parse(licenseUri).getQueryParameters(
                                "releasePid"
                            ).firstOrNull()

                        // A license whose duration is unknown or that has no releasePid is not
                        // kept. The releasePid is needed later because
                        // cleanUpExpiredOfflineLicenses rebuilds the release URI from it. Such a
                        // license is discarded from the device at once, in the same per-API way as
                        // releaseOfflineLicense.
                        if (remainingLicenseDuration == null || releasePid == null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                removeFromMediaDrm(offlineLicenseKeySetId)
                            } else {
                                releaseKeySet(offlineLicenseKeySetId, licenseUri)
                            }
                        } else {
                            // The end time is fixed now from the remaining duration. Example:
                            // 86400 s remaining puts licenseEndTime one day after this moment. The
                            // crypto period start and length are stored as given, so the remaining
                            // key time can be derived later.
                            val widevineLicense =
                                WidevineLicense(
                                    streamUri = streamUri.toString(),
                                    keySetArray = offlineLicenseKeySetId,
                                    releasePid = releasePid,
                                    licenseEndTime = Instant.now().plus(remainingLicenseDuration),
                                    keyStartTime = cryptoPeriodStart,
                                    keyDuration = cryptoPeriodDuration,
                                )
                            // Saves under the same hashed key that getStoredLicense reads,
                            // replacing any entry there.
                            androidStorage.saveOfflineLicense(storageKey, widevineLicense)
                            val tag = TAG
                            val debugWriter = Logger.debugWriter
                            if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                                debugWriter(
                                    tag,
                                    "OFFLINE DRM: Download Offline License: success: $widevineLicense",
                                    null,
                                    null,
                                    null,
                                )
                            }
                        }
                    }

                    // Reached after the stored, discarded and failed-download cases alike, so the
                    // helper is released in each of them.
                    offlineLicenseHelper.release()
                } else {
                    // nothing to do, remaining key duration is too short
                }
            }
        }

        // look for expired licenses and release them
        suspend fun cleanUpExpiredOfflineLicenses(
            androidStorage: SettingsStore,
            baseLicenseUri: String,
            licenseCachingParameters: LicenseCachingParameters,
        ) {
            // An entry counts as expired when its remaining license time is at most the minimum,
            // or when its key time is known and at most its minimum. Example: with a key minimum
            // of 10 minutes, an entry with 8 minutes of key time left is released even if its
            // license has days left.
            val expiredLicenses =
                androidStorage.offlineLicenses.values.filter { widevineLicense ->
                    val remainingLicenseTime = widevineLicense.remainingLicenseTime
                    val remainingKeyTime = widevineLicense.remainingKeyDuration
                    (
                        remainingLicenseTime <=
                            licenseCachingParameters.minRemainingLicenseDuration ||
                            (
                                remainingKeyTime != null &&
                                    remainingKeyTime <=
                                    licenseCachingParameters.minRemainingKeyDuration
                            )
                    )
                }
            // Logging only; an empty list makes the loop below do nothing.
            if (expiredLicenses.isEmpty()) {
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(tag, "OFFLINE DRM: no expired licenses found", null, null, null)
                }
            } else {
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(
                        tag,
                        "OFFLINE DRM: clean up ${expiredLicenses.size} expired licenses",
                        null,
                        null,
                        null,
                    )
                }
            }
            // clean up expired offline licenses
            expiredLicenses.forEach { widevineLicense ->
                delay(5.seconds)
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(tag, "OFFLINE DRM: clean up expired license: $widevineLicense", null, null, null)
                }

                // Each release runs after a five second suspension, so n expired licenses take at
                // least 5n seconds. The release URI is baseLicenseUri with "&releasePid=" and the
                // stored releasePid appended; the "&" only forms another query parameter when
                // baseLicenseUri already has a query.
                releaseOfflineLicense(
                    androidStorage, Uri.parse(widevineLicense.streamUri),
                    baseLicenseUri + "&releasePid=${widevineLicense.releasePid}",
                )
            }
            // Re-read after the releases. Below API 29, entries whose server release failed are
            // still in the store and count here.
            val outdatedLicenses = androidStorage.offlineLicenses

            // Exceeding the maximum is only reported with code 5 and logged; no entry is deleted
            // because of the count.
            if (outdatedLicenses.size > licenseCachingParameters.maxNumberOfSharedPreferencesLicenses) {
                SystemMonitoringEvents.reportError(
                    error =
                    OfflineLicensesNumberExceededError(
                        "too many shared preferences licenses: ${outdatedLicenses.size}",
                    ),
                    classID = GlobalClassIDs.OfflineDrmManager,
                    codeID = CodeID(5, "cleanUpExpiredOfflineLicenses"),
                )
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(
                        tag,
                        "too many shared preferences licenses: ${outdatedLicenses.size}",
                        null,
                        null,
                        null,
                    )
                }
            } else { }
        }

        // clean up stored licenses whose keySetId is no longer known to MediaDrm
        fun cleanUpOrphanOfflineLicenses(
            androidStorage: SettingsStore,
            licenseCachingParameters: LicenseCachingParameters,
        ) {
            // Maps each entry's key set string to its storage key. If two entries share a key set
            // string, toMap keeps the last one, and only that storage key can be removed below.
            val sharedPrefKeysMap: Map<String, String> =
                androidStorage.offlineLicenses.map { (storageKey, mediaIdLicense) ->
                    mediaIdLicense.keySetArrayString to storageKey
                }.toMap()
            val sharedPrefKeys = sharedPrefKeysMap.keys.toSet()
            // The MediaDrm ids are turned into Strings with String(bytes), so a store entry
            // matches only when its keySetArrayString equals that conversion of the same bytes.
            val autoSavedOfflineLicenseKeyIds =
                readOfflineKeySetIds().map {
                    String(it)
                }.toSet()
            // Orphans are store entries whose key set MediaDrm does not list. An empty MediaDrm
            // list, including the empty list returned on a read failure or an unsupported scheme,
            // makes every store entry an orphan.
            val orphanLicenses = sharedPrefKeys - autoSavedOfflineLicenseKeyIds

            if (orphanLicenses.isEmpty()) {
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(tag, "OFFLINE DRM: no orphan shared preferences licenses found", null, null, null)
                }
            } else {
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(
                        tag,
                        "OFFLINE DRM: clean up ${orphanLicenses.size} orphan shared preferences licenses",
                        null,
                        null,
                        null,
                    )
                }
            }
            // clean up orphan licenses
            orphanLicenses.forEach { keySetId ->
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(
                        tag,
                        "OFFLINE DRM: clean up orhan shared preferences license: $keySetId",
                        null,
                        null,
                        null,
                    )
                }
                // Only the store entry is removed; MediaDrm is not touched because it does not
                // list this key set.
                sharedPrefKeysMap[keySetId]?.let { androidStorage.removeOfflineLicense(it) }
            }

            // This counts the MediaDrm key sets read before the orphan removal, which that removal
            // does not change.
            val outdatedAutoSavedOfflineLicenses = autoSavedOfflineLicenseKeyIds
            // Exceeding the maximum is only reported with code 6 and logged; no MediaDrm license
            // is removed because of the count.
            if (outdatedAutoSavedOfflineLicenses.size >
                licenseCachingParameters.maxNumberOfMediaDrmLicenses) {
                SystemMonitoringEvents.reportError(
                    error =
                    OfflineLicensesNumberExceededError(
                        "too many media drm licenses: ${outdatedAutoSavedOfflineLicenses.size}",
                    ),
                    classID = GlobalClassIDs.OfflineDrmManager,
                    codeID = CodeID(6, "cleanUpOrphanOfflineLicenses"),
                )
                val tag = TAG
                val debugWriter = Logger.debugWriter
                if (debugWriter != null && Logger.level <= Logger.Level.DEBUG) {
                    debugWriter(
                        tag,
                        "too many media drm licenses: ${outdatedAutoSavedOfflineLicenses.size}",
                        null,
                        null,
                        null,
                    )
                }
            } else { }
        }

        /**
         * From API 29 the license is removed from MediaDrm locally, the store entry always goes,
         * and licenseUri is not used. Below API 29 a release request is sent to licenseUri, and
         * the store entry goes only if it succeeds.
         */
        fun releaseOfflineLicense(
            androidStorage: SettingsStore,
            streamUri: Uri,
            licenseUri: String,
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                removeStoredLicense(androidStorage, streamUri)
            } else {
                releaseLicenseForStream(androidStorage, streamUri, licenseUri)
            }
        }
    }
}
