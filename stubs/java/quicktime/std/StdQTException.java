// Stand-in for QuickTime for Java, which no package registry serves: only what QTPlayer uses.
package quicktime.std;

import quicktime.QTException;

public class StdQTException extends QTException
{
    public StdQTException(String msg)
    {
        super(msg);
    }
}
