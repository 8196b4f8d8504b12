package unnamed;

import mivirio.recorder.custom.CSMainPanel;
import mivirio.recorder.custom.CScomponent;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A user screen page. The screen is loaded on first display and kept while the page is switched
 * away and back. In edit mode (held under the user-screen feature lock) a click selects a
 * component, which can be copied and pasted; revert throws the edits away, and leaving edit mode
 * saves them.
 */
public class FaceplatePage extends Page
{
  /** The page being edited, or null. */
  public static FaceplatePage editingPage;

  public PanelContext context;
  public int number;
  public String label;
  /**
   * The loaded screen. It is null before the first load, after unload, or when loading returns
   * none.
   */
  public CSMainPanel panel;
  public boolean editing;
  public Editor editor = new Editor();

  public FaceplatePage(PanelContext context, int number)
  {
    this.context = context;
    this.number = number;
    this.label = UserScreens.getLabel(number);
    setLayout(new BorderLayout());
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        // Clicks select components only in edit mode. Outside it they do nothing.
        if (editing)
          editor.select(e.getX(), e.getY());
      }
    });
  }

  /** Shows the page in the draw area, loading the screen if it is not loaded. */
  public void attach(Container drawArea)
  {
    attachTo(drawArea);
    // A screen kept from an earlier display is reused. It is loaded again only after unload.
    if (panel == null)
      load();
    drawArea.validate();
  }

  private void load()
  {
    panel = UserScreens.load(number);
    // With no screen nothing is added, and paint shows the empty-screen message instead.
    if (panel != null)
      add(panel, BorderLayout.CENTER);
    validate();
  }

  private void unload()
  {
    if (panel != null)
    {
      remove(panel);
      // The panel is taken out of the page before it is unloaded. Clearing the field makes the
      // next attach load it again.
      panel.unload();
      panel = null;
    }
  }

  /** The screens are shown within the current group. */
  public int getGroupIndex()
  {
    return MivirioUIClient.pageManager.currentGroup;
  }

  /**
   * A loaded screen can be edited once the user-screen lock is granted (mode as the lock
   * takes it; 0 gives up at once). The lock is then held until edit mode ends.
   */
  public boolean canEdit(int mode)
  {
    // The lock is asked for last, so it is never taken when there is no screen or editing is
    // already on.
    return panel != null && !editing && context.getFaceplateLock().requestLockType2Bridge(mode);
  }

  /** Edit mode on, or off: leaving it saves any edits and lets go of the lock. */
  public void setEditMode(boolean on, Object source)
  {
    // Repeated calls do nothing, so the lock is released only once per edit.
    if (on == editing)
      return;
    editing = on;
    // Entering edit mode only marks the page; the lock was taken in canEdit.
    if (on)
    {
      editingPage = this;
      return;
    }
    // A save that fails with IOException is only logged. Edit mode still ends and the lock is
    // still released.
    try
    {
      if (editor.edited && panel != null)
        UserScreens.save(number, panel);
    }
    catch (java.io.IOException e)
    {
      Log.error("Cannot save user screen " + number, e);
    }
    // The edits are dropped from the editor even when the save failed.
    editor.edited = false;
    editor.selected = null;
    editingPage = null;
    context.getFaceplateLock().releaseType2();
    repaint();
  }

  public void redraw()
  {
    if (panel != null)
      panel.layoutScreen(panel.getSize());
    repaint();
  }

  public Editor getEditor()
  {
    return editor;
  }

  /** Leaves the draw area; the screen stays loaded for the next display. */
  public void dispose()
  {
    // Ending edit mode first saves any edits and lets go of the lock. If the page is not editing,
    // this does nothing.
    setEditMode(false, null);
    super.dispose();
  }

  public void addOptionKeys()
  {
    if (!editing)
    {
      addKey("EditScreenKey", 20);
      return;
    }
    addKey("CopyComponentKey", 30);
    addKey("PasteComponentKey", 31);
    addKey("RevertScreenKey", 32);
    addKey("RedrawKey", 33);
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    if (panel == null)
    {
      g.setColor(ColorPalette.foreground);
      g.drawString(label + ": " + Messages.get("EmptyScreen"), 4,
                   g.getFontMetrics().getAscent() + 2);
    }
    CScomponent c = editor.selected;
    if (editing && c != null)
    {
      g.setColor(Color.red);
      // The frame lies one pixel outside the component. drawRect covers x-1 through x+width.
      g.drawRect(c.m_XCalc - 1, c.m_YCalc - 1, c.m_WidthCalc + 1, c.m_HeightCalc + 1);
    }
  }

  /** The slot list changed: screens not being edited are loaded again when next shown. */
  public static void refreshRecords()
  {
    UserScreens.reload();
    FaceplatePage[] pages = MivirioUIClient.pageManager.faceplates;
    for (int i = 0; pages != null && i < pages.length; i++)
    {
      // A page being edited keeps its screen, so unsaved edits survive the reload.
      if (pages[i] != null && !pages[i].editing)
      {
        pages[i].unload();
        pages[i].label = UserScreens.getLabel(pages[i].number);
        // A page on display shows the screen as it now is.
        if (pages[i].getParent() != null)
          pages[i].load();
      }
    }
  }

  /** Takes the screen labels in the current language. */
  public static void relabel()
  {
    FaceplatePage[] pages = MivirioUIClient.pageManager.faceplates;
    for (int i = 0; pages != null && i < pages.length; i++)
    {
      if (pages[i] != null)
        pages[i].label = UserScreens.getLabel(pages[i].number);
    }
  }

  public static boolean isEditing()
  {
    return editingPage != null;
  }

  /** Selection, copy, paste and revert of the screen's components. */
  public class Editor
  {
    public CScomponent selected;
    public CScomponent clipboard;
    public boolean edited;
    /**
     * Counts the pastes made by this page's editor, giving each copy a new name.
     */
    public int pasted;

    /** Selects the topmost component at the point, or none. */
    public void select(int x, int y)
    {
      selected = (panel == null) ? null : panel.findScreenComponentAt(x, y);
      repaint();
    }

    public void copyComponent()
    {
      if (selected != null)
        clipboard = selected.cloneComponent();
    }

    /** Adds a copy of the copied component 10 pixels below and right of it. */
    public void pasteComponent()
    {
      if (clipboard == null || panel == null)
        return;
      CScomponent c = clipboard.cloneComponent();
      // For example, pasting "valve" three times gives "valve_1", "valve_2" and "valve_3".
      c.name = clipboard.name + "_" + (++pasted);
      c.m_ItsMainPanel = panel;
      Dimension size = panel.getSize();
      // The copy is defined, styled, added, sized, moved and registered in this order. If a step
      // throws, the error is logged and the selection and edited flag stay unchanged.
      try
      {
        c.endComponentDefinition();
        c.linkWithStyles();
        panel.addComponent(c);
        c.reSize(size, panel.getMain());
        // The copy moves 10 pixels from its computed place and keeps its size.
        c.setDrawBounds(c.m_XCalc + 10, c.m_YCalc + 10, c.m_WidthCalc, c.m_HeightCalc);
        c.applyDrawBounds(size, panel.getMain(), panel);
        c.register();
        selected = c;
        edited = true;
      }
      catch (Exception e)
      {
        Log.error("Cannot paste " + c.name, e);
      }
      repaint();
    }

    /** Throws the edits away: the screen is loaded again from its file. */
    public void revert()
    {
      selected = null;
      edited = false;
      // The flags are cleared first, so leaving edit mode afterwards saves nothing.
      unload();
      load();
      repaint();
    }
  }
}
