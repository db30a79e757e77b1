/*
 * Parcelable wrapper for one feedback string, written and read back as a single parcel entry.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class FeedbackResponse(val feedback: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feedback)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<FeedbackResponse> {
        override fun createFromParcel(parcel: Parcel): FeedbackResponse {
            // The non-null assertion throws if the parcel holds a null string at this position.
            return FeedbackResponse(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FeedbackResponse?> {
            return arrayOfNulls(size)
        }
    }
}
