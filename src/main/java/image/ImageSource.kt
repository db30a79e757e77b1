package image

/** Where a tile's image comes from: an address the image loader fetches. */
class ImageSource(val url: String) {
    companion object {
        fun fromUrl(url: String) = ImageSource(url)
    }
}
