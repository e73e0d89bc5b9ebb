/*
 * Binds native calls that check text given directly, from a file path or in memory, and that load
 * a file from a URL, each returning an int.
 */
package norvitec.jkw;

public class JKBaseKernel {
    public native int createInstance();
    public native void close();
    public native int isLegal(String text);
    public native int isLegalWithinFile(String path);
    public native int isLegalWithinMem(String text);
    public native int loadInternetFile(String url);
}
