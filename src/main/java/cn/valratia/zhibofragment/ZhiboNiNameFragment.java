/*
 * Lets the user edit their nickname inside ZhiboSetActivity. onCreateView reads the gender from
 * the arguments and turns it into a "0"/"1" code. It then wires this fragment's views and the
 * host's toolbar views, and fills the field from AppKernelManager.localUserInfo. onResume swaps
 * the toolbar back arrow for the save and cancel texts. Save checks the trimmed name, registers a
 * UserSet listener that pops this fragment off the back stack, then sends the name through
 * UserSet.editUserInfo with the stored birthday, signature and token.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.zhiboactivity.ZhiboSetActivity;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboutil.ZhiboUIUtils;

public class ZhiboNiNameFragment extends Fragment implements View.OnClickListener{
    private View view;
    private ImageView iv_zhibo_set_back,iv_cancel;
    private TextView tv_baocun,tv_cancle;
    private ZhiboSetActivity setActivity;
    private EditText et_name;
    /**
     * strGender is "0" only when gender equals "男"; any other value, including null, gives "1".
     */
    private String gender, birth,strGender;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast needs the host to be a ZhiboSetActivity; any other host throws
        // ClassCastException here.
        setActivity = (ZhiboSetActivity) getActivity();

        view = inflater.inflate(R.layout.zhibo_niname_frag, container, false);

        // Arguments must be set before the fragment is shown, since a null bundle would throw on
        // the next line.
        Bundle b=getArguments();
        gender=b.getString("gender");
        birth=b.getString("birth");

        strGender = "男".equals(gender)?"0":"1";

        initVars();
        loadData();

        return view;
    }

    private void loadData(){
        // The field is filled only when local user info exists; otherwise it starts empty.
        if(AppKernelManager.localUserInfo!=null){
            et_name.setText(AppKernelManager.localUserInfo.getApszNickName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        iv_zhibo_set_back.setVisibility(View.GONE);
        tv_baocun.setVisibility(View.VISIBLE);
        tv_cancle.setVisibility(View.VISIBLE);
    }

    private void initVars() {
        if (setActivity != null) {
            // These views belong to the host activity's layout, so they are looked up there and
            // not in this fragment's view; only the save text gets this fragment as its click
            // handler.
            tv_baocun = (TextView) setActivity.findViewById(R.id.tv_baocun);
            tv_cancle = (TextView) setActivity.findViewById(R.id.tv_cancle);
            iv_zhibo_set_back = (ImageView) setActivity.findViewById(R.id.iv_zhibo_set_back);
            tv_baocun.setOnClickListener(this);
        }

        et_name = (EditText) view.findViewById(R.id.et_name);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

        iv_cancel.setOnClickListener(this);
        et_name.setOnClickListener(this);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text; INVISIBLE keeps its layout space
                // when hidden.
                if(et_name.getText().length()>0){
                    iv_cancel.setVisibility(View.VISIBLE);
                }else{
                    iv_cancel.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baocun:
                // Trimming happens before both checks, so "  ab  " counts as 2 characters and a
                // name of spaces only counts as empty.
                String name = et_name.getText().toString().trim();

                // The toast is shown only while the activity is alive and not finishing; the save
                // is abandoned either way.
                if (name.length()<=0) {
                    FragmentActivity activity=getActivity();
                    if(activity!=null && !activity.isFinishing()) {
                        ZhiboUIUtils.showShortCustomToast(activity, "请输入昵称");
                    }
                    return;
                }

                // A trimmed name of 11 characters is rejected here, while 10 passes.
                if (name.length()>10) {
                    FragmentActivity activity=getActivity();
                    if(activity!=null && !activity.isFinishing()) {
                        ZhiboUIUtils.showShortCustomToast(activity, "昵称最长为10位");
                    }
                    return;
                }

                // The listener is registered before the request, so a successful edit can pop this
                // fragment and return to the previous settings screen.
                UserSet.setOnNiChengEditOkListener(new UserSet.onNiChengEditOkListener() {
                    @Override
                    public void onEditOk(String nichen) {
                        FragmentActivity activity=getActivity();
                        if(activity!=null&&!activity.isFinishing()) {
                            activity.getSupportFragmentManager()
                                    .popBackStackImmediate();
                        }
                    }
                });
                // An empty stored signature is replaced by a fixed default text before sending.
                String qianmin =TextUtils.isEmpty(AppKernelManager.localUserInfo.getQianMing())?
                        "我的个性就是没签名！":AppKernelManager.localUserInfo.getQianMing();
                // The gender goes as the "0"/"1" code and the birthday comes from local user info,
                // not from the "birth" argument.
                UserSet.editUserInfo(strGender
                        , name
                        ,
                        AppKernelManager.localUserInfo.getBirthdayDay()
                        ,qianmin
                        ,getActivity(), AppKernelManager.localUserInfo.getToken());
                break;

            case R.id.et_name:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is shown only when the window's soft input mode is something other
                // than SOFT_INPUT_STATE_UNSPECIFIED.
                if(getActivity().getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                    imm.showSoftInput(et_name,0);
                }
                break;

            case R.id.iv_cancel:
                // Clearing the text fires afterTextChanged, which hides the clear icon again.
                et_name.setText("");
                break;
        }
    }
}
