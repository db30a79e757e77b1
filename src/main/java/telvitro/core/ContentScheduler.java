/*
 * Plays a parsed timeline as a looping slideshow and, when a fetch callback exists, schedules blob
 * refreshes. updateBlob checks the bytes through Blob, stores the timeline hash as the surface ID
 * and arms the blob timer. Unless the previous timeline is reused, it then resets to the first
 * entry, shows it and arms the image timer. Each image-timer firing runs advanceImage, which moves
 * the index and re-arms the timer, so playback continues until it is paused or cleared. entries,
 * currentIndex and the timers are touched from caller threads and timer threads, so the mutating
 * methods lock on this.
 */
package telvitro.core;

import com.nagra.nxg.quickmarkview.BadParameterException;
import com.nagra.nxg.quickmarkview.BlobParsingException;

import java.util.ArrayList;

import lombok.SneakyThrows;

class ContentScheduler {

    // internal
    private final ImageUpdater imageUpdater;
    /**
     * May be null; then no blob timer exists and no refresh is ever scheduled.
     */
    private final BlobFetcher getNewBlobCb;
    private final PausableTimer imageTimer;
    /**
     * Stays null when getNewBlobCb is null, and every use either checks it or runs only when the
     * callback exists.
     */
    private PausableTimer blobTimer;

    private ArrayList<SurfaceEntry> entries;
    /**
     * Index into entries of the image on screen; it is reset to 0 whenever a new list is
     * installed.
     */
    private int currentIndex = 0;
    /**
     * Timeline hash of the last accepted blob; it is handed to Blob as the previous surface ID so
     * that a reuse request can be matched.
     */
    private String surfaceId;
    
    private final SignatureCalculator signatureCalculator;
    private final ErrorListener errorListener;
    private final LogListener logger;

    /**
     * Non-static so each firing advances this scheduler's own slideshow.
     */
    class ImageAdvanceTask implements EpgPageModel {

        @Override
        public void onTimerFired() {
            advanceImage();
        }
    }

    /**
     * Holds only the values captured when it was scheduled, including the surface ID that the next
     * fetch refers to.
     */
    static class BlobRefreshTask implements EpgPageModel {

        private final BlobFetcher fetcher;
        private final ErrorListener errorListener;
        private final LogListener logger;
        private final String previousBlobId;

        BlobRefreshTask(BlobFetcher fetcher, ErrorListener errorListener, LogListener logger, String previousBlobId) {
            this.fetcher = fetcher;
            this.errorListener = errorListener;
            this.logger = logger;
            this.previousBlobId = previousBlobId;
        }

        @Override
        public void onTimerFired() {
            // A null fetcher does nothing. A failed fetch logs and reports a network error, and no
            // new refresh follows, because only updateBlob arms the blob timer.
            if (this.fetcher != null && !fetcher.fetch(previousBlobId)) {
                if (logger != null) {
                    logger.log("core - getNewBlobCb failed: blob won't be refreshed anymore");
                }
                errorListener.onError(com.nagra.nxg.quickmarkview.Error.networkError, "failed to get blob");
            }
        }
    }

    @SneakyThrows
    ContentScheduler(LogListener logger, ErrorListener errorListener, SignatureCalculator signatureCalculator, 
            EventClock timer, ImageUpdater imageUpdater, BlobFetcher getNewBlobCb) {
        if (signatureCalculator == null)
            throw new BadParameterException("signatureCalculator cannot be null");
        if (errorListener == null)
            throw new BadParameterException("errorListener cannot be null");
        if (imageUpdater == null)
            throw new BadParameterException("imageViewUpdater cannot be null");

        this.logger = logger;
        this.errorListener = errorListener;
        this.signatureCalculator = signatureCalculator;
        this.imageUpdater = imageUpdater;
        this.getNewBlobCb = getNewBlobCb;

        this.imageTimer = new PausableTimer("image", this.logger);
        if (this.getNewBlobCb != null)
            this.blobTimer = new PausableTimer("blob", this.logger);
    }

    /**
     * Callers must ensure entries is non-empty, because get throws IndexOutOfBoundsException on an
     * empty list.
     */
    private void showCurrentImage() {
        if (this.imageUpdater != null) {
            byte[] surfaceData = this.entries.get(currentIndex).surfaceData;
            this.imageUpdater.updateImage(surfaceData);
        }
    }

