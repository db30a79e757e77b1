/*
 * Requests a new blob for a surface ID and returns false on failure.
 */
package telvitro.core;

interface BlobFetcher {
    boolean fetch(String surfaceId);
}
