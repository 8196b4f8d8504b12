package unnamed;

import java.awt.Container;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * A one-shot screen reached from a menu key; its items come from the ScreenItemHost methods.
 * owner is the screen's title, used on its dialogs. It is a leaf of the menus: no sub-menus,
 * no option keys, and it keeps no edits that could be left outstanding.
 */
public abstract class BaseScreen implements ScreenItemHost, ParameterScreenContext {
    public String menuKey;
    public String owner;
    public SectionDatabase securityDb;

    public BaseScreen(String menuKey, SectionDatabase securityDb) {
        this.menuKey = menuKey;
        // owner is the localised text of the menu key.
        this.owner = Messages.get(menuKey);
        this.securityDb = securityDb;
    }

    public String keyName() {
        return menuKey;
    }

    public abstract void onEnter() throws SecurityMessageException;

    public abstract void onEvent(ScreenEvent event);

    public abstract void addViews(ViewContext context, Container target) throws SecurityMessageException;

    public abstract boolean edited();

    public abstract void onExit();

    public abstract void onExitEvent(ScreenEvent event);

    public abstract void removeViews(ViewContext context, Container target) throws RemoveException;

    public abstract boolean visible();

    public boolean containsSubMenus() {
        return false;
    }

    /**
     * Empty because the screen has no sub-menus.
     */
    public void populateMenu(MenuBuilder mb) {
    }

    public void depopulateMenu(MenuBuilder mb) {
    }

    public void addOptionKeys(Container container) {
    }

    public void removeOptionKeys(Container container) {
    }

    /**
     * Always true: there are never edits outstanding, so leaving the screen needs no prompt.
     */
    public boolean checkForOutstandingEdits(boolean prompt, int mask, int answer) throws RemoveException {
        return true;
    }

    public void requestUpdate() {
    }

    public boolean handlePageFixedKeyPress(int key) {
        return false;
    }

    public ParameterContext[] getSubContexts() {
        // An empty array, never null.
        return new ParameterContext[0];
    }
}
