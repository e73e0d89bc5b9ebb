/* Stand-in for the iFlytek SDK's RecognizerResult (not served by any registry): one piece of recognised text as the JSON the engine would give. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
