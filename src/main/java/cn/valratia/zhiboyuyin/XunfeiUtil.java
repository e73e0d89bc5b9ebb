/*
 * Static wrapper around the iFlytek SpeechRecognizer used by the voice button. initRecognizer must
 * run first, and it creates the recognizer only when enabled is 1. startListening then applies the
 * parameters, clears resultMap and starts a session. recognizerListener merges each partial result
 * into resultMap and passes the joined text to AudioRecorderButton.setResult, while errors go to
 * the single errorListener. onPageEnd closes the analytics page and destroys the recognizer.
 */
package cn.valratia.zhiboyuyin;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;
import cn.valratia.R;
import com.tencent.stat.StatConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XunfeiUtil {
    private static onAudioError errorListener;
    public static String engineType = "cloud";
    public static SpeechRecognizer recognizer;
    /**
     * A LinkedHashMap keeps the order in which each sn was first seen, so the joined text stays in
     * speech order while a later result with the same sn replaces its piece in place.
     */
    public static HashMap<String,String> resultMap = new LinkedHashMap<>();//语音识别结果缓存
    /**
     * Starts at 1, so recognition is on unless initRecognizer reads another value.
     */
    private static int enabled=1;
    public static InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
                UtilLog.log("xunfei","初始化失败，错误码："+code);
            }
        }
    };
    public static RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            UtilLog.log("xunfei","开始说话");
        }
        @Override
        public void onEndOfSpeech() {
            UtilLog.log("xunfei","结束说话");
        }
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            UtilLog.log("xunfei",results.getResultString());
            handleResult(results);
        }
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            UtilLog.log("xunfei", "当前正在说话，音量大小：" + volume);
            UtilLog.log("xunfei", "返回音频数据："+data.length);
        }
        @Override
        public void onError(SpeechError error) {
            UtilLog.log("xunfei",error.getPlainDescription(true));
            if (errorListener != null){
                errorListener.onError2(error);
            }
        }
        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };
    /**
     * 参数设置
     */
    public static void setParameters() {
        // Passing null for params clears earlier parameters, so each session starts from the same
        // settings.
        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "zh_cn");
        // vad_bos 10000 is how long to wait for speech to begin, and vad_eos 4000 is the silence
        // that ends it.
        recognizer.setParameter("vad_bos", "10000");//设置前后端点检测时间
        recognizer.setParameter("vad_eos", "4000");
        recognizer.setParameter("asr_ptt", "1");//语音加标点
        recognizer.setParameter("audio_format","wav");
        // Each session writes its audio to msc/iat.wav on external storage.
        recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
    }

    public static void initRecognizer(Context activity){
        try {
            // If the result of StatConfig.a does not parse as an integer, the exception is logged
            // and enabled keeps its earlier value, so the recognizer is still created when that
            // value is 1.
            enabled = Integer.valueOf(StatConfig.a("XUNFEI_ISSHOW", "1"));
            if (enabled!=1){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (enabled==1){
            recognizer = SpeechRecognizer.createRecognizer(activity, initListener);
        }

    }
    public static void onPageStart(Context activity, String blockName){
        try {
            if (enabled==1){
                FlowerCollector.onResume(activity);
                FlowerCollector.onPageStart(blockName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 确定可以开启语音,回调录音中断信息
     * @param errorListener
     */
    public static void setErrorListener(onAudioError errorListener) {
        XunfeiUtil.errorListener = errorListener;
    }

    /**
     * Example: results with sn 1 "hello" and then sn 2 " world" give "hello world", and a later sn
     * 1 "hi" gives "hi world". If the JSON cannot be parsed, sn stays null and that piece is
     * stored under the null key.
     */
    public static void handleResult(RecognizerResult results){
        String s = JsonParser.parseResult(results.getResultString());//语音结果文字
        String sn = null;
        //读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put(sn, s);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        AudioRecorderButton.setResult(resultBuffer.toString());
    }
    interface onAudioError{
        void onError2(SpeechError error);
    }

    public static void stopListening() {
        if (enabled==1){
            recognizer.stopListening();
        }
    }

    public static void startListening(Context context) {
        if (enabled==1){
            setParameters();
            // Clearing here keeps text from the previous session from being joined onto the new
            // one.
            resultMap.clear();//重置结果集
            int ret = recognizer.startListening(recognizerListener);
            // A nonzero code from startListening means the session did not start, and the code is
            // added to the end of the toast text.
            if (ret != 0) {
                //识别失败
                ZhiboUIUtils.showToast(context.getString(R.string.xunfei1) + ret);
            }
        }

    }

    public static void onPageEnd(Context activity,String blockName) {
        try {
            if (enabled!=1){
                return;
            }

            FlowerCollector.onPageEnd(blockName);
            FlowerCollector.onPause(activity);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached even when the FlowerCollector calls throw, but not when enabled is not 1.
        destroyRecognizer();
    }

    private static void destroyRecognizer() {
        try {
            if (enabled==1){
                recognizer.cancel();
                recognizer.destroy();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
