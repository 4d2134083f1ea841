// Stand-in for QuickTime for Java, which no package registry serves: only what QTPlayer uses.
package quicktime.std.movies.media;

import java.io.File;
import java.net.URL;

import quicktime.QTException;

/**
 * Names the file of a "file:" URL.
 */
public class DataRef
{
    private final String url;

    public DataRef(String url) throws QTException
    {
        this.url = url;
    }

    public File getFile() throws QTException
    {
        try {
            return new File(new URL(url).getPath());
        } catch (Exception e) {
            throw new QTException("Cannot read " + url + ": " + e.getMessage());
        }
    }
}
