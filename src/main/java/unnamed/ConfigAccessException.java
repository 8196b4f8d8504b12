package unnamed;

/**
 * Thrown when the configuration refuses access at the requested level.
 */
public class ConfigAccessException extends Exception
{
  public int level;

  public ConfigAccessException(int level)
  {
    super("Configuration access refused at level " + level);
    // The level that was asked for and refused, kept for the caller to report.
    this.level = level;
  }
}
