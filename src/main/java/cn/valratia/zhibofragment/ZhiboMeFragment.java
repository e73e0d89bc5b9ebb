/*
 * Shows the signed-in user's profile screen: nickname, ID, sex icon, signature, follow, fan and
 * qinmidu counts, and send/receive level badges, read from AppKernelManager.localUserInfo or
 * filled in later by UserSet and UserFollow callbacks. onCreateView binds the views and sets this
 * fragment as their click listener. onResume repaints the background, signature, counts, levels
 * and avatar, and onPause recycles the background bitmap so it is decoded again on the next
 * resume. Tapping the avatar opens a PhotoDialog. Its camera or album choice returns to
 * onActivityResult with request code 1 or 2, goes to a crop with code 3, and the cropped image is
 * then scaled to two sizes, uploaded on a worker thread and cached back into localUserInfo.
 */
package cn.valratia.zhibofragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.ZhiboFansActivity;
import cn.valratia.zhiboactivity.ZhiboGongxianbangActivity;
import cn.valratia.zhiboactivity.ZhiboGuanzhuActivity;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import cn.valratia.zhiboactivity.ZhiboMyGradeActivity;
import cn.valratia.zhiboactivity.ZhiboSetActivity;
import cn.valratia.zhiboentity.TouImageInfo;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.PhotoDialog;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.UserFollow;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * Acts as its own View.OnClickListener, so every tappable view is routed through the single switch
 * in onClick.
 */
public class ZhiboMeFragment extends Fragment implements View.OnClickListener {
    private View view;
    private RoundImageView iv_tou;
    private RelativeLayout zhibo_rl_gongxianbang, rl_chong, rl_ti, zhibo_rl_set,
            rela_level_recive, rela_level_send, rl_grade;  //充值，提现，我的等级，我的贡献榜，复选框变量
    /**
     * Kept as a field because onActivityResult later reads its imageUri and calls its
     * startPhotoZoom and dismiss. It is assigned only when the avatar is tapped.
     */
    PhotoDialog dialog;
    /**
     * Reused by each branch of onClick for the activity it launches.
     */
    Intent intent;
    private TextView tv_zhibo_me_id, tv_zhibo_me_name; //ID
    private ImageView zhibo_me_sex, iv_change_info;   // 性别  //修改资料
    private LinearLayout ll_me_guanzhu, ll_fans, ll_zhibo_me_qinmidu;   //关注布局，粉丝布局
    private ZhiboMainActivity zhiboMainActivity;
    /**
     * urlSmall and urlBig are refreshed on every onResume. Only urlSmall is read, by the avatar
     * download in setImage.
     */
    private String urlSmall, urlBig, qianMing; // 个性签名
    private TextView image_level_recive, image_level_send; //收入，支出
    private TextView tv_zhibo_me_guanzhu, tv_zhibo_me_fance, tv_zhibo_me_qinmidu; //关注，粉丝


    /**
     * Extra key for ZhiboSetActivity. The edit-info icon passes 0 and the settings row passes 1.
     */
    private static final String SETTPYE = "setTpye";
    private TextView tv_qianming;  //个性签名

