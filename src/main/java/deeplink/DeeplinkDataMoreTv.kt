package deeplink

import android.os.Parcel
import android.os.Parcelable

/**
 * Deeplink parameter used to start a deeplink for MoreTV ATV apps
 * @param environment parameter keyword is "environment"
 * @param params parameter keyword is "params"
 * @param isMHCustomer is optional, parameter keyword is "isMHcustomer"
 */
data class DeeplinkDataMoreTv(val environment: String, val params: String, val isMHCustomer: Boolean?) : DeeplinkData, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(environment)
        dest.writeString(params)
        // The nullable Boolean is stored as a presence flag followed by the value: null gives [0],
        // true gives [1,1], false gives [1,0].
        if(isMHCustomer==null) {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(if (isMHCustomer) 1 else 0)
        }
    }


    companion object CREATOR : Parcelable.Creator<DeeplinkDataMoreTv> {
        override fun createFromParcel(parcel: Parcel): DeeplinkDataMoreTv {
            return DeeplinkDataMoreTv(parcel)
        }

        override fun newArray(size: Int): Array<DeeplinkDataMoreTv?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The value int is read only when the presence flag is nonzero, mirroring writeToParcel.
     * Reading it unconditionally would shift every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if(parcel.readInt()==0) {null} else { parcel.readInt() != 0}
    )
}
