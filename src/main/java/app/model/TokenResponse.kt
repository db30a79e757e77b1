/*
 * Wraps a nullable access token as a Parcelable, stored as a single string in the parcel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TokenResponse(
    val accessToken: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
    }

    companion object CREATOR : Parcelable.Creator<TokenResponse> {
        /**
         * Reads back the one string written by writeToParcel, so a null token stays null.
         */
        override fun createFromParcel(parcel: Parcel) = TokenResponse(parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<TokenResponse>(size)
    }
}
