/*
 * Wraps the native media engine AppKernelManager.jAvsMedia with per-mic operations for publishing
 * and playing a room's streams. openMedia opens the engine and applies the room token and the
 * hardware-encode flag. Mics are then created and opened by index, configured from the room's
 * MicInfo, and published with beginSpeak. stopSpeak, closeMic and closeMedia are the matching
 * teardown calls. Most methods return the engine's boolean result, and the class itself stores
 * only whether the last openMedia succeeded.
 */
package cn.valratia.zhibo.media;

import cn.valratia.bin.BinManager;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboutil.UtilLog;

import norvitec.info.AudioConfigInfo;
import norvitec.info.MicInfo;
import norvitec.info.VideoConfigInfo;

public class MediaCtrlCenter {
    private static String TAG = "MediaCtrlCenter";
    private boolean isMediaOpened;

    //开始远程推流 false:failed   true:successed
    public boolean beginSpeak(int nMicIndex) {
        // Three steps run in order, each only if the previous one succeeded: start speaking on the
        // mic, set its video state to 1, then open local video. The first failure is logged and
        // returned as false.
        boolean bRet = true;
            bRet = AppKernelManager.jAvsMedia.BeginAvsSpeakSL(nMicIndex);
            if (!bRet) {
                bRet = false;
                UtilLog.log(TAG, String.format("begin mic:%d avsspeak failed", nMicIndex));
              }
        else {
            //设置本地Video状态
            bRet = AppKernelManager.jAvsMedia.SetAvsMicVideoStateSL(nMicIndex, (byte) 1);
            if (!bRet) {
                UtilLog.log(TAG, String.format("setmicstate mic:%d avsspeak failed", nMicIndex));
                bRet = false;
            }
            else {
                //打开本地video
                bRet = AppKernelManager.jAvsMedia.OpenAvsLocalVideoSL("", (short) 0, nMicIndex);
                if (!bRet) {
                    UtilLog.log(TAG, String.format("openlocalvideo mic:%d avsspeak failed", nMicIndex));
                    bRet = false;
                }
            }
        }


        return bRet;
    }

    //停止远程推流
    public boolean stopSpeak(int mic) {
        boolean bRet = false;
        try {
            // The media kernel stops first, then the mic's audio and video are suspended.
            // StopAvsSpeakSL runs only when the room has hardware encoding disabled, so with it
            // enabled the method returns false even if every call completed. Any exception also
            // yields false.
            AppKernelManager.jMediaKernel.stopSpeak();
            //关闭本地Audio
            AppKernelManager.jAvsMedia.suspendAvsAudioSL(mic, (short) 1, true);
            //关闭本地video
            AppKernelManager.jAvsMedia.suspendAvsVideoSL(mic, (short) 1, true);
            if (!BinManager.getInstance()._roomInBin.isEnableHardwareEncode()) {
                bRet = AppKernelManager.jAvsMedia.StopAvsSpeakSL(mic);
            }
        } catch (Exception e) {

        }
        return bRet;
    }

    //用于初始化AVMedia库 false:failed   true:successed
    public boolean openMedia(boolean isHardEncode) {

        boolean bRet = AppKernelManager.jAvsMedia.openAvsSL();
        if (bRet) {
            // The token comes from the current room and is applied only after the engine opened;
            // isMediaOpened records the outcome either way.
            AppKernelManager.jAvsMedia.setAvsTokenSL(AppKernelManager.localUserInfo.getInfoRoom().getUlToken());
            AppKernelManager.jAvsMedia.EnableHardEncode(isHardEncode);
        }
        isMediaOpened = bRet;
        return bRet;
    }

    //关闭AVMedia
    public void closeMedia() {
        AppKernelManager.jAvsMedia.CloseAvsSL();
    }

    //创建mic
    public boolean createMic(byte index) {
        return AppKernelManager.jAvsMedia.createAvsMicSL(index);
    }

