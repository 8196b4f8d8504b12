/*
 * Tracks who holds each of four numbered feature locks and lets callers request and release them
 * through an AreaStatus handle opened from the panel context. The handle reports holders through
 * setHolder1 to setHolder4 and status changes through the notify methods. A holder setter wakes a
 * thread blocked in tryLock or setLockState when its type matches waitingFor. Status changes are
 * re-posted as FeatureEvents on the system event queue, so processEvent later calls the registered
 * listeners on the AWT event thread. Lock requests and holder updates synchronise on this object,
 * and the waits inside them release that monitor so holder updates can get through.
 */
package unnamed;

import mivirio.recorder.BridgeActiveXJNI;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

public class FeatureLockMonitor extends Component implements StatusListener {
    /**
     * Upper bound in milliseconds for setLockState to wait for a release to be confirmed.
     */
    public final int releaseTimeoutMs = 20000;
    /**
     * A wait for a free lock longer than this (10 minutes) ends tryLock without the lock; the same
     * span drives the countdown shown while another holder keeps it.
     */
    public final int longWaitMs = 600000;

    /**
     * Single listener set by setListener; processEvent calls it before those in listenerList.
     */
    public FeatureListener listener;
    public PanelContext context;
    public AreaStatusHandle areaStatus;

    /**
     * Current holder address per lock type, read through holderFor; an empty string counts as
     * free, so tryLock asks for the lock instead of waiting on a holder.
     */
    public String holder1 = "";
    public String holder2 = "";
    public String holder3 = "";
    public String holder4 = "";

    /**
     * Set from status through setLocked; when true, requestLockChecked refuses without trying.
     */
    public boolean locked = false;
    /**
     * Lock type a thread is blocked on, or 0; the holder setters only notify when their type
     * matches it.
     */
    public int waitingFor = 0;
    /**
     * Set in tryLock when mode 0 reports the holder and gives up; cleared at the start of each
     * tryLock.
     */
    public boolean aborted;

    /**
     * Dialog shown by the current tryLock call; reset at its start and read on each pass to pick
     * up the user's answer.
     */
    public MessageDialog dialog = null;
    public EventQueue eventQueue;
    public Vector listenerList;
    /**
     * Synchronising dialog kept from beginFeatureSync until endFeatureSync closes it; while
     * non-null no second one is shown.
     */
    public MessageDialog syncDialog;

    /**
     * Lock type numbers; type 4 is used as a plain literal below.
     */
    public final int LOCK_TYPE_1 = 1;
    public final int LOCK_TYPE_2 = 2;
    public final int LOCK_TYPE_3 = 3;

    public FeatureLockMonitor(PanelContext panelContext) {
        context = panelContext;
        // Once subscribed, the handle reports holders and status back to this object, so it must
        // exist before any request.
        areaStatus = (AreaStatusHandle) context.open("AreaStatus", 1000, "");
        areaStatus.subscribe(this, this);
        // The mask is zero, so this call switches on no standard AWT event kinds.
        enableEvents(0x0000000000000000L);
        // FeatureEvents go to this queue so listeners run on the event dispatch thread, not on the
        // thread that delivered the status.
        eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        listenerList = new Vector();
    }

    /**
     * Adding a listener already in the list has no effect; locking the list keeps it from changing
     * while processEvent walks it.
     */
    public void addListener(FeatureListener featureListener) {
        synchronized (listenerList) {
            if (!listenerList.contains(featureListener)) {
                listenerList.addElement(featureListener);
            }
        }
    }

    public void setListener(FeatureListener featurelistener) {
        listener = featurelistener;
    }

    public void removeListener(FeatureListener featureListener) {
        synchronized (listenerList) {
            listenerList.removeElement(featureListener);
        }
    }

    @Override
    public void notifyOne(int status) {
        // A status of -1 skips the sync colour and dialog but still posts the event.
        if (status != -1) {
            beginFeatureSync();
        }

        eventQueue.postEvent(new FeatureEvent(this, LOCK_TYPE_1));
    }

    @Override
    public void notifyTwo(int i) {
        // The orange colour stays until a release or endFeatureSync restores the default one.
        showSyncColour();
        eventQueue.postEvent(new FeatureEvent(this, LOCK_TYPE_2));
    }

    @Override
    public void notifyThree(int i) {
        eventQueue.postEvent(new FeatureEvent(this, LOCK_TYPE_3));
    }

    @Override
    public void notifyFour(int i) {
        showSyncColour();
        eventQueue.postEvent(new FeatureEvent(this, 4));
    }

