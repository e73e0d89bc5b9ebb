/*
 * Lists recharge options in a ListView, one row per single-entry map: the key is shown after a ¥
 * sign and the value before 彩币. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valratia.R;

import java.util.List;
import java.util.Map;

/**
 * 充值档位列表：每项是一个只有一对的 Map，键为金额（元），值为可得彩币数。
 * ZhiboJiluAdapter 用同样的 Map 列表，只换了每项的显示
 */
public class ListZhiboAdapter extends BaseAdapter {
	protected Context context;
	private List<Map<String, Object>> mlist;

	public ListZhiboAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zhibo_chong_item, null);
			holder = new ViewHolder();
			holder.tv_coin = (TextView) convertView.findViewById(R.id.tv_chong_coin);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_chong_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the entry the iterator gives first is read, and an empty map throws
		// NoSuchElementException; e.g. {"6": 60} shows "60彩币" and "¥6".
		Map.Entry<String, Object> entry = getItem(position).entrySet().iterator().next();
		holder.tv_coin.setText(entry.getValue() + "彩币");
		holder.tv_money.setText("¥" + entry.getKey());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_coin;
		TextView tv_money;
	}
}
