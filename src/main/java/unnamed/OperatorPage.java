package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A page showing a parameter screen (operator menu, login) with its items, and optionally its
 * option keys below them. While it is installed it is the operator session.
 */
public class OperatorPage extends Page
{
  public ParameterScreenContext context;
  public ViewContext view;
  public Container items = new PanelContainer();
  public Container keys = new PanelContainer();

  public OperatorPage()
  {
    setLayout(new BorderLayout());
    // Rows keep their own height; a long screen scrolls.
    ScrollPane scroller = new ScrollPane();
    // Items sit at the top of a BorderLayout panel, so they keep their preferred height instead of
    // stretching to fill the scroll pane.
    Panel top = new Panel(new BorderLayout());
    top.setBackground(ColorPalette.background);
    top.setForeground(ColorPalette.foreground);
    top.add(items, BorderLayout.NORTH);
    scroller.add(top);
    add(scroller, BorderLayout.CENTER);
  }

  /** Shows the context's items in the draw area; withKeys adds its option keys below. */
  public void install(Container drawArea, ParameterScreenContext context, boolean withKeys)
  {
    this.context = context;
    if (withKeys)
      add(keys, BorderLayout.SOUTH);
    // Without keys the view gets null, so the context has no container for option keys.
    view = new ViewContext(withKeys ? keys : null);
    try
    {
      view.show(context, items);
    }
    catch (SecurityMessageException e)
    {
      // A screen that cannot be shown is only logged: the page is still attached and still becomes
      // the session.
      Log.error("Cannot show " + context.keyName(), e);
    }
    if (context.containsSubMenus())
      addMenuKeys(context.getSubContexts());
    attachTo(drawArea);
    // The session is set last, once the page is in the draw area.
    MivirioUIClient.operatorSession = context;
  }

  /** A menu (the operator menu) shows a key per screen it holds; a key opens its screen here. */
  private void addMenuKeys(ParameterContext[] screens)
  {
    Container menu = new PanelContainer();
    menu.setLayout(new GridLayout(0, 2));
    add(menu, BorderLayout.NORTH);
    for (int i = 0; i < screens.length; i++)
    {
      // Only sub-contexts that open as a page of their own get a key; others are skipped.
      if (!(screens[i] instanceof ParameterScreenContext))
        continue;
      final ParameterScreenContext screen = (ParameterScreenContext) screens[i];
      KeyButton key = new KeyButton(Messages.get(screen.keyName()));
      key.addMenuListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          open(screen);
        }
      });
      menu.add(key);
    }
  }

  /** Shows the current values again; reload also rereads the items. */
  public void refresh(boolean reload)
  {
    if (reload)
    {
      // A reload does not also refresh: it returns straight after.
      view.reload();
      return;
    }
    try
    {
      view.refresh();
    }
    catch (SecurityMessageException e)
    {
      Log.error("Cannot refresh " + context.keyName(), e);
    }
  }

  /** Commits the edit in progress. */
  public void finish() throws SecurityMessageException
  {
    view.commitEdits(context);
  }

  public void dispose()
  {
    try
    {
      view.close();
    }
    catch (RemoveException e)
    {
      // Outstanding edits do not stop disposal: the session is still cleared and the page removed.
      Log.error("Operator page closed with outstanding edits", e);
    }
    // Only this page's own context is cleared, so a session set by a newer page stays.
    if (MivirioUIClient.operatorSession == context)
      MivirioUIClient.operatorSession = null;
    super.dispose();
  }

  /** Opens a parameter screen as the current page. */
  public static void open(ParameterScreenContext context)
  {
    PageManager pm = MivirioUIClient.pageManager;
    // The previous page is cleared before the new one installs and takes the operator session.
    pm.clearPage();
    OperatorPage page = new OperatorPage();
    pm.currentPage = page;
    pm.pageSwitched = false;
    page.install(pm.drawArea, context, false);
    // The draw area is laid out again once the new page is attached, and only then shown.
    pm.drawArea.validate();
    PageDisplay.of(page).display();
  }

  /**
   * Ends the operator session of the context, settling its outstanding edits as the mask and
   * answer say (prompting if asked); RemoveException when they are to be kept.
   */
  public static void closeContext(ParameterScreenContext context, boolean prompt, int mask,
                                  int answer) throws RemoveException
  {
    // If the check throws RemoveException the session stays set; a null context only clears it.
    if (context != null)
      context.checkForOutstandingEdits(prompt, mask, answer);
    MivirioUIClient.operatorSession = null;
  }
}