    @Override
    public void setLocked(boolean flag) {
        locked = flag;
    }

    /**
     * This and the other setters down to setDisplayMode have empty bodies, so those status values
     * are accepted and dropped.
     */
    public void setStatusTexts(String[] data) {
    }

    public void setStatusText(String data) {
    }

    public void setRecorderMode(int data) {
    }

    public void setRecorderType(int data) {
    }

    @Override
    public void setPointCounts(String[] counts) {
    }

    public void setGroupCounts(int data) {
    }

    public void setUserScreensOption(int data) {
    }

    public void setUserScreensCount(int data) {
    }

    public void setBatchEnabled(boolean flag) {
    }

    public void setMathsCounts(int data) {
    }

    public void setTotaliserCounts(int data) {
    }

    public void setCounterCounts(int data) {
    }

    public void setMessageCounts(int data) {
    }

    public void setAuditEnabled(boolean flag) {
    }

    public void setSecurityEnabled(boolean flag) {
    }

    @Override
    public void setTimerCounts(int counts) {
    }

    @Override
    public void setAcyclicCounts(int counts) {
    }

    public void setAlarmCounts(int data) {
    }

    public void setEventCounts(int data) {
    }

    @Override
    public void setUserScreensLevel(int data) {
    }

    public void setNetworkEnabled(boolean flag) {
    }

    public void setArchiveEnabled(boolean flag) {
    }

    public void setArchiveInterval(int data) {
    }

    public void setNetworkTimeout(int data) {
    }

    public void setLoggingEnabled(boolean flag) {
    }

    public void setPrintingEnabled(boolean flag) {
    }

    public void setDisplayMode(int data) {
    }

    @Override
    public void processEvent(AWTEvent event) {
        // Every event reaching here is cast to FeatureEvent without a check; the single listener
        // is called first, then each registered one.
        if (listener != null) {
            listener.featureHasChanged(((FeatureEvent) event).getFeature());
        }

        synchronized (listenerList) {
            // The loop body is empty; the update part calls each listener in insertion order while
            // the list is locked.
            for (Enumeration e = listenerList.elements(); e.hasMoreElements(); ((FeatureListener) e.nextElement()).featureHasChanged(((FeatureEvent) event).getFeature())) {
            }
        }
    }

    public synchronized boolean requestLock(int lockType) {
        // The type is always 1; lockType is passed on as the tryLock mode.
        return tryLock(LOCK_TYPE_1, lockType);
    }

    public synchronized boolean requestLockChecked(int lockType) {
        boolean lockGranted = false;

        // The dialog names the local client, and the method returns false without asking the
        // handle.
        if (locked) {
            String localClient = Messages.get("NET_LocalClientName");
            MessageDialog.create("NET_FeatureLockFailure", "NET_CurrentlyLocked", localClient, 4, 0x00000000).show();
        } else {
            lockGranted = tryLock(LOCK_TYPE_1, lockType);
        }

        return lockGranted;
    }

    public void releaseAll() {
        // Type 1 is released and its confirmation awaited before the sync dialog is closed and the
        // colour reset.
        setLockState(LOCK_TYPE_1);
        endFeatureSync();
    }

    public synchronized boolean requestLockType2(int lockType) {
        return tryLock(LOCK_TYPE_2, lockType);
    }

    public synchronized boolean requestLockType2Bridge(int lockType) {
        boolean lockGranted = tryLock(LOCK_TYPE_2, lockType);

        // The bridge is told only when the lock was actually granted.
        if (Config.isDualTrend && lockGranted) {
            BridgeActiveXJNI.getInstance().setFeatureLockStatus(true, LOCK_TYPE_2);
        }

        return lockGranted;
    }

    public void releaseType2() {
        // The release is confirmed, or times out, before the bridge is told and the colour reset.
        setLockState(LOCK_TYPE_2);

        if (Config.isDualTrend) {
            BridgeActiveXJNI.getInstance().setFeatureLockStatus(false, LOCK_TYPE_2);
        }

        showDefaultColour();
    }

    public synchronized boolean requestLockType3(int lockType) {
        boolean lockGranted = tryLock(LOCK_TYPE_3, lockType);

        if (Config.isDualTrend && lockGranted) {
            BridgeActiveXJNI.getInstance().setFeatureLockStatus(true, LOCK_TYPE_3);
        }

        return lockGranted;
    }

    public void releaseType3() {
        // Unlike types 2 and 4, the bridge is told before the release and the colour is left as it
        // is.
        if (Config.isDualTrend) {
            BridgeActiveXJNI.getInstance().setFeatureLockStatus(false, LOCK_TYPE_3);
        }

        setLockState(LOCK_TYPE_3);
    }

