package telvitro.core;

/**
 * TelvitroView logger.
 */
public interface LogListener { 
    /** Called to log a message
     * 
     * @param msg strings to be logged
     */
    public void log(String msg);
}
