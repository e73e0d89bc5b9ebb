/*
 * Shows the user's withdrawal summary and sends them on to the binding, amount-entry or rules
 * screens. On view creation it binds the views, shows a progress dialog and posts the user id,
 * token and MAC to the withdraw-cash index endpoint. The success callback parses the JSON into
 * info, fills the balance texts, sets isBind when state is not "0", and dismisses the dialog. Each
 * click pushes a child fragment through the hosting ZhiboMoneyActivity's initFragmentAddback. The
 * withdraw button relies on info from that fetch and hands myMoneyOut to the amount fragment.
 */
package cn.valratia.zhibofragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.manager.AppKernelManager;
import cn.valratia.util.UtilNet;
import cn.valratia.zhiboactivity.ZhiboMoneyActivity;
import cn.valratia.zhiboentity.TiMoneyInfo;
import cn.valratia.zhiboentity.TiUserInfo;
import cn.valratia.zhiboentity.ZhiboContext;
import cn.valratia.zhiboui.LiveProgressDialog;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.ZhiboUIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

public class ZhiboTiFragment extends Fragment implements View.OnClickListener {
	private View view;
	private RelativeLayout rl_zhang;
	private Button btn_ti;
	private TextView tv_shou, tv_getmoney, tv_ren_count, tv_xu_count,
			textView_yuan, textView_keti, tv_tixianguize;
	/**
	 * Becomes true only when a successful fetch reports a state other than "0"; it is sent as the
	 * "bind" argument when the account row is tapped.
	 */
	private boolean isBind;
	private ZhiboBangZhangFragment bangFragment;
	private ZhiboYanZhangFragment yanFragment;
	private ZhiboTiNumFragment tiNumFragment;
	private TixianGuizeFragment mTixianGuizeFragment;
	private TiUserInfo mUserBindInfo;
	private Gson gson;
	ZhiboMoneyActivity ac;
	/**
	 * Read by the withdraw click for both the binding state and the withdrawable amount.
	 */
	private TiMoneyInfo info;
	private LiveProgressDialog dia;
	private TextView textView3;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zhibo_ti_frag, container, false);
		initVars();
		return view;
	}

	private void initVars() {
		rl_zhang = (RelativeLayout) view.findViewById(R.id.zhibo_rl_zhang);
		btn_ti = (Button) view.findViewById(R.id.btn_zhibo_ti);
		tv_shou = (TextView) view.findViewById(R.id.tv_shou_count);
		tv_getmoney = (TextView) view.findViewById(R.id.tv_getmoney_count);
		tv_ren_count = (TextView) view.findViewById(R.id.tv_ren_count);
		tv_xu_count = (TextView) view.findViewById(R.id.tv_xu_count);
		textView_yuan = (TextView) view.findViewById(R.id.textView_yuan);
		textView_keti = (TextView) view.findViewById(R.id.textView_keti);
		textView3 = (TextView) view.findViewById(R.id.textView3);
		tv_tixianguize = (TextView) view.findViewById(R.id.tv_tixianguize);
		tv_tixianguize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		gson = new Gson();
		// 创建对话框
		dia = new LiveProgressDialog(getActivity());
		// Shown before the request is issued; both the failure and the success callbacks dismiss
		// it.
		dia.show();

		// 给控件添加事件监听
		rl_zhang.setOnClickListener(this);
		btn_ti.setOnClickListener(this);
		tv_tixianguize.setOnClickListener(this);

		// 初始化 Fragmnets
		if (bangFragment == null) {
			bangFragment = new ZhiboBangZhangFragment();
		}
		if (yanFragment == null) {
			yanFragment = new ZhiboYanZhangFragment();
		}
		if (tiNumFragment == null) {
			tiNumFragment = new ZhiboTiNumFragment();
		}
		if (mTixianGuizeFragment == null) {
			mTixianGuizeFragment = new TixianGuizeFragment();
		}
		// 初始化 boolean值
		isBind = false;
		// 获取提现信息
		String token = AppKernelManager.localUserInfo.getToken();
		String userId = String.valueOf(AppKernelManager.localUserInfo.getAiUserId());
		UtilLog.log("getmoney", userId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("reg_mac", ZhiboContext.getMac());
		// The logged URL masks the token as *** but includes the user id and MAC.
		UtilLog.log(
				"URL_GETMONEY_IN",
				"https://api.stream.example/paycenter/withdrawcash/index.html?user_id="
						+ userId + "&token=***&reg_mac="
						+ ZhiboContext.getMac());

		initData(params);

	}

	@Override
	public void onResume() {
		((TextView) getActivity().findViewById(R.id.tv_zhibo_money_title)).setText("提现");
		((ImageView) getActivity().findViewById(R.id.iv_zhibo_ji_title)).setVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhibo_rl_zhang:
			ac = (ZhiboMoneyActivity) getActivity();
			Bundle data = new Bundle();
			// Carries whatever the last fetch decided, which is false until a success callback
			// sets it.
			data.putBoolean("bind", isBind);
			bangFragment.setArguments(data);
			ac.initFragmentAddback(bangFragment, "bangding");

			break;
		case R.id.btn_zhibo_ti:
			// info stays null until the fetch succeeds.
			if (info == null) {
				ZhiboUIUtils.showShortCustomToast(getActivity(), "数据加载异常,请稍后重试");
				return;
			}

			// While unbound, withdrawing opens the binding screen with bind=false, whatever isBind
			// holds.
			if (info.data.info.state.equals("0")) {// 未绑定
				ac = (ZhiboMoneyActivity) getActivity();

				Bundle data1 = new Bundle();
				data1.putBoolean("bind", false);

				bangFragment.setArguments(data1);
				ac.initFragmentAddback(bangFragment, "bangding");
			} else {
				// initVars already creates this fragment, so the check is only a fallback. The raw
				// myMoneyOut string becomes the amount fragment's upper limit.
				if (tiNumFragment == null) {
					tiNumFragment = new ZhiboTiNumFragment();
				}
				tiNumFragment.setCanMaxMoney(info.data.info.myMoneyOut);
				ac = (ZhiboMoneyActivity) getActivity();
				ac.initFragmentAddback(tiNumFragment, "tiNum");
			}
			break;
			case R.id.tv_tixianguize:
				// The rules page opens only when the network is available; otherwise a toast is
				// shown.
				boolean mIsNew = UtilNet.isNetAvailable(getActivity());
				if(mIsNew){
					ZhiboMoneyActivity ac = (ZhiboMoneyActivity)getActivity();
					ac.initFragmentAddback(mTixianGuizeFragment, "tixianguize");
				}else {
					ZhiboUIUtils.showShortCustomToast(getActivity(), "网络异常，请稍后再试");
				}
				break;
		}
	}

	private void initData(RequestParams params) {
		ZhiboContext.request(getActivity(), "https://api.stream.example/paycenter/withdrawcash/index.html", params, true,new ZhiboContext.IUrlLisnter() {

			@Override
			public void onFailed(String strError) {
				UtilLog.log("getmoney", strError);
				dia.dismiss();
			}

			@Override
			public void onSuc(boolean isSuc, String obj,String code) {
				if (isSuc) {
					UtilLog.log("getmoney", obj);
					// Kept in info so later clicks can read the binding state and the withdrawable
					// amount.
					info = gson.fromJson(obj, TiMoneyInfo.class);

					tv_shou.setText(info.data.info.myVirtualIn);
					tv_getmoney.setText(info.data.info.myVirtualOut);

					// Amounts that parse to zero are shown as "0" and others verbatim; for example
					// "0.00" parses to 0.0 and shows "0", while "12.50" stays "12.50".
					if (Float.valueOf(info.data.info.myMoney) - 0.00f == 0) {
						tv_ren_count.setText("0");
					} else {
						tv_ren_count.setText(info.data.info.myMoney);
					}

					tv_xu_count.setText(info.data.info.myVirtualMoney);

					if (Float.valueOf(info.data.info.myMoneyIn) - 0.00f == 0) {
						textView_yuan.setText("0");
					} else {
						textView_yuan.setText(info.data.info.myMoneyIn);
					}

					if (Float.valueOf(info.data.info.myMoneyOut) - 0.00f == 0) {
						textView_keti.setText("0");
					} else {
						textView_keti.setText(info.data.info.myMoneyOut);
					}

					// "0" shows the unbound label; any other state shows bound and sets isBind.
					if (info.data.info.state.equals("0")) {
						textView3.setText("未绑定");
					} else {
						textView3.setText("已绑定");
						isBind = true;
					}
				} else {
					ZhiboUIUtils.showShortCustomToast(getActivity(), "失败");
					UtilLog.log("getmoney", obj);
				}
				// Dismissed after both branches, so a server-side failure also closes the dialog.
				dia.dismiss();
			}
		});
	}

}
