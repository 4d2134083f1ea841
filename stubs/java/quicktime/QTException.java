// Stand-in for QuickTime for Java, which no package registry serves: only what QTPlayer uses.
package quicktime;

public class QTException extends Exception
{
    public QTException(String msg)
    {
        super(msg);
    }
}
