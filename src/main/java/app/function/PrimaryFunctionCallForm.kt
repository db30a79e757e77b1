package app.function

/** A primary function in the VOD detail page's call form: [title] is its text, [subtitle] its hint. */
fun PrimaryFunction(id: String, title: String, icon: Int?, subtitle: String?, onClick: (Any?) -> Unit): PrimaryFunction =
    PrimaryFunction(id = id, text = title, icon = icon, hintText = subtitle, onClick = { onClick(it) })
