/* Stand-in for the iFlytek SDK's InitListener (not served by any registry): told whether the recogniser could start (0) or not (an error code). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
