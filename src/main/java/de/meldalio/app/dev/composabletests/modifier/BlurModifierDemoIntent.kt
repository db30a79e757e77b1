package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class BlurModifierDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<BlurModifierDemoIntent> {
        override fun createFromParcel(parcel: Parcel): BlurModifierDemoIntent = BlurModifierDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<BlurModifierDemoIntent?> = arrayOfNulls(size)
    }
}
