/*
 * Keeps the app's settings, tokens, licences and other small values in one private
 * SharedPreferences file, most of them as JSON encoded with one shared Json instance. Each value
 * has a getter that reads and decodes on every call and falls back to a default when the key is
 * missing or no longer decodes. Each has a setter that stages the change on a fresh editor and
 * applies it. For observable settings, the setter then hands the new value to a background job
 * that pushes it into a SettingSubject held in the companion, and the observable getters start
 * from the stored value until something was pushed. The companion also keeps the instance made by
 * create, and every static accessor returns it, so create must run first.
 */
package app.storage

import android.content.SharedPreferences

import kotlinx.serialization.json.JsonElement

import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.util.log.Logger

import android.content.Context
import app.coroutines.launchOnBackground
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import de.meldalio.android.compose.storage.ActiveChannelList
import settings.BasicTariffSettings
import settings.CustomerLineTypeData
import settings.CompilerSettings
import settings.ComfortFeatureSettings
import settings.GeneralSettings
import settings.LoggingSettings
import settings.MyGarbeLorSettings
import settings.PlayerSettings
import settings.AudioVideoSettings
import settings.AutoPlaySettings
import settings.RecordingsSenderSettings
import settings.SaltData
import settings.SystemDevicesSettings
import settings.TimePeriods
import settings.TimeshiftSettings
import settings.WidevineLicense
import player.model.LicenseCachingConfigurationInternal
import player.model.ExoPlayerConfigurationInternal

/**
 * Only the companion's create builds one, around the file it opens. All instances share the
 * companion's subjects and codec, so a value published through one instance reaches observers
 * obtained from another.
 */
internal class AndroidStorage private constructor(private val preferences: SharedPreferences) {

