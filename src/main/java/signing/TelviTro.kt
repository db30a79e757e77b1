/*
 * Shows a watermark overlay for the current WSI when a GridConfig is available. TelviTro holds
 * back a missing WSI for a while, loads a blob for each WSI through the config and, on success,
 * hands the blob to WatermarkView. WatermarkView creates the TelvitroView, feeds it the blob and
 * stores it in a shared state that content uses to pause or resume it. WatermarkDisposable stops
 * the view when WatermarkView leaves composition.
 */
package signing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.nagra.nxg.quickmarkview.Error
import de.meldalio.android.compose.player.watermark.WatermarkBlobError
import de.meldalio.android.compose.player.watermark.WatermarkErrorListenerError
import de.meldalio.annotation.identifier.GlobalClassIDs
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.reportError
import de.meldalio.util.log.Logger
import app.codeid.CodeID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import telvitro.core.ErrorListener
import telvitro.core.LogListener
import telvitro.core.TelvitroView
import androidx.compose.runtime.rxjava3.subscribeAsState

/**
 * The default is null, so TelviTro draws nothing unless a GridConfig is provided higher in the
 * tree.
 */
val localState: ProvidableCompositionLocal<GridConfig?> =
    staticCompositionLocalOf(NullStateFactory)

/**
 * Draws nothing while config is null, the WSI is null, or loading has not succeeded.
 */
@Composable
fun TelviTro(
    modifier: Modifier = Modifier,
    wsiState: State<String?>,
    isVisible: State<Boolean> = rememberUpdatedState(true),
    delaySeconds: Long = 1200,
    config: GridConfig? = localState.current
) {
    if (config != null) {
        val wsi by remember {
            // transformLatest cancels a pending delay when a new value arrives, so a null passes
            // on only if the WSI stays null for the whole delay, which is 1,200,000 ms by default.
            snapshotFlow { wsiState.value }
                .transformLatest {
                    // Without a WSI, wait before passing the empty value on
                    if (it == null)
                        delay(delaySeconds * 1000)
                    emitAll(flowOf(it))
                }
        }.collectAsState(null)

        // Before the first value arrives, and after a delayed null, nothing is composed here,
        // which removes and disposes any existing WatermarkView.
        wsi?.let {
            val flow = remember(config, it) { config.load(it) }
            val state = flow.subscribeAsState(ActionResult.Idle).value
            when (state) {
                is ActionResult.Success -> WatermarkView(
                    modifier = modifier,
                    blob = state.blob
                ) { viewState ->
                    LaunchedEffect(isVisible, wsiState) {
                        // Pauses as soon as the WSI turns null, even though the view stays in
                        // place during the delay, and resumes once it is visible with a WSI again;
                        // skipped if no view exists yet.
                        snapshotFlow { isVisible.value && wsiState.value != null }.onEach { visible ->
                            viewState.value?.run {
                                if (visible) {
                                    resume()
                                } else {
                                    pause()
                                }
                            }
                        }.collect()
                    }
                }

                else -> {}
            }
        }
    }
}


@Composable
fun WatermarkView(
    modifier: Modifier = Modifier,
    blob: ByteArray,
    content: (@Composable (State<TelvitroView?>) -> Unit)? = null,
) {
    val moduleId = GlobalClassIDs.WatermarkComponent

    // Remembered so the same listener instance goes to the view across recompositions; errors are
    // reported with code 1.
    val errorListener = remember {
        ErrorListener { error: Error, message: String ->
            SystemMonitoringEvents.reportError(
                WatermarkErrorListenerError(message, error),
                moduleId,
                CodeID(1, "errorListener")
            )
        }
    }

    val logListener = remember {
        LogListener { msg ->
            val log = Logger.verboseLogger
            if (log != null && Logger.level <= Logger.Level.VERBOSE) {
                log(TAG, msg, null, null, null)
            }
        }
    }

    // Shared with content and WatermarkDisposable; holds the view only from its creation until
    // disposal.
    val watermarkView = remember { mutableStateOf<TelvitroView?>(null) }

    AndroidView(
        factory = { ctx ->
            TelvitroView(ctx, BlobSigner.getSigner(), null, errorListener, logListener)
                .apply {
                    watermarkView.value = this
                }
        },
        modifier = modifier,
        update = NoOpViewListener
    )
    LaunchedEffect(blob) {
        // Failures while passing the blob are reported with code 2 instead of being thrown;
        // nothing happens while no view is stored.
        runCatching { watermarkView.value?.updateBlob(blob, false) }.onFailure {
            SystemMonitoringEvents.reportError(
                WatermarkBlobError(it.message.orEmpty(), it),
                moduleId,
                CodeID(2, "updateBlob")
            )
        }
    }
    // Keyed on Unit, so this runs once when WatermarkView enters composition, and its result is
    // disposed when it leaves.
    DisposableEffect(key1 = Unit) {
        val log = Logger.debugLogger
        if (log != null && Logger.level <= Logger.Level.DEBUG) {
            log(TAG, "composable created.", null, null, null)
        }
        return@DisposableEffect WatermarkDisposable(watermarkView)
    }
    content?.invoke(watermarkView)
}

internal const val TAG = "TelviTro"
