/*
 * Defines a stateless router destination whose Parcel payload is a single int, written on send,
 * then read and dropped on receipt.
 */
package de.meldalio.app.dev.routertest

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class VoiceSearchDemoIntent() : MainRouterIntent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceSearchDemoIntent> = object : Parcelable.Creator<VoiceSearchDemoIntent> {
            override fun createFromParcel(src: Parcel): VoiceSearchDemoIntent {
                // Reading the int keeps the parcel position aligned with what writeToParcel wrote.
                src.readInt()
                return VoiceSearchDemoIntent()
            }

            override fun newArray(size: Int): Array<VoiceSearchDemoIntent?> = arrayOfNulls(size)
        }
    }
}