    /** Stages [change] on an editor and applies it. */
    private fun edit(change: (SharedPreferences.Editor) -> Unit) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a getter called right after a save already reads the new value. Each call opens its
        // own editor, so each save is applied on its own.
        preferences.edit().also(change).apply()
    }

    /** The JSON stored under [key], or null when there is none or it no longer decodes. */
    private fun <T> read(key: String, serializer: KSerializer<T>): T? =
        preferences.getString(key, null)?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }

    /** Tells the observers of a setting about its new value, off the caller's thread. */
    private fun publish(job: suspend (CoroutineScope) -> Unit) {
        // Callers always edit before they publish, so by the time a job runs, the preferences
        // already hold the value it pushes.
        launchOnBackground(block = job)
    }

    /**
     * A plain string with no JSON and no default: null until saveLocale has run once.
     */
    val locale: String? get() = preferences.getString(PrefsKeyLocale, null)
    /**
     * Overwrites any earlier locale; nothing in this class observes this key.
     */
    fun saveLocale(locale: String) = edit(PutLocale(locale))

    /**
     * Stored as the raw string the caller passes, not re-encoded, and returned as is.
     */
    val bootstrapJson: String? get() = preferences.getString(PrefsKeyBootstrap, null)
    fun saveBootstrap(bootstrap: String) = edit(PutBootstrap(bootstrap))

    /**
     * Each message gets its own key, the prefix and [key] joined by an underscore; for example,
     * key "timeout" is read from "ErrorMessages_timeout". A key never saved gives null.
     */
    fun getErrorMessage(key: String): String? = preferences.getString("${PrefsKeyErrorMessages}_$key", null)
    /**
     * PutErrorMessage builds the same joined key that getErrorMessage reads, so the two must keep
     * one format.
     */
    fun saveErrorMessage(key: String, message: String) = edit(PutErrorMessage(key, message))

    /**
     * Decoded anew on each access. A missing or undecodable value yields a new default
     * RecordingsSenderSettings each time.
     */
    val recordingsSenderSettings: RecordingsSenderSettings
        get() = read(PrefsKeyRecordingsSender, RecordingsSenderSettings.serializer()) ?: RecordingsSenderSettings()
    /**
     * Saves, then publishes to the recordings sender subject, the one settingsChanges observes.
     */
    fun saveRecordingsSenderSettings(settings: RecordingsSenderSettings) {
        edit(PutRecordingsSenderSettings(PrefsKeyRecordingsSender, settings))
        publish(SaveSettingsRecordingsSenderJob(settings))
    }

    /**
     * Read from the preferences on every access; this class caches nothing.
     */
    val timeshiftSettings: TimeshiftSettings
        get() = read(PrefsKeyTimeshift, TimeshiftSettings.serializer()) ?: TimeshiftSettings()
    /**
     * The stored value is read when this property is accessed, not when the Observable is
     * subscribed. A subscription made later, before any publish, therefore starts from the value
     * read at access time.
     */
    val timeshiftSettingsFlow: Observable<TimeshiftSettings>
        get() = getTimeshiftSubject().observe(timeshiftSettings)
    /**
     * Both overloads end here. The JSON goes into the preferences first, then
     * SaveSettingsTimeshiftJob pushes the same object to the timeshift subject.
     */
    fun setTimeshiftSettings(settings: TimeshiftSettings) {
        edit(PutTimeshiftSettings(PrefsKeyTimeshift, settings))
        publish(SaveSettingsTimeshiftJob(settings))
    }

    /** Stores the timeshift settings that [change] makes of the stored ones. */
    fun setTimeshiftSettings(change: (TimeshiftSettings) -> TimeshiftSettings) = setTimeshiftSettings(change(timeshiftSettings))

    val basicTariffSettings: BasicTariffSettings
        get() = read(PrefsKeyBasicTariff, BasicTariffSettings.serializer()) ?: BasicTariffSettings()
    /**
     * If basicTariffSubject already holds a published value, that value is replayed instead of the
     * stored one; otherwise the stored value comes first.
     */
    val basicTariffSettingsFlow: Observable<BasicTariffSettings>
        get() = basicTariffSubject.observe(basicTariffSettings)
    /**
     * [change] sees the value stored at call time, and its result is what gets written and
     * published. A change that returns its input unchanged still rewrites and republishes it.
     */
    fun setBasicTariffSettings(change: (BasicTariffSettings) -> BasicTariffSettings) = change(basicTariffSettings).let { settings ->
        edit { it.putString(PrefsKeyBasicTariff, json.encodeToString(BasicTariffSettings.serializer(), settings)) }
        publish { basicTariffSubject.publish(settings) }
    }

    /**
     * playerSettings further down returns this same read under another name.
     */
    val playerSettingsValue: PlayerSettings
        get() = read(PrefsKeyPlayer, PlayerSettings.serializer()) ?: PlayerSettings()
    /**
     * New values arrive only through setPlayerSettings, the one caller of playerSubject.publish.
     */
    val playerSettingsFlow: Observable<PlayerSettings>
        get() = playerSubject.observe(playerSettingsValue)
    /**
     * [change] receives the stored or default settings; its result is encoded, stored under
     * PrefsKeyPlayer and pushed to playerSubject.
     */
    fun setPlayerSettings(change: (PlayerSettings) -> PlayerSettings) = change(playerSettingsValue).let { settings ->
        edit { it.putString(PrefsKeyPlayer, json.encodeToString(PlayerSettings.serializer(), settings)) }
        publish { playerSubject.publish(settings) }
    }

    /** The audio, subtitle and audio description choices the players tune with (settings.AudioVideoSettings). */
    val audioVideoSettings: AudioVideoSettings
        get() = read(PrefsKeyAudioVideo, AudioVideoSettings.serializer()) ?: AudioVideoSettings()
    /** The audio settings as they change (the settings' sound pages show them). */
    val audioVideoSettingsFlow: Flow<AudioVideoSettings>
        get() = audioVideoSubject.observe(audioVideoSettings).asFlow()
    /** Stores the audio settings that [change] makes of the stored ones. */
    fun setAudioVideoSettings(change: (AudioVideoSettings) -> AudioVideoSettings) = change(audioVideoSettings).let { settings ->
        edit { it.putString(PrefsKeyAudioVideo, json.encodeToString(AudioVideoSettings.serializer(), settings)) }
        // Collectors of audioVideoSettingsFlow receive this value through the Rx Observable
        // converted with asFlow.
        publish { audioVideoSubject.publish(settings) }
    }

    /** Whether the players play the next episode when one ends: the settings' next-episode switch (MyGarbeLorSettings). */
    fun getAutoPlaySettings(): AutoPlaySettings = AutoPlaySettings(myGarbeLorSettings.playNextEpisodeEnabled)

    /** The channel list the live TV player zaps through (all channels until one is chosen). */
    var activeChannelList: ActiveChannelList
        get() = read(PrefsKeyActiveChannelList, ActiveChannelList.serializer()) ?: ActiveChannelList.ALL_CHANNELS
        set(value) {
            // ALL_CHANNELS is only the fallback on read. Assigning it writes it explicitly, like
            // any other list.
            edit { it.putString(PrefsKeyActiveChannelList, json.encodeToString(ActiveChannelList.serializer(), value)) }
            // activeChannelListFlow, storageChanges and observeActiveChannelList all observe
            // activeChannelListSubject, so all three get this value.
            publish { activeChannelListSubject.publish(value) }
        }
    val activeChannelListFlow: Observable<ActiveChannelList>
        get() = activeChannelListSubject.observe(activeChannelList)
    /**
     * Each call builds a new Observable with a fresh stored read, just like activeChannelListFlow.
     */
    fun observeActiveChannelList(): Observable<ActiveChannelList> = activeChannelListFlow

    /** The VOD player page's forms: the active channel list and the recordings' sender settings, each then each change, and the player settings. */
    fun storageChanges(): Observable<ActiveChannelList> = activeChannelListFlow
    /**
     * recordingsSenderSubject is filled only by saveRecordingsSenderSettings through its job.
     * Until then, subscribers get just the stored value.
     */
    fun settingsChanges(): Observable<RecordingsSenderSettings> = recordingsSenderSubject.observe(recordingsSenderSettings)
    /**
     * An alias of playerSettingsValue that reads the preferences anew on each access.
     */
    val playerSettings: PlayerSettings get() = playerSettingsValue

    /** The keys of the system notifications seen so far (the header's notification badge), then each change. */
    var seenNotifications: List<String>
        get() = read(PrefsKeySeenNotifications, ListSerializer(String.serializer())) ?: emptyList()
        set(value) {
            // The whole list is re-encoded on each set, with order and duplicates kept as given.
            // Adding one key means reading the list, appending to it and assigning the result.
            edit { it.putString(PrefsKeySeenNotifications, json.encodeToString(ListSerializer(String.serializer()), value)) }
            publish { seenNotificationsSubject.publish(value) }
        }
    /**
     * Starts from the list read at access time unless seenNotificationsSubject already holds a
     * published one.
     */
    val seenNotificationsFlow: Observable<List<String>>
        get() = seenNotificationsSubject.observe(seenNotifications)

    /**
     * Has no subject, so a change is seen only by the next read.
     */
    val systemDevicesSettings: SystemDevicesSettings
        get() = read(PrefsKeySystemDevices, SystemDevicesSettings.serializer()) ?: SystemDevicesSettings()
    /**
     * [change] is an extension lambda run on the stored or default settings; the result is written
     * but not published.
     */
    fun setSystemDevicesSettings(change: SystemDevicesSettings.() -> SystemDevicesSettings) =
        edit(PutSystemDevicesSettings(PrefsKeySystemDevices, systemDevicesSettings.change()))

    val generalSettings: GeneralSettings
        get() = read(PrefsKeyGeneral, GeneralSettings.serializer()) ?: GeneralSettings()
    /** The user's own settings (settings.MyGarbeLorSettings). */
    val myGarbeLorSettings: MyGarbeLorSettings
        get() = read(PrefsKeyMyGarbeLor, MyGarbeLorSettings.serializer()) ?: MyGarbeLorSettings()
    /**
     * Emits whatever setMyGarbeLorSettings publishes after the first value.
     */
    val myGarbeLorSettingsFlow: Observable<MyGarbeLorSettings>
        get() = myGarbeLorSubject.observe(myGarbeLorSettings)
    /** Stores the settings that [change] makes of the stored ones. */
    fun setMyGarbeLorSettings(change: (MyGarbeLorSettings) -> MyGarbeLorSettings) = change(myGarbeLorSettings).let { settings ->
        edit { it.putString(PrefsKeyMyGarbeLor, json.encodeToString(MyGarbeLorSettings.serializer(), settings)) }
        // getAutoPlaySettings reads myGarbeLorSettings anew on each call, so it reflects this
        // change without observing it.
        publish { myGarbeLorSubject.publish(settings) }
    }
    /**
     * Same shape as setSystemDevicesSettings: derive from the stored value, then write, with no
     * publish.
     */
    fun setGeneralSettings(change: GeneralSettings.() -> GeneralSettings) =
        edit(PutGeneralSettings(PrefsKeyGeneral, generalSettings.change()))

    /** The runtime compile check's record (CheckRuntimeCompilerDialog). */
    var settingsN: CompilerSettings
        get() = read(PrefsKeyCompiler, CompilerSettings.serializer()) ?: CompilerSettings()
        set(value) = edit(PutCompilerSettings(PrefsKeyCompiler, value))

    /**
     * Read-only here; saveTimePeriods writes it.
     */
    val timePeriods: TimePeriods get() = read(PrefsKeyTimePeriods, TimePeriods.serializer()) ?: TimePeriods()

    /** The offline licence caching the player works with; none is kept until one is saved. */
    val licenseCachingConfiguration: LicenseCachingConfigurationInternal
        get() = read(PrefsKeyLicenseCaching, LicenseCachingConfigurationInternal.serializer()) ?: LicenseCachingConfigurationInternal.defaultInstance
    /** The locally set offline licence parameters (nothing in the app edits them, so they are read once). */
    fun observeOfflineLicenseParameters(): Observable<LicenseCachingConfigurationInternal> = Observable.fromCallable { licenseCachingConfiguration }
    /** The same, following each change the hidden menu saves. */
    val licenseCachingConfigurationFlow: Observable<LicenseCachingConfigurationInternal>
        get() = licenseCachingSubject.observe(licenseCachingConfiguration)
    /**
     * When nothing decodes, the default instance stands in for the stored value, so [change]
     * starts from it. The result is then kept under PrefsKeyLicenseCaching.
     */
    fun setLicenseCachingConfiguration(change: (LicenseCachingConfigurationInternal) -> LicenseCachingConfigurationInternal) = change(licenseCachingConfiguration).let { configuration ->
        edit { it.putString(PrefsKeyLicenseCaching, json.encodeToString(LicenseCachingConfigurationInternal.serializer(), configuration)) }
        // Reaches licenseCachingConfigurationFlow subscribers. observeOfflineLicenseParameters
        // emits a single value per subscription and does not follow this.
        publish { licenseCachingSubject.publish(configuration) }
    }
    /** The comfort feature's dialog settings (confirmation dialog, asking when a parental PIN exists). */
    val comfortFeatureSettings: ComfortFeatureSettings
        get() = read(PrefsKeyComfortFeature, ComfortFeatureSettings.serializer()) ?: ComfortFeatureSettings()
    /**
     * Writes without publishing. The receiver of [change] is the value read at call time.
     */
    fun updateSettings(change: ComfortFeatureSettings.() -> ComfortFeatureSettings) =
        edit { it.putString(PrefsKeyComfortFeature, json.encodeToString(ComfortFeatureSettings.serializer(), comfortFeatureSettings.change())) }
    /** The player configuration (live and VOD) the hidden menu's player pages edit; the player takes it at its next tune. */
    val exoPlayerConfiguration: ExoPlayerConfigurationInternal
        get() = read(PrefsKeyExoPlayerConfiguration, ExoPlayerConfigurationInternal.serializer()) ?: ExoPlayerConfigurationInternal.defaultInstance
    /**
     * Replays the last value from setExoPlayerConfigurationInternal if there is one, else the
     * stored configuration.
     */
    val exoPlayerConfigurationFlow: Observable<ExoPlayerConfigurationInternal>
        get() = exoPlayerConfigurationSubject.observe(exoPlayerConfiguration)
    /**
     * [change] gets the stored or default configuration, and its result is written and published.
     */
    fun setExoPlayerConfigurationInternal(change: (ExoPlayerConfigurationInternal) -> ExoPlayerConfigurationInternal) = change(exoPlayerConfiguration).let { configuration ->
        edit { it.putString(PrefsKeyExoPlayerConfiguration, json.encodeToString(ExoPlayerConfigurationInternal.serializer(), configuration)) }
        publish { exoPlayerConfigurationSubject.publish(configuration) }
    }
    /**
     * Stores the periods, then SaveTimePeriodsFenveLorIndicatorJob pushes the same object to
     * timePeriodsSubject.
     */
    fun saveTimePeriods(timePeriods: TimePeriods) {
        edit(PutTimePeriods(PrefsKeyTimePeriods, timePeriods))
        publish(SaveTimePeriodsFenveLorIndicatorJob(timePeriods))
    }

    /** The stored level, or null when none is stored or its name is no longer a level. */
    val logLevel: Logger.Level?
        get() = preferences.getString(PrefsKeyLogLevel, null)?.let { name -> Logger.Level.entries.firstOrNull { it.name == name } }
    /**
     * A null level removes the key through PutLogLevel, so logLevel reads null again; any other
     * level is stored by its enum name.
     */
    fun saveLogLevel(level: Logger.Level?) = edit(PutLogLevel(level))
    /** [saveLogLevel] as the logging page calls it; the app takes the level at its next start. */
    fun setLogLevel(level: Logger.Level?) = saveLogLevel(level)

    /** The connection events the logging page switches on (settings.LoggingSettings). */
    val currentLoggingSettings: LoggingSettings
        get() = read(PrefsKeyLoggingSettings, LoggingSettings.serializer()) ?: LoggingSettings()
    /**
     * The stored settings are read when this function is called, not when the Observable is
     * subscribed.
     */
    fun observeLoggingSettings(): Observable<LoggingSettings> = loggingSettingsSubject.observe(currentLoggingSettings)
    /** Stores the settings that [change] makes of the stored ones. */
    fun updateLoggingSettings(change: (LoggingSettings) -> LoggingSettings) = change(currentLoggingSettings).let { settings ->
        edit { it.putString(PrefsKeyLoggingSettings, json.encodeToString(LoggingSettings.serializer(), settings)) }
        // updateLoggingSettings is the only member that publishes to loggingSettingsSubject.
        publish { loggingSettingsSubject.publish(settings) }
    }

    /** The environment the app talks to; production unless another one was chosen. */
    val configurationEnvironment: ConfigurationEnvironment
        get() = preferences.getString(PrefsKeyEnvironment, null)
            ?.let { name -> ConfigurationEnvironment.entries.firstOrNull { it.name == name } }
            ?: ConfigurationEnvironment.Prod
    /**
     * The enum name is stored, and configurationEnvironment maps it back by name. Renaming an
     * entry therefore makes a stored choice fall back to Prod.
     */
    fun saveConfigurationEnvironment(environment: ConfigurationEnvironment) = edit(PutEnvironmentName(environment))

    /** Whether the HTTP clients keep cookies (read once when the REST client is built); off unless stored. */
    val cookiesEnabled: Boolean
        get() = preferences.getBoolean(PrefsKeyCookiesEnabled, false)

    /**
     * The id of this installation: the stored one, else a new random one that is stored; a stored
     * [unavailableValue] counts as none.
     */
    fun getOrCreateInstallationId(unavailableValue: String): String =
        preferences.getString(PrefsKeyInstallationId, null)?.takeIf { it != unavailableValue }
            ?: UUID.randomUUID().toString().also { edit(PutInstallationId(it)) }

    /**
     * The key is joined as prefix and [key]; for example, key "url" is read from "Manifest_url".
     * PutManifestValue must build the same string.
     */
    fun getManifestValue(key: String): String? = preferences.getString("${PrefsKeyManifest}_$key", null)
    fun saveManifestValue(key: String, value: String) = edit(PutManifestValue(key, value))

    /**
     * A raw string, not JSON. It is null when none was saved or after saveAccessToken(null).
     */
    fun getAccessToken(): String? = preferences.getString(PrefsKeyToken, null)
    /** A null token removes the stored one. */
    fun saveAccessToken(token: String?) =
        if (token != null) edit(PutToken(token)) else edit { it.remove(PrefsKeyToken) }

    /**
     * Kept under its own key, apart from the access token; removing one leaves the other.
     */
    fun getRefreshToken(): String? = preferences.getString(PrefsKeyRefreshToken, null)
    /** A null token removes the stored one. */
    fun saveRefreshToken(token: String?) =
        if (token != null) edit { it.putString(PrefsKeyRefreshToken, token) } else edit { it.remove(PrefsKeyRefreshToken) }

    /**
     * The whole map is one JSON object keyed by licence key. If it fails to decode, this is empty,
     * and the next save or remove builds on that empty map.
     */
    val offlineLicenses: Map<String, WidevineLicense>
        get() = read(PrefsKeyOfflineLicenses, MapSerializer(String.serializer(), WidevineLicense.serializer())) ?: emptyMap()
    /** The offline licences, the stored ones first and every saved change after. */
    val licensesFlow: Flow<Map<String, WidevineLicense>>
        get() = getLicensesSubject().observe(offlineLicenses).asFlow()
    /**
     * A read-modify-write of the whole map: for example, {a} plus b gives {a, b}, and saving a
     * again replaces a's licence. The full map is then written and published.
     */
    fun saveOfflineLicense(key: String, license: WidevineLicense) = saveOfflineLicenses(PutMapEntryFunction(key, license)(offlineLicenses))
    /**
     * Removing a key that is absent still writes and publishes an equal map.
     */
    fun removeOfflineLicense(key: String) = saveOfflineLicenses(RemoveMapEntryFunction(key)(offlineLicenses))
    /**
     * Both save and remove go through here, so the stored map and licensesFlow receive the same
     * map.
     */
    private fun saveOfflineLicenses(licenses: Map<String, WidevineLicense>) {
        edit(PutOfflineLicenses(licenses))
        publish(SaveWidevineLicensesJob(licenses))
    }

    /**
     * No default: this is null when the value is missing or undecodable, so callers must handle an
     * absent salt.
     */
    val padiSaltId: SaltData? get() = read(PrefsKeyPadiSaltId, SaltData.serializer())
    val padiSaltHmacKey: SaltData? get() = read(PrefsKeyPadiSaltKey, SaltData.serializer())
    /**
     * Writes the salt as JSON without publishing; the next function does the same under its own
     * key.
     */
    fun savePadiSaltId(salt: SaltData) = edit { it.putString(PrefsKeyPadiSaltId, json.encodeToString(SaltData.serializer(), salt)) }
    fun savePadiSaltHmacKey(salt: SaltData) = edit { it.putString(PrefsKeyPadiSaltKey, json.encodeToString(SaltData.serializer(), salt)) }
    /**
     * Removes only the ID salt's key; the HMAC key salt stays.
     */
    fun removePadiSaltId() = edit(RemovePaddingSaltId())
    fun removePadiSaltHmacKey() = edit(RemovePaddingSaltHmacKey())

    /**
     * Reads false until setCmpSync stores a value.
     */
    val cmpSync: Boolean get() = preferences.getBoolean(PrefsKeyCmpSync, false)
    fun setCmpSync(flag: Boolean) = edit(PutCmpSyncFlag(flag))

    /**
     * Reads false until setShowAllErrors stores a value.
     */
    val showAllErrors: Boolean get() = preferences.getBoolean(PrefsKeyShowAllErrors, false)
    fun setShowAllErrors(showAll: Boolean) = edit(PutShowAllErrorsFlag(showAll))

    /**
     * Null until a theme name is saved; the name is stored as given.
     */
    val themeName: String? get() = preferences.getString(PrefsKeyTheme, null)
    fun saveThemeName(themeName: String) = edit(PutThemeName(themeName))

    /** The stored playback and search histories as JSON; an empty map until one is saved. */
    val playbackHistory: String get() = preferences.getString(PrefsKeyPlaybackHistory, null) ?: "{}"
    /**
     * The history JSON is stored as given, without parsing, and playbackHistory returns it
     * unchanged.
     */
    fun savePlaybackHistory(history: String) = edit { it.putString(PrefsKeyPlaybackHistory, history) }
    /**
     * "{}" is only returned, never written, while nothing is stored.
     */
    val searchHistory: String get() = preferences.getString(PrefsKeySearchHistory, null) ?: "{}"
    fun saveSearchHistory(history: String) = edit { it.putString(PrefsKeySearchHistory, history) }

    /**
     * Each set writes through PutCustomerLineType and publishes through
     * SaveCustomerLineTypeDataJob.
     */
    var customerLineTypeData: CustomerLineTypeData
        get() = read(PreferencesCustomerLineType, CustomerLineTypeData.serializer()) ?: CustomerLineTypeData()
        set(value) {
            edit(PutCustomerLineType(value))
            publish(SaveCustomerLineTypeDataJob(value))
        }
    /**
     * Starts from the stored value only while customerLineTypeSubject holds no published value.
     */
    val customerLineTypeDataFlow: Observable<CustomerLineTypeData>
        get() = getCustomerLineTypeSubject().observe(customerLineTypeData)

    /**
     * JsonElement values keep parsed JSON trees, so values of any JSON shape round-trip.
     */
    val companionCustomDimensions: Map<String, JsonElement>
        get() = read(PreferencesKeyCompanionCustomDimensions, MapSerializer(String.serializer(), JsonElement.serializer())) ?: emptyMap()
    /**
     * Replaces the whole map at once. There is no subject, so no observer sees the change.
     */
    fun saveCompanionCustomDimensions(dimensions: Map<String, JsonElement>) = edit(PutCompanionCustomDimensions(dimensions))

    /**
     * The last value published for one setting. Observers get it, or the stored value until one
     * was published, and every later one.
     */
    class SettingSubject<T : Any> {
        // A BehaviorSubject keeps the latest value and replays it to each new subscriber; it holds
        // no value until the first publish.
        private val subject = BehaviorSubject.create<T>()

        // Replaces the replayed value and emits it to every current subscriber.
        fun publish(value: T) = subject.onNext(value)

        // For example, with no publish yet, observe(A) emits A and then any later B; once B was
        // published, observe(A) emits B and ignores A. hide() keeps subscribers from casting back
        // to the Subject.
        fun observe(stored: T): Observable<T> = if (subject.hasValue()) subject.hide() else subject.startWithItem(stored)
    }

    /**
     * Editor functions like this one are passed to edit, which runs invoke on a fresh editor
     * before apply.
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

    /**
     * Builds the same prefix and underscore form that getErrorMessage reads.
     */
    private class PutErrorMessage(private val key: String, private val message: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString("${PrefsKeyErrorMessages}_$key", message)
        }
    }

    /**
     * Takes the key as a parameter, unlike PutLocale, so the caller picks where the JSON goes.
     */
    private class PutRecordingsSenderSettings(private val key: String, private val value: RecordingsSenderSettings) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(RecordingsSenderSettings.serializer(), value))
        }
    }

    // Publishes the saved value to the observers of the recordings sender settings.
    private class SaveSettingsRecordingsSenderJob(private val settings: RecordingsSenderSettings) : suspend (CoroutineScope) -> Unit {
        /**
         * Runs inside publish; the CoroutineScope argument is not used.
         */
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
     * Pushes to the companion's timeshift subject, which every instance shares.
     */
    private class SaveSettingsTimeshiftJob(private val settings: TimeshiftSettings) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(it: CoroutineScope) {
            getTimeshiftSubject().publish(settings)
        }
    }

    /**
     * Encodes with the companion's json, the same codec read decodes with.
     */
    private class PutSystemDevicesSettings(private val key: String, private val value: SystemDevicesSettings) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(SystemDevicesSettings.serializer(), value))
        }
    }

    private class PutGeneralSettings(private val key: String, private val value: GeneralSettings) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(GeneralSettings.serializer(), value))
        }
    }

    private class PutCompilerSettings(private val key: String, private val value: CompilerSettings) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(CompilerSettings.serializer(), value))
        }
    }

    private class PutTimePeriods(private val key: String, private val value: TimePeriods) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(key, json.encodeToString(TimePeriods.serializer(), value))
        }
    }

    private class SaveTimePeriodsFenveLorIndicatorJob(private val timePeriods: TimePeriods) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(it: CoroutineScope) {
            getTimePeriodsSubject().publish(timePeriods)
        }
    }

    /**
     * A null level removes the key rather than storing any text for it.
     */
    private class PutLogLevel(private val level: Logger.Level?) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            if (level == null) {
                it.remove(PrefsKeyLogLevel)
            } else {
                it.putString(PrefsKeyLogLevel, level.name)
            }
        }
    }

    /**
     * Storing the name rather than the ordinal keeps stored choices valid if entries are
     * reordered.
     */
    private class PutEnvironmentName(private val environment: ConfigurationEnvironment) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyEnvironment, environment.name)
        }
    }

    /**
     * In this class, only getOrCreateInstallationId uses it, after making a new id.
     */
    private class PutInstallationId(private val installationId: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyInstallationId, installationId)
        }
    }

    /**
     * Must build the key exactly as getManifestValue does.
     */
    private class PutManifestValue(private val key: String, private val value: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString("${PrefsKeyManifest}_$key", value)
        }
    }

    private class PutToken(private val token: String) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyToken, token)
        }
    }

    /**
     * Encodes the full map with the same serializer offlineLicenses decodes with.
     */
    private class PutOfflineLicenses(private val licenses: Map<String, WidevineLicense>) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(it: SharedPreferences.Editor) {
            it.putString(PrefsKeyOfflineLicenses, json.encodeToString(MapSerializer(String.serializer(), WidevineLicense.serializer()), licenses))
        }
    }

    /**
     * Publishes the whole map, not just the changed entry, so licensesFlow collectors always see
     * full maps.
     */
    private class SaveWidevineLicensesJob(private val licenses: Map<String, WidevineLicense>) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(it: CoroutineScope) {
            getLicensesSubject().publish(licenses)
        }
    }

    /**
     * Its only effect is a single remove, which takes hold on apply.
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
     * plus returns a new map and leaves the input unchanged; an existing key gets the new licence.
     */
    private class PutMapEntryFunction(private val key: String, private val value: WidevineLicense) : (Map<String, WidevineLicense>) -> Map<String, WidevineLicense> {
        override fun invoke(it: Map<String, WidevineLicense>): Map<String, WidevineLicense> =
            it.plus(key to value)
    }

    /**
     * minus returns a new map without [key], or an equal one if [key] is absent.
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

    /**
     * Writes under PreferencesCustomerLineType, the key customerLineTypeData reads.
     */
    private class PutCustomerLineType(private val lineType: CustomerLineTypeData) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString(PreferencesCustomerLineType, json.encodeToString(CustomerLineTypeData.serializer(), lineType))
        }
    }

    /**
     * Publishes the same object the setter stored.
     */
    private class SaveCustomerLineTypeDataJob(private val data: CustomerLineTypeData) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(it: CoroutineScope) {
            getCustomerLineTypeSubject().publish(data)
        }
    }

    /**
     * Writes the map under the key companionCustomDimensions reads.
     */
    private class PutCompanionCustomDimensions(private val dimensions: Map<String, JsonElement>) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putString(PreferencesKeyCompanionCustomDimensions, json.encodeToString(MapSerializer(String.serializer(), JsonElement.serializer()), dimensions))
        }
    }

    /**
     * Holds the state every instance shares: the current instance, one subject per observable
     * setting, the key names and the JSON codec.
     */
    companion object {
        /**
         * A plain var that each create replaces; null until the first create.
         */
        private var current: AndroidStorage? = null

        /** Opens the app's preferences; the storage opened last is the one [instance] returns. */
        fun create(context: Context): AndroidStorage =
            AndroidStorage(context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE)).also { current = it }

        /** The storage opened by [create]; it fails before the application created one. */
        @get:JvmName("currentInstance")
        val instance: AndroidStorage
            get() = checkNotNull(current) { "AndroidStorage is not created yet" }

        /**
         * Because instance's getter is renamed to currentInstance on the JVM, this function can
         * keep the name getInstance without a signature clash.
         */
        fun getInstance(): AndroidStorage = instance

        /** The companion under the name some callers reach the storage by, with their accessors. */
        val factory get() = this
        /**
         * Like getInstance, settings() and preferences, this only returns instance, so it fails
         * the same way before create.
         */
        fun getStorage(): AndroidStorage = instance
        fun settings(): AndroidStorage = instance
        val preferences: AndroidStorage get() = instance

        /**
         * The subjects live in the companion, so they outlive any single AndroidStorage and keep
         * their last value for the life of the process.
         */
        private val recordingsSenderSubject = SettingSubject<RecordingsSenderSettings>()
        private val timeshiftSubject = SettingSubject<TimeshiftSettings>()
        private val basicTariffSubject = SettingSubject<BasicTariffSettings>()
        private val loggingSettingsSubject = SettingSubject<LoggingSettings>()
        private val myGarbeLorSubject = SettingSubject<MyGarbeLorSettings>()
        private val audioVideoSubject = SettingSubject<AudioVideoSettings>()
        private val playerSubject = SettingSubject<PlayerSettings>()
        private val exoPlayerConfigurationSubject = SettingSubject<ExoPlayerConfigurationInternal>()
        private val licenseCachingSubject = SettingSubject<LicenseCachingConfigurationInternal>()
        private val timePeriodsSubject = SettingSubject<TimePeriods>()
        private val licensesSubject = SettingSubject<Map<String, WidevineLicense>>()
        private val customerLineTypeSubject = SettingSubject<CustomerLineTypeData>()
        private val activeChannelListSubject = SettingSubject<ActiveChannelList>()
        private val seenNotificationsSubject = SettingSubject<List<String>>()
        /**
         * Private accessors that the nested job classes and some members call in place of the
         * fields.
         */
        private fun getRecordingsSenderSubject() = recordingsSenderSubject
        private fun getTimeshiftSubject() = timeshiftSubject
        private fun getTimePeriodsSubject() = timePeriodsSubject
        private fun getLicensesSubject() = licensesSubject
        private fun getCustomerLineTypeSubject() = customerLineTypeSubject

        /**
         * The name of the preferences file. Changing it, or any key below, leaves the old values
         * unread, so the getters return their defaults.
         */
        private const val PreferencesName: String = "AndroidStorage"
        private const val PrefsKeyRecordingsSender: String = "PreferencesKeyRecordingsSenderSettings"
        private const val PrefsKeyTimeshift: String = "PreferencesKeyTimeshiftSettings"
        private const val PrefsKeyBasicTariff: String = "PreferencesKeyBasicTariffSettings"
        private const val PrefsKeyPlayer: String = "PreferencesKeyPlayerSettings"
        private const val PrefsKeyActiveChannelList: String = "PreferencesKeyActiveChannelList"
        private const val PrefsKeySeenNotifications: String = "PreferencesKeySeenNotifications"
        private const val PrefsKeyAudioVideo: String = "PreferencesKeyAudioVideoSettings"
        private const val PrefsKeySystemDevices: String = "PreferencesKeySystemDevicesSettings"
        private const val PrefsKeyGeneral: String = "PreferencesKeyGeneralSettings"
        private const val PrefsKeyMyGarbeLor: String = "PreferencesKeyMyGarbeLorSettings"
        private const val PrefsKeyCompiler: String = "PreferencesKeyCompilerSettings"
        private const val PrefsKeyTimePeriods: String = "PreferencesKeyTimePeriods"
        private const val PrefsKeyOfflineLicenses: String = "OfflineLicensesKey"
        private const val PrefsKeyLicenseCaching: String = "PreferencesKeyLicenseCachingConfiguration"
        private const val PrefsKeyExoPlayerConfiguration: String = "PreferencesKeyExoPlayerConfiguration"
        private const val PrefsKeyComfortFeature: String = "PreferencesKeyComfortFeatureSettings"
        private const val PrefsKeyLocale: String = "PreferencesKeyLocale"
        private const val PrefsKeyBootstrap: String = "Bootstrap"
        private const val PrefsKeyErrorMessages: String = "ErrorMessages"
        private const val PrefsKeyLogLevel: String = "PreferencesKeyLogLevel"
        private const val PrefsKeyLoggingSettings: String = "PreferencesKeyLoggingSettings"
        private const val PrefsKeyEnvironment: String = "PreferencesKeyEnvironment"
        private const val PrefsKeyInstallationId: String = "PreferencesKeyInstallationId"
        private const val PrefsKeyManifest: String = "Manifest"
        private const val PrefsKeyToken: String = "token"
        private const val PrefsKeyRefreshToken: String = "refreshToken"
        private const val PrefsKeyCookiesEnabled: String = "cookiesEnabled"
        private const val PrefsKeyPadiSaltId: String = "SecPreferencesKeyPADISaltID"
        private const val PrefsKeyPadiSaltKey: String = "SecPreferencesKeyPADISaltHMACKey"
        private const val PrefsKeyCmpSync: String = "PreferencesKeyCMPSync"
        private const val PrefsKeyShowAllErrors: String = "PreferencesKeyShowAllErrors"
        private const val PrefsKeyTheme: String = "PreferencesKeyTheme"
        private const val PrefsKeyPlaybackHistory: String = "PreferencesKeyPlaybackHistory"
        private const val PrefsKeySearchHistory: String = "PreferencesKeySearchHistory"
        private const val PreferencesCustomerLineType: String = "PreferencesCustomerLineType"
        private const val PreferencesKeyCompanionCustomDimensions: String = "PreferencesKeyCompanionCustomDimensions"
        /**
         * ignoreUnknownKeys lets stored JSON that still carries fields a class no longer has
         * decode; other mismatches can still fail, and read then yields null.
         */
        private val json: Json = Json {
            // Allows maps with non-primitive keys to be encoded as JSON arrays; the maps this
            // class stores are keyed by String.
            allowStructuredMapKeys = true
            ignoreUnknownKeys = true
        }
    }
}
