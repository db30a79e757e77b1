package telvitro.core;

/**
 * TelvitroView error listener
 */
public interface ErrorListener { 
    /** Called anytime an error occurs
     * 
     * @param error
     */
    public void onError(com.nagra.nxg.quickmarkview.Error error, String errorMessage);
}