    public synchronized boolean requestLockType4(int i) {
        boolean result = tryLock(4, i);

        if (Config.isDualTrend && result) {
            BridgeActiveXJNI.getInstance().setFeatureLockStatus(true, 4);
        }

        return result;
    }

    public void releaseType4() {
        setLockState(4);

        if (Config.isDualTrend) {
            BridgeActiveXJNI.getInstance().setFeatureLockStatus(false, 4);
        }

        showDefaultColour();
    }

    /**
     * Needs the monitor for wait; returns when setHolder for this type notifies, after
     * releaseTimeoutMs (20 s), or on interrupt, and does not check the holder afterwards.
     */
    private synchronized void setLockState(int lockType) {
        areaStatus.releaseLock(lockType);
        waitingFor = lockType;

        try {
            wait(releaseTimeoutMs);
        } catch (InterruptedException interruptedexception) {
        }

        waitingFor = 0;
    }

    // mode: 0 = report and give up, 1 = give up silently, 2 = retry, 3 = retry with dialog
    private synchronized boolean tryLock(int lockType, int mode) {
        boolean addedSync = false;
        boolean done = false;
        long remainingSeconds = 0L;
        // Pause in milliseconds between polls in modes 2 and 3; drops to 500 once a dual trend
        // dialog is shown.
        int retryWait = 2000;
        boolean lockGranted = false;
        int waitCount = 0;
        aborted = false;
        dialog = null;
        BridgeIndicator bridge = null;
        // Picks the mode 3 dialog text: 1 the NET_CurrentlyLocked message, 2 the waiting message
        // with a countdown, 3 the NET_UnlockEnabled message.
        int stateKind = 1;
        // Set when the user answers 16384; starts the countdown measured against 600000 ms.
        long waitStartTime = 0L;
        // Keeps notifyHolderChanged to one call until a stateKind 3 dialog sets this back to 0.
        int waitMessages = 0;

        if (Config.isDualTrend) {
            bridge = MivirioUIClient.pageManager.getBridgeIndicator();
        }

        // Runs until the lock is won, a mode gives up, the long wait expires or a shutdown is
        // requested.
        lockLoop:
        while (done != true && aborted != true) {
            // A free lock is requested, then the thread blocks until a holder update for this type
            // wakes it.
            if (holderFor(lockType).equals("")) {
                areaStatus.requestLock(lockType);
                waitingFor = lockType;
                long startTime = System.currentTimeMillis();
                try {
                    // 601000 ms is one second past longWaitMs, so a wait that runs to its timeout
                    // always counts as a long wait below; the wait releases the monitor so
                    // setHolder can run.
                    wait(601000L);
                } catch (InterruptedException interruptedexception) {
                }
                startTime = System.currentTimeMillis() - startTime;
                waitingFor = 0;

                // The lock is won only if the reported holder is this client's own address; if
                // another client won it, the next pass finds it held.
                if (holderFor(lockType).equals(context.getConnection().getLocalAddress())) {
                    lockGranted = true;
                    done = true;
                } else if (startTime > longWaitMs) {
                    done = true;
                }
            } else {
                String holderName;

                holderName = holderFor(lockType);

                // A loopback holder that is not this client's own address is shown under the local
                // client name.
                if (holderName.equals("127.0.0.1") && !holderName.equals(context.getConnection().getLocalAddress())) {
                    holderName = Messages.get("NET_LocalClientName");
                    stateKind = 1;
                } else if (holderName.equals(context.getConnection().getLocalAddress())) {
                    lockGranted = true;
                    done = true;
                } else {
                    long currentTime = System.currentTimeMillis();

                    // The countdown only runs after a 16384 answer; e.g. 125000 ms elapsed gives
                    // (600000 − 125000) / 1000 = 475 seconds left, and past 600000 ms stateKind 3
                    // is chosen and the timer cleared.
                    if (waitStartTime > 0L) {
                        if (currentTime - waitStartTime > longWaitMs) {
                            stateKind = 3;
                            waitStartTime = 0L;
                        } else {
                            stateKind = 2;
                            remainingSeconds = (600000L - (currentTime - waitStartTime)) / 1000L;
                        }
                    }
                }

                if (!lockGranted) {
                    switch (mode) {
                        case 0:
                            // Mode 0 shows who holds the lock, marks the call aborted and leaves
                            // the loop, skipping the answer handling below.
                            dialog = MessageDialog.create("NET_FeatureLockFailure", "NET_CurrentlyLocked", holderName, 0x00000400, 0x00000400);
                            dialog.show();
                            aborted = true;
                            break lockLoop;

                        case 1:
                            done = true;
                            break lockLoop;

                        case 2:
                            try {
                                wait(retryWait);
                            } catch (InterruptedException interruptedexception1) {
                            }
                            break;

                        case 3:
                            // In dual trend each pass is counted and shows the busy message; in a
                            // run mode other than 0 an earlier dialog is dropped so it is rebuilt,
                            // and addedSync records that.
                            if (Config.isDualTrend) {
                                waitCount++;
                                MivirioUIClient.pageManager.showBusyMessage(Messages.get("Eyris_Busy"));
                                if (dialog != null && Config.runMode != 0) {
                                    dialog = null;
                                    addedSync = true;
                                }
                            }

                            if (dialog == null) {
                                if (Config.isDualTrend) {
                                    // The bridge and dialog are only touched from the fourth pass
                                    // on, when waitCount passes 3.
                                    if (waitCount > 3) {
                                        MivirioUIClient.lockWaitActive = true;

                                        if (bridge != null) {
                                            if (addedSync) {
                                                bridge.setState(1);
                                                BridgeActiveXJNI.getInstance().clearBridgeStatus(64);
                                            } else {
                                                bridge.setState(2);
                                                BridgeActiveXJNI.getInstance().setBridgeStatus(64);
                                            }
                                        }

                                        // Only run mode 0 shows a dialog; its text follows
                                        // stateKind.
                                        if (Config.runMode == 0) {
                                            switch (stateKind) {
                                                case 1:
                                                    dialog = MessageDialog.create("NET_FeatureLockFailure", "NET_CurrentlyLocked", holderName, 0x00004000, 0x00000200);
                                                    break;

                                                case 2:
                                                    dialog = MessageDialog.create("NET_FeatureLockFailure", "NET_CurrentlyWaitingForLock", holderName, new String(" ".concat("").concat(String.valueOf(remainingSeconds))), 4, 0x00000200);
                                                    break;

                                                case 3:
                                                    waitMessages = 0;
                                                    dialog = MessageDialog.create("NET_FeatureLockFailure", "NET_UnlockEnabled", holderName, 0x00006000, 0x00000200);
                                                    break;

                                                default:
                                                    break;
                                            }

                                            dialog.setOptions(Popup.defaultOptions);
                                            dialog.show();
                                            retryWait = 500;
                                        }
                                    }
                                } else {
                                    // Without dual trend the retry message is shown only once,
                                    // since dialog stays set on later passes.
                                    dialog = MessageDialog.create("NET_FeatureLockFailure", "NET_CurrentlyLockedRetrying", holderName, 0x00000000, 0x00000000);
                                    dialog.show();
                                }
                            }

                            try {
                                wait(retryWait);
                            } catch (InterruptedException interruptedexception1) {
                            }
                            break;

                        default:
                            break;
                    }
                }
            }

            // Mode 3 reads the user's answer on every pass while a dialog exists.
            if (dialog != null && mode == 3) {
                int response = dialog.getResponse();

                switch (response) {
                    case 4:
                        // Answer 4 sets the bridge back to state 0 and the wait goes on.
                        if (bridge != null) {
                            bridge.setState(0);
                        }

                        break;

                    case 8192:
                        // Answer 8192 tries a transfer through notifyHolderChanged once, then
                        // returns to the plain locked message.
                        String holderChanged = holderFor(lockType);

                        if (waitMessages == 0) {
                            notifyHolderChanged(holderChanged, lockType);
                            waitMessages = 1;
                        }

                        stateKind = 1;
                        break;

                    case 16384:
                        // Answer 16384 starts the countdown that stateKind 2 and 3 are based on.
                        if (bridge != null) {
                            bridge.setState(0);
                        }

                        waitStartTime = System.currentTimeMillis();
                        break;

                    case 32768:
                        // Answer 32768 asks for a restart, shuts the client down and ends the loop
                        // without the lock.
                        MivirioUIClient.restartRequested = true;
                        MivirioUIClient.shutdown(false);
                        done = true;
                        break;

                    default:
                        break;
                }
            }
        }

        // A mode 3 dialog in state 3 is closed on the way out; in dual trend the bridge is set
        // back and told it may hide.
        if (mode == 3 && dialog != null && dialog.getState() == 3) {
            dialog.close();
            dialog = null;

            if (Config.isDualTrend) {
                if (bridge != null) {
                    bridge.setState(0);
                }

                BridgeActiveXJNI.getInstance().updateOKToHide(true);
            }
        }

        if (Config.isDualTrend) {
            // Cleared before the single return, so no lock wait is left flagged.
            MivirioUIClient.lockWaitActive = false;
        }

        return lockGranted;
    }

