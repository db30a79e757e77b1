/*
 * Stateless MainRouterIntent that survives parceling: writeToParcel stores one int and CREATOR
 * returns a fresh instance, so any two copies are interchangeable.
 */
package de.meldalio.app.dev.uidesign.templates.editmode

import android.os.Parcel
import android.os.Parcelable
import de.meldalio.android.compose.intents.MainRouterIntent

class EditMode01DemoIntent : MainRouterIntent {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<EditMode01DemoIntent> {
        override fun createFromParcel(parcel: Parcel): EditMode01DemoIntent {
            // Reads back the single int writeToParcel wrote, without checking it, so later data in
            // the same parcel stays aligned.
            parcel.readInt()
            return EditMode01DemoIntent()
        }

        override fun newArray(size: Int): Array<EditMode01DemoIntent?> {
            return arrayOfNulls(size)
        }
    }
}
