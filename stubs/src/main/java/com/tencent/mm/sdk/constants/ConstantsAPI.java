/* Stand-in for the WeChat SDK's ConstantsAPI (not served by any registry): the command types that requests and responses report through getType(). */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
