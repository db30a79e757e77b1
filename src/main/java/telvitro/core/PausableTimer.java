/*
 * One-shot countdown that can be paused and resumed while keeping its remaining time. schedule
 * replaces any pending countdown and starts a fresh java.util.Timer thread. pause cancels that
 * thread and subtracts the elapsed time from the remaining delay, and resume starts a new Timer
 * for what is left. A new Timer is built on every start because a cancelled Timer cannot be
 * scheduled again.
 */
package telvitro.core;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class PausableTimer {
    private EpgPageModel callback;
    private Timer timer;
    private TimerTask timerTask;
    
    private Date startTime;
    
    private long remainingMillis;
    private boolean paused = false;
    private final LogListener logger;
    private final String name;
    
    PausableTimer(String name, LogListener logger) {
        this.name = name;
        this.logger = logger;
        
    }
    
    private void cancelTimer() {
    	if (this.timer != null) this.timer.cancel();
        this.timer = null;
        this.timerTask = null;
    }
    
    
    private void startTimer() {
        this.timerTask = new CallbackTask(this.callback);
        this.timer = new Timer(this.name);
        this.startTime = new Date();
        this.timer.schedule(this.timerTask, this.remainingMillis);
    }
    
    static class CallbackTask extends TimerTask {
        final private EpgPageModel callback;
        
        CallbackTask(EpgPageModel callback) {
            this.callback = callback;
        }
        
        @Override
        public void run () {
            if (this.callback != null) 
                this.callback.onTimerFired();
        }
    }
    
    /**
     * Cancels the previous countdown first, so at most one callback is pending per timer.
     */
    void schedule(int delay, EpgPageModel callback) {
        cancelTimer();
        this.callback = callback;
        this.remainingMillis = delay;
        startTimer();
    }
    
    void pause() {
        if (paused)
            return;
        cancelTimer();
        Date now = new Date();
        // A 5000 ms countdown paused after 1200 ms keeps 3800 ms. The clamp to 0 matters because
        // Timer.schedule rejects a negative delay.
        long elapsed = now.getTime() - this.startTime.getTime();
        this.remainingMillis = this.remainingMillis - elapsed;
        if (this.remainingMillis < 0) this.remainingMillis = 0;
        if (this.logger != null)
            this.logger.log("pause " + this.name + " timer - remaining " + this.remainingMillis);
        this.paused = true;
    }
    
    
    void resume() {
        if (!paused) return;
        if (this.logger != null)
            this.logger.log("resume " + this.name + " timer - remaining " + this.remainingMillis);
        // startTimer resets startTime, so a later pause measures only the time since this resume.
        startTimer();
        this.paused = false;
    }
}
