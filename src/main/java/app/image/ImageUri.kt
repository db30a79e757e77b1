package app.image

/** A tile's image address; the same thing as [image.ImageSource]. */
typealias ImageUri = image.ImageSource
