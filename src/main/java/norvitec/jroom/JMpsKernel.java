package norvitec.jroom;

/**
 * MPS part of the room library; its notifications arrive through IMpsProcess.
 */
public class JMpsKernel {
}
