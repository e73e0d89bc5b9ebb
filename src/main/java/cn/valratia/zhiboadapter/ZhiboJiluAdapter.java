/*
 * Reuses the parent's list handling but draws each map as a withdraw log row with the amount, the
 * insert time and a status label. Its own three-field ViewHolder replaces the parent's in the view
 * tag.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valratia.R;

import java.util.List;
import java.util.Map;

/**
 * 提现记录列表：每项的键 order_id、insert_time、money、time、user_id、status（"0" 审核中，"1" 已处理）
 */
public class ZhiboJiluAdapter extends ListZhiboAdapter {

	public ZhiboJiluAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zhibo_jilu_item, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_jilu_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_jilu_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_jilu_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = getItem(position);
		holder.tv_money.setText("提现" + item.get("money") + "元");
		holder.tv_time.setText(String.valueOf(item.get("insert_time")));
		Object status = item.get("status");
		// Status is compared as a string, so "0" shows 审核中 and "1" shows 已处理. Anything else,
		// including null or a non-string 0, blanks the label rather than keeping a recycled row's
		// text.
		if ("0".equals(status)) {
			holder.tv_status.setText("审核中");
		} else if ("1".equals(status)) {
			holder.tv_status.setText("已处理");
		} else {
			holder.tv_status.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_money;
		TextView tv_time;
		TextView tv_status;
	}
}
