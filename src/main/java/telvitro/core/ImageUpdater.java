/*
 * Receives the encoded image bytes of each entry to display.
 */
package telvitro.core;

interface ImageUpdater {
	void updateImage(byte[] imageData);
}
