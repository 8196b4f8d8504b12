/*
 * Implements the connection callbacks as empty methods, so each event is ignored unless
 * overridden.
 */
package unnamed;

public class EmptyListener implements Disposable
{
    public void onConnect () { }

    public void onDisconnect () { }

    public void onTimeout () { }

    public void onError () { }

}