    /**
     * assumes index is right
     */
    private void scheduleNextImage() {
        // Durations under one second are raised to 1000 ms, so an entry of 0 or 250 still waits 1
        // s. schedule also cancels any pending image timer.
        int scheduleInMS = this.entries.get(currentIndex).displayDuration;
        if (scheduleInMS < 1000)
            scheduleInMS = 1000;
        this.imageTimer.schedule(scheduleInMS, new ImageAdvanceTask());

        if (this.logger != null) {
            this.logger.log("core - schedule timer for next image in " + scheduleInMS + "ms");
        }
    }

    /**
     * Empties the list in place without cancelling the image timer; the next firing finds size 0
     * and stops advancing.
     */
    synchronized void clear() {
        if (this.entries != null)
            this.entries.clear();
    }

    String getSurfaceId() {
        return this.surfaceId;
    }

    /**
     * Does nothing before any entries are loaded; otherwise it freezes both timers and keeps their
     * remaining time for resume.
     */
    synchronized void pause() {
        if (entries == null || entries.isEmpty())
            return;
        if (blobTimer != null)
            this.blobTimer.pause();
        if (this.imageTimer != null) {
            this.imageTimer.pause();
        }

    }

    synchronized void advanceImage() {
        if (entries.size() > 0 ) {
            // Wraps to 0 after the last entry: with 3 entries, index 2 becomes (2+1)%3 = 0. With
            // one entry the index never changes, so no new timer is set and that image stays on
            // screen.
            int newIndex = (currentIndex + 1) % this.entries.size();
            if (newIndex != currentIndex) {
                if (logger != null)
                    logger.log("core - switching to img " + newIndex + " / " + entries.size());
                currentIndex = newIndex;
                showCurrentImage();
                scheduleNextImage();
            }
        }
    }

    synchronized void resume() {
        // Mirrors pause: an empty or unloaded list leaves both timers untouched.
        if (entries == null || entries.isEmpty())
            return;
        if (blobTimer != null)
            blobTimer.resume();
        if (imageTimer != null) {
            imageTimer.resume();
        }
    }
    
    /**
     * Determine next steps from blob content
     *	- new new blob is needed?
     * 	- if not: start feeding with timeline entries else wait for next blob arrival
     * 
     * @param blob raw blob
     * @throws BlobParsingException
     */
    void updateBlob(byte[] blob, boolean ignoreExpiry) throws BlobParsingException {
        Blob surface = null;
        // Both kinds of error are logged and rethrown as BlobParsingException with the same
        // message, leaving the surface ID, timers and entries as they were.
        try {
            surface = new Blob(blob, ignoreExpiry, this.surfaceId, this.signatureCalculator, null);
            // parse it into blob structure.
            surface.parse();
        } catch (BlobParsingException e) {
            String errorMessage = e.getMessage();
            if (this.logger != null)
                this.logger.log("core.updateBlob - error: " + errorMessage);
            throw new BlobParsingException(errorMessage);
        } catch (BadParameterException e) {
            String errorMessage = e.getMessage();
            if (this.logger != null) {
                this.logger.log("core.updateBlob - error: " + errorMessage);
            }
            throw new BlobParsingException(errorMessage);
        }
        
        // Updated even on reuse, where Blob has already required it to equal the old ID.
        this.surfaceId = surface.getTimelineHash();
        // start the timer for next blob loading
        
        if (this.getNewBlobCb != null) {
            int refreshInterval = surface.getFetchInterval();
            // The refresh interval has a 5000 ms floor, so a fetch interval of 0 or 1200 becomes 5
            // s.
            if (refreshInterval < 5000)
                refreshInterval = 5000;
            BlobRefreshTask blobRefreshTask = new BlobRefreshTask(this.getNewBlobCb, this.errorListener, this.logger, this.surfaceId);
            if (this.logger != null) {
             this.logger.log("core - updateBlob - schedule timer for next blob in " + refreshInterval + "ms");
            }
            this.blobTimer.schedule(refreshInterval, blobRefreshTask);
        }

        // A reuse blob only re-arms the refresh; the current slideshow and its image timer keep
        // running.
        if (surface.isReusePrevious())
            return;
        
        // Installing the list, index and first image under the lock keeps a concurrent
        // advanceImage from mixing the old list with the new index.
        synchronized (this) {
            this.currentIndex = 0;
            this.entries = surface.getEntries();
            this.showCurrentImage();
            if (this.entries.size() > 0) 
                this.scheduleNextImage();
        }
        

    }
}
