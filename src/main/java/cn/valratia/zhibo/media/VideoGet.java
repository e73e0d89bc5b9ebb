/*
 * Runs a single shared camera capture, preview and publishing session, reached through i(). init
 * stores the GLSurfaceView and one or two display views, stops any running session, then
 * initCamera picks the front camera, creates AudioGet, chooses hardware or software encoding and
 * builds the camera display with mCallBack. Each frame goes to mCallBack.drawFrame. While
 * mBeginSpeak is set, the frame goes either through NV12 conversion into AvcEncoder, whose
 * callback forwards encoded bytes to TaskManager.SendVideoByte, or raw to SendVideoByte. Otherwise
 * the frame is only previewed. BeginSpeak, StopSpeak, onPause and onResume share mBeginSpeak,
 * bShowImage and mavcCodec, and each of them can release or rebuild the encoder.
 */
package cn.valratia.zhibo.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.valratia.bin.BinManager;
import cn.valratia.controller.TaskManager;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.JNIAdapter;
import cn.valratia.zhiboutil.UtilLog;

import com.ixnono.magicfilter.display.MagicCameraCallBack;
import com.ixnono.magicfilter.display.MagicCameraDisplay;
import com.ixnono.magicfilter.encoder.AvcEncoder;
import com.ixnono.magicfilter.encoder.CallBackInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import norvitec.info.MicInfo;
import norvitec.info.SpeakerAudioInfo;
import norvitec.info.SpeakerInfo;
import norvitec.info.SpeakerVideoInfo;

public class VideoGet {

    private static String TAG = "VideoGet";
    /**
     * Static NV12 scratch buffer reused for every hardware-encoded frame; sized once in
     * initMagicPreview as 480*720*3/2 = 518400 bytes.
     */
    private static byte[] globalBuffer = null;
    private Context mContext;
    private View2MicIndex mVideoShow;
    /**
     * One-based mic number: View2MicIndex subtracts 1 from it, and BeginSpeak looks up mic-list
     * key mMicindex - 1.
     */
    private int mMicindex = 0;
    /**
     * Read by drawFrame and the encoder callback to decide whether frames are published or only
     * previewed.
     */
    private boolean mBeginSpeak = false;
    private boolean bShowImage = false;
    private OutputStream mOutputStream;
    private OutputStream mOutputStreamyuv;
    private byte[] globalBuffer2 = null;
    /**
     * Eager singleton: the constructor runs during class initialisation, so mMainHandler binds to
     * the Looper of whichever thread first loads this class.
     */
    static VideoGet sVideoGet = new VideoGet();
    private Handler mMainHandler = null;
    private AudioGet mAudioGet;
    private boolean isRoomType = false;
    private VideoGet() {
        mMainHandler = new Handler();
    }
    public static VideoGet i() {
        return sVideoGet;
    }

    private GLSurfaceView mSurfaceView;
    private MagicCameraDisplay mMagicCameraDisplay;
    private boolean isFrontCamera = true;
    private boolean isLightOpen = false;
    private int nCameraId = 0;
    private int nWidth = 480;
    private int nHeigth = 720;
    /**
     * Computed once from the initial 480x720, giving 345600.
     */
    private int nSize = nWidth * nHeigth;
    private boolean isBeautyFilter = true;
    boolean isHardWraeEncode = false;
    int framerate = 30;
    int biterate = 250000;
    private AvcEncoder mavcCodec;

    /**
     * Single-view setup: isRoomType false means previews always go to the default view. Calling
     * onPause(true) before initCamera stops audio, the camera display and any encoder from an
     * earlier session.
     */
    public void init(Context context, GLSurfaceView view, View viewShow)
    {
        mContext = context;
        mSurfaceView = view;
        isRoomType = false;
        JNIAdapter.getInstance();
        mVideoShow = new View2MicIndex(viewShow, null);
        //初始化视频
        onPause(true);
        initCamera();

    }

    public void init(Context context, GLSurfaceView view, View viewMic1, View viewMic2)
    {
        mContext = context;
        mSurfaceView = view;
        isRoomType = true;
        JNIAdapter.getInstance();
        mVideoShow = new View2MicIndex(viewMic1, viewMic2);
        //初始化视频
        onPause(true);
        initCamera();
    }

