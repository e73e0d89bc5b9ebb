package norvitec.jomg;

/**
 * Account-level part of the native library; its results arrive through IOBaseProcess.
 */
public class JOBaseKernel {
}
