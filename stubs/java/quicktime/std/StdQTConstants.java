// Stand-in for QuickTime for Java, which no package registry serves: only what QTPlayer uses.
package quicktime.std;

public interface StdQTConstants
{
    int newMovieActive = 1;
    int newMovieAsyncOK = 1 << 8;
}
