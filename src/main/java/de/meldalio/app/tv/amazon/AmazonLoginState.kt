package de.meldalio.app.tv.amazon

/**
 * A list of possible states during the login process.
 */
enum class AmazonLoginState {
	/**
	 * Reordering these constants changes their ordinals and compareTo results.
	 */
	Initialized, Pending, Success, Failed
}
