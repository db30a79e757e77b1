package app.codeid

/**
 * The receiver's id and type are read once when the copy is built, and the receiver itself is left
 * unchanged.
 */
public fun TypedCodeID.withTitle(title: String): TypedCodeID {
    // local copy: inside the object "title" would refer to the overriding property itself
    val newTitle = title

    return object : TypedCodeID {
        override val id = this@withTitle.id
        override val title  = newTitle
        override val type = this@withTitle.type
    }
}
