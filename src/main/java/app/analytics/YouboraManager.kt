/*
 * Connects the app's player, session and network state to the NPAW analytics plugin, which this
 * singleton creates, configures and feeds. initialize builds the plugin's AnalyticsOptions and
 * returns a lambda that destroys the plugin again; until it has run, the other calls find no
 * plugin through NpawPluginProvider.getInstance() and skip their plugin work. attachPlayer and
 * detachPlayer create and release a VideoAdapter around an ExoPlayer. manageSession,
 * manageNetwork, updateData and updateMediaMetaData write straight into the shared
 * analyticsOptions, while sendEvent routes typed events to app analytics or the video adapter. The
 * last network type and screen name are cached here, so options and session begins created later
 * can reuse them.
 */
package app.analytics

import android.app.Application
import android.os.Build
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.hardware.AndroidDeviceIDs
import app.hardware.ConnectionState
import app.hardware.DeviceInfo
import kotlinx.serialization.json.JsonPrimitive
import app.monitoring.context.SessionData
import app.player.tracks.toLabel
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.WillSendRequestListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.extensions.Log
import de.meldalio.android.compose.player.TVServiceType
import de.meldalio.configuration.ConfigurationEnvironment
import de.meldalio.errorhandling.InitializationException
import de.meldalio.util.log.Logger
import display.capabilities.DisplayCapabilities

object YouboraManager {

	private var mediaSource: DefaultMediaSourceFactory? = null
	private var videoAdapter: VideoAdapter? = null
	private var enabled = false

	/**
	 * Labels compared with the playbackType request param and with contentPlaybackType; they are
	 * computed once, when the object is first used.
	 */
	private val timeshiftPlaybackType = TVServiceType.TIMESHIFT.toLabel()
	private val vodPlaybackType = TVServiceType.VOD.toLabel()

	/**
	 * Cached so that initialize can seed its options with the last reported network, even if
	 * manageNetwork ran before the plugin existed.
	 */
	private var networkConnectionType: String? = null
	/**
	 * Screen name from the last navigation event, passed to appAnalytics.begin when manageSession
	 * opens a session; it stays AppStart until the first InfinityNavigationEvent arrives.
	 */
	private var currentNavigation = "AppStart"

	/**
	 * Kept in one field so that detachPlayer can remove the same listener instance that
	 * attachPlayer registered.
	 */
	private val willSendRequestListener = WillSendRequestListener { serviceName, adapter, params ->
		onWillSendRequest(serviceName, adapter, params)
	}

