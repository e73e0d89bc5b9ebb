/*
 * Shows an order's review state from the fragment arguments "order_id", "insert_time" and
 * "status": onCreateView reads them, then initVars fills the order number and time and picks a
 * message from the status.
 */
package cn.valratia.zhibofragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valratia.R;

public class ZhiboShenheFragment extends Fragment {

    private View view;
    private TextView tv_dan, tv_time, tv_content;
    private String order_id, time, status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.zhibo_shenhe_frag, container, false);
        // The arguments must be set before the fragment is shown, since getArguments() is used
        // without a null check.
        order_id = getArguments().getString("order_id");
        time = getArguments().getString("insert_time");
        status = getArguments().getString("status");
        initVars();
        return view;
    }

    private void initVars() {
        tv_content = (TextView) view.findViewById(R.id.tv_shen_content);
        tv_dan = (TextView) view.findViewById(R.id.tv_shen_dan);
        tv_time = (TextView) view.findViewById(R.id.tv_shen_time);
        if (tv_dan != null) {
            tv_dan.setText(order_id);
        }
        if (tv_time != null) {
            tv_time.setText(time);
        }
        // Status "0" shows the pending-review message and "1" the success message; any other
        // value, null included, leaves the layout's own text.
        if ("0".equals(status)) {
            tv_content.setText("您的订单正在审核，请耐心等待");
        } else if ("1".equals(status)) {
            tv_content.setText("您的订单已经处理成功");
        }
    }
}
