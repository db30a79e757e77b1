/*
 * Wraps a ContentScheduler and restricts which calls are allowed by mode. The constructor
 * validates its collaborators, logs push mode and builds a scheduler with no fetch callback. It
 * passes itself as the scheduler's error listener, so onError can record a reported error before
 * forwarding it. stop, pause, resume and updateBlob go through to the scheduler.
 */
package telvitro.core;

import com.nagra.nxg.quickmarkview.BadParameterException;
import com.nagra.nxg.quickmarkview.BlobParsingException;
import com.nagra.nxg.quickmarkview.ForbiddenMethodException;

import lombok.SneakyThrows;

class ModeController implements ErrorListener, BlobFetcher {
    private final ContentScheduler scheduler;
    
    private ErrorListener errorListener;
    private LogListener logger;
    
    private boolean paused;
    private boolean stopped = false;
    private boolean running = true;
    private boolean errorReported = false;
    /**
     * Fixed at construction; false here, which forbids setToken and allows updateBlob.
     */
    private final boolean pullMode;

    
    /**
     * Records that an error was reported, then forwards it to the caller's listener, which the
     * constructor guarantees is non-null.
     */
    @Override
    public void onError(com.nagra.nxg.quickmarkview.Error error, String message) {
        this.errorReported = true;
        this.errorListener.onError(error, message);
    }
    
    private void setup(String mode, ErrorListener errorListener, LogListener logger) {
        this.logger = logger;
        this.errorListener = errorListener;
        if (this.logger != null) {
            this.logger.log("Helper - " + mode);
        }
    }
    
    @SneakyThrows
    ModeController(SignatureCalculator signatureCalculator, 
    		EventClock eventClock,
			ErrorListener errorListener, LogListener logger, 
			ImageUpdater imageUpdater) {
    	
        if (signatureCalculator == null)
            throw new BadParameterException("signatureCalculator cannot be null");
        if (errorListener == null)
            throw new BadParameterException("errorListener cannot be null");
        if (imageUpdater == null)
            throw new BadParameterException("imageViewUpdater cannot be null");
        
        setup("Push Mode", errorListener, logger);
        this.pullMode = false;
        // With a null fetch callback the scheduler creates no blob timer, so new blobs arrive only
        // through updateBlob.
        this.scheduler = new ContentScheduler(logger, this, signatureCalculator, eventClock, imageUpdater, null);
    }

	@Override
	public boolean fetch(String previousBlobId) {
		throw null;
	}
	
    /**
     * Pauses first so both timers are cancelled with their remaining time stored, then empties the
     * list; a later scheduler resume returns early because the list is empty.
     */
    void stop() {
    	pause();
        scheduler.clear();
    }

    String getSurfaceId() {
    	return scheduler.getSurfaceId();
    }
    
    /**
     * pause the timelines if the view is to be hidden.
     */
    void pause() {
    	scheduler.pause();
    	
		if (pullMode) 
			throw null;
        
        
    }
    
    /**
     * resume the timelines if the view was hidden.
     */
    void resume() {
    	scheduler.resume();
        
        if (this.paused) {
            if (this.logger != null)
                this.logger.log("Helper - resumeTimeline: restarting ");
            this.paused = false;
            
            scheduler.getSurfaceId();
            throw null;
        }
    }
	
    @SneakyThrows
    void setToken(String newToken) {
        // In push mode every call ends in ForbiddenMethodException before the token is examined.
        if (!this.pullMode)
        	throw new ForbiddenMethodException("call to setToken is forbidden in push mode");
        if (newToken != null && !newToken.isEmpty()) 
        	throw null;
        throw new BadParameterException("the token string cannot be null or empty");
     }
    
	void updateBlob(byte[] blob, boolean ignoreExpiry) throws BlobParsingException, ForbiddenMethodException {
        // Only push mode may feed blobs directly; BlobParsingException from the scheduler passes
        // through unchanged.
        if (this.pullMode)
            throw new ForbiddenMethodException("updateBlob call forbidden in pull mode");
        scheduler.updateBlob(blob, ignoreExpiry);
        
    }

}
