package de.meldalio.app.dev.backend

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

data class LoadDetailsDemoIntent(
    private val title: String,
    val url: String,
) : MainRouterIntent {
    /** The content the load-details demo loads: the intent's link (a guess: the intent names the content by its link only). */
    val contentId: String get() = url

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order must match createFromParcel: title first, then url.
        parcel.writeString(title)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<LoadDetailsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): LoadDetailsDemoIntent {
            // Reads in write order; a null string from the parcel throws at the !! assertion
            // instead of building an intent.
            return LoadDetailsDemoIntent(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoadDetailsDemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
