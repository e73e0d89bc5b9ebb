/*
 * Shows the "about us" page inside ZhiboSetActivity. It sets the activity title and shows the app
 * version name. On each resume it shows the activity's back icon and hides its save and cancel
 * texts.
 */
package cn.valratia.zhibofragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboactivity.ZhiboSetActivity;
import cn.valratia.zhiboutil.AppUtils;

public class ZhiboUsFragment extends Fragment {
	private TextView tv_cancle, tv_baocun;
	private TextView tv_appversion;
	private View view;
	private ImageView iv_zhibo_set_back;
	private ZhiboSetActivity setActivity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zhibo_us_frag, container, false);
		// The cast requires a ZhiboSetActivity host; it is null only if the fragment is not
		// attached.
		setActivity = (ZhiboSetActivity) getActivity();
		initVars();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		iv_zhibo_set_back.setVisibility(View.VISIBLE);
		tv_baocun.setVisibility(View.GONE);
		tv_cancle.setVisibility(View.GONE);
	}

	private void initVars() {
		((TextView) getActivity().findViewById(R.id.tv_zhibo_set_title)).setText("关于我们");
		if (setActivity != null) {
			// These views belong to the activity, not to this fragment's layout, so they are found
			// through setActivity.
			tv_baocun = (TextView) setActivity.findViewById(R.id.tv_baocun);
			tv_cancle = (TextView) setActivity.findViewById(R.id.tv_cancle);
			iv_zhibo_set_back = (ImageView) setActivity.findViewById(R.id.iv_zhibo_set_back);
		}
		tv_appversion = (TextView) view.findViewById(R.id.tv_appversion);
		// A version name such as "1.2" is shown as "版本号：V1.2".
		tv_appversion.setText("版本号：V" + AppUtils.getVersionName(getActivity()));
	}
}
