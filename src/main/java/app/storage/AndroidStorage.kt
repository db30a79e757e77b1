package app.storage

import android.content.SharedPreferences

import ff.w_2

import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.util.log.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import settings.CustomerLineTypeData
import settings.RecordingsSenderSettings
import settings.SystemDevicesSettings
import settings.TimePeriods
import settings.TimeshiftSettings
import settings.WidevineLicense

internal class AndroidStorage {

    /**
     * Each Put/Remove class only stages a change on the editor. Nothing is persisted until that
     * editor is applied or committed.
     */
    private class PutLocale(private val locale: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyLocale, locale)
        }
    }

    private class PutBootstrap(private val bootstrap: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyBootstrap, bootstrap)
        }
    }

    private class PutErrorMessage(private val key: String, private val message: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            // The per-message key is the prefix plus the caller's key, so key "x" is stored as
            // "ErrorMessages_x".
            it.putString("${PrefsKeyErrorMessages}_$key", message)
        }
    }

    /**
     * The preference key comes from the caller rather than from a fixed constant here.
     */
    private class PutRecordingsSenderSettings(private val key: String, private val value: RecordingsSenderSettings) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(RecordingsSenderSettings.serializer(), value))
        }
    }

    // Publishes the saved value to the observers of the recordings sender settings.
    private class SaveSettingsRecordingsSenderJob(private val settings: RecordingsSenderSettings) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(it: CoroutineScope) {
            getRecordingsSenderSubject().publish(settings)
        }
    }

    private class PutTimeshiftSettings(private val key: String, private val value: TimeshiftSettings) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(TimeshiftSettings.serializer(), value))
        }
    }

    /**
     * Publishes the saved value to the observers of the timeshift settings.
     */
    private class SaveSettingsTimeshiftJob(private val settings: TimeshiftSettings) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(it: CoroutineScope) {
            getTimeshiftSubject().publish(settings)
        }
    }

    private class PutSystemDevicesSettings(private val key: String, private val value: SystemDevicesSettings) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(SystemDevicesSettings.serializer(), value))
        }
    }

    private class PutTimePeriods(private val key: String, private val value: TimePeriods) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(TimePeriods.serializer(), value))
        }
    }

    /**
     * Publishes the saved periods to the observers of the time periods.
     */
    private class SaveTimePeriodsFenveLorIndicatorJob(private val timePeriods: TimePeriods) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(it: CoroutineScope) {
            getTimePeriodsSubject().publish(timePeriods)
        }
    }

    private class PutLogLevel(private val level: Logger.Level?) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            // A null level deletes the entry rather than storing a string, so a later read finds
            // no value at all.
            if (level == null) {
                it.remove(PrefsKeyLogLevel)
            } else {
                // Stored by enum name, so renaming a Logger.Level constant changes the stored
                // string.
                it.putString(PrefsKeyLogLevel, level.name)
            }
        }
    }

    private class PutEnvironmentName(private val environment: ConfigurationEnvironment) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            // Stored by enum name, so renaming a ConfigurationEnvironment constant changes the
            // stored string.
            it.putString(PrefsKeyEnvironment, environment.name)
        }
    }

    private class PutInstallationId(private val installationId: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyInstallationId, installationId)
        }
    }

    private class PutManifestValue(private val key: String, private val value: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            // The key is built the same way as for error messages, so key "x" is stored as
            // "Manifest_x".
            it.putString("${PrefsKeyManifest}_$key", value)
        }
    }

    private class PutToken(private val token: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyToken, token)
        }
    }

    private class PutOfflineLicenses(private val licenses: Map<String, WidevineLicense>) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            // The whole license map is stored as one JSON string under a single key, so each save
            // rewrites every license.
            it.putString(PrefsKeyOfflineLicenses, json.encodeToString(MapSerializer(String.serializer(), WidevineLicense.serializer()), licenses))
        }
    }

    /**
     * Publishes the full license map, not just the changed entry.
     */
    private class SaveWidevineLicensesJob(private val licenses: Map<String, WidevineLicense>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            getLicensesSubject().publish(licenses)
        }
    }

    /**
     * Removes the entry, so a later read finds no value.
     */
    private class RemovePaddingSaltId : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.remove(PrefsKeyPadiSaltId)
        }
    }

    private class RemovePaddingSaltHmacKey : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.remove(PrefsKeyPadiSaltKey)
        }
    }

    /**
     * Returns a new map and leaves the input unchanged. An existing entry for the same key is
     * replaced, so a map {a=L1} with put(a, L2) becomes {a=L2}.
     */
    private class PutMapEntryFunction(private val key: String, private val value: WidevineLicense) : (Map<String, WidevineLicense>) -> Map<String, WidevineLicense> {
        override fun invoke(it: Map<String, WidevineLicense>): Map<String, WidevineLicense> =
            it.plus(key to value)
    }

    /**
     * Returns a new map. Removing a key that is not present yields an equal map.
     */
    private class RemoveMapEntryFunction(private val key: String) : (Map<String, WidevineLicense>) -> Map<String, WidevineLicense> {
        override fun invoke(it: Map<String, WidevineLicense>): Map<String, WidevineLicense> =
            it.minus(key)
    }

    private class PutCmpSyncFlag(private val flag: Boolean) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean(PrefsKeyCmpSync, flag)
        }
    }

    private class PutShowAllErrorsFlag(private val showAll: Boolean) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean(PrefsKeyShowAllErrors, showAll)
        }
    }

    private class PutThemeName(private val themeName: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString(PrefsKeyTheme, themeName)
        }
    }

    private class PutCustomerLineType(private val lineType: CustomerLineTypeData) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString(PreferencesCustomerLineType, json.encodeToString(CustomerLineTypeData.serializer(), lineType))
        }
    }

    private class SaveCustomerLineTypeDataJob(private val data: CustomerLineTypeData) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            getCustomerLineTypeSubject().publish(data)
        }
    }

    /**
     * All dimensions are written as one JSON object under a single key, replacing any earlier map.
     */
    private class PutCompanionCustomDimensions(private val dimensions: Map<String, w_2>) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString(PreferencesKeyCompanionCustomDimensions, json.encodeToString(MapSerializer(String.serializer(), w_2.serializer()), dimensions))
        }
    }

    /**
     * These strings are the on-disk preference keys. Changing one leaves values saved under the
     * old name unread.
     */
    private companion object {
        private const val PrefsKeyOfflineLicenses: String = "OfflineLicensesKey"
        private const val PrefsKeyLocale: String = "PreferencesKeyLocale"
        private const val PrefsKeyBootstrap: String = "Bootstrap"
        private const val PrefsKeyErrorMessages: String = "ErrorMessages"
        private const val PrefsKeyLogLevel: String = "PreferencesKeyLogLevel"
        private const val PrefsKeyEnvironment: String = "PreferencesKeyEnvironment"
        private const val PrefsKeyInstallationId: String = "PreferencesKeyInstallationId"
        private const val PrefsKeyManifest: String = "Manifest"
        private const val PrefsKeyToken: String = "token"
        private const val PrefsKeyPadiSaltId: String = "SecPreferencesKeyPADISaltID"
        private const val PrefsKeyPadiSaltKey: String = "SecPreferencesKeyPADISaltHMACKey"
        private const val PrefsKeyCmpSync: String = "PreferencesKeyCMPSync"
        private const val PrefsKeyShowAllErrors: String = "PreferencesKeyShowAllErrors"
        private const val PrefsKeyTheme: String = "PreferencesKeyTheme"
        private const val PreferencesCustomerLineType: String = "PreferencesCustomerLineType"
        private const val PreferencesKeyCompanionCustomDimensions: String = "PreferencesKeyCompanionCustomDimensions"
        /**
         * ignoreUnknownKeys lets stored JSON that carries fields the current classes lack still
         * decode. allowStructuredMapKeys only matters for maps with non-primitive keys; the maps
         * stored here are keyed by String.
         */
        val json: Json = Json {
            allowStructuredMapKeys = true
            ignoreUnknownKeys = true
        }
    }
}
