package de.meldalio.garbelor.androidtv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.base.BaseModule
import app.betatest.ui.PreloadModule
import app.demo4.DemoPortal
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import backend.Backend
import app.hardware.AndroidDeviceIDs
import app.storage.AndroidStorage
import java.util.Date
import app.navigation.getMainRouterRoute
import app.navigation.getPrimaryHolder
import app.navigation.getSecondaryHolder
import de.meldalio.module.BaseModulePhase
import de.meldalio.rxjava.ObservableCache
import de.meldalio.tv.configuration.backend.ServiceClientCacheConfiguration
import de.meldalio.tv.cts.backend.ServiceClientCacheCTS
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import androidx.activity.compose.ComposeHostView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.rxjava3.internal.fuseable.HasUpstreamObservableSource
import io.reactivex.rxjava3.internal.operators.observable.ObservableRefCount

/**
 * One run of the app under Robolectric, started as Android starts it: the launcher activity that
 * the manifest names. Each screen it shows is rendered to [SCREENS] as NN-name.png.
 */
class AppSession private constructor(
    val activity: Activity,
    private val shared: List<Pair<MutableList<Any?>, List<Any?>>>,
    private val uncaughtHandler: Thread.UncaughtExceptionHandler?,
    val screens: MutableList<Screen> = mutableListOf(),
    private val controller: ActivityController<out Activity>? = null,
) {
    /** A rendered screen: its PNG file and the texts it shows. */
    class Screen(val file: File, val texts: List<String>)

    /**
     * Sends a remote-control key (a KeyEvent name without KEYCODE_, e.g. DPAD_DOWN) and renders what follows;
     * keys joined by + (INFO+INFO+INFO) are pressed in quick succession, with one screen after the last; KEY~N holds KEY N seconds.
     */
    fun press(key: String): Screen {
        if (key == CONFIRM_LOGIN) return confirmLogin()
        key.split('+').forEach { name ->
            val code = KeyEvent.keyCodeFromString("KEYCODE_${name.substringBefore('~')}")
            require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $name" }
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            // KEY~N holds the key for N seconds, repeating its press as a held remote key does
            val heldUntil = System.currentTimeMillis() + (name.substringAfter('~', "").toLongOrNull() ?: 0) * 1_000
            var repeat = 0
            while (System.currentTimeMillis() < heldUntil) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, ++repeat))
            }
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // a frame between the keys (not in a long chain of one key), as a device draws one: what the key opened takes the
            // next key (the VOD maxi player's buttons)
            if ('+' in key && key.length <= 100) ComposeHostView.of(activity)?.scene?.render(System.nanoTime())?.close()
        }
        // a long chain of one key is named by its count (DPAD_RIGHTx270): a file name holds at most 255 bytes
        return settle(key.split('+').let { keys -> if (key.length > 100 && keys.toSet().size == 1) "${keys[0]}x${keys.size}" else key })
    }

    /**
     * The user's other device: confirms the login code that the login wizard shows at the backend stand-in's remote
     * login page with a user name and password ([CONFIRM_LOGIN]), then renders the screen once the wizard has signed in.
     */
    private fun confirmLogin(): Screen {
        // the wizard shows its code once the sign-in service has answered (later on a busy machine): looked for a while
        fun code(screen: Screen?) = screen?.texts.orEmpty().joinToString("|", "|", "|").let { Regex("(\\|\\d){6}\\|").find(it)?.value?.replace("|", "") }
        val code = (sequenceOf(screens.lastOrNull()) + (1..30).asSequence().map { look("login-code") }).firstNotNullOfOrNull { code(it) }
            ?: error("the screen shows no login code: ${screens.lastOrNull()?.texts}")
        val confirm = URI("${Backend.base}/sam3/remote-login").toURL().openConnection() as HttpURLConnection
        confirm.requestMethod = "POST"
        confirm.doOutput = true
        confirm.outputStream.use { it.write("code=$code&username=anna&password=secret".toByteArray()) }
        check(confirm.responseCode == HttpURLConnection.HTTP_OK) { "the remote login refused the code $code" }
        // the wizard polls for the sign-in every few seconds
        return (1..5).asSequence().map { settle(CONFIRM_LOGIN, stillMs = 2_000) }.firstOrNull { code !in it.texts.joinToString("") } ?: screens.last()
    }

    /**
     * Starts the activity of [intent] in this run's process, as another app starts it (Robolectric keeps a started
     * activity to itself), and renders its first screen; its screens follow this run's.
     */
    fun open(intent: Intent): AppSession {
        val started = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        return AppSession(started.get(), emptyList(), uncaughtHandler, screens, started).also { it.settle("open", maxMs = 30_000, shown = true) }
    }

    /** The start command's clock: each frame moves the device clock by the real time passed (the player's position plays on). */
    var realTime = false
    private var lastFrameAt = 0L

    /** Renders what the app shows now, without a key (e.g. once a background call has opened a dialog). */
    fun look(name: String): Screen = settle(name)

    /** Renders frames until one shows [text] (even while the picture still moves, such as a countdown), at most [maxMs]. */
    fun lookFor(name: String, text: String, maxMs: Long = 60_000): Screen = settle(name, maxMs = maxMs, until = text)

    /**
     * Runs the main looper and renders frames in step with the clock until the frame has stayed the
     * same for [stillMs] (at most [maxMs]), then writes it.
     */
    private fun settle(name: String, stillMs: Long = 1_000, maxMs: Long = 10_000, shown: Boolean = false, until: String? = null): Screen {
        val host = ComposeHostView.of(activity) ?: error("${activity.javaClass.name} shows no composition")
        var frame = ByteArray(0)
        var stillSince = System.currentTimeMillis()
        val end = stillSince + maxMs
        while (true) {
            // in real time (the start command) the device clock moves as far as the real one since the last frame
            val step = if (realTime) (System.currentTimeMillis() - lastFrameAt).coerceIn(50L, 1_000L) else 50L
            lastFrameAt = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(50)
            val png = host.renderPng()
            val now = System.currentTimeMillis()
            if (!png.contentEquals(frame)) {
                frame = png
                stillSince = now
                if (until != null && texts(host).any { until in it }) break
            } else if ((until == null && now - stillSince >= stillMs && (!shown || texts(host).isNotEmpty())) || now >= end) {
                break
            }
        }
        val texts = texts(host)
        val file = File(SCREENS, "%02d-%s.png".format(screens.size, name))
        file.writeBytes(frame)
        println("screen ${file.path}: ${texts.joinToString(" | ")}")
        return Screen(file, texts).also { screens += it }
    }

    private fun texts(host: ComposeHostView) = host.scene.semanticsOwners
        .flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        .flatMap { node -> node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text } }

    /**
     * Signs in as the backend stand-in's user anna, as the settings' login button does with a stored token: her refresh
     * token from the stand-in's sign-in service, then the app's login with it. True when the login answered.
     */
    fun signIn(): Boolean {
        val token = (URI("${Backend.base}/sam3/token").toURL().openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("grant_type=password&username=anna&password=secret&scope=openid".toByteArray()) }
        }
        ServiceClientContext.instance.refreshToken = JSONObject(token.inputStream.readBytes().decodeToString()).getString("refresh_token")
        return runBlocking(Dispatchers.Default) { ApplicationClientSam.loginByLogin(SystemMonitoringParameter()) } != null
    }

    /** Ends the run: closes the composition (its layers and focus containers leave the process-wide root) and the activity. */
    fun close() {
        if (controller != null) {
            // an activity another app started: ended as Android ends a finished activity, its window (and with it its
            // composition, whose effects leave the handlers' scopes) removed
            activity.finish()
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
            return
        }
        // the process-wide state below is reset even where closing the composition fails (later runs would start on it)
        try {
            ComposeHostView.of(activity)?.scene?.close()
            activity.finish()
            shadowOf(Looper.getMainLooper()).idle()
        } finally { resetShared() }
    }

    private fun resetShared() {
        // the run's sign-in (the login client's process-wide state) ends with it, as with its process: a next start that
        // found it signed in waited for the account settings of this run's login, and its home page drew no lanes
        ApplicationClientSam.logout(SystemMonitoringParameter())
        // the routes and layer providers the app's modules registered on the process-wide holders, and their phase
        shared.forEach { (list, before) -> list.clear(); list.addAll(before) }
        resetPhase()
        clearPlaybackHistory()
        // the monitoring module's config phase set the app's event orchestration and wrapped the uncaught exception handler
        SystemMonitoringEvents.setEventOrchestration { it }
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        // and the run's service streams and its preload loop end with it, as with its process (each earlier run's loop
        // would go on refreshing the channels that the next runs load)
        clearServiceCaches()
        RxJavaPlugins.setOnObservableSubscribe(null)
        subscribers.forEach { it.dispose() }
        subscribers.clear()
    }

    companion object {
        val SCREENS = File("target/screens")

        /**
         * The subscriptions of this run's now-on-TV preload loop and of its Tealium and Youbora reporting (whose
         * sessions end with them), ended as the run closes (the process-wide ones, such as the monitoring's, stay for the next runs).
         */
        private val subscribers: MutableSet<Disposable> = ConcurrentHashMap.newKeySet()
        private val REPORTING = listOf("app.module.TealiumReportingKt", "app.module.YouboraReportingKt")

        /** Not a key: the user confirms the login wizard's code on another device (see [confirmLogin]). */
        const val CONFIRM_LOGIN = "CONFIRM_LOGIN"

        /** A 1080p television: 1920 x 1080 pixels at density 2. */
        const val TV = "w960dp-h540dp-land-television-xhdpi"

        /** The activity that the manifest names for MAIN / LAUNCHER. */
        fun launcherActivity(context: Context): String {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            return context.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        }

        /** The launcher activity's class, or null while it is not in the build. */
        fun launcherClass(): Class<out Activity>? =
            runCatching { Class.forName(launcherActivity(RuntimeEnvironment.getApplication())) }.getOrNull()
                ?.asSubclass(Activity::class.java)

        /** The process-wide playback history (the live channels played) goes with a run's storage: a run starts and leaves it empty. */
        private fun clearPlaybackHistory() {
            val history = app.playbackhistory.PlaybackHistoryRepository.Companion
            listOf(history::class.java, app.playbackhistory.PlaybackHistoryRepository::class.java).firstNotNullOf { owner -> owner.declaredFields.firstOrNull { it.name == "playbackHistorySubject" } }
                .apply { isAccessible = true }.let { (it.get(history) as io.reactivex.rxjava3.subjects.Subject<Any>).onNext(HashMap<Any, Any>()) }
        }

        private fun resetPhase() =
            BaseModule::class.java.getDeclaredField("currentPhase").apply { isAccessible = true }.set(null, BaseModulePhase.Unspecified)

        /** Empties the process-wide caches of the service clients, which hold the streams (or errors) of an earlier run's services. */
        internal fun clearServiceCaches() {
            val fields = (listOf(ServiceClientCacheConfiguration::class.java, ServiceClientCacheCTS::class.java) + listOf(
                "de.meldalio.android.context.ServiceClientCacheAndroidTv", "de.meldalio.tv.cmp.backend.ServiceClientCacheCMP",
                "de.meldalio.tv.gcp.backend.ServiceClientCacheGcp", "de.meldalio.tv.search.backend.ServiceClientCacheSearch",
                "de.meldalio.tv.det.backend.ServiceClientCacheDET", "de.meldalio.tv.pin.backend.ServiceClientCachePin",
                "de.meldalio.tv.vod.backend.ServiceClientCacheVod", "de.meldalio.tv.watermark.backend.ServiceClientCacheWatermark",
                "de.meldalio.tv.youtube.backend.ServiceClientCacheSearchYoutube"
            ).map { Class.forName(it) })
                .flatMap { owner -> owner.declaredFields.filter { it.type == ObservableCache::class.java } }
            fields.forEach { field ->
                val cache = field.apply { isAccessible = true }.get(null) as ObservableCache<*>
                val entries = ObservableCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache) as Map<*, *>
                // each entry's shared source is cut off as a process end cuts it: its delayed disconnect would keep an
                // earlier run's calls and retries going, and their retries would fill this run's caches before it starts
                entries.values.toList().forEach { entry -> disconnect(entry) }
                entries.keys.map { it as String }.forEach { cache.removeEntry(it, "new run") }
            }
        }

        /** Disposes the connection of the cached stream [entry] to its shared source (its refCount's). */
        private fun disconnect(entry: Any?) {
            var source = entry
            while (source is HasUpstreamObservableSource<*>) source = source.source()
            val connection = (source as? ObservableRefCount<*>)?.let { ObservableRefCount::class.java.getDeclaredField("connection").apply { isAccessible = true }.get(it) }
            ((connection as? AtomicReference<*>)?.get() as? Disposable)?.dispose()
        }

        /**
         * The lists of the process-wide router state and root holders, and the demo portal's entries (each start's demo
         * hub registers them again: an earlier run's would show twice and shift the portal's rows), as they stand.
         */
        private fun sharedLists(): List<Pair<MutableList<Any?>, List<Any?>>> =
            (listOf<Any>(getMainRouterRoute(), getPrimaryHolder(), getSecondaryHolder()).flatMap { holder ->
                holder.javaClass.declaredFields.filter { List::class.java.isAssignableFrom(it.type) }
                    .map { @Suppress("UNCHECKED_CAST") (it.apply { isAccessible = true }.get(holder) as MutableList<Any?>) }
            } + listOf(portalEntries())).map { it to it.toList() }

        @Suppress("UNCHECKED_CAST")
        private fun portalEntries() = DemoPortal.DemoPortalRegistry::class.java.getDeclaredField("itemStore")
            .apply { isAccessible = true }.get(DemoPortal.DemoPortalRegistry) as MutableList<Any?>

        /**
         * Starts the app from its launcher activity and renders its first screen. With [ftuDone] (the default) the device's
         * user has finished the first-time usage wizard (the setting the wizard stores at its end), so that signing in lands
         * on the home page; without it the wizard shows once the user has signed in, as on a new device.
         */
        fun start(ftuDone: Boolean = true): AppSession {
            // the operator's backend stand-in (stubs/backend) at the address the bundled configurations name
            Backend.start()
            val context = RuntimeEnvironment.getApplication()
            val name = launcherActivity(context)
            val activityClass = launcherClass() ?: error("the launcher activity $name that the manifest names is not in the build")
            SCREENS.deleteRecursively()
            SCREENS.mkdirs()
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context, name)
            val shared = sharedLists()
            // a new process: the module phase that an earlier test's module tree left set would keep the modules from starting
            resetPhase()
            clearServiceCaches()
            clearPlaybackHistory()
            // and no device IDs yet: the app makes its own (another test's device kept the start from drawing)
            AndroidDeviceIDs::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            if (ftuDone) AndroidStorage.create(context).setGeneralSettings { copy(ftuUserFinishedDate = Date()) }
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            RxJavaPlugins.setOnObservableSubscribe { _, observer ->
                if (observer is LambdaObserver<*> && Thread.currentThread().stackTrace.any { it.className.startsWith(PreloadModule::class.java.name) || it.className in REPORTING }) subscribers += observer
                observer
            }
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            // the splash stays up to four seconds while the modules start: the first screen waits it out (and for
            // the first drawn texts, which come later on a busy machine)
            return AppSession(activity, shared, handler).also { it.settle("start", stillMs = 5_000, maxMs = 30_000, shown = true) }
        }
    }
}
