/*
 * Renders a full-width dialog that reports cloud recording storage use and recording counts from a
 * CloudStorageInfoProps model. The caller passes the model and a message channel through
 * DialogProps. The dialog only reads the model, and it sends a "cancel" result when its close
 * button is clicked. Storage use is shown as a rounded percentage and as whole used and total
 * hours, followed by three counters as label/value rows.
 */
package app.settings.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialog.DialogProps
import app.dialog.DialogResult
import app.keyboard.KeyButton
import app.lane.LocalTextStyle
import app.lane.Text
import app.lane.TextRows
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.layer.LayerScope
import app.ui.paragraph.toParagraphRow
import de.meldalio.android.compose.navigation.Container
import kotlin.math.roundToInt
import tv.theme.AppTheme

interface CloudStorageInfoDialog {
    companion object {
        /**
         * Content keeps no remembered state, so the percentage and every row are recomputed from
         * props on each composition.
         */
        @Composable
        fun Content(
            props: DialogProps<CloudStorageInfoProps>
        ) {
            // Share of the storage in use; a storage without any space counts as full
            val percentage = if (!props.model.space.totalSpace.isZero())
                (props.model.space.usedSpace.toMinutes() * 100f) / props.model.space.totalSpace.toMinutes()
            else 100f

            // Places the dialog in the default layer under TAG(), which yields
            // "DialogCloudStorageInfoComponent".
            LayerScope.DEFAULT.Container(
                tag = TAG()
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The close button is pinned to the top-right of the full-width box. Clicking
                    // it dispatches DialogResult("cancel") on props.message, the only result this
                    // dialog sends.
                    KeyButton(
                        modifier = Modifier.align(Alignment.TopEnd).padding(top = 36.dp, end = 52.dp),
                        text = "hint",
                        icon = DrawableIds.cancelIcon,
                        onClick = {
                            props.message.dispatch(DialogResult("cancel"))
                        }
                    )

                    // The content column has a fixed 568.5 dp width and is centred in the same
                    // full-width box that the close button is aligned in.
                    Column(
                        modifier = Modifier.width(568.5.dp).align(Alignment.Center)
                    ) {
                        Text(
                            text = stringResource(ResourceIds.cloudStorageInfoTitle),
                            style = LocalTextStyle.current
                                .merge(AppTheme.typography.body)
                                .merge(
                                    TextStyle(
                                        textAlign = TextAlign.Left
                                    )
                                ),
                            modifier = Modifier.padding(bottom = 24.dp)
                        )

                        // The rows sit in a box of fixed 568.5 dp height, so the area keeps that
                        // height whatever TextRows draws inside it.
                        Box(
                            modifier = Modifier.height(568.5.dp)
                        ) {
                            // The label/value rows come from toParagraphRow in this order:
                            // storage, finished or running recordings, planned recordings and
                            // failed recordings. For example, 120 used of 480 total minutes gives
                            // 25f, shown as "25%" with 2 and 8 hours. A share of 33.33 rounds to
                            // "33%".
                            TextRows(
                                listOf(
                                    stringResource(ResourceIds.cloudStorageSpaceLabel).toParagraphRow(
                                        stringResource(
                                            ResourceIds.cloudStorageSpaceValue,
                                            "${percentage.roundToInt()}%",
                                            props.model.space.usedSpace.toHours().toInt(),
                                            props.model.space.totalSpace.toHours().toInt()
                                        )
                                    ),
                                    stringResource(ResourceIds.finishedOrRunningPvrsLabel).toParagraphRow(
                                        props.model.numberOfFinishedOrRunningPVRs.toString()
                                    ),
                                    stringResource(ResourceIds.plannedPvrsLabel).toParagraphRow(
                                        props.model.numberOfPlannedPVRs.toString()
                                    ),
                                    stringResource(ResourceIds.failedPvrsLabel).toParagraphRow(
                                        props.model.numberOfFailedPVRs.toString()
                                    )
                                ),
                                labelWidthPercent = 60
                            )
                        }
                    }
                }
            }
        }
    }
}
