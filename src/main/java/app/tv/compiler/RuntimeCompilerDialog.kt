/*
 * Decides at startup whether to compile the app's own package ahead of time before showing the
 * wrapped content. This only happens on Android 12 or later and on the G1, G6, G7, G8V and G8C
 * models. A compile runs only when the code cache has more than 100 MB free and either the profile
 * state reports it is enqueued for compilation or the stored firmware or app version differs from
 * the current one. The current versions are stored before compiling, so a failed compile is not
 * retried on the next start unless one of those conditions still holds. A result containing
 * "success" restarts the app; any other result reveals the content.
 */
package app.tv.compiler

import android.content.Context
import android.os.Build
import android.os.Process
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.dialog.createDialogService
import app.hardware.AndroidDeviceIDs
import app.hardware.isModelG1
import app.hardware.isModelG6
import app.hardware.isModelG7
import app.hardware.isModelG8C
import app.hardware.isModelG8V
import app.navigation.layer.LocalRootComponent
import app.overlay.OverlayCompilerModel
import app.powermode.G1ServiceConnection
import app.powermode.G6ServiceConnection
import app.powermode.G7ServiceConnection
import app.powermode.G8ServiceConnection
import app.compose.runtime.signalFlow
import de.meldalio.android.compose.services.dialog.DialogLayer
import de.meldalio.android.profile.ProfileResultCode
import de.meldalio.util.log.Logger
import deeplink.restartApp
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import profile.state.ProfileState
import settings.storage as LocalStorageHolder
import app.storage.AndroidStorage as SettingsStore

private const val TAG = "CheckRuntimeCompilerDialog"

@Composable
fun CheckRuntimeCompilerDialog(
    content: @Composable () -> Unit = {},
) {
    val context = LocalContext.current
    val store = LocalStorageHolder.current
    var showDialog by remember { mutableStateOf(false) }
    var showContent by remember { mutableStateOf(false) }
    if (showDialog) {
        CompilerDialog()
    }
    // Keyed on Unit, so the check runs once while this composable stays in the composition;
    // showContent stays false until a branch below sets it.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            (AndroidDeviceIDs.isModelG1() || AndroidDeviceIDs.isModelG6() || AndroidDeviceIDs.isModelG7() ||
                AndroidDeviceIDs.isModelG8V() || AndroidDeviceIDs.isModelG8C())
        ) {
            Logger.i(TAG) { "initialize myPid: ${Process.myPid()}" }
            // The conditions short-circuit: the profile state is only queried when there is enough
            // space, and the versions are compared only when the profile is not enqueued.
            if (isCodeCacheSpaceSufficient(context) && (checkProfileState() || isVersionMismatch(store))) {
                writeVersionInfo(store)
                // The overlay appears only if the compile takes longer than 500 ms; cancelling the
                // job after a quick compile means no overlay flashes.
                val dialogJob = launch {
                    delay(500)
                    showDialog = true
                }
                val result = runCompiler(context)
                dialogJob.cancel()
                // Once the overlay is visible it stays up for at least this extra half second
                // before the outcome is applied.
                delay(500)
                // The match ignores case and can occur anywhere in the text, so "Success" or
                // "compile success" both count; null or "unsupported" falls through to showing the
                // content.
                if (result != null && result.lowercase(Locale.ROOT).contains("success")) {
                    context.restartApp()
                    showContent = false
                } else {
                    showDialog = false
                    showContent = true
                }
            } else {
                showContent = true
            }
        } else {
            Logger.i(TAG) { "skipped" }
            showContent = true
        }
    }

    if (showContent) {
        Logger.i(TAG) { "activate content" }
        content()
    }
}

/**
 * The progress bar runs from 0 to 1 over a fixed 30 seconds and is not tied to the real compile
 * progress; the overlay is dismissed when signalFlow emits, through takeUntil.
 */
@Composable
private fun CompilerDialog() {
    val navigator = LocalRootComponent.current
    val signalFlow = signalFlow()
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        launch {
            progress.animateTo(1f, TweenSpec(30000))
        }
        navigator.createDialogService(DialogLayer.Layer4)
            .show(
                ComposableSingletons.tenger,
                OverlayCompilerModel(progress.asState())
            )
            .takeUntil(signalFlow)
            .subscribe()
    }
}

/**
 * Integer division rounds down to whole megabytes, and the check is strict: exactly 104,857,600
 * bytes gives 100 MB, which returns false.
 */
private fun isCodeCacheSpaceSufficient(context: Context): Boolean {
    val usableSpace = context.codeCacheDir.usableSpace / 1024 / 1024
    Logger.i(TAG) { "codeCacheDir.usableSpace: $usableSpace MB" }
    return usableSpace > 100
}

private suspend fun checkProfileState(): Boolean {
    val state = ProfileState.getState()
    Logger.i(TAG) { "profileState: $state" }
    return state == ProfileResultCode.PROFILE_ENQUEUED_FOR_COMPILATION
}

/**
 * Returns true when either the firmware version or the app version differs from the value saved by
 * writeVersionInfo.
 */
private fun isVersionMismatch(store: SettingsStore): Boolean {
    val settings = store.settingsN
    val fwVersion = AndroidDeviceIDs.getInstance().firmwareVersion
    val appVersion = AndroidDeviceIDs.getInstance().versionName
    Logger.i(TAG) { "Firmware version: ${settings.lastFirmwareVersion} --> $fwVersion" }
    Logger.i(TAG) { "App version: ${settings.lastAppVersion} --> $appVersion" }
    return settings.lastFirmwareVersion != fwVersion || settings.lastAppVersion != appVersion
}

/**
 * Runs on Dispatchers.Default so the blocking service call stays off the main thread; use closes
 * each connection after compilePackage returns. Both G8V and G8C share the G8 connection.
 */
private suspend fun runCompiler(context: Context): String? =
    withContext(Dispatchers.Default) {
        Logger.i(TAG) { "start compiler" }
        val result = when {
            AndroidDeviceIDs.isModelG1() -> G1ServiceConnection(context).use { it.compilePackage(context.packageName) }
            AndroidDeviceIDs.isModelG6() -> G6ServiceConnection(context).use { it.compilePackage(context.packageName) }
            AndroidDeviceIDs.isModelG7() -> G7ServiceConnection(context).use { it.compilePackage(context.packageName) }
            AndroidDeviceIDs.isModelG8V() || AndroidDeviceIDs.isModelG8C() -> G8ServiceConnection(context).use {
                it.compilePackage(
                    context.packageName
                )
            }

            else -> "unsupported"
        }
        Logger.i(TAG) { "end compiler - result: '$result'" }
        result
    }

/**
 * Also records the current time in milliseconds in lastRunPackage. Only settingsN's other fields
 * are carried over unchanged by copy.
 */
private fun writeVersionInfo(store: SettingsStore) {
    val settings = store.settingsN
    store.settingsN = settings.copy(
        lastRunPackage = System.currentTimeMillis(),
        lastFirmwareVersion = AndroidDeviceIDs.getInstance().firmwareVersion,
        lastAppVersion = AndroidDeviceIDs.getInstance().versionName,
    )
}
