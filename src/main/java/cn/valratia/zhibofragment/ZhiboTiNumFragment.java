/*
 * Lets the user enter an amount and submit a withdrawal. The caller sets canMaxMoney before
 * showing the fragment; it is displayed on resume and serves as the upper bound. On submit the
 * text must be non-empty, parse as a float, be at least 10 and be no more than canMaxMoney. It
 * then posts the user id, token, MAC and amount to the commit endpoint. Success opens the
 * verification fragment; code -340 opens the binding fragment, and -604 shows the response text.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilSoftInput;
import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import cn.valratia.zhiboentity.ErrorInfo;
import cn.valratia.zhiboentity.TiMoneyInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

public class ZhiboTiNumFragment extends Fragment implements View.OnClickListener {
	ZhiboMoneyActivity ac;
	private View view;
	private EditText et_num;
	private TextView tv_num;
	private Button btn_ti;
	private RelativeLayout rl_tinum;
	private ZhiboYanZhangFragment yanFragment;
	private Gson gson;
	private String tiNum;
	private ZhiboBangZhangFragment bangFragment;
	/**
	 * With the default "0", any amount of 10 or more exceeds the limit, so nothing can be
	 * submitted unless setCanMaxMoney was called.
	 */
	private String canMaxMoney = "0";
	private ErrorInfo eInfo;

	public String getCanMaxMoney() {
		return canMaxMoney;
	}

	public void setCanMaxMoney(String canMaxMoney) {
		this.canMaxMoney = canMaxMoney;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout parameters on the XML root are not applied.
		view = inflater.inflate(R.layout.zhibo_tinum, null);
		initVars();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume, so a reused instance shows the latest setCanMaxMoney value.
		// The field gets focus and the keyboard opens.
		tv_num.setText(canMaxMoney);
		et_num.requestFocus();
		UtilSoftInput.showInput(et_num);
	}

	private void initVars() {
		gson = new Gson();
		et_num = (EditText) view.findViewById(R.id.et_ti_num);
		tv_num = (TextView) view.findViewById(R.id.tv_can_num);
		btn_ti = (Button) view.findViewById(R.id.btn_tixian);
		rl_tinum = (RelativeLayout) view.findViewById(R.id.rl_tiNum);
		// The phone keypad can still produce non-numeric text; the NumberFormatException catch
		// below handles that.
		et_num.setInputType(EditorInfo.TYPE_CLASS_PHONE);
		if (yanFragment == null) {
			yanFragment = new ZhiboYanZhangFragment();
		}
		if (bangFragment == null) {
			bangFragment = new ZhiboBangZhangFragment();
		}

		btn_ti.setOnClickListener(this);
		rl_tinum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_tiNum:
			et_num.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_num.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput toggles the keyboard, so a tap on the row either shows it or hides
			// it.
			inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.btn_tixian:
			tiNum = et_num.getText().toString();
			if (tiNum.length() == 0) {
				ZhiboUIUtils.showShortCustomToast(getActivity(), "请输入提现金额");
			} else {
				float tiValue;
				try {
					tiValue = Float.valueOf(tiNum);
				} catch (NumberFormatException e) {
					ZhiboUIUtils.showShortCustomToast(getActivity(), "请输入提现金额");
					// Leaves the switch, skipping the range checks and the request.
					break;
				}
				// With canMaxMoney "50": "9.5" gets the minimum toast, "60" gets the over-limit
				// toast, and "20" is submitted.
				if (tiValue < 10.00f) {
					ZhiboUIUtils.showShortCustomToast(getActivity(), "最小提现金额为10元");
				} else if (tiValue > Float.valueOf(canMaxMoney)) {
					ZhiboUIUtils.showShortCustomToast(getActivity(), "您输入的金额超出可提现金额");
				} else {
					// 提现
					RequestParams params = new RequestParams();
					params.addBodyParameter("user_id",
							String.valueOf(AppKernelManager.localUserInfo.getAiUserId()));
					params.addBodyParameter("token",
							AppKernelManager.localUserInfo.getToken());
					params.addBodyParameter("reg_mac", ZhiboContext.getMac());
					UtilLog.log("money",String.valueOf(AppKernelManager.localUserInfo.getAiUserId()));
					UtilLog.log("money",ZhiboContext.getMac());
					// The text is sent exactly as typed, not the parsed float; "20.0" is sent as
					// "20.0".
					params.addBodyParameter("money", tiNum);
					ZhiboContext.request(getActivity(), "https://api.stream.example/paycenter/withdrawcash/commit.html", params,true, new ZhiboContext.IUrlLisnter() {
						
						@Override
						public void onSuc(boolean isSuc, String obj,String code) {
							if (isSuc) {
								// 提现发送验证码获取数据成功，跳转到验证码界面
								UtilLog.log("money", obj);
								ac = (ZhiboMoneyActivity) getActivity();
								// 解析Json
								TiMoneyInfo info = gson.fromJson(obj,TiMoneyInfo.class);
								// 传递Bundle
								Bundle b = new Bundle();
								// Passes the typed amount and the response's myMoney to the
								// verification fragment.
								b.putString("money", tiNum);
								b.putString("myMoney", info.data.info.myMoney);
								yanFragment.setArguments(b);
								ac.initFragmentAddback(yanFragment, "yanzheng");
							} else {
								UtilLog.log("money", obj);
								// 验证码获取失败
								if("-340".equals(code)){
									ac = (ZhiboMoneyActivity) getActivity();
									ac.initFragmentAddback(bangFragment, "bangding");
								}else if("-604".equals(code)){
									ZhiboUIUtils.showShortCustomToast(getActivity(), obj);
								}
							}
						}
						
						@Override
						public void onFailed(String strError) {
							// A network failure is only logged, and the user sees no message.
							UtilLog.log("money",strError);

						}
					});
				}
			}

			break;
		}

	}

}
