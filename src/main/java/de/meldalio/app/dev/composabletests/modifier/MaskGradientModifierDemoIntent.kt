package de.meldalio.app.dev.composabletests.modifier

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class MaskGradientModifierDemoIntent : MainRouterIntent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object CREATOR : Parcelable.Creator<MaskGradientModifierDemoIntent> {
        override fun createFromParcel(parcel: Parcel): MaskGradientModifierDemoIntent = MaskGradientModifierDemoIntent().also { parcel.readInt() }

        override fun newArray(size: Int): Array<MaskGradientModifierDemoIntent?> = arrayOfNulls(size)
    }
}
