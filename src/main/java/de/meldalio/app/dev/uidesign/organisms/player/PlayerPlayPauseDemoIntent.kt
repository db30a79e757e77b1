package de.meldalio.app.dev.uidesign.organisms.player

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class PlayerPlayPauseDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<PlayerPlayPauseDemoIntent> {
        override fun createFromParcel(parcel: Parcel): PlayerPlayPauseDemoIntent = PlayerPlayPauseDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<PlayerPlayPauseDemoIntent?> = arrayOfNulls(size)
    }
}
