/*
 * Navigation intent naming a wizard page by url, section and page, with an optional background
 * image. It is parcelled as those four values in a fixed order.
 */
package de.meldalio.app.tv.wizards.ftu

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

internal data class FTUWizardPageIntent(val url: String, val section: Int = 0, val page: Int = 0, private val backgroundImage: String? = null) :
    MainRouterIntent {
    /**
     * The write order must match createFromParcel field for field. A null backgroundImage goes in
     * as a null string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(section)
        parcel.writeInt(page)
        parcel.writeString(backgroundImage)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FTUWizardPageIntent> {
        /**
         * url is non-null in the type, so the !! holds for any parcel that writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel) = FTUWizardPageIntent(
            url = parcel.readString()!!,
            section = parcel.readInt(),
            page = parcel.readInt(),
            backgroundImage = parcel.readString(),
        )

        override fun newArray(size: Int): Array<FTUWizardPageIntent?> = arrayOfNulls(size)
    }
}
