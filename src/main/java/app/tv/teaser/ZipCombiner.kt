/*
 * Packs the latest recordings list, listing details, channel data and recording parameters into
 * one Tuple4, so that combineLatest in toPreviewStream can hand all four to switchMap together.
 */
package app.tv.teaser

import app.config3.CtsRecordingBaseParameters
import app.tuple.Tuple4
import feeds.ListingsFeedResponse
import feeds.LogicalChannelData
import io.reactivex.rxjava3.functions.Function4
import recording.ExtendedRecordingsList

/**
 * Holds no state, so a single shared instance can serve every preview stream.
 */
internal object ZipCombiner : Function4<
        ExtendedRecordingsList,
        ListingsFeedResponse,
        LogicalChannelData,
        CtsRecordingBaseParameters,
        Tuple4<
                ExtendedRecordingsList,
                ListingsFeedResponse,
                LogicalChannelData,
                CtsRecordingBaseParameters
                >
        > {
    // The argument order fixes slots value1 to value4, which toPreviewStream reads back by
    // position.
    override fun apply(
        recordingList: ExtendedRecordingsList,
        listing: ListingsFeedResponse,
        channelList: LogicalChannelData,
        setupData: CtsRecordingBaseParameters
    ): Tuple4<
            ExtendedRecordingsList,
            ListingsFeedResponse,
            LogicalChannelData,
            CtsRecordingBaseParameters
            > = Tuple4(recordingList, listing, channelList, setupData)
}
