/*
 * Data-free router intent whose parcel layout is exactly one int, and every deserialised instance
 * is a new object with no state to restore.
 */
package de.meldalio.app.dev.android.deeplink

import android.os.Parcel
import android.os.Parcelable

import de.meldalio.android.compose.intents.MainRouterIntent

/**
 * Demonstration of voice assistant deeplink
 */
class MagentaVoiceAssistantDemoIntent(): MainRouterIntent {

    companion object CREATOR : Parcelable.Creator<MagentaVoiceAssistantDemoIntent> {
        override fun createFromParcel(parcel: Parcel): MagentaVoiceAssistantDemoIntent {
            parcel.readInt()
            return MagentaVoiceAssistantDemoIntent()
        }

        override fun newArray(size: Int): Array<MagentaVoiceAssistantDemoIntent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writing a fixed 1 keeps the layout symmetrical with readInt in createFromParcel, so both
     * sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
