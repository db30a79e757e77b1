package telvitro.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.nagra.nxg.quickmarkview.BlobParsingException;
import com.nagra.nxg.quickmarkview.ForbiddenMethodException;

/**
 * Android view that draws the latest decoded frame, stretched to its bounds. The core calls
 * updateImage from timer threads.
 */
public class TelvitroView extends View implements ImageUpdater {
    ModeController controller;
    private Bitmap frame;
    
    private Rect bounds;
    LogListener logger;


    private void resetBounds() {
        this.frame = null;
        bounds = new Rect(0, 0, 0, 0);
    }
    /**
     * Constructor
     * @param context Application context
     * @param sc Signature calculator
     * @param timer Event clock (timer)
     * @param errorListener Error listener
     * @param logger Log listener
     */
    public TelvitroView(Context context, 
            SignatureCalculator sc,
            EventClock timer,
            ErrorListener errorListener,
            LogListener logger) {
        
        super(context);
        resetBounds();
        this.logger = logger;
        // The view serves as its own image updater, and the controller is created in push mode.
        this.controller = new ModeController(sc, timer, errorListener, logger, (ImageUpdater) this);
    }

    /**
     * Get current SDK version
     * @return SKD version
     */
    public static String getVersion() {
        return "2.1.0";
    }
    
    @Override
    public void updateImage(byte[] imgData) {
        if (this.logger != null) {
            this.logger.log("update view");
        }
        // decodeByteArray returns null for undecodable data, which leaves the view blank.
        frame = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        // postInvalidate is used rather than invalidate because this can run off the UI thread.
        postInvalidate();
    }

    /**
     * Stop TelvitroView SDK activity (timers and such)
     *
     */
    public void stop() {
        this.controller.stop();
    }
    
    /**
     * Pause TelvitroView SDK activity (timers and such)
     */
    public void pause() {
        // Timers are paused before the view is hidden; resume restarts them and then shows it
        // again.
        this.controller.pause();
        setVisibility(View.INVISIBLE);
    }
    
    /**
     * Resume TelvitroView SDK activity (timers and such)
     *
     */
    public void resume() {
        this.controller.resume();
        setVisibility(View.VISIBLE);
    }
    

    /**
     * Update blob with new blob data
     * 
     * @param blob raw data of the blob in protobuf format
     * @throws BlobParsingException if blob s invalid in any way.
     */
    public void updateBlob(byte []blob, boolean ignoreExpiry) throws BlobParsingException, ForbiddenMethodException {
        // Parsing errors reach the caller, and the shown image and timers stay unchanged.
        this.controller.updateBlob(blob, ignoreExpiry);
    }

    /**
     * Return the current surface/timeline hash ID
     * 
     * @return current surface/timeline ID
     */
    public String getSurfaceId() {
        return this.controller.getSurfaceId();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
        measure(0, 0);
    	bounds.left = 0;
    	bounds.top = 0;
    	bounds.bottom = getHeight();
    	bounds.right = getWidth();
    	if (frame != null) {
    	    // A null source rect draws the whole bitmap, scaled into bounds.
    	    canvas.drawBitmap(frame, null, bounds, null);
    	}
    }
    
    /**
     * set the token for pulling mode
     * 
     * @param surfaceId token to be set
     */
    public void setToken(String surfaceId) {
        controller.setToken(surfaceId);
    }
}
