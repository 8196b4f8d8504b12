package unnamed;

/**
 * This class is just to permit passing scalars, in this case strings, to routines to change from inside
 */

public class StringHolder
{
    /**
     * Mutable, so a called routine can replace the string and the caller sees the new value.
     */
    public String value;
    
    public StringHolder (String value)
{
    this.value = value;
}
}
