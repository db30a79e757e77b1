package padi.model

import java.util.Date

/** A stored salt is used again until its expiry date has passed. */
fun isSaltValid(salt: MessageContentSaltResponse): Boolean = salt.expiryDateUTC.after(Date())
