package de.meldalio.app.dev.uidesign.molecules.infographics

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class InfographicsDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<InfographicsDemoIntent> {
        override fun createFromParcel(parcel: Parcel): InfographicsDemoIntent = InfographicsDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<InfographicsDemoIntent?> = arrayOfNulls(size)
    }
}
