/*
 * Sets the host activity's settings title text and shows a short toast for the new state each time
 * the toggle button changes.
 */
package cn.valratia.zhibofragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.valratia.R;
import cn.valratia.zhiboutil.ZhiboUIUtils;

public class ZhiboGongNengFragment extends Fragment
{

    private View view;
    private ToggleButton to_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        view = inflater.inflate(R.layout.zhibo_gong_frag, container, false);
        initVars();
        return view;
    }

    /**
     * The title view is looked up in the activity, not in this fragment's layout, so the host
     * layout must contain tv_zhibo_set_title.
     */
    private void initVars()
    {
        to_btn = (ToggleButton) view.findViewById(R.id.to_btn);
        TextView title = (TextView) getActivity().findViewById(R.id.tv_zhibo_set_title);
        title.setText("功能管理");
        to_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only a toast is shown; the checked state is not stored or sent anywhere.
                if (isChecked) {
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "开");
                } else {
                    ZhiboUIUtils.showShortCustomToast(getActivity(), "关");
                }
            }
        });

    }


}
