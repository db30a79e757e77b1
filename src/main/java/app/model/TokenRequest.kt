/*
 * Carries a scope and an optional second string as a Parcelable, writing and reading both in the
 * same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

data class TokenRequest(
    val scope: String,
    val xTelekomAzp: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(scope)
        dest.writeString(xTelekomAzp)
    }

    companion object CREATOR : Parcelable.Creator<TokenRequest> {
        /**
         * Reads in write order; scope is asserted non-null with !!, so a parcel holding null there
         * throws.
         */
        override fun createFromParcel(parcel: Parcel) = TokenRequest(parcel.readString()!!, parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<TokenRequest>(size)
    }
}
