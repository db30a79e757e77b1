/*
 * Tests whether out-of-band EIT data fits the nPVR playback. It matches when the data names the
 * same npvrId while PVR is the active service, or when it names neither an npvrId nor a physical
 * channel.
 */
package de.meldalio.app.tv.pages.player

import io.reactivex.rxjava3.functions.Predicate
import app.playback.state.PlayNpvrData
import de.meldalio.android.compose.player.TVServiceType
import player.model.OutOfBandEitData

object PvrStateMatcher: Predicate<Triple<OutOfBandEitData, PlayNpvrData, Boolean>> {

    override fun test(t: Triple<OutOfBandEitData, PlayNpvrData, Boolean>): Boolean {
        // The Triple's Boolean is not used by the test.
        val (eitData, npvr) = t
        return (eitData.getNpvrId() == npvr.npvrId && eitData.getActiveService() == TVServiceType.PVR) ||
                (eitData.getNpvrId() == null && eitData.getPhysicalChannelId() == null)
    }
}
