package cn.valratia.info;

/**
 * Common type of the messages shown in a room's chat and notices.
 */
public class InfoMsgBase {
}
