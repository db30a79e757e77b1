/*
 * Parcelable response holding the voice context as one string; writeToParcel writes it and CREATOR
 * reads it back in the same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class VoiceContextResponse(
    val context: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(context)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VoiceContextResponse> {
            // A null string in the parcel makes the !! throw instead of building a response.
            override fun createFromParcel(parcel: Parcel): VoiceContextResponse =
                VoiceContextResponse(parcel.readString()!!)

            override fun newArray(size: Int): Array<VoiceContextResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
