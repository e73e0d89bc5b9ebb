/*
 * Profile-setup screen for a newly signed-in user: it reads userId, token, pass and mobile from
 * the arguments and writes the id into the shared localUserInfo. The user picks a gender in a
 * SexDialog and an avatar through PhotoDialog; the avatar goes camera or album, then crop, then
 * two scaled copies are uploaded on a worker thread. If the upload succeeds, the photo count and
 * both bitmaps are stored on localUserInfo, saved, and the round image is updated on the UI
 * thread. The finish button checks the nickname, sends gender, nickname and a default signature
 * with the token through UserSet.editUserInfo, and opens ZhiboMainActivity when that reports
 * success.
 */
package cn.valratia.zhibofragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.info.InfoLocalUser;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhibo.LogicCenter;
import cn.valratia.zhiboactivity.ZhiboLoginActivity;
import cn.valratia.zhiboactivity.ZhiboMainActivity;
import cn.valratia.zhiboentity.ShowLoginInfo;
import cn.valratia.zhiboentity.TouImageInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.PhotoDialog;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboui.SexDialog;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class OnleFragment extends Fragment implements View.OnClickListener {

    private View view;
    private Button btn_set;//设置完成按钮
    private RoundImageView iv_tou;
    private TextView zhibo_sex;
    private EditText et_nicheng;
    private Gson gson;
    /**
     * "0" matches the 男 choice in the gender dialog, so a user who never opens it is sent as 男.
     */
    private String gender = "0";
    private RelativeLayout rl_age_set;
    private ShowLoginInfo info;
    private String token,pass,mobile;
    private String userId;
    String birth;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibo_onle_frag, container, false);
        initVars();
        // The arguments must hold userId as a decimal string: Long.valueOf throws
        // NumberFormatException for null or non-numeric text.
        userId = getArguments().getString("userId");
        token = getArguments().getString("token");
        pass = getArguments().getString("pass");
        mobile = getArguments().getString("mobile");
        // UserSet.editUserInfo and the avatar answer read the new user from localUserInfo.
        if (AppKernelManager.localUserInfo == null) {
            AppKernelManager.localUserInfo = new InfoLocalUser();
        }
        AppKernelManager.localUserInfo.setAiUserId(Long.valueOf(userId));

        return view;
    }

    private void initVars() {
        // The title is changed only when the host is ZhiboLoginActivity; in any other host the
        // lookup is skipped.
        if (getActivity() instanceof ZhiboLoginActivity){
            ((TextView) getActivity().findViewById(R.id.tv_zhibo_log_title)).setText("个人资料");
        }
        gson = new Gson();
        btn_set = (Button) view.findViewById(R.id.btn_onle_set);
        et_nicheng = (EditText) view.findViewById(R.id.et_zhibo_nicheng);
        zhibo_sex = (TextView) view.findViewById(R.id.zhibo_sex);

        iv_tou = (RoundImageView) view.findViewById(R.id.iv_onle_tou);
        btn_set.setOnClickListener(this);
        iv_tou.setOnClickListener(this);
        zhibo_sex.setOnClickListener(this);
    }
    SexDialog dialogSex;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhibo_sex:
                // The gender dialog is built once and reused, so its listener always sets this
                // fragment's zhibo_sex and gender.
                if(dialogSex==null)
                {
                    dialogSex = new SexDialog(getActivity(), R.style.dialog3, new SexDialog.ChongDialogListener() {
                        @Override
                        public void onclick(View view) {
                            switch (view.getId())
                            {
                                // Tapping the background closes the dialog and leaves the current
                                // gender unchanged.
                                case R.id.rela_bg:
                                    dialogSex.dismiss();
                                    break;
                                case R.id.ll_sex_nan:
                                    zhibo_sex.setText("男");
                                    gender = "0";
                                    dialogSex.dismiss();
                                    break;
                                case R.id.ll_sex_nv:
                                    zhibo_sex.setText("女");
                                    gender = "1";
                                    dialogSex.dismiss();
                                    break;
                            }
                        }
                    });
                }
                dialogSex.show();
                break;
            case R.id.iv_onle_tou:
                // A new PhotoDialog is built on each tap and kept in dialog, so onActivityResult
                // can close the latest one after the crop.
                dialog = new PhotoDialog(getActivity(), new PhotoDialog.PhotoDialogListener() {
                    @Override
                    public void onclick(View view) {
                        switch (view.getId()) {
                            case R.id.ll_dia_camera:
                                // The camera writes full-size output to temp.jpg in external
                                // storage; request code 1 tells onActivityResult to read that
                                // file.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                        .fromFile(new File(Environment
                                                .getExternalStorageDirectory(), "temp.jpg")));
                                System.out.println("============="+Environment
                                        .getExternalStorageDirectory());
                                startActivityForResult(intent, 1);
                                break;

                            case R.id.ll_dia_album:
                                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT, null);
                                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // Request code 2 marks an album pick, whose Uri comes back in the
                                // result intent.
                                startActivityForResult(intent1, 2);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.btn_onle_set:
                String niCheng = et_nicheng.getText().toString().trim();
                // The trimmed nickname must have 1 to 10 chars: "  ab " passes as "ab", while an
                // 11-char name is rejected without sending anything.
                if (niCheng.length() == 0) {
                    ZhiboUIUtils.showShortCustomToast(getActivity(),"昵称不能为空");
                    break;
                }
                if (niCheng.length()>10){
                    Activity activity = getActivity();
                    // The toast is shown only while the activity exists and is not finishing.
                    if (activity != null && !activity.isFinishing()){
                        ZhiboUIUtils.showShortCustomToast(activity,"昵称最长为10位");
                    }
                    break;
                }

                // Arguments in order: gender, nickname, "0", a default signature, the context, the
                // success callback, then the token.
                UserSet.editUserInfo(gender, niCheng,"0", "我的个性就是没签名！", getContext(), new UserSet.IOnEditSuc() {
                    @Override
                    public void onSuc() {                      //跳到ZhiboMainActivity
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, ZhiboMainActivity.class);
                        startActivity(intent);
                    }
                },token);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    PhotoDialog dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is Activity.RESULT_CANCELED, so a cancelled camera, album or crop stops the chain
        // here.
        if (resultCode == 0) return;
        // The camera result is read from temp.jpg, not from data, so it is handled before the
        // null-data return below.
        if (requestCode == 1) {
            File picture = new File(Environment.getExternalStorageDirectory()
                    + "/temp.jpg");
            System.out.println("------------------------"+picture.getPath());
            Intent intent = PhotoDialog.startPhotoZoom(Uri.fromFile(picture),getActivity());
            startActivityForResult(intent, 3);
        }
        if (data == null) return;

        if (requestCode == 2) {
            Intent intent = PhotoDialog.startPhotoZoom(data.getData(),getActivity());
            startActivityForResult(intent, 3);
        }
        // Code 3 is the crop step started by either branch above; the cropped image is read from
        // PhotoDialog.imageUri, not from data.
        if (requestCode == 3 && PhotoDialog.imageUri != null) {
            Bitmap photo = decodeUriAsBitmap(PhotoDialog.imageUri);
            if (photo != null) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Two copies are made from one crop: 720x720 passed to compressImage with 50, and
                // 200x200 with 10; both byte arrays are sent in one POST.
                final Bitmap photo_big = ZhiboContext.zoomImage(photo, 720.0, 720.0);
                final ByteArrayOutputStream ops_big = ZhiboContext.compressImage(photo_big, 50);
                UtilLog.log("tou",""+photo_big.getHeight());
                final Bitmap photo_small = ZhiboContext.zoomImage(photo, 200.0, 200.0);
                final ByteArrayOutputStream ops_small = ZhiboContext.compressImage(photo_small, 10);
                final String url = "https://api.live.example/userinfo/upload/avatar.html?user_id="+userId+"&name=678&size=89";
                // The arrays are taken here, before the thread starts, so the worker only reads
                // finished bytes.
                final byte[] bPig = ops_big.toByteArray();
                final byte[] pSmall = ops_small.toByteArray();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String stRet = ZhiboContext.sendHttpPostRequest(url, token,
                                    ZhiboContext.getMac(), bPig, pSmall);
                            Gson gson = new Gson();
                            TouImageInfo info = gson.fromJson(stRet, TouImageInfo.class);
                            // Code "1" is the only success path; any other reply is logged, and a
                            // parse or network error falls to the catch and is logged too.
                            if(info.code.equals("1"))
                            {
                                AppKernelManager.localUserInfo.setAusPhotoNumber(Integer.valueOf(info.data.photo_num));
                                AppKernelManager.localUserInfo.setSmallBitmap(photo_small);
                                AppKernelManager.localUserInfo.setBigBitmap(photo_big);
                                LogicCenter.saveUserInfo();
                                // The bitmap is set through runOnUiThread because this runs on the
                                // upload thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_tou.setImageBitmap(photo_small);
                                    }
                                });
                            }
                            else
                                UtilLog.log("OnleFragment",stRet);
                        } catch (Exception e) {
                            UtilLog.log("OnleFragment",e.toString());
                        }
                    }
                }).start();
            }

        }


    }

    /**
     * Returns null when the Uri cannot be opened; decodeStream also gives null for data it cannot
     * decode, so callers check the result.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;

        try {

            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver()
                    .openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

}
