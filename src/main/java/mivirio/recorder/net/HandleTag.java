/*
 * Empty type; Handle's public constructor accepts one and ignores it.
 */
package mivirio.recorder.net;

public class HandleTag
{
}
