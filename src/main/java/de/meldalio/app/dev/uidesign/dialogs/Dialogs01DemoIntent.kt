package de.meldalio.app.dev.uidesign.dialogs

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

/** The generic dialogs demo's route (Dialogs01DemoEntry registers it in the demo portal). */
class Dialogs01DemoIntent : MainRouterIntent {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<Dialogs01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): Dialogs01DemoIntent {
            parcel.readInt()
            return Dialogs01DemoIntent()
        }

        override fun newArray(size: Int): Array<Dialogs01DemoIntent?> = arrayOfNulls(size)
    }
}