    /**
     * Records the holder and wakes a thread waiting on type 1, if there is one.
     */
    public synchronized void setHolder1(String holderName) {
        holder1 = holderName;

        if (waitingFor == 1) {
            notify();
        }
    }

    public synchronized void setHolder2(String holderName) {
        holder2 = holderName;

        if (waitingFor == 2) {
            notify();
        }
    }

    public synchronized void setHolder3(String holderName) {
        holder3 = holderName;

        if (waitingFor == 3) {
            notify();
        }
    }

    public synchronized void setHolder4(String holderName) {
        holder4 = holderName;

        // When type 4 comes to this client and nobody here waits on it, it is released again at
        // once; otherwise a waiter on type 4 is woken whoever now holds it.
        if (holder4.equals(context.getConnection().getLocalAddress())) {
            if (waitingFor == 4) {
                notify();
            } else {
                areaStatus.releaseLock(4);
            }
        } else if (waitingFor == 4) {
            notify();
        }
    }

    public void requestWaitLock() {
        areaStatus.setWaitState(1);
    }

    public void releaseWaitLock() {
        areaStatus.setWaitState(2);
    }

    /**
     * Unknown types give "", which tryLock treats as a free lock.
     */
    private String holderFor(int lockType) {
        switch (lockType) {
            case 1:
                return holder1;

            case 2:
                return holder2;

            case 3:
                return holder3;

            case 4:
                return holder4;

            default:
                return "";
        }
    }

