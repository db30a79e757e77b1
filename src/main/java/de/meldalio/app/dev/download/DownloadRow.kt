package de.meldalio.app.dev.download

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.state.ValueHolder

/**
 * One download row of the download demo in the demo's call form: the row [DownloadSectionHost.DownloadSection]
 * named [testTag], its [status] beside the title and its [license] caption; Play is enabled once the
 * media is [downloaded], and its icon is active while it is [playing]. [selection] keeps the column
 * that had the focus, shared by the rows.
 */
@Composable
fun DownloadRow(
    testTag: String,
    title: String,
    status: String,
    downloaded: MutableState<Boolean>,
    license: String,
    onDownloadClick: () -> Unit,
    playing: MutableState<Boolean>,
    onPlayClick: () -> Unit,
    onRenewLicenseClick: () -> Unit = {},
    selection: ValueHolder<Int>,
) = DownloadSectionHost.DownloadSection(
    containerName = testTag,
    title = title,
    subtitle = status,
    isPlayEnabled = downloaded,
    caption = license,
    onDownload = onDownloadClick,
    isDownloadVisible = playing,
    onPlay = onPlayClick,
    onRenewLicense = onRenewLicenseClick,
    selectedColumn = selection,
)
