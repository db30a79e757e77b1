package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class FillMaxSizeModifierDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<FillMaxSizeModifierDemoIntent> {
        override fun createFromParcel(parcel: Parcel): FillMaxSizeModifierDemoIntent = FillMaxSizeModifierDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<FillMaxSizeModifierDemoIntent?> = arrayOfNulls(size)
    }
}