    //打开mic
    public boolean openMic(byte index) {
        return AppKernelManager.jAvsMedia.openAvsMicSL(index);
    }

    //按房间mic配置设置推流端的音视频参数
    public void setSpeakerMicInfo(byte index) {
        // Publishing settings come from the room's mic config at this index: audio rate, kbit/s,
        // channels and bits per sample, then video codec, frame rate and bandwidth, then the mic's
        // RTMP URL. The engine's return values are ignored here.
        MicInfo curMicInfo = AppKernelManager.localUserInfo.getInfoRoom().getMicInfo(index);
        AudioConfigInfo speakerAudioInfo = curMicInfo.getMstruAudioConfig();
        AppKernelManager.jAvsMedia.SetAvsMicAudioConfSL(index, (byte) 4,
                (int) speakerAudioInfo.getMlSamplesPerSec(), (short) speakerAudioInfo.getMusKBitsPerSec(),
                speakerAudioInfo.getMbyChannels(), (byte) speakerAudioInfo.getMbyBitsPerSample());

        VideoConfigInfo speakerVideoInfo = curMicInfo.getMstruVideoConfig();
        AppKernelManager.jAvsMedia.SetAvsMicVideoConfSL(index, (byte) speakerVideoInfo.getMbyCodecType(),
                (byte) speakerVideoInfo.getMbyFramePerSecond(), (byte) 4,
                speakerVideoInfo.getMulBandWidth());

        AppKernelManager.jAvsMedia.SetRtmpPullUrl(index, curMicInfo.getRtmpUrl());

    }

    public boolean setWatchMicInfo(byte index) {
        // Watching uses the mic's audio config and its video codec and frame rate, but fixed
        // values for the other video fields; only the result of SetRtmpPullUrl is returned.
        MicInfo curMicInfo = AppKernelManager.localUserInfo.getInfoRoom().getMicInfo(index);
        AudioConfigInfo speakerAudioInfo = curMicInfo.getMstruAudioConfig();

        AppKernelManager.jAvsMedia.setAvsMicUserAudioInfoSL(index, (byte) 4,
                (int) speakerAudioInfo.getMlSamplesPerSec(), (short) speakerAudioInfo.getMusKBitsPerSec(),
                speakerAudioInfo.getMbyChannels(), (byte) speakerAudioInfo.getMbyBitsPerSample(), 2L);

        UtilLog.log(TAG, "ZC setAvsMicUserVideoInfoSL即将调用：index：" + index);

        VideoConfigInfo speakerVideoInfo = curMicInfo.getMstruVideoConfig();
        AppKernelManager.jAvsMedia.setAvsMicUserVideoInfoSL(index, (byte) speakerVideoInfo.getMbyCodecType(),
                (byte) speakerVideoInfo.getMbyFramePerSecond(),
                (short) 480, (short) 820, (short) 24, 1L);
        return AppKernelManager.jAvsMedia.SetRtmpPullUrl(index, curMicInfo.getRtmpUrl());
    }

    //关闭Mic
    public boolean closeMic(byte index) {
        // The mic is deleted only after it closed, so a failed close leaves it in place and
        // returns false.
        boolean isCloseed = AppKernelManager.jAvsMedia.closeAvsMicSL(index);
        if (isCloseed) {
            isCloseed = AppKernelManager.jAvsMedia.DeleteAvsMicSL(index);
        }
        return isCloseed;
    }


    public void enableVideo(byte index, boolean isenable) {
        // true maps to 1 and false to 0; unlike stopSpeak, these suspend calls pass false as the
        // last argument.
        AppKernelManager.jAvsMedia.suspendAvsVideoSL(index, (short) (isenable ? 1 : 0), false);
    }

    public void enableAudio(byte index, boolean isenable) {
        AppKernelManager.jAvsMedia.suspendAvsAudioSL(index, (short) (isenable ? 1 : 0), false);
    }
}
