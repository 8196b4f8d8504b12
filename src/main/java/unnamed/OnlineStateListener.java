/*
 * Receives the online state as a boolean; ConnectionIcon implements it and registers with the
 * client's online monitor.
 */
package unnamed;

public interface OnlineStateListener
{
    void setOnline (boolean state);
}
