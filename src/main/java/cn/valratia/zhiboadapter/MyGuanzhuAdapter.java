/*
 * Fills rows of R.layout.zhibo_guanzhu_item from a list of ZhuboInfo.AnchorInfo, in one of two
 * forms chosen by stype. With stype 0 the row is a room row showing the room id, hall picture and
 * a gbk-decoded topic. Any other value gives a live row showing a gb2312-decoded name, avatar,
 * city and two level icons. Level icons come from UserSet.loadUserLevel, whose callback writes
 * into the holder captured for this bind. The city string lives in a field that all rows share and
 * that each bind rewrites.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboentity.UserLevelInfo;
import cn.valratia.zhiboentity.UserSet;
import cn.valratia.zhiboentity.ZhuboInfo;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 显示关注主播适配器
 */
public class MyGuanzhuAdapter extends BaseAdapter {
	private List<ZhuboInfo.AnchorInfo> myList;
	private Context mcontext;
	/**
	 * Scratch value rewritten on every getView; it carries nothing from one row to the next.
	 */
	String city;

	public MyGuanzhuAdapter(List<ZhuboInfo.AnchorInfo> myList, Context mcontext) {
		super();
		this.myList = myList;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		// The null check guards only this method; getCount calls size() directly, so the list must
		// be non-null.
		return myList == null ? null : myList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1=null;
		if (convertView==null){
			viewHolder1=new ViewHolder1();
			convertView= LayoutInflater.from(mcontext).inflate(R.layout.zhibo_guanzhu_item,null);
			viewHolder1.tv_niname=(TextView)convertView.findViewById(R.id.tv_niname);
			viewHolder1.iv_receive=(ImageView)convertView.findViewById(R.id.iv_receive);
			viewHolder1.iv_top=(ImageView)convertView.findViewById(R.id.iv_top);
			viewHolder1.iv_send=(ImageView)convertView.findViewById(R.id.iv_send);
			viewHolder1.tv_city=(TextView)convertView.findViewById(R.id.tv_city);
			viewHolder1.tv_tv=(TextView)convertView.findViewById(R.id.tv);
			viewHolder1.tv_people=(TextView)convertView.findViewById(R.id.tv_people);
			viewHolder1.iv_main=(ImageView)convertView.findViewById(R.id.iv_main_photo);
			viewHolder1.tv_iszhibo=(TextView)convertView.findViewById(R.id.tv_iszhibo);
			viewHolder1.imageView8=(ImageView)convertView.findViewById(R.id.imageView8);
			convertView.setTag(viewHolder1);
		}else {
			viewHolder1= (ViewHolder1) convertView.getTag();
		}
		// Only the first row gets the top badge; the else branch clears it again on a recycled
		// view.
		if(position==0){
			viewHolder1.iv_top.setVisibility(View.VISIBLE);
		}else{
			viewHolder1.iv_top.setVisibility(View.GONE);
		}
		final ViewHolder1 finalViewHolder=viewHolder1;
		ZhuboInfo.AnchorInfo info = (ZhuboInfo.AnchorInfo) getItem(position);
		// pos is URL-decoded with the platform default charset and every 市 is removed, so a pos of
		// 北京市 shows as 北京. A missing pos shows the fixed fallback label.
		if(info.pos!=null){
			city= info.pos;
			try {
				city= URLDecoder.decode(info.pos);
			} catch (IllegalArgumentException i){
				// a malformed escape shows the raw location
			}
			if(city.contains("市")){
				city=city.replace("市","");
			}
		}else{
			city="彩虹之上";
		}
		viewHolder1.tv_city.setText(city);
		viewHolder1.tv_people.setText(info.aud+"人");
		viewHolder1.tv_tv.setText(info.title);
		viewHolder1.iv_main.setTag(info.phid);
		// A room row hides the city, both level icons and imageView8 because a recycled live row
		// may have shown them. Its title slot shows the room id instead of the title.
		if(info.stype==0){//房间
			viewHolder1.imageView8.setVisibility(View.GONE);
			viewHolder1.iv_receive.setVisibility(View.GONE);
			viewHolder1.iv_send.setVisibility(View.GONE);
			// tv_country and line are not bound from the layout
			if (viewHolder1.tv_country != null) {
				viewHolder1. tv_country.setVisibility(View.GONE);
			}
			if (viewHolder1.line != null) {
				viewHolder1.line.setVisibility(View.GONE);
			}
			viewHolder1.tv_city.setVisibility(View.GONE);
			viewHolder1.tv_iszhibo.setText("房间");
			viewHolder1.tv_tv.setText(info.roomid+"");
			String strUrl="http://img.live-app.example/pic/hall/"+info.dpic;
			ImageLoader.getInstance().displayImage(strUrl,viewHolder1.iv_main);
			// If decoding throws, this bind does not set the nickname text.
			try {
                String de= URLDecoder.decode(info.topic, "gbk");
                UtilLog.log("zhubo222", de);
				viewHolder1.tv_niname.setText(de);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException i){

			}
		}else {//直播
			// Live rows turn imageView8 and the city back on, since a recycled room row left them
			// GONE.
			viewHolder1.imageView8.setVisibility(View.VISIBLE);
			viewHolder1.tv_city.setVisibility(View.VISIBLE);
			try {
				String zhuName= URLDecoder.decode(info.name, "gb2312");
				viewHolder1.tv_niname.setText(zhuName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (IllegalArgumentException e){

			}
			viewHolder1.tv_iszhibo.setText("直播");
			// The avatar URL is the image host plus the name BitmapUtil.getBigFileName builds from
			// the anchor id and photo id.
			String strUrl="http://img.live-app.example/pic/avatar/"
					+ BitmapUtil.getBigFileName(info.id, info.phid);
			ImageLoader.getInstance().displayImage(strUrl,viewHolder1.iv_main);
			/**
			 * 拿到两个人的权重等级
			 */
			UserSet.instatnce().loadUserLevel(mcontext, info.id,
					new UserSet.IUserLevellisnter() {
						@Override
						public void onSuc(UserLevelInfo userLevelInfo) {
							// incomebase drives the receive icon and consumebase the send icon,
							// both using the 16-size drawables from UtilUserLevel.
							int mReceiveLevel = userLevelInfo.incomebase;
							int nUserLevel = userLevelInfo.consumebase;
							// Room rows hide these icons; live rows show them once the level
							// is loaded.
							finalViewHolder.iv_receive.setVisibility(View.VISIBLE);
							finalViewHolder.iv_send.setVisibility(View.VISIBLE);
							finalViewHolder.iv_receive
									.setBackgroundResource(UtilUserLevel.getReciveLevel16(mReceiveLevel));
							finalViewHolder.iv_send
									.setBackgroundResource(UtilUserLevel.getSendLevel16(nUserLevel));
						}
					}, false);// 设置等级
		}
			return convertView;
	}
	/**
	 * Holder for one inflated row; getView never binds tv_country or line, so they stay null.
	 */
	class ViewHolder1{
		private TextView tv_niname,tv_city,tv_tv,tv_people,tv_country,tv_iszhibo;
		private ImageView iv_receive,iv_send,iv_top,iv_main,imageView8;
		private View line;
	}
}
