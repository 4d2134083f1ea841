// Stand-in for QuickTime for Java, which no package registry serves: only what QTPlayer uses.
package quicktime;

/**
 * There is no QuickTime to start or to shut down.
 */
public class QTSession
{
    public static void open() throws QTException
    {
    }

    public static void close()
    {
    }
}
