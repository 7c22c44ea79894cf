package androidx.fragment.app

import android.os.Parcel

/** A parcel that does not hold the fields it should: [message], with where the parcel stood. */
class BadParcelableException(message: String, parcel: Parcel) :
    RuntimeException("$message Parcel: pos=${parcel.dataPosition()} size=${parcel.dataSize()}")
