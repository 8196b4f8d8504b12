package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

/**
 * A strip with one pointer per pen of a group. It reads the group's points from the data server,
 * keeps each pen's position, tells value listeners the selected pen's value and shows that pen's
 * range on the owner's chart area. Subclasses build the pointer shapes and draw them.
 */
public abstract class TrendPanelBase extends Component implements Refreshable
{
  /** The pens as drawn: count, selected pen, channels and last drawn positions. */
  public static class Model
  {
    public int count;
    public int selectedIndex;
    public TraceChannel[] channels = new TraceChannel[0];
    public int[] positions = new int[0];
  }

  public GraphComponent owner;
  public String name;
  public PanelContext context;
  public UpdateManager updateManager;
  public GroupDataHandle data;
  public ChartModel[] points;
  public Model model = new Model();
  /** Draws the scale ticks under the pointers. */
  public ChartArea scale;
  public int inset;
  public int rowHeight = 12;
  public Vector valueListeners = new Vector();

  public TrendPanelBase(GraphComponent owner, String name, PanelContext context,
                        UpdateManager updateManager)
  {
    this.owner = owner;
    this.name = name;
    this.context = context;
    this.updateManager = updateManager;
    // The scale is taken from the owner once, so the owner's chart area must exist before this
    // strip is made.
    this.scale = owner.getChartArea();
    data = ChartModel.open(context, name);
    // Subscribing before the first read means no change between that read and the subscription is
    // missed.
    data.subscribe(this);
    refresh();
  }

  public abstract void buildPolygons();

  public void addValueListener(ValueListener listener)
  {
    valueListeners.addElement(listener);
  }

  /** New values from the data server: positions, selected value and scale are brought up to date. */
  public void refresh()
  {
    points = ChartModel.read(data, points);
    Model m = model;
    // Channels are remade only when the pen count changes. Colours or highlights set on the old
    // channels are lost then.
    if (m.channels.length != points.length)
    {
      m.channels = new TraceChannel[points.length];
      m.positions = new int[points.length];
      for (int i = 0; i < points.length; i++)
        m.channels[i] = new TraceChannel(i);
    }
    for (int i = 0; i < points.length; i++)
    {
      m.channels[i].position = points[i].position();
      m.channels[i].highlighted = (i == m.selectedIndex);
    }
    m.count = points.length;
    // With no pens, the scale and value listeners are not told and no update is requested.
    if (m.count == 0)
      return;
    // When pens were removed, the selection falls back to the first pen.
    if (m.selectedIndex >= m.count)
      m.selectedIndex = 0;
    ChartModel selected = points[m.selectedIndex];
    scale.setModel(selected);
    ValueEvent event = new ValueEvent(this, (float) selected.value);
    for (int i = 0; i < valueListeners.size(); i++)
      ((ValueListener) valueListeners.elementAt(i)).valueChanged(event);
    // The redraw goes through the update manager rather than a direct repaint.
    updateManager.requestUpdate(this);
  }

  /** Shapes depend on the size, so they are rebuilt whenever it changes. */
  public void setBounds(int x, int y, int width, int height)
  {
    boolean resized = width != getSize().width || height != getSize().height;
    super.setBounds(x, y, width, height);
    // Only a real size change to a positive size rebuilds the shapes; a move alone does not.
    if (resized && width > 0 && height > 0)
      buildPolygons();
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(rowHeight, rowHeight);
  }

  public void release()
  {
    // Undoes the subscription made in the constructor; until then the data server keeps calling
    // refresh.
    data.unsubscribe(this);
  }
}
