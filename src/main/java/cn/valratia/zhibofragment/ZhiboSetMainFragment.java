/*
 * Shows and edits the current user's profile (nickname, age, gender, mood text and avatar),
 * reading values from the hosting ZhiboSetActivity and the shared AppKernelManager.localUserInfo.
 * onCreateView inflates the layout, looks up views and wires clicks, prepares the gender panel
 * animations, then fills the text fields. onResume restores the activity's toolbar, reloads the
 * fields and shows the avatar either from the cached small bitmap or by downloading it on a
 * background thread. Tapping the avatar row opens a PhotoDialog that starts the camera (request 1)
 * or the album (request 2); either result is sent to a crop screen (request 3), whose output is
 * scaled, compressed and posted to the server off the UI thread, then cached and shown. Picking a
 * birth date recalculates the age and sends the profile through UserSet.editUserInfo.
 */
package cn.valratia.zhibofragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.ZhiboQianActivity;
import cn.valratia.zhiboactivity.ZhiboSetActivity;
import cn.valratia.zhibodateselector.PopBirthHelper;
import cn.valratia.zhiboentity.TouImageInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.PhotoDialog;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.DateTimeUtil;
import cn.valratia.zhiboutil.UtilLog;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

/**
 * Acts as the click listener for every row and gender button that initVars registers, dispatching
 * on the view id.
 */
public class ZhiboSetMainFragment extends Fragment implements View.OnClickListener{

