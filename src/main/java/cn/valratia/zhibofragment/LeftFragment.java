/*
 * Supplies a side fragment that inflates fragment_left and logs each lifecycle callback it
 * overrides under the class's simple name before or after the base Fragment behaviour; it holds no
 * state and loads no data.
 */
package cn.valratia.zhibofragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.valratia.zhiboutil.UtilLog;

import cn.valratia.R;

public class LeftFragment extends Fragment {

    /**
     * Log tag shared by every lifecycle message below.
     */
    private static String TAG = LeftFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilLog.log(TAG, "onCreateView");
        // Inflates with no parent, so the container argument is not used and the layout root's XML
        // layout parameters are not applied here.
        return View.inflate(getActivity(), R.layout.fragment_left, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UtilLog.log(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.log(TAG, "onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UtilLog.log(TAG, "onViewCreated");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UtilLog.log(TAG, "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UtilLog.log(TAG, "onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.log(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.log(TAG, "onDestroy");
    }
}
