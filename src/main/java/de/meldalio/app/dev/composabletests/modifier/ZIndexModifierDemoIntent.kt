package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class ZIndexModifierDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<ZIndexModifierDemoIntent> {
        override fun createFromParcel(parcel: Parcel): ZIndexModifierDemoIntent = ZIndexModifierDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<ZIndexModifierDemoIntent?> = arrayOfNulls(size)
    }
}
