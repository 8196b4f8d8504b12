package unnamed;

import mivirio.recorder.BridgeActiveXJNI;

/**
 * The busy indication of the bridge display: state 2 (busy) sets the host's BUSY status, states 0
 * (normal) and 1 (cleared) clear it.
 */
public class BridgeIndicator
{
    public static final int BUSY = 2;

    public void setState(int newState)
    {
        // Any state other than 2, not only 0 and 1, clears the busy status.
        if (newState == BUSY)
            BridgeActiveXJNI.getInstance().setBridgeStatus(BridgeActiveXJNI.BRIDGE_STATUS_BUSY);
        else
            BridgeActiveXJNI.getInstance().clearBridgeStatus(BridgeActiveXJNI.BRIDGE_STATUS_BUSY);
    }
}
