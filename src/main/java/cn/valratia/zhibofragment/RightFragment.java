/*
 * Fragment that shows no content and only writes each lifecycle callback's name to UtilLog, so the
 * order in which the host drives it can be followed in the log.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.valratia.zhiboutil.UtilLog;

public class RightFragment extends Fragment {
	/**
	 * Tag shared by every log call below, taken from the class's simple name.
	 */
	private static String logTag = RightFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UtilLog.log(logTag, "onCreateView");
		// Returning null leaves the fragment without a view, so the framework skips onViewCreated
		// for it.
		return null;
	}
	
	@Override
	public void onAttach(Context context) {
		// Each override calls super before logging, as the framework requires for these callbacks.
		super.onAttach(context);
		UtilLog.log(logTag, "onAttach");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLog.log(logTag, "onCreate");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UtilLog.log(logTag, "onViewCreated");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		UtilLog.log(logTag, "onDetach");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		UtilLog.log(logTag, "onDestroyView");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UtilLog.log(logTag, "onResume");
	}

	
	@Override
	public void onPause() {
		super.onPause();
		UtilLog.log(logTag, "onPause");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilLog.log(logTag, "onDestroy");
	}
}
