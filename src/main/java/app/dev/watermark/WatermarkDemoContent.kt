/*
 * Demo screen with two side-by-side watermark panels. The left panel steps through a remembered
 * list of locally loaded blobs, either by button or by a three-second loop, and draws the selected
 * one with WatermarkView. The right panel passes a nullable String state to TelviTro, and the
 * third button cycles that state. All state is remembered inside this composable, so it survives
 * recomposition but belongs to this screen only.
 */
package app.dev.watermark

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.keyboard.Spacings
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import kotlinx.coroutines.delay
import signing.BlobSigner
import signing.TelviTro
import signing.WatermarkView
import signing.BlobConfig.Blob
import app.lane.TextComposables.StringText
import util.get

object WatermarkDemoContent {

    @Composable
    fun renderContent() {
        Column(
            verticalArrangement = Spacings.small
        ) {
            val context = LocalContext.current
            // The first entry is null so that index 0 shows no watermark.
            val blobList = remember {
                listOf<Blob?>(null) + BlobSigner.loadBlobs(context)
            }
            var blobIndex by remember { mutableStateOf(0) }
            var switch by remember { mutableStateOf(false) }
            // Kept as a State object, not only delegated, because TelviTro receives the State
            // itself as endpointVariant.
            val blobState = remember { mutableStateOf<String?>(null) }
            var blob by blobState

            Row(
                horizontalArrangement = Spacings.small
            ) {
                StyleCatalog.TaggedButton(
                    tag = "btnToggle",
                    text = "Watermark toggle",
                    onClick = { blobIndex++ }
                )

                StyleCatalog.TaggedButton(
                    tag = "btnLoop",
                    text = "Watermark Loop",
                    onClick = { switch = !switch }
                )

                StyleCatalog.TaggedButton(
                    tag = "btnBackendCall",
                    text = "Watermark from BE",
                    onClick = { blob = if (blob == null) "0" else if (blob == "0") "1" else null }
                )

                if (switch) {
                    // Keyed on Unit, the effect starts once when switch turns true and is
                    // cancelled when switch turns false and it leaves composition. Turning the
                    // loop on again starts a fresh coroutine that waits 3000 ms before its first
                    // step.
                    LaunchedEffect(Unit) {
                        delay(3000)
                        while (true) {
                            blobIndex++
                            delay(3000)
                        }
                    }
                }
            }

            Row(
                horizontalArrangement = Spacings.small
            ) {
                Column(
                    verticalArrangement = Spacings.small
                ) {
                    // Entry 0 is the null placeholder, so the label then reads "Current blob:
                    // null" and the box below stays empty.
                    val bl = get(blobList, blobIndex)
                    StringText(text = "Current blob: " + bl?.id)
                    Box(
                        modifier = Modifier.size(700.dp / 2)
                    ) {
                        if (bl != null) {
                            WatermarkView(
                                modifier = Modifier.fillMaxWidth(),
                                blob = bl.data
                            )
                        }
                    }
                }

                Column(
                    verticalArrangement = Spacings.small
                ) {
                    StringText(text = "Backend blob: $blob")
                    Box(
                        modifier = Modifier.size(700.dp / 2)
                    ) {
                        // Passing the State itself rather than its value lets TelviTro read blob
                        // changes made by the "Watermark from BE" button.
                        TelviTro(
                            modifier = Modifier.fillMaxWidth(),
                            wsiState = blobState,
                            delaySeconds = 15L,
                        )
                    }
                }
            }
        }
    }
}