    private TextView tv_gender, tv_baocun, tv_cancle, tv_main_age;
    private TextView tv_nan, tv_nv, tv_cancel, tv_mood;
    private LinearLayout ll_gender;
    private View view;
    private RelativeLayout rl_tou, rl_niname, rl_gender, rl_age, rl_qian;
    private RoundImageView iv_tou;
    /**
     * Assigned from getActivity() in onCreateView before initVars runs, so initVars can look up
     * the activity's toolbar views through it.
     */
    private ZhiboSetActivity setActivity;
    private ImageView iv_zhibo_set_back;
    private PhotoDialog dialog;
    /**
     * Holds the same activity as setActivity but is assigned at the end of initVars; loadData,
     * onClick and onResume all call through this field.
     */
    private ZhiboSetActivity stActivity;
    private ZhiboNiNameFragment niFragment;
    /**
     * Toolbar title view; this field is only assigned in onResume, while initVars works with a
     * local variable of the same name.
     */
    TextView tv;
    private Animation ani_in, ani_out;
    /**
     * birth first holds the age text read from the screen and becomes a yyyy-MM-dd string once a
     * date is picked; niname is refreshed on each resume and is the nickname sent with a birth
     * date change.
     */
    private String gender, birth, niname, birthday;
    private TextView tv_name;
    /**
     * Address of the small avatar; onResume recomputes it, and when it is null no download is
     * started.
     */
    String url = ZhiboContext.initUrlSmall();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.zhibo_main_frag, container, false);
        setActivity = (ZhiboSetActivity) getActivity();

        // initVars has to run before loadData, which writes into views and reads stActivity, both
        // of which initVars assigns.
        initVars();
        initAni();
        loadData();
        return view;
    }



    /**
     * Gender is taken from the shared user info rather than the activity: isMbSex true shows "女",
     * false shows "男".
     */
    private void loadData() {
        tv_name.setText(stActivity.getNiName());
        tv_main_age.setText(stActivity.getAnchorAge());
        tv_gender.setText(AppKernelManager.localUserInfo.isMbSex() ? "女" : "男");
        tv_mood.setText(stActivity.getUserMood());


    }

    /**
     * Toolbar views are looked up only when the activity cast succeeded, while the form views come
     * from this fragment's own layout.
     */
    private void initVars() {
        TextView tv = (TextView) getActivity().findViewById(R.id.tv_zhibo_set_title);
        if (setActivity != null) {
            tv_baocun = (TextView) setActivity.findViewById(R.id.tv_baocun);
            tv_cancle = (TextView) setActivity.findViewById(R.id.tv_cancle);
            iv_zhibo_set_back = (ImageView) setActivity.findViewById(R.id.iv_zhibo_set_back);

        }
        tv.setText("个人资料");
        // One nickname fragment per created view; its arguments are replaced on every tap of the
        // nickname row.
        niFragment = new ZhiboNiNameFragment();
        rl_tou = (RelativeLayout) view.findViewById(R.id.rl_my_tou);
        rl_niname = (RelativeLayout) view.findViewById(R.id.rl_niname);
        rl_gender = (RelativeLayout) view.findViewById(R.id.rl_gender);
        rl_age = (RelativeLayout) view.findViewById(R.id.rl_age);
        tv_name = (TextView) view.findViewById(R.id.tv_main_name);
        ll_gender = (LinearLayout) view.findViewById(R.id.ll_gender);
        tv_nan = (TextView) view.findViewById(R.id.tv_gender_nan);
        tv_nv = (TextView) view.findViewById(R.id.tv_gender_nv);
        tv_cancel = (TextView) view.findViewById(R.id.tv_gender_cancel);
        tv_gender = (TextView) view.findViewById(R.id.tv_main_gender);
        iv_tou = (RoundImageView) view.findViewById(R.id.iv_tou);
        tv_main_age = (TextView) view.findViewById(R.id.tv_main_age);
        rl_qian = (RelativeLayout) view.findViewById(R.id.rl_qian);
        tv_mood = (TextView) view.findViewById(R.id.tv_mood);
        rl_niname.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        tv_nan.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rl_tou.setOnClickListener(this);
        rl_qian.setOnClickListener(this);
        stActivity = (ZhiboSetActivity) getActivity();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_tou://设置头像
                // A new dialog is built on each avatar tap, and the field keeps the latest one so
                // that onActivityResult can dismiss it after a crop decodes.
                dialog = new PhotoDialog(getActivity(), new PhotoDialog.PhotoDialogListener() {
                    @Override
                    public void onclick(View view) {
                        switch (view.getId()) {

                            case R.id.ll_dia_camera://动作图片丛相机上传
                                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes its picture to temp.jpg at the external
                                // storage root; for request 1, onActivityResult reads that same
                                // path instead of the result intent.
                                intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(), "temp.jpg")));
                                System.out.println("=============" + Environment.getExternalStorageDirectory());
                                startActivityForResult(intent_camera, 1);
                                break;
                            case R.id.ll_dia_album://本地相册
                                Intent intent_album = new Intent("android.intent.action.GET_CONTENT", null);
                                intent_album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent_album, 2); // 启动系统相册
                                break;
                        }
                    }

                });
                dialog.show();
                break;
            case R.id.rl_niname://昵称
                // The nickname screen receives the gender text and the age figure currently shown,
                // under the keys "gender" and "birth"; here birth is the age, not a date.
                gender = tv_gender.getText().toString();
                birth = tv_main_age.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("gender", gender);
                bundle.putString("birth", birth);
                niFragment.setArguments(bundle);
                tv.setText("昵称");
                stActivity.initFragmentAddback(niFragment);
                break;
            case R.id.rl_gender:
                // The panel is made visible before it slides in; the end listener on ani_out hides
                // it again.
                ll_gender.setVisibility(View.VISIBLE);
                ll_gender.startAnimation(ani_in);
                break;
            case R.id.rl_age:
                // The picker starts at the anchor date from DateTimeUtil, with the month and the
                // day each passed one lower than DateTimeUtil returns them.
                PopBirthHelper popBirthHelper=new PopBirthHelper(getActivity(), DateTimeUtil.getAnchorYear(), DateTimeUtil.getAnchorMonth()-1, DateTimeUtil.getAnchorDay()-1);
                popBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        // A date string that cannot be parsed gives null, and then neither the
                        // screen nor the profile changes.
                        Date mdoubledate=DateTimeUtil.getDateFromString(date);
                        if(mdoubledate!=null){
                            // Date.getYear counts from 1900 and getMonth from 0, so for 1995-03-07
                            // CalAge gets (1995, 2, 7); the birth string pads month 3 and day 7 to
                            // "1995-03-07".
                            int iage= DateTimeUtil.CalAge(mdoubledate.getYear()+1900,mdoubledate.getMonth(),mdoubledate.getDate());
                            // 生日格式 yyyy-MM-dd
                            birth = (mdoubledate.getYear() + 1900) + "-" + (mdoubledate.getMonth() + 1 > 9 ? (mdoubledate.getMonth() + 1) : ("0" + (mdoubledate.getMonth() + 1))) + "-"
                                    + (mdoubledate.getDate() > 9 ? mdoubledate.getDate() : "0" + mdoubledate.getDate());
                            tv_main_age.setText("" + iage);
                           // An empty stored signature is replaced by the default text, so
                           // editUserInfo never receives an empty one.
                           String s = TextUtils.isEmpty(AppKernelManager.localUserInfo.getQianMing()) ? "我的个性就是没签名！" : AppKernelManager.localUserInfo.getQianMing();
                            // The request carries the gender flag currently in localUserInfo, so a
                            // gender picked earlier on this screen is sent along with the new
                            // birth date.
                            UserSet.editUserInfo(UserSet.getGender(AppKernelManager.localUserInfo.isMbSex()), niname, birth, s, getActivity(), AppKernelManager.localUserInfo.getToken());
                        }
                    }
                });

                popBirthHelper.show(v);
                break;
            case R.id.rl_qian://个性签名
                Intent intent = new Intent(getActivity(), ZhiboQianActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_gender_nan:
                // Only the label and the in-memory flag change here, and no editUserInfo call is
                // made for a gender choice.
                tv_gender.setText("男");
                ll_gender.startAnimation(ani_out);
                AppKernelManager.localUserInfo.setMbSex(false);
                break;
            case R.id.tv_gender_nv:
                tv_gender.setText("女");
                ll_gender.startAnimation(ani_out);
                AppKernelManager.localUserInfo.setMbSex(true);
                break;
            case R.id.tv_gender_cancel:
                // Cancel only slides the panel out and leaves the gender unchanged.
                ll_gender.startAnimation(ani_out);
                break;
        }

    }

    /**
     * Runs on every return to this screen, for example from the nickname or signature screens, so
     * it resets toolbar state they may have changed and reloads the values.
     */
    @Override
    public void onResume() {
        super.onResume();
        stActivity.loadData();
        iv_zhibo_set_back.setVisibility(View.VISIBLE);
        tv_baocun.setVisibility(View.GONE);
        tv_cancle.setVisibility(View.GONE);
        // The title is set again because the nickname row changes it to "昵称".
        tv = (TextView) getActivity().findViewById(R.id.tv_zhibo_set_title);
        tv.setText("个人资料");
        String name = AppKernelManager.localUserInfo.getApszNickName();
        if (name != null) {
            tv_name.setText(name);
        }
        gender = tv_gender.getText().toString();
        birth = tv_main_age.getText().toString();
        // niname captures the shared user info's nickname, or the earlier text when that is null,
        // before loadData below overwrites the view with the activity's nickname.
        niname = tv_name.getText().toString();
        url = ZhiboContext.initUrlSmall();


        UtilLog.log("mac",ZhiboContext.getMac());
        loadData();
        // A cached bitmap takes priority; the network is used only when nothing is cached and url
        // is non-null.
        if(AppKernelManager.localUserInfo.getSmallBitmap()!=null){
            iv_tou.setImageBitmap(AppKernelManager.localUserInfo.getSmallBitmap());
            UtilLog.log("tou","bitmap存在");
        }else if(url!=null){
            UtilLog.log("tou",url);
            // The download runs off the UI thread, and only a non-null result is cached, so a
            // failed fetch is retried on the next resume.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bit = ZhiboContext.getHttpBitmap(url);
                    if(bit!=null){
                        AppKernelManager.localUserInfo.setSmallBitmap(bit);
                    }
                    UtilLog.log("tou","开始取图");
                    // If the fragment was detached during the download, getActivity() is null and
                    // the image is not shown, although a fetched bitmap stays cached.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(bit!=null) {
                                iv_tou.setImageBitmap(bit);
                            }else {
                                UtilLog.log("tou","没取到头像");
                            }
                        }
                    });
                }
            }).start();

        }
    }

    private void initAni() {
        ani_in = AnimationUtils.loadAnimation(getActivity(), R.anim.zhibo_gender_anim_in);
        // Both panel animations are set to 200 ms after loading, overriding the duration in the
        // resource.
        ani_in.setDuration(200);
        ani_out = AnimationUtils.loadAnimation(getActivity(), R.anim.zhibo_gender_anim_out);
        ani_out.setDuration(200);
        ani_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once it has slid out, the panel is set to GONE so that it no longer takes up
                // layout space or receives taps.
                ll_gender.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Opens the uri through the content resolver; it returns null when the uri cannot be opened,
     * and passes on whatever BitmapFactory yields for data it cannot decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * The avatar flow is a chain: the camera (1) and the album (2) each start the crop screen as
     * request 3, and request 3 uploads the crop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled camera, album or crop does
        // nothing.
        if (resultCode != 0) {
            // The camera result is handled before the data null check because the picture is read
            // from temp.jpg, not from the intent.
            if (requestCode == 1) {//相机
                File picture = new File(Environment.getExternalStorageDirectory()
                        + "/temp.jpg");
                System.out.println("------------------------" + picture.getPath());
                Intent intent = PhotoDialog.startPhotoZoom(Uri.fromFile(picture), getActivity());
                startActivityForResult(intent, 3);
            }
            if (data != null) {
                if (requestCode == 2) {//相册
                    // The album result passes its picked content uri straight to the crop screen.
                    Intent intent = PhotoDialog.startPhotoZoom(data.getData(),getActivity());
                    startActivityForResult(intent, 3);

                }


                if (requestCode == 3) {
                    // The crop output is read from PhotoDialog.imageUri; if it does not decode,
                    // the method returns and the dialog stays open.
                    if(PhotoDialog.imageUri!=null) {
                        final Bitmap photo_big;
                        Bitmap mo = decodeUriAsBitmap(PhotoDialog.imageUri);
                        if (mo == null) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        //上传的大图
                        photo_big = ZhiboContext.zoomImage(mo, 720, 720);
                        //压缩大图片协议
                        final ByteArrayOutputStream ops_big = ZhiboContext.compressImage(photo_big,50);
                        // The same crop is turned into two uploads: zoomImage(mo, 720, 720)
                        // compressed at quality 50, and zoomImage(mo, 200, 200) compressed at
                        // quality 10.
                        UtilLog.log("tou",photo_big.getHeight()+"");
                        //上传的小图
                        final Bitmap photo_small = ZhiboContext.zoomImage(mo, 200, 200);
                        //压缩小图片协议
                        final ByteArrayOutputStream ops_small = ZhiboContext.compressImage(photo_small,10);
                        final String url ;
                        // The user id comes from the shared user info, while the name and size
                        // query values are fixed.
                        url = "https://api.avatar-service.example/userinfo/upload/avatar.html?user_id="+AppKernelManager.localUserInfo.getAiUserId()+"&name=678&size=89";
                        UtilLog.log("tou",url);
                        // The byte arrays are taken here, before the thread starts, so the upload
                        // works only with these final arrays.
                        final byte [] bPig = ops_big.toByteArray();
                        final byte [] pSmall = ops_small.toByteArray();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //上传头像
                                    String stRet = ZhiboContext.sendHttpPostRequest(url, AppKernelManager.localUserInfo.getToken(), ZhiboContext.getMac(), bPig, pSmall);
                                    UtilLog.log("tou",stRet);
                                    Gson gson = new Gson();
                                    // A malformed reply, or one without data, makes this line or
                                    // the next one throw; the catch then logs it, and nothing is
                                    // cached, saved or shown.
                                    TouImageInfo info = gson.fromJson(stRet,TouImageInfo.class);
                                    //图片数量
                                    AppKernelManager.localUserInfo.setAusPhotoNumber(Integer.valueOf(info.data.photo_num));
                                    //存小图
                                    AppKernelManager.localUserInfo.setSmallBitmap(photo_small);
                                    //存大图
                                    AppKernelManager.localUserInfo.setBigBitmap(photo_big);
                                    // Saved only after the photo count and both bitmaps have been
                                    // stored in the shared user info.
                                    LogicCenter.saveUserInfo();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The small bitmap is also what the next onResume
                                            // finds in the cache, so no download follows.
                                            iv_tou.setImageBitmap(photo_small);
                                        }
                                    });
                                    UtilLog.log("small", stRet);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                }
                // Reached only when the result was not cancelled and an intent came back.
                super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }
}