	/**
	 * Creates a new player adapter for [player], replacing an existing one. No-op if the plugin is not initialized.
	 */
	fun attachPlayer(
		player: ExoPlayer,
		displayCapabilities: DisplayCapabilities,
	) {
		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) log(TAG, "attachPlayer - enter", null, null, null)
		}
		// Without an initialized plugin there is nothing to attach to, and any previous adapter is
		// left in place.
		val plugin = NpawPluginProvider.getInstance() ?: return

		videoAdapter?.let { existing ->
			Logger.verboseWriter?.let { log ->
				if (Logger.level <= Logger.Level.VERBOSE) {
					log(TAG, "attachPlayer - destroy existing adapter", null, null, null)
				}
			}
			// The previous player's adapter is destroyed and cleared before a new one is built, so
			// it stops reporting first.
			existing.destroy()
			videoAdapter = null
		}

		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) log(TAG, "attachPlayer - create new adapter", null, null, null)
		}
		val adapter = player.run {
			val playerAdapter = DrmAwareMedia3Adapter(plugin.application, player, displayCapabilities)
			playerAdapter.enableLegacyBufferBehaviour(true)
			playerAdapter
		}

		// The video builder binds the adapter to the plugin; build() can yield null here, which is
		// why the listener is added through a safe call.
		val video = plugin.videoBuilder()
			.setPlayerAdapter(adapter)
			.build()

		videoAdapter = video
		// Lets onWillSendRequest inspect each outgoing request for this video.
		video?.addOnWillSendRequestListener(willSendRequestListener)
	}

	/**
	 * Starts NPAW; throws if a plugin instance already exists.
	 * The returned function destroys the plugin again.
	 */
	fun initialize(
		application: Application,
		isEnabled: Boolean,
		youboraHost: String,
		youboraAccountCode: String,
		youboraChildAccountCode: String,
		httpSecureEnabled: Boolean,
		obfuscateIpEnabled: Boolean,
		deviceIDs: AndroidDeviceIDs,
		dddDeviceIDs: app.hardware.DeviceInfo,
		environment: ConfigurationEnvironment,
	): () -> Unit {
		// Stored before the duplicate check, so it is updated even when this call throws.
		enabled = isEnabled

		// A second initialize without running the returned teardown first is rejected: the error
		// is logged and then thrown as InitializationException.
		NpawPluginProvider.getInstance()?.let { plugin ->
			Logger.errorWriter?.let { log ->
				if (Logger.level <= Logger.Level.ERROR) {
					log(
						TAG,
						"There is already an instance of the plugin " +
							"(${hashCode()}) with accountCode '${plugin.accountCode}' and childAccountCode " +
							"'${plugin.analyticsOptions.contentCustomDimension7}'!",
						null,
						null,
						null,
					)
				}
			}
			throw InitializationException(
				"There is already an instance of the plugin " +
					"(${hashCode()}) with accountCode '${plugin.accountCode}' and childAccountCode " +
					"'${plugin.analyticsOptions.contentCustomDimension7}'!",
			)
		}

		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) {
				log(
					TAG,
					"created instance (${hashCode()}) with accountCode '$youboraAccountCode' and " +
						"childAccountCode '$youboraChildAccountCode'",
					null,
					null,
					null,
				)
			}
		}

		// pendingMetadata names the keys the plugin is told to wait for, with waitForMetadata on;
		// updateData sets the same list again for each new content.
		val options = AnalyticsOptions().apply {
			// Basiseinstellungen

			deviceModel = dddDeviceIDs.deviceModel
			deviceOsName = dddDeviceIDs.deviceOsName
			host = youboraHost
			httpSecure = httpSecureEnabled
			offline = false
			parseCdnNameHeaderList = listOf("X-CDN")
			parseCdnNode = true
			parseCdnNodeHeaderList = listOf("X-CDN-INFO")
			parseCdnNodeList = listOf("Balancer")
			parseManifest = false
			pendingMetadata = listOf(
				"playbackType",
				"program",
				"tvshow",
			)
			// Takes the cached network type, which is null if manageNetwork has not run yet.
			networkConnectionType = this@YouboraManager.networkConnectionType

			userObfuscateIp = obfuscateIpEnabled
			waitForMetadata = true

			// Parameterautomatik
			deviceBrand = dddDeviceIDs.deviceBrand
			deviceCode = dddDeviceIDs.deviceCode
			deviceId = deviceIDs.deviceId
			deviceType = dddDeviceIDs.deviceType
			appName = deviceIDs.appName
			appReleaseVersion = deviceIDs.versionName

			contentCustomDimension3 = environment.dtBuildFlavor()
			// Dimension 12 mirrors networkConnectionType, and manageNetwork keeps the two in step.
			contentCustomDimension12 = this@YouboraManager.networkConnectionType
			contentCustomDimension1 = deviceIDs.globalApplicationModel
			contentCustomDimension6 = deviceIDs.serialNumber
			contentCustomDimension5 = deviceIDs.chipID
			// Dimension 7 holds the child account code; the duplicate-instance message reads it
			// back from here.
			contentCustomDimension7 = youboraChildAccountCode
			contentCustomDimension8 = deviceIDs.reportDataModelVersion
			// contentCustomDimension10/11 aus sessionData

			contentCustomDimension2 = "DE"
		}

		// The plugin's own logging is limited to ERROR level.
		NpawPluginProvider.initialize(
			youboraAccountCode,
			application,
			options,
			logLevel = Log.Level.ERROR,
		)

		// Teardown lambda: it logs the instance it is about to destroy, clears mediaSource and
		// destroys the plugin, after which a fresh initialize is accepted.
		return {
			NpawPluginProvider.getInstance()?.let { plugin ->
				Logger.debugWriter?.let { log ->
					if (Logger.level <= Logger.Level.DEBUG) {
						log(
							TAG,
							"destroy instance (${hashCode()}) with accountCode '${plugin.accountCode}' and " +
								"childAccountCode '${plugin.analyticsOptions.contentCustomDimension7}'",
							null,
							null,
							null,
						)
					}
				}
			}
			Logger.debugWriter?.let { log ->
				if (Logger.level <= Logger.Level.DEBUG) {
					log(TAG, "destroy instance - call destroy()", null, null, null)
				}
			}
			mediaSource = null
			NpawPluginProvider.destroy()
		}
	}

	/**
	 * Releases the player adapter; the NPAW plugin stays alive.
	 */
	fun detachPlayer() {
		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) log(TAG, "detachPlayer - enter", null, null, null)
		}
		videoAdapter?.let { existing ->
			Logger.verboseWriter?.let { log ->
				if (Logger.level <= Logger.Level.VERBOSE) {
					log(TAG, "detachPlayer - destroy existing adapter", null, null, null)
				}
			}
			// Removes the shared listener registered in attachPlayer before the adapter is
			// destroyed.
			existing.removeOnWillSendRequestListener(willSendRequestListener)
			existing.destroy()
			videoAdapter = null
		}
	}

	/**
	 * Reacts only to the start request: for timeshift playback it fires a pause on the player
	 * adapter as the start request goes out. All other requests and playback types pass through
	 * unchanged.
	 */
	private fun onWillSendRequest(
		serviceName: String,
		videoAdapter: VideoAdapter,
		params: Map<String, *>,
	) {
		if (serviceName != "start") return

		// The value comes from the request params; for example, a VOD start carries the VOD label,
		// which is unequal to the timeshift label, so nothing happens.
		val playbackType = params["playbackType"]
		if (playbackType == timeshiftPlaybackType) {
			Logger.verboseWriter?.let { log ->
				if (Logger.level <= Logger.Level.VERBOSE) {
					log(TAG, "WillSendRequestListener - send initial PAUSE event", null, null, null)
				}
			}
			videoAdapter.playerAdapter.firePause()
		}
	}

	fun sendEvent(event: YouboraEvent) {
		// Events are dropped silently unless an app analytics session is started, so any event
		// sent before manageSession begins one is lost.
		NpawPluginProvider.getInstance()?.let { plugin ->
			if (plugin.appAnalytics.flags.isStarted) {
				when (event) {
					is InfinityEvent -> {
						plugin.appAnalytics.fireEvent(
							event.eventName,
							event.dimensions,
							event.values,
						)
						Logger.verboseWriter?.let { log ->
							if (Logger.level <= Logger.Level.VERBOSE) {
								log(
									TAG,
									"YouboraInfinityEvent: '${event.eventName}', ${event.dimensions}, " +
										"${event.values}",
									null,
									null,
									null,
								)
							}
						}
					} is InfinityNavigationEvent -> {
						plugin.appAnalytics.fireNav(event.screenName)
						// Remembered so that the next session begin in manageSession opens on this
						// screen.
						currentNavigation = event.screenName
						Logger.verboseWriter?.let { log ->
							if (Logger.level <= Logger.Level.VERBOSE) {
								log(TAG, "YouboraInfinityNavigationEvent: '${event.screenName}'", null, null, null)
							}
						}
					} is ContentDimensionEvent -> {
						// Written into the plugin's options, where the dimensions stay until they
						// are overwritten.
						plugin.analyticsOptions.applyCustomDimensions(
							event.contentDimension,
						)
						Logger.verboseWriter?.let { log ->
							if (Logger.level <= Logger.Level.VERBOSE) {
								log(TAG, "YouboraContentDimensionEvent: '${event}'", null, null, null)
							}
						}
					} is ContentMetricsEvent -> {
						// New metrics are merged into the existing ones through mergeMaps rather
						// than replacing them.
						plugin.analyticsOptions.contentMetrics = plugin.analyticsOptions.contentMetrics.mergeMaps(
							event.contentMetrics,
						)
						Logger.verboseWriter?.let { log ->
							if (Logger.level <= Logger.Level.VERBOSE) {
								log(TAG, "YouboraContentMetricsEvent: '${event}'", null, null, null)
							}
						}
					} is YouboraPlayEvent -> {
						// Dropped when no player is attached, though the log below still runs.
						videoAdapter?.playerAdapter?.let {
							it.fireEvent(
								event.eventName,
								event.dimensions,
								event.values,
							)
						}
						Logger.verboseWriter?.let { log ->
							if (Logger.level <= Logger.Level.VERBOSE) {
								log(
									TAG,
									"YouboraPlayEvent: '${event.eventName}', ${event.dimensions}, " +
										"${event.values}",
									null,
									null,
									null,
								)
							}
						}
					} else -> {
						Logger.debugWriter?.let { log ->
							if (Logger.level <= Logger.Level.DEBUG) {
								log(TAG, "Unhandled Youbora event: '$event'", null, null, null)
							}
						}
					}
				}
			}
		}
	}

	fun manageNetwork(networkConnectivity: ConnectionState) {
		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) {
				log(
					TAG,
					"manageNetwork - networkConnectionType: ${networkConnectivity.describe()}",
					null,
					null,
					null,
				)
			}
		}

		NpawPluginProvider.getInstance()?.let {
			Logger.verboseWriter?.let { log ->
				if (Logger.level <= Logger.Level.VERBOSE) {
					log(TAG, "manageNetwork - set networkConnectionType to analyticsOptions", null, null, null)
				}
			}
			// All three copies get the same describe() text: the two option fields for the live
			// plugin, and the cached field for a later initialize.
			it.analyticsOptions.contentCustomDimension12 = networkConnectivity.describe()
			it.analyticsOptions.networkConnectionType = networkConnectivity.describe()
		}
		this.networkConnectionType = networkConnectivity.describe()
	}

	fun manageSession(
		isEnabled: Boolean,
		userName: String?,
		subscriberType: String?,
		dtAdditionalData: String,
		sessionData: SessionData,
		companionCustomDimensions: Map<String, JsonPrimitive>,
	) {
		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) {
				log(
					TAG,
					"manageSession - isEnabled: $isEnabled, userName: $userName, subscriberType: " +
						"$subscriberType, dtAdditionalData: $dtAdditionalData, sessionData: $sessionData, " +
						"companionCustomDimensions: $companionCustomDimensions",
					null,
					null,
					null,
				)
			}
		}

		NpawPluginProvider.getInstance()?.let {
			// A new session starts only when the screen is on, tracking is enabled and the user,
			// subscriber type, session id or additional data differ from what the options hold.
			// For example, a changed sessionId with the screen on starts one, while repeating
			// identical values does not.
			val startSession = sessionData.isScreenOn && isEnabled && (
					it.analyticsOptions.username != userName ||
					it.analyticsOptions.userType != subscriberType ||
					it.analyticsOptions.contentCustomDimension10 != sessionData.sessionId ||
					it.analyticsOptions.contentCustomDimension11 != dtAdditionalData)

			// An active session ends when tracking is off or a new session starts
			val stopSession = (!sessionData.isScreenOn || !isEnabled || startSession) &&
					it.appAnalytics.flags.isStarted

			Logger.verboseWriter?.let { log ->
				if (Logger.level <= Logger.Level.VERBOSE) {
					log(
						TAG,
						"manageSession - startSession: $startSession, stopSession: $stopSession",
						null,
						null,
						null,
					)
				}
			}

			// end runs before the options are overwritten and before begin, so a restart closes
			// the old session first.
			if (stopSession) it.appAnalytics.end()

			// Stored even when no session starts, so the next call compares against these values.
			it.analyticsOptions.contentCustomDimension10 = sessionData.sessionId
			it.analyticsOptions.contentCustomDimension11 = dtAdditionalData

			it.analyticsOptions.userType = subscriberType
			it.analyticsOptions.username = userName

			it.analyticsOptions.applyCustomDimensions(companionCustomDimensions)

			if (startSession) {
				// listOfNotNull drops the firmware entry when firmwareVersion is null, and the
				// LinkedHashMap keeps the insertion order.
				val topLevelData = listOfNotNull(
					"device_osVersionDetailed" to Build.VERSION.RELEASE,
					"device_firmwareName" to Build.FINGERPRINT,
					AndroidDeviceIDs.getInstance().firmwareVersion?.let { "device_firmwareVersion" to it },
					"app_buildFlavor" to "release",
				)

				it.appAnalytics.begin(currentNavigation, topLevelData.toMap(LinkedHashMap()))
			}

			// VisibilityState follows whether a session is active after this call.
			if (it.appAnalytics.flags.isStarted) VisibilityState.show()
			else VisibilityState.hide()
		}

		// Updated even when no plugin exists.
		enabled = isEnabled
	}

	fun updateData(
		newContentDrm: String?,
		newContentDuration: Double?,
		newContentEpisodeTitle: String?,
		newContentId: String?,
		newContentIsLive: Boolean,
		newContentLanguage: String?,
		newContentPackage: String?,
		newContentPlaybackType: String,
		newContentProgram: String?,
		newContentResolution: String?,
		newContentSeason: String?,
		newContentSubtitles: String?,
		newContentTitle: String?,
		newContentTransactionCode: String?,
		newContentType: String?,
	) {
		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) log(TAG, "updateData - enter", null, null, null)
		}
		// Replaces every content field for new content, and sets pendingMetadata and
		// waitForMetadata again each time.
		NpawPluginProvider.getInstance()?.let {
			it.analyticsOptions.apply {
				pendingMetadata = listOf(
					"playbackType",
					"program",
					"tvshow",
				)
				waitForMetadata = true

				contentContractedResolution = newContentResolution
				contentDrm = newContentDrm
				contentDuration = newContentDuration
				contentEpisodeTitle = newContentEpisodeTitle
				contentId = newContentId
				isLive = newContentIsLive
				contentLanguage = newContentLanguage
				contentPackage = newContentPackage
				contentPlaybackType = newContentPlaybackType
				contentSeason = newContentSeason
				// Null subtitles become a fixed placeholder text instead of null.
				contentSubtitles = newContentSubtitles ?: "Keine Untertitel"
				contentTitle = newContentTitle
				contentTransactionCode = newContentTransactionCode

				// With no program, VOD content gets an empty string and other playback types get
				// null; for example, timeshift with a null program yields null.
				contentTvShow = newContentProgram ?: if (newContentPlaybackType == vodPlaybackType) "" else null
				contentType = newContentType
				program = newContentProgram ?: if (newContentPlaybackType == vodPlaybackType) "" else null
			}
		}
	}

	fun updateMediaMetaData(
		newContentDuration: Double?,
		newContentEpisodeTitle: String?,
		newContentIsLive: Boolean,
		newContentLanguage: String?,
		newContentProgram: String?,
		newContentSeason: String?,
		newContentSubtitles: String?,
		newContentTitle: String?,
	) {
		Logger.verboseWriter?.let { log ->
			if (Logger.level <= Logger.Level.VERBOSE) log(TAG, "updateMediaMetaData - enter", null, null, null)
		}
		NpawPluginProvider.getInstance()?.let {
			it.analyticsOptions.apply {
				contentDuration = newContentDuration
				contentEpisodeTitle = newContentEpisodeTitle
				isLive = newContentIsLive
				contentLanguage = newContentLanguage
				contentSeason = newContentSeason
				contentSubtitles = newContentSubtitles ?: "Keine Untertitel"
				contentTitle = newContentTitle

				// contentTvShow is filled only while it is still blank, so a value set by
				// updateData is kept; program, by contrast, is always overwritten, using the
				// playback type that updateData stored.
				if (contentTvShow.isNullOrBlank()) contentTvShow = newContentProgram
					?: if (contentPlaybackType == vodPlaybackType) "" else null

				program = newContentProgram ?: if (contentPlaybackType == vodPlaybackType) "" else null
			}
		}
	}
}
