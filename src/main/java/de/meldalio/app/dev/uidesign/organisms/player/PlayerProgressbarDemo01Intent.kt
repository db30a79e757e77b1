package de.meldalio.app.dev.uidesign.organisms.player

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class PlayerProgressbarDemo01Intent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<PlayerProgressbarDemo01Intent> {
        override fun createFromParcel(parcel: Parcel): PlayerProgressbarDemo01Intent = PlayerProgressbarDemo01Intent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<PlayerProgressbarDemo01Intent?> = arrayOfNulls(size)
    }
}
