package norvitec.jmedia;

/**
 * Media part of the native library; created with the other kernels.
 */
public class JMedia {
}
