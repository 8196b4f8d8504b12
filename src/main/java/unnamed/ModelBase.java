package unnamed;

/**
 * Base of the display models that pages and request managers hold.
 */
public abstract class ModelBase
{
}