    /**
     * Always sets orange; the dialog is skipped on a network server with clients connected, when
     * one is already open, or when no listeners are registered.
     */
    private void beginFeatureSync() {
        showSyncColour();

        if ((Config.networkServer && Config.clientsConnected) || syncDialog != null || listenerList.isEmpty()) {
            return;
        }

        syncDialog = MessageDialog.create("NET_FeatureChanged", "NET_Synchronising", 0, 0);
        syncDialog.setFlags(8);
        syncDialog.setClosable(false);
        syncDialog.show();
    }

    private void endFeatureSync() {
        showDefaultColour();
        boolean connected = (Config.networkServer && Config.clientsConnected);

        // The dialog is only closed when it is in state 3 and this is not a server with clients
        // connected; otherwise syncDialog stays set and blocks a new one.
        if (!connected && syncDialog != null && syncDialog.getState() == 3) {
            syncDialog.close();
            syncDialog = null;
        }
    }

    private void showSyncColour() {
        MivirioUIClient.pageManager.setStatusColor(Color.orange);
    }

    private void showDefaultColour() {
        MivirioUIClient.pageManager.setStatusColor(ColorPalette.normal);
    }

    /**
     * Called from tryLock, so it runs holding the monitor its waits need. It only acts while type
     * 4 is free: it asks to transfer type 4 to the current holder of lockType and waits; if type 4
     * is still free it requests and releases it itself, otherwise it transfers type 4 and then
     * lockType.
     */
    private void notifyHolderChanged(String holderName, int lockType) {
        if (holderFor(4).equals("")) {
            areaStatus.requestTransfer(holderFor(lockType), 4);
            waitFiveSeconds();

            if (holderFor(4).equals("")) {
                waitTenSeconds();
            } else {
                areaStatus.transferLock(holderFor(lockType), 4);
                areaStatus.transferLock(holderName, lockType);
            }
        }
    }

    /**
     * Waits up to two 5 s periods, 10 s in all, with waitingFor set to 4 so a type 4 holder update
     * ends each period early; the caller must hold the monitor.
     */
    private void waitFiveSeconds() {
        waitingFor = 4;

        try {
            wait(5000L);
        } catch (InterruptedException interruptedexception) {
        }

        try {
            wait(5000L);
        } catch (InterruptedException interruptedexception1) {
        }

        waitingFor = 0;
    }

    /**
     * Asks for type 4, waits up to 5 s, releases it and waits up to 5 s more; the caller must hold
     * the monitor.
     */
    private void waitTenSeconds() {
        areaStatus.requestLock(4);
        waitingFor = 4;

        try {
            wait(5000L);
        } catch (InterruptedException interruptedexception) {
        }

        areaStatus.releaseLock(4);

        try {
            wait(5000L);
        } catch (InterruptedException interruptedexception1) {
        }

        waitingFor = 0;
    }
}
