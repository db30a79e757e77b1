/*
 * Parcelable request carrying one optional string so it can cross process boundaries;
 * writeToParcel and CREATOR must stay symmetric.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class VoiceContextRequest(
    val dummy: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dummy)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VoiceContextRequest> {
            // Reads back the single string written by writeToParcel, null included, in the same
            // order.
            override fun createFromParcel(parcel: Parcel): VoiceContextRequest =
                VoiceContextRequest(parcel.readString())

            override fun newArray(size: Int): Array<VoiceContextRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
