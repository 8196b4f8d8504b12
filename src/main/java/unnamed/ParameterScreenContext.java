package unnamed;

/**
 * A context that opens as a page of its own (a section's item list or a screen).
 */
public interface ParameterScreenContext extends ParameterContext
{
}
