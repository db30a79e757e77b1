/*
 * Pairs one entry's image bytes with its display time in milliseconds.
 */
package telvitro.core;

class SurfaceEntry{
    final byte[] surfaceData;
    final int displayDuration;
    
    SurfaceEntry(byte[] data, int displayDuration)
    {
        this.surfaceData = data;
        this.displayDuration = displayDuration;
    }
    
}
