package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import mivirio.recorder.custom.CSChannelEntryInfo;

import org.junit.Test;

/**
 * Scale ticks, value positions and channel numbering rules of the pages.
 */
public class ScaleAndNumberingTest
{
  @Test
  public void linearScaleHasMajorTicksAtTheEndsAndRoundStepsBetween()
  {
    ChartModel m = new ChartModel();
    m.minValue = 0;
    m.maxValue = 200;
    LinearScale s = new LinearScale(m, 100, 0, 0, 200, false, 6, true);
    assertEquals(5, s.getCount());
    assertArrayEquals(new short[] {100, 75, 50, 25, 0}, s.getPositions());
    assertEquals("0", s.getLabels()[0]);
    assertEquals("200", s.getLabels()[4]);
    m.maxValue = 2400;
    s = new LinearScale(m, 100, 0, 0, 2400, false, 6, true);
    assertEquals("2400", s.getLabels()[s.getCount() - 1]);
    assertEquals(0, s.getPositions()[s.getCount() - 1]);
    assertEquals(2.0, LinearScale.niceStep(1.3), 0.0);
  }

  @Test
  public void logScaleHasADecadePerMajorTick()
  {
    ChartModel m = new ChartModel();
    m.minValue = 1;
    m.maxValue = 1000;
    m.scaleType = 2;
    LogScale s = new LogScale(m, 300, 0, (short) 1, true, 6, true);
    assertEquals("4 decades + 3 minor ticks", 7, s.getCount());
    assertEquals(0.5, LogScale.fraction(1, 100, 10), 1e-9);
    m.value = 10;
    assertEquals(333, m.position());
  }

  @Test
  public void positionIsClampedToTheRange()
  {
    ChartModel m = new ChartModel();
    m.value = 150;
    assertEquals(1000, m.position());
    m.value = -5;
    assertEquals(0, m.position());
  }

  @Test
  public void channelsAreNumberedAcrossTypes()
  {
    CSChannelEntryInfo.setPointCounts(new String[] {"3", "2", "x"});
    assertEquals(5, CSChannelEntryInfo.getAbsoluteChannelNumber(1, 2));
    assertEquals(0, CSChannelEntryInfo.getAbsoluteChannelNumber(1, 3));
    assertEquals(0, CSChannelEntryInfo.getAbsoluteChannelNumber(2, 1));
    assertEquals(1, CSChannelEntryInfo.getType(4));
    assertEquals(-1, CSChannelEntryInfo.getType(6));
    assertEquals(1, CSChannelEntryInfo.getRelativeChannelNumber(1, 4));
  }

  @Test
  public void errorLogKeepsNewestFirstAndDropsTheOldest()
  {
    ErrorLog log = new ErrorLog();
    for (int i = 0; i <= ErrorLog.MAX_ENTRIES; i++)
      log.add((short) (i % 2), "e" + i);
    assertEquals(ErrorLog.MAX_ENTRIES, log.errorCount());
    assertEquals("e" + ErrorLog.MAX_ENTRIES, log.latestEntry().getMessage());
    assertEquals("e49", ((ErrorEntry) log.entriesOfType((short) 1).nextElement()).getMessage());
  }
}
