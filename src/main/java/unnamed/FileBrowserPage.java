package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

/**
 * A page listing the instrument's files, folder by folder. Double-clicking a folder opens it,
 * ".." goes back up. Files are shown as the chosen filter allows (extension list, "" = all).
 */
public class FileBrowserPage extends Page implements ActionListener
{
  public boolean directoriesOnly;
  /**
   * One filter that shows all files, until setFilters is called.
   */
  public String[][] filters = {{"", ""}};
  public int filterIndex;
  /** 0: browse. */
  public int mode;
  public int columns = 1;
  /** The instrument's working folder: the top the browser shows (".." stops there). */
  public String root = topFolder();
  public String folder = root;
  public List list = new List();

  public FileBrowserPage(boolean directoriesOnly)
  {
    this.directoriesOnly = directoriesOnly;
    setLayout(new BorderLayout());
    add(list, BorderLayout.CENTER);
    list.addActionListener(this);
  }

  /** Filters as {description, extensions}; extensions "*.a;*.b", or "" for all files. */
  public void setFilters(String[][] filters)
  {
    this.filters = filters;
    // The first filter applies after every change of list.
    filterIndex = 0;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  /** Shows the root folder in the draw area; 2 columns add each file's size. */
  public void install(Container drawArea, int columns)
  {
    this.columns = columns;
    attachTo(drawArea);
    show(root);
  }

  public boolean accepts(File f)
  {
    // Folders always pass, so they can be opened under any filter.
    if (f.isDirectory())
      return true;
    if (directoriesOnly)
      return false;
    String extensions = filters[filterIndex][1].trim();
    if (extensions.length() == 0)
      return true;
    String[] parts = extensions.split("[;,]");
    for (int i = 0; i < parts.length; i++)
    {
      String ext = parts[i].trim();
      // "*.csv" becomes ".csv" and is matched against the end of the name, ignoring case. "*." or
      // "." accepts every file.
      if (ext.startsWith("*"))
        ext = ext.substring(1);
      if (ext.equals(".") || f.getName().toLowerCase().endsWith(ext.toLowerCase()))
        return true;
    }
    return false;
  }

  public static String topFolder()
  {
    // On a PC (viewer, bridge) the instrument's files are those of its file server, from its top.
    if (Config.remote)
      return "/";
    String top = System.getProperty("working.rootdir", "/").replace('\\', '/');
    // Backslashes become slashes, and a trailing slash is added so that folder + item forms a
    // path.
    return top.endsWith("/") ? top : top + "/";
  }

  /** Lists a folder (path on the instrument). */
  public void show(String path)
  {
    folder = path;
    list.removeAll();
    // ".." is listed in every folder below the root, never at the root.
    if (!path.equals(root))
      list.add("..");
    File dir = MivirioUIClient.fileAccess.resolveFile(path);
    File[] files = (dir == null) ? null : dir.listFiles();
    // A folder that cannot be listed shows only the ".." entry.
    if (files == null)
      return;
    Arrays.sort(files);
    for (int i = 0; i < files.length; i++)
    {
      if (!accepts(files[i]))
        continue;
      String name = files[i].getName() + (files[i].isDirectory() ? "/" : "");
      // With two columns, files show their size in bytes. Folders show no size.
      if (columns > 1 && !files[i].isDirectory())
        name = name + "  " + files[i].length();
      list.add(name);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    String item = list.getSelectedItem();
    if (item == null)
      return;
    if (item.equals(".."))
    {
      // Searching from before the trailing slash drops the last name, so "/a/b/" gives "/a/". A
      // result shorter than the root stays at the root.
      String parent = folder.substring(0, folder.lastIndexOf('/', folder.length() - 2) + 1);
      show(parent.length() < root.length() ? root : parent);
    }
    else if (item.endsWith("/"))
      show(folder + item);
  }
}