    /**
     * Does nothing until a surface view is set. isHardWraeEncode must be decided before
     * initMagicPreview, because that method only allocates globalBuffer for the hardware path.
     */
    public void initCamera()
    {
        if(mSurfaceView != null) {
            boolean bNeadInitEncode = false;
            if(mSurfaceView != null)
                bNeadInitEncode = true;
            if(bNeadInitEncode) {
                nCameraId = FindFrontCamera();
                mAudioGet = new AudioGet(mContext);

                if (AvcEncoder.isSupportAvcCodec()) {
                    initHardwareEncoder();
                    isHardWraeEncode = true;
                } else {
                    // Without AVC support, the room-in bin is told hardware encoding is off, so
                    // frames later go raw to SendVideoByte.
                    BinManager.getInstance()._roomInBin.setIsEnableHardwareEncode(false);
                    isHardWraeEncode = false;
                }
                initMagicPreview();
            }
        }
    }

    /**
     * If the encoder cannot be created, the IOException is printed and the method returns with no
     * callback or thread started. Encoded output is forwarded only while mBeginSpeak is true, so
     * output produced after StopSpeak or onPause is dropped.
     */
    public void initHardwareEncoder()
    {
        try {
            mavcCodec = new AvcEncoder(nWidth, nHeigth, framerate, biterate);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        mavcCodec.SetDataCallback(new CallBackInterface() {

            @Override
            public void executeCallback(byte[]buf, int nLen, boolean bKey) {
                if (mBeginSpeak) {
                    UtilLog.log("AvcEncoder", "SetDataCallback begin, len:" + nLen);

                    ByteBuffer dst = ByteBuffer.wrap(buf, 0, nLen);
                    UtilLog.log("AvcEncoder", "SetDataCallback begin 1");
                    TaskManager.SendVideoByte(mMainHandler, dst.array(), bKey);
                    UtilLog.log("AvcEncoder", "SetDataCallback begin 2");

                }
            }
        });
        mavcCodec.StartEncoderThread();
    }

    /**
     * Copies the RGBA buffer into the shared mBitmap, then returns a new bitmap flipped top to
     * bottom by the (1, -1) scale. The buffer needs at least nWidth*nHeigth*4 bytes for
     * copyPixelsFromBuffer.
     */
    public Bitmap bufferToBitmap(ByteBuffer buffer)
    {
        mBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer.array()));
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);   //镜像垂直翻转
        Bitmap bitmap1 = Bitmap.createBitmap(mBitmap, 0, 0, nWidth, nHeigth, matrix, true);
        return bitmap1;
    }

    /**
     * Same vertical flip, but uses a temporary bitmap that is recycled once the flipped copy
     * exists.
     */
    public Bitmap bufferToBitmap(IntBuffer buffer)
    {
        Bitmap mBitmap = Bitmap.createBitmap(nWidth, nHeigth, Bitmap.Config.ARGB_8888);
        mBitmap.copyPixelsFromBuffer(IntBuffer.wrap(buffer.array()));
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);   //镜像垂直翻转
        Bitmap bitmap1 = Bitmap.createBitmap(mBitmap, 0, 0, nWidth, nHeigth, matrix, true);
       mBitmap.recycle();

        return bitmap1;

    }
    /**
     * Field initialisers run in textual order, so nWidth and nHeigth are already 480 and 720 here;
     * the ByteBuffer overload of bufferToBitmap reuses this bitmap.
     */
    private Bitmap mBitmap = Bitmap.createBitmap(nWidth, nHeigth, Bitmap.Config.ARGB_8888);

    /**
     * The surface is fixed at 480x720 and stays invisible until onResume shows it.
     */
    private void initMagicPreview()
    {
        int mPreviewWidth = nWidth;
        int mPreviewHeight = nHeigth;
        Point outSize = new Point();
        outSize.x = mPreviewWidth;
        outSize.y = mPreviewHeight;

        // Allocated only on the first hardware-path call, since the buffer is static and shared
        // across sessions.
        if(isHardWraeEncode && globalBuffer == null)
            globalBuffer = new byte[outSize.y * outSize.x * 3 / 2];
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(outSize.x, outSize.y);
        mSurfaceView.setLayoutParams(params);
        mMagicCameraDisplay = new MagicCameraDisplay(mContext, mSurfaceView);
        mSurfaceView.setVisibility(View.INVISIBLE);
        mMagicCameraDisplay.setCallBack(mCallBack);
    }

    // While speaking, frames go to the encoder (or the software sender); otherwise they are only previewed
    private MagicCameraCallBack mCallBack = new MagicCameraCallBack() {

        @Override
        public void drawFrame(final ByteBuffer buffer) {

            if ( mBeginSpeak) {
                if(isHardWraeEncode) {
                    // Converts the RGBA frame into globalBuffer in place; the whole buffer is then
                    // pushed, so its length must match the encoder's frame size.
                    ColorConvert.RGBA2NV12(buffer.array(), nWidth, nHeigth, globalBuffer);
                    if(mavcCodec != null)
                        mavcCodec.pushYUVData(globalBuffer, globalBuffer.length);
                    // The local preview is still drawn while publishing, posted with zero delay so
                    // setImageBitmap runs on mMainHandler's thread.
                    final Bitmap bitShow = bufferToBitmap(buffer);
                    mMainHandler.postDelayed(new Runnable() {
                        public void run() {
                            mVideoShow.getDefaultView().setImageBitmap(bitShow);
                        }
                    }, 0);
                } else {
                    // Software path: the raw RGBA array is sent with the key-frame flag always
                    // true.
                    TaskManager.SendVideoByte(mMainHandler, buffer.array(), true);
                }

            }
            else {
                final Bitmap bitShow = bufferToBitmap(buffer);
                mMainHandler.postDelayed(new Runnable() {
                    public void run() {
                        // In room mode the preview goes to the view of the mic being spoken on; in
                        // speaking mode above it always goes to the default view.
                        if(isRoomType) {
                            mVideoShow.getShowView(mMicindex).setImageBitmap(bitShow);
                        } else {
                            mVideoShow.getDefaultView().setImageBitmap(bitShow);
                        }
                    }
                }, 0);
            }

        }

    };


    /**
     * Only used on the software path. It takes the pixels from "videoBuffer" and the size from
     * "width" and "height", builds an RGB_565 bitmap and shows it. An index of 0 is replaced by
     * mMicindex, so frames without a mic index go to this device's own mic view.
     */
    public void drawImage(Bundle bundle)
    {
        if( !isHardWraeEncode ) {
            if ((mVideoShow != null || bShowImage)) {
                int[] videoBuffer = bundle.getIntArray("videoBuffer");
                int index = bundle.getInt("index");
                if (index == 0) {
                    index = mMicindex;
                }
                ImageView tmpView = null;
                if (isRoomType) {
                    tmpView = mVideoShow.getShowView(index);
                } else {
                    tmpView = mVideoShow.getDefaultView();
                }


                int width = bundle.getInt("width");
                int height = bundle.getInt("height");


                Bitmap tVideoBmp = Bitmap.createBitmap(videoBuffer, width, height, Bitmap.Config.RGB_565);
                tmpView.setImageBitmap(tVideoBmp);

            }
        }


    }


    /**
     * startPre and stopPre only toggle bShowImage, which drawImage checks.
     */
    public void startPre()
    {
        //这里添加命令，显示自己
       bShowImage = true;
    }
    public void stopPre()
    {
        bShowImage = false;


    }
    /**
     * The request is asynchronous: only mMicindex changes now, and all speaking state is set in
     * the success callback. On failure nothing changes.
     */
    public void BeginSpeak(int nMicIndex)
    {
        mMicindex = nMicIndex;
        JNIAdapter.getInstance().beginSpeak(mMicindex, new JNIAdapter.IListner() {
            @Override
            public void iCallBack(boolean bSucc, Object result) {
                if (bSucc) {
                    // Rebuilds the encoder released by an earlier StopSpeak or onPause(true).
                    if (isHardWraeEncode && mavcCodec == null)
                        initHardwareEncoder();
                    mAudioGet.BeginSpeak();
                    mBeginSpeak = true;
                    bShowImage = true;
                    BinManager.getInstance()._roomInBin.setStop(false);

                    SparseArray<MicInfo> array = AppKernelManager.localUserInfo.getInfoRoom().getMicList();
                    if (array.size() > 0) {
                        // SparseArray.get looks up by key, so mic 1 reads key 0; an absent key
                        // yields null.
                        MicInfo micIndex = array.get(mMicindex - 1);
                        SpeakerInfo mCurrentSpeaker = micIndex.getmSpeaker();
                        long mi64UserID = AppKernelManager.localUserInfo.getAiUserId();
                        mCurrentSpeaker.setMi64SpeakerUserID(mi64UserID);
                        mCurrentSpeaker.setMbContainAudioInfo(true);
                        mCurrentSpeaker.setMbContainVideoInfo(true);
                        mCurrentSpeaker.setMbyMicIndex(micIndex.getMbyMicIndex());

                        long channelVideo = AppKernelManager.jAvsMedia.GetAVidSL(0);
                        long channelAudio = AppKernelManager.jAvsMedia.GetAVidSL(1);
                        UtilLog.log(TAG,  "video channel:" + channelVideo
                                + " audio channel:" + channelAudio);
                        SpeakerAudioInfo mSpeakAutio = new SpeakerAudioInfo(micIndex.getMstruAudioConfig(), channelAudio);
                        mCurrentSpeaker.setMstrAudioInfo(mSpeakAutio);

                        SpeakerVideoInfo mSpeakVideo = new SpeakerVideoInfo(micIndex.getMstruVideoConfig(), channelVideo);
                        // 720 and 480 fit in a short without truncation.
                        mSpeakVideo.setMwFrameHeight((short) (nHeigth));
                        mSpeakVideo.setMwFrameWidth((short) (nWidth));

                        mCurrentSpeaker.setMstrVideoInfo(mSpeakVideo);
                        AppKernelManager.jMediaKernel.sendSpeakerInfo(mCurrentSpeaker);
                    }
                }
            }
        });
    }
    /**
     * Needs initCamera to have run, because mAudioGet is used without a null check. The speaking
     * flags are cleared before the stop request is sent for mMicindex.
     */
    public void StopSpeak()
    {
        BinManager.getInstance()._roomInBin.setStop(true);
        mAudioGet.StopSpeak();
        if(mavcCodec != null ) {
            mavcCodec.StopThread();
            mavcCodec = null;
        }
        mBeginSpeak = false;
        bShowImage = false;
        JNIAdapter.getInstance().stopSpeak(mMicindex, null);
    }

    /**
     * Returns true without doing anything if the display was never built. The camera opens with
     * height before width. If opening fails, false is returned with the surface left visible.
     * Passing the value returned by onPause(true) as bContinue restores speaking, and the encoder
     * is rebuilt when needed.
     */
    public boolean onResume(boolean bContinue)
    {
        if(mMagicCameraDisplay != null){
            mSurfaceView.setVisibility(View.VISIBLE);

            boolean isSuc = mMagicCameraDisplay.onResume(nCameraId, nHeigth, nWidth);
            if(!isSuc)
            {
                UtilLog.log(TAG, "Open Camera failed" + nCameraId);
                return  false;
            }
            else {

                mMagicCameraDisplay.setFilterEx(isBeautyFilter ? 6 : 0, mCallBack);
                if (bContinue && isHardWraeEncode && mavcCodec == null)
                    initHardwareEncoder();
                mBeginSpeak = bContinue;
            }

            mVideoShow.getDefaultView().setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * With the camera open, it swaps filters and inverts isBeautyFilter, returning the new state;
     * for example, true becomes setFilter(0) and returns false. With the camera closed it returns
     * false and changes nothing.
     */
    public boolean tonggleFilter()
    {
        boolean bMirror = false;
        if(isCameraOpen()) {
            if (isBeautyFilter)
                mMagicCameraDisplay.setFilter(0);
            else
                mMagicCameraDisplay.setFilterEx(6, mCallBack);

            if (isBeautyFilter)
                bMirror = false;
            else
                bMirror = true;

            isBeautyFilter = bMirror;

            bMirror = isBeautyFilter;
        }
        return bMirror;
    }
    public void onDestroy()
    {
        if(mMagicCameraDisplay != null)
            mMagicCameraDisplay.onDestroy();
    }

    /**
     * Returns the speaking flag as it was before the call; with bNeadStop false nothing else
     * happens.
     */
    public boolean onPause(boolean bNeadStop)
    {
        boolean bRet = mBeginSpeak;
        if(bNeadStop) {
            if (mAudioGet != null)
                mAudioGet.StopSpeak();
            bShowImage = false;

            mBeginSpeak = false;

            if (mMagicCameraDisplay != null)
                mMagicCameraDisplay.onPause();
            // The encoder is released here too; onResume or BeginSpeak builds a new one.
            if(mavcCodec != null) {
                mavcCodec.StopThread();
                mavcCodec = null;
            }
            if(mSurfaceView != null) {
                mSurfaceView.setVisibility(View.INVISIBLE);
            }
        }
        return bRet;
    }
    /**
     * Returns true when no camera is open. Otherwise isFrontCamera flips before reopening and is
     * returned even if the reopen fails, which is only logged.
     */
    public boolean switchCamera()
    {
        boolean bResult = true;
        if(isCameraOpen()) {
            if (isFrontCamera) {
                nCameraId = FindBackCamera();
            } else {
                nCameraId = FindFrontCamera();
            }
            bResult = true;
            isFrontCamera = !isFrontCamera;
            mMagicCameraDisplay.onPause();
            if(!mMagicCameraDisplay.onResume(nCameraId, nHeigth, nWidth))
            {
                UtilLog.log(TAG, "Open video faild : " + nCameraId);
            }
            bResult = isFrontCamera;


        }
        return bResult;
    }
    public boolean isFrontCamera()
    {
        return isFrontCamera;
    }
    /**
     * Returns the first camera facing back, or -1 when there is none; FindFrontCamera works the
     * same way for the front.
     */
    private int FindBackCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            Camera.getCameraInfo( camIdx, cameraInfo );
            if ( cameraInfo.facing ==  Camera.CameraInfo.CAMERA_FACING_BACK ) {
                return camIdx;
            }
        }
        return -1;
    }
    private int FindFrontCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            Camera.getCameraInfo( camIdx, cameraInfo );
            if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT  ) {
                return camIdx;
            }
        }
        return -1;
    }

    /**
     * Toggles the light only while speaking on the back camera. While speaking on the front camera
     * it returns the unchanged light state. When not speaking it returns false.
     */
    public boolean switchLight()
    {
        boolean bResult = false;
        if(mBeginSpeak)
        {
            if(!isFrontCamera)
            {
                mMagicCameraDisplay.showLight(!isLightOpen);
                isLightOpen = !isLightOpen;
            }
            bResult = isLightOpen;
        }
        return bResult;

    }
    /**
     * Returns false when not speaking; otherwise it toggles audio capture and reports whether it
     * is now running.
     */
    public boolean switchAudioState()
    {
        if(!mBeginSpeak)
             return  false;
        if(mAudioGet != null) {
            if(mAudioGet.isRunning())
                mAudioGet.StopSpeak();
            else
                mAudioGet.BeginSpeak();
        }
        return mAudioGet.isRunning();
    }

    public boolean isBeautyFilter()
    {
        return isBeautyFilter;
    }
    /**
     * After switchView swaps the mic-to-view mapping, visibility is set by mic number, so the
     * flags follow mics 1 and 2, not screen positions.
     */
    public void switchView(boolean bFirstViewVisable, boolean bSecondViewVisable)
    {

        if(mVideoShow != null) {
            mVideoShow.switchView();
            mVideoShow.setVisibility(1, bFirstViewVisable ? View.VISIBLE : View.INVISIBLE);
            mVideoShow.setVisibility(2, bSecondViewVisable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public int getMainMic()
    {
        // Falls back to mic 1 before init.
        return mVideoShow != null ? mVideoShow.getMainViewMic() : 1;
    }

    public void  setMicDefaultImage(int nMicIndex, Bitmap bitImage)
    {
        mVideoShow.setMicBackGround(nMicIndex, bitImage);
    }

    public boolean isBigView(int nMicIndex)
    {
        return mVideoShow.isBigView(nMicIndex);
    }
    public boolean isCameraOpen()
    {
        return mMagicCameraDisplay != null ? mMagicCameraDisplay.isCameraOpen() : false;
    }
    public boolean isRoomType()
    {
        return mVideoShow != null ? mVideoShow.isRoomType() : false;
    }

    public void clear()
    {
        if(mVideoShow != null)
            mVideoShow.clear();
    }
}