    /**
     * Background decoded once by loadBg and reused until clearBg recycles it and sets it to null.
     */
    private Bitmap bitmapBg;
    private RelativeLayout rl_user_info_bg;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.zhibo_me_fragment, container, false);//实例化fragment布局
        // Casts the host, so this fragment can only live inside ZhiboMainActivity; any other host
        // throws ClassCastException here.
        zhiboMainActivity = (ZhiboMainActivity) getActivity();
        // Must run before loadData, which writes into the TextViews and ImageViews that initVars
        // looks up.
        initVars();
        // loadData runs again in onResume, so on first display the name, ID, sex icon and level
        // request are each done twice.
        loadData();
        return view;
    }

    private void initVars() {
        ll_me_guanzhu = (LinearLayout) view.findViewById(R.id.ll_zhibo_me_guanzhu);
        ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);

        ll_zhibo_me_qinmidu = (LinearLayout) view.findViewById(R.id.ll_zhibo_me_qinmidu);
        rl_chong = (RelativeLayout) view.findViewById(R.id.zhibo_rl_chong);
        rl_ti = (RelativeLayout) view.findViewById(R.id.zhibo_rl_ti);
        iv_tou = (RoundImageView) view.findViewById(R.id.iv_zhibo_me_tou);
        tv_zhibo_me_id = (TextView) view.findViewById(R.id.tv_zhibo_me_id);
        tv_zhibo_me_name = (TextView) view.findViewById(R.id.tv_zhibo_me_name);
        rl_grade = (RelativeLayout) view.findViewById(R.id.zhibo_rl_grade);
        zhibo_rl_gongxianbang = (RelativeLayout) view.findViewById(R.id.zhibo_rl_gongxianbang);
        zhibo_rl_set = (RelativeLayout) view.findViewById(R.id.zhibo_rl_set);
        tv_zhibo_me_guanzhu = (TextView) view.findViewById(R.id.tv_zhibo_me_guanzhu);
        tv_zhibo_me_fance = (TextView) view.findViewById(R.id.tv_zhibo_me_fance);
        tv_zhibo_me_qinmidu = (TextView) view.findViewById(R.id.tv_zhibo_me_qinmidu);
        image_level_recive = (TextView) view.findViewById(R.id.image_level_recive);
        rela_level_recive = (RelativeLayout) view.findViewById(R.id.rela_level_recive);
        rela_level_send = (RelativeLayout) view.findViewById(R.id.rela_level_send);
        image_level_send = (TextView) view.findViewById(R.id.image_level_send);
        zhibo_me_sex = (ImageView) view.findViewById(R.id.zhibo_me_sex);
        iv_change_info = (ImageView) view.findViewById(R.id.iv_change_info);
        tv_qianming = (TextView) view.findViewById(R.id.tv_qianming);
        rl_user_info_bg = (RelativeLayout) view.findViewById(R.id.rl_user_info_bg);


        // The views registered below all reach onClick. Their ids decide which screen or dialog
        // opens.
        iv_tou.setOnClickListener(this);
        iv_change_info.setOnClickListener(this);
        rl_chong.setOnClickListener(this);
        rl_ti.setOnClickListener(this);
        rl_grade.setOnClickListener(this);
        zhibo_rl_gongxianbang.setOnClickListener(this);
        zhibo_rl_set.setOnClickListener(this);
        image_level_recive.setOnClickListener(this);
        rela_level_recive.setOnClickListener(this);
        image_level_send.setOnClickListener(this);
        rela_level_send.setOnClickListener(this);
        ll_me_guanzhu.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_zhibo_me_qinmidu.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        // Rebuilds the background on every resume, because onPause recycles the bitmap and
        // detaches it from the view.
        loadBg();

        super.onResume();
        // Both avatar URLs are refreshed before setImage runs at the end of this method, so a
        // download uses the current small URL.
        urlSmall = ZhiboContext.initUrlSmall();
        urlBig = ZhiboContext.initUrlBig();
        qianMing = AppKernelManager.localUserInfo.getQianMing();
        // A null signature falls back to the default mood string resource. An empty string is
        // still shown as is.
        if (qianMing != null) {
            tv_qianming.setText(qianMing);
        } else {
            tv_qianming.setText(R.string.defualt_mood);

        }
        // Starts three asynchronous count requests; their callbacks fill the count TextViews when
        // they return.
        GetFansAndFollowCount();
        UtilLog.log("mac", ZhiboContext.getMac());
        // Empties Universal Image Loader's in-memory cache before the profile data and avatar are
        // repainted.
        ImageLoader.getInstance().clearMemoryCache();
        loadData();
        setImage();

    }

    /**
     * 设置背景
     */
    public void loadBg() {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decodes at one quarter of the width and height, so 1/16 of the pixels; for example, a
        // 1080×720 source becomes 270×180.
        options.inSampleSize = 4;
        // Decodes only when no bitmap is cached. After clearBg has set the field to null, the next
        // call decodes again.
        if (bitmapBg == null) {
            bitmapBg = BitmapFactory.decodeResource(getResources(), R.mipmap.new_my_bg, options);
        }

        // A new drawable wraps the same bitmap on each call. The view must drop it in clearBg
        // before that bitmap is recycled.
        rl_user_info_bg.setBackground(new BitmapDrawable(bitmapBg));

    }

    /**
     * 清除设置的背景
     */
    public void clearBg() {
        // The guard makes repeated calls do nothing once the bitmap is gone. Clearing the view's
        // background stops it from drawing a recycled bitmap.
        if (bitmapBg != null && !bitmapBg.isRecycled()) {
            bitmapBg.recycle();
            bitmapBg = null;
            rl_user_info_bg.setBackground(null);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        clearBg();
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    /**
     * Prefers the small avatar bitmap cached in localUserInfo. Otherwise it downloads urlSmall on
     * a new thread, and does nothing if that URL is null.
     */
    private void setImage() {
        if (AppKernelManager.localUserInfo.getSmallBitmap() != null) {
            iv_tou.setImageBitmap(AppKernelManager.localUserInfo.getSmallBitmap());
            UtilLog.log("tou", "bitmap存在");
        } else {
            if (urlSmall != null) {
                UtilLog.log("tou", urlSmall);
                new Thread(
                        new Runnable() {

                            @Override
                            public void run() {
                                // The HTTP fetch runs off the UI thread. A null result means no
                                // image was obtained.
                                final Bitmap bit = ZhiboContext.getHttpBitmap(urlSmall);

                                // Only a real bitmap is cached, so after a failed download the
                                // next setImage tries again.
                                if (bit != null) {
                                    AppKernelManager.localUserInfo.setSmallBitmap(bit);
                                }
                                UtilLog.log("tou", "开始取图");
                                // getActivity() returns null once the fragment is detached. The
                                // empty catch then ends the worker thread without touching the
                                // view.
                                try {
                                    // ImageView changes must happen on the UI thread, so the
                                    // result is posted there.
                                    getActivity().runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (bit != null) {
                                                        iv_tou.setImageBitmap(bit);
                                                    } else {
                                                        UtilLog.log("tou", "没取到头像");
                                                    }
                                                }
                                            }
                                    );
                                } catch (Exception e) {
                                }
                            }
                        }
                ).start();
            }
        }
    }

    /**
     * Sets both level badges. The background drawable and text colour come from the *base values,
     * and the number shown comes from the *levle fields.
     */
    private void initUserLevel(UserLevelInfo userLevelInfo) {
        int nUserLevel = userLevelInfo.consumebase;
        int mReceiveLevel = userLevelInfo.incomebase;
        rela_level_send.setBackgroundResource(UtilUserLevel.getSendLevel24(nUserLevel));
        // Pads to two characters: 7 becomes " 7", 12 becomes "12", and any negative value becomes
        // " 0".
        if (userLevelInfo.consumelevle >= 0 && userLevelInfo.consumelevle < 10) {
            image_level_send.setText(" " + userLevelInfo.consumelevle);
        } else if (userLevelInfo.consumelevle > 9) {
            image_level_send.setText("" + userLevelInfo.consumelevle);
        } else {
            image_level_send.setText(" 0");
        }
        image_level_send.setTextColor(getResources().getColor(UtilUserLevel.getTextColor(userLevelInfo.consumebase)));
        image_level_send.setVisibility(View.VISIBLE);
        // The receive badge follows the same rules as the send badge above, using the income
        // fields.
        rela_level_recive.setBackgroundResource(UtilUserLevel.getReciveLevel24(mReceiveLevel));
        if (userLevelInfo.incomelevle >= 0 && userLevelInfo.incomelevle < 10) {
            image_level_recive.setText(" " + userLevelInfo.incomelevle);
        } else if (userLevelInfo.incomelevle > 9) {
            image_level_recive.setText("" + userLevelInfo.incomelevle);
        } else {
            image_level_recive.setText(" 0");
        }
        image_level_recive.setTextColor(getResources().getColor(UtilUserLevel.getTextColor(userLevelInfo.incomebase)));
        image_level_recive.setVisibility(View.VISIBLE);

    }

    ////////////////////////////////////////////////////
    private void loadData() {
        // Fills the identity fields straight from localUserInfo. Only the level badges wait on a
        // network callback.
        long nUserId = AppKernelManager.localUserInfo.getAiUserId();
        AppKernelManager.localUserInfo.getAusPhotoNumber();
        tv_zhibo_me_name.setText(
                AppKernelManager.localUserInfo.getApszNickName());
        // The ID is turned into a String, because setText does not accept a long.
        tv_zhibo_me_id.setText("" + nUserId);

        // The level info arrives through onSuc, which forwards it to initUserLevel to paint both
        // badges.
        UserSet.instatnce().loadUserLevel(getActivity(), nUserId,
                new UserSet.IUserLevellisnter() {


                    @Override
                    public void onSuc(UserLevelInfo userLevelInfo) {
                        initUserLevel(userLevelInfo);
                    }


                }, true);

        // true selects the female icon and false the male one, matching the inline note (female 1,
        // male 0).
        boolean bfemeal = AppKernelManager.localUserInfo.isMbSex();
        int sexImageRes = bfemeal ? R.drawable.zhibo_women : R.drawable.zhibo_men;
        zhibo_me_sex.setImageResource(sexImageRes);// 女1，男0


    }

    /**
     * Each callback receives an Object[] with a status at index 0 and a value at index 1. Only
     * status 0 updates the view. The follow and fan values are Integers and the qinmidu value is a
     * String, so the casts differ.
     */
    private void GetFansAndFollowCount() {
        //获取关注总数
        UserFollow.GetFollowCount(getActivity(), AppKernelManager.localUserInfo.getAiUserId(), new ZhiboContext.ICallBack() {

            @Override
            public void OnCallback(Object obj) {
                Object[] objs = (Object[]) obj;
                if ((Integer) objs[0] == 0) {
                    tv_zhibo_me_guanzhu.setText("" + (Integer) objs[1]);
                }
            }


        });

        UserFollow.GetFansCount(getActivity(), AppKernelManager.localUserInfo.getAiUserId(), new ZhiboContext.ICallBack() {

            @Override
            public void OnCallback(Object obj) {
                Object[] objs = (Object[]) obj;
                if ((Integer) objs[0] == 0) {
                    tv_zhibo_me_fance.setText("" + (Integer) objs[1]);
                }
            }


        });

        UserFollow.GetQinmidu(getActivity(), AppKernelManager.localUserInfo.getAiUserId(), new ZhiboContext.ICallBack() {

            @Override
            public void OnCallback(Object obj) {
                Object[] objs = (Object[]) obj;
                if ((Integer) objs[0] == 0) {
                    tv_zhibo_me_qinmidu.setText((String) objs[1]);
                }
            }


        });


    }


    ///////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Both level badges, their backgrounds and the grade row all open the same level screen.
        switch (v.getId()) {
            case R.id.image_level_send:
            case R.id.image_level_recive:
            case R.id.rela_level_send:
            case R.id.rela_level_recive:
            case R.id.zhibo_rl_grade:                        //我的等级规则
                intent = new Intent(getActivity(), ZhiboMyGradeActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_zhibo_me_tou:                            //“头像”按钮 弹出底部动画框
                // The listener runs when the user picks camera or album. Each choice starts an
                // activity for a result that is handled in onActivityResult.
                dialog = new PhotoDialog(getActivity(), new PhotoDialog.PhotoDialogListener() {

                    @Override
                    public void onclick(View view) {
                        Intent intent;
                        switch (view.getId()) {
                            case R.id.ll_dia_camera:
                                // The camera writes its full photo to temp.jpg in external
                                // storage. Request code 1 later reads that same path.
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(Environment
                                                .getExternalStorageDirectory(), "temp.jpg")));
                                System.out.println("=============" + Environment.getExternalStorageDirectory());
                                startActivityForResult(intent, 1);

                                break;
                            case R.id.ll_dia_album:

                                // The album picker is filtered to images. The chosen item comes
                                // back as data.getData() under request code 2.
                                intent = new Intent("android.intent.action.GET_CONTENT", null);

                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");

                                startActivityForResult(intent, 2);
                                break;
                        }

                    }
                });
                dialog.show();


                break;

            case R.id.iv_change_info:
                intent = new Intent(getActivity(), ZhiboSetActivity.class);
                // 0 opens the settings screen in its edit-profile mode; the settings row below
                // passes 1.
                intent.putExtra(SETTPYE, 0);
                startActivity(intent);
                break;
            case R.id.ll_zhibo_me_guanzhu:
                intent = new Intent(getActivity(), ZhiboGuanzhuActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_fans:


                intent = new Intent(getActivity(), ZhiboFansActivity.class);
                startActivity(intent);

                break;

            case R.id.zhibo_rl_gongxianbang:
                intent = new Intent(getActivity(), ZhiboGongxianbangActivity.class);
                startActivity(intent);
                break;
            case R.id.zhibo_rl_chong:
                intent = new Intent(getActivity(), ZhiboMoneyActivity.class);
                intent.putExtra("door", ZhiboMoneyActivity.DOOR_CHONG);
                startActivity(intent);
                break;

            case R.id.zhibo_rl_ti:

                // Withdrawal opens directly when a phone number is stored. Without one, the isBang
                // flag decides: if it is false, a toast is shown and the method returns without
                // opening anything.
                if (!TextUtils.isEmpty(AppKernelManager.localUserInfo.getPhone())) {    //如果已经绑定手机
                    intent = new Intent(getActivity(), ZhiboMoneyActivity.class);
                    intent.putExtra("door", ZhiboMoneyActivity.DOOR_TI);
                    startActivity(intent);

                } else {
                    boolean isBang = AppKernelManager.localUserInfo.isBang();
                    if (!isBang) {
                        ZhiboUIUtils.showShortCustomToast(getActivity(), "您还没有主播权限，不能进行此操作");
                        return;
                    } else {
                        intent = new Intent(getActivity(), ZhiboMoneyActivity.class);
                        intent.putExtra("door", ZhiboMoneyActivity.DOOR_TI);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.zhibo_rl_set:
                intent = new Intent(getActivity(), ZhiboSetActivity.class);
                intent.putExtra(SETTPYE, 1);
                startActivity(intent);
                break;

            default:
                break;
        }

    }


    /**
     * Returns null when the URI cannot be opened. decodeStream can also return null for data it
     * cannot decode; both cases are handled by the caller.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(
                    uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is processed.
        if (resultCode != getActivity().RESULT_CANCELED) {
            // Camera results are handled before the data null check, because with EXTRA_OUTPUT the
            // returned Intent may be null. startPhotoZoom builds the crop Intent, which returns as
            // request code 3.
            if (requestCode == 1) {
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                System.out.println("------------------------" + picture.getPath());
                Intent intent = dialog.startPhotoZoom(Uri.fromFile(picture), getActivity());
                startActivityForResult(intent, 3);
            }

            // Album and crop results both need a non-null Intent.
            if (data != null) {


                // The album URI goes to the same crop step as the camera file.
                if (requestCode == 2) {
                    Intent intent = dialog.startPhotoZoom(data.getData(), getActivity());
                    startActivityForResult(intent, 3);
                }
                if (requestCode == 3) {
                    // The cropped image is read from the dialog's imageUri, not from the returned
                    // Intent.
                    if (dialog.imageUri != null) {

                        Bitmap photo = decodeUriAsBitmap(dialog.imageUri);

                        // If decoding fails, the method returns here and the dialog stays open.
                        if (photo == null) {
                            return;
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }


                        // The photo is turned into two uploads: a 720×720 target with
                        // compressImage argument 50, and a 200×200 target with argument 10.
                        Bitmap photo_big = ZhiboContext.zoomImage(photo, 720, 720);
                        ByteArrayOutputStream ops_big = ZhiboContext.compressImage(photo_big, 50);
                        UtilLog.log("tou", photo_big.getHeight() + "");

                        Bitmap photo_small = ZhiboContext
                                .zoomImage(photo, 200, 200);
                        ByteArrayOutputStream ops_small = ZhiboContext.compressImage(photo_small, 10);
                        final String url = "https://api.livestream.example/userinfo/upload/avatar.html?user_id=" + AppKernelManager.localUserInfo.getAiUserId() + "&name=678&size=89";
                        UtilLog.log("tou", url);
                        // The byte arrays are copied into final locals so the worker thread only
                        // reads fixed data.
                        final byte[] bPig = ops_big.toByteArray();
                        final byte[] pSmall = ops_small.toByteArray();
                        new Thread(new Runnable() {
                            @Override

                            public void run() {

                                try {


                                    // The POST carries the user token, device MAC and both image
                                    // byte arrays. The JSON reply is parsed into TouImageInfo, and
                                    // photo_num is converted with Integer.valueOf.
                                    String stRet = ZhiboContext.sendHttpPostRequest(url, AppKernelManager.localUserInfo.getToken(), ZhiboContext.getMac(), bPig, pSmall);
                                    UtilLog.log("tou", stRet);
                                    Gson gson = new Gson();
                                    TouImageInfo info = gson.fromJson(stRet, TouImageInfo.class);
                                    AppKernelManager.localUserInfo.setAusPhotoNumber(Integer.valueOf(info.data.photo_num));
                                    // Both bitmaps are cached, and then user info is saved through
                                    // LogicCenter. On later resumes, setImage finds the small
                                    // bitmap without downloading.
                                    AppKernelManager.localUserInfo.setSmallBitmap(photo_small);
                                    AppKernelManager.localUserInfo.setBigBitmap(photo_big);
                                    LogicCenter.saveUserInfo();
                                    // The freshly cropped small image is shown at once, on the UI
                                    // thread.
                                    getActivity().runOnUiThread(

                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    iv_tou.setImageBitmap(photo_small);
                                                }
                                            }
                                    );
                                    UtilLog.log("small", stRet);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
