/*
 * Backs a pull-to-refresh list whose row 0 is a header view held in a static field, with the
 * ZhuboInfo.AnchorInfo entries shifted down by one after it. getItemViewType picks one of three
 * view types and, as a side effect, stores the row's anchor in the info field. getView reads that
 * field, so it depends on its own getItemViewType call running first. Live anchors use
 * R.layout.zhibo_guanzhu_item with a decoded name, city, avatar and numeric levels. Room anchors
 * use R.layout.zhibo_guanzhu_item2 with the room id, hall picture and decoded topic.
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
import cn.valratia.zhiboui.MyPullListView;
import cn.valratia.zhiboui.RoundImageView;
import cn.valratia.zhiboutil.BitmapUtil;
import cn.valratia.zhiboutil.UtilLog;
import cn.valratia.zhiboutil.UtilUserLevel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter {
	private List<ZhuboInfo.AnchorInfo> myList;
	private Context mcontext;
	private static final String TAG = "MyListViewAdapter";
	private MyPullListView mlistView;
	/**
	 * View type codes; Android requires them to lie between 0 and getViewTypeCount() - 1, here
	 * 0..2.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	/**
	 * Anchor of the row last passed to getItemViewType; the header row leaves it as it was.
	 */
	ZhuboInfo.AnchorInfo info;
	String city;
	/**
	 * Static, so every adapter instance shares the header and it outlives them. setHeadView must
	 * supply it before row 0 is first bound.
	 */
	private static View headView;
	

	public MyListViewAdapter(List<ZhuboInfo.AnchorInfo> myList,
			Context mcontext, MyPullListView listView) {
		super();
		this.myList = myList;
		this.mcontext = mcontext;
		this.mlistView=listView;
	}

	@Override
	public int getCount() {
		// One extra row for the header: with 5 anchors there are 6 rows, and row 3 maps to
		// myList.get(2).
		return myList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return myList == null ? null : myList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if(position==0){
			return TYPE_1;
		}else {
			info = myList.get(position-1);
			if (!info.isRoomType()) {
				return TYPE_2;
			} else {
				return TYPE_3;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1=null;
		ViewHolder2 viewHolder2=null;
		// Calling getItemViewType here also loads info for this position, which the binding below
		// relies on.
		int type = getItemViewType(position);
		if (convertView==null){
			switch (type){
				case TYPE_1:
					// A header row is not inflated; the stored headView is returned, so it must
					// have been set beforehand.
					convertView= headView;
					break;
				case TYPE_2:
					viewHolder1=new ViewHolder1();
					convertView= LayoutInflater.from(mcontext).inflate(R.layout.zhibo_guanzhu_item,null);
					viewHolder1.tv_niname=(TextView)convertView.findViewById(R.id.tv_niname);
					viewHolder1.iv_round_tou=(RoundImageView)convertView.findViewById(R.id.iv_round_tou);
					viewHolder1.iv_receive=(ImageView)convertView.findViewById(R.id.iv_receive);
					viewHolder1.iv_send=(ImageView)convertView.findViewById(R.id.iv_send);
					viewHolder1.iv_top=(ImageView)convertView.findViewById(R.id.iv_top);
					viewHolder1.tv_city=(TextView)convertView.findViewById(R.id.tv_city);
					viewHolder1.tv_tv=(TextView)convertView.findViewById(R.id.tv);
					viewHolder1.tv_people=(TextView)convertView.findViewById(R.id.tv_people);
					viewHolder1.iv_main=(ImageView)convertView.findViewById(R.id.iv_main_photo);
					viewHolder1.tv_receive=(TextView)convertView.findViewById(R.id.tv_receive);
					viewHolder1.tv_send=(TextView)convertView.findViewById(R.id.tv_send);
					convertView.setTag(viewHolder1);
					break;
				case TYPE_3:
					viewHolder2 = new ViewHolder2();
					convertView = LayoutInflater.from(mcontext)
							.inflate(R.layout.zhibo_guanzhu_item2, null);
					viewHolder2.tv_niname1 = (TextView) convertView
							.findViewById(R.id.tv_niname1);
					viewHolder2.iv_round_tou1 = (RoundImageView) convertView
							.findViewById(R.id.iv_round_tou1);
					viewHolder2.iv_top1 = (ImageView) convertView
							.findViewById(R.id.iv_top1);
					viewHolder2.tv_tv1 = (TextView) convertView
							.findViewById(R.id.tv1);
					viewHolder2.iv_main1 = (ImageView) convertView
							.findViewById(R.id.iv_main_photo1);
					viewHolder2.tv_id = (TextView) convertView
							.findViewById(R.id.tv_id);
					viewHolder2.tv_people1 = (TextView) convertView
							.findViewById(R.id.tv_people1);
					convertView.setTag(viewHolder2);
				break;
			}
		}else {
			switch (type){
				case  TYPE_1:
					// When the list hands back a recycled header, it is stored as the shared
					// header.
					headView=convertView;
					break;
				case TYPE_2:
					viewHolder1= (ViewHolder1) convertView.getTag();
					break;
				case TYPE_3:
					viewHolder2= (ViewHolder2) convertView.getTag();
					break;
			}
		}
		final ViewHolder1 finalViewHolderOut = viewHolder1;
		switch (type) {
		case TYPE_1:

			break;
		case TYPE_2:
			// Position 1 is the first anchor row, so only it shows the top badge.
			if(position==1){
				viewHolder1.iv_top.setVisibility(View.VISIBLE);
			}else{
				viewHolder1.iv_top.setVisibility(View.GONE);
			}

			// Decodes pos with the default charset, falling back to the raw pos, then strips every
			// 市, so 上海市 shows as 上海. A null pos shows the fixed label.
			if(info.pos!=null){
				city= info.pos;
				try {
					city= URLDecoder.decode(info.pos);
				} catch (IllegalArgumentException i){
					UtilLog.log(TAG,i.toString());
				}
				if(city.contains("市")){
					city=city.replace("市","");
				}
			}else{
				city="彩虹之上";
			}
			viewHolder1.tv_city.setText(city);
			viewHolder1.tv_people.setText(info.aud+"");
			viewHolder1.tv_tv.setText(info.title);
			viewHolder1.iv_main.setTag(info.phid);
			// Starts as the raw name so that a failed gb2312 decode still shows something.
			String zhuName=info.name;
			try {
                zhuName = URLDecoder.decode(info.name, "gb2312");
    		} catch (IllegalArgumentException i){
				UtilLog.log("MyListViewAdapter",i.toString());
            } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
            }
			viewHolder1.tv_niname.setText(zhuName);
			String strUrl = "http://img.live-app.example/pic/avatar/"
					+ BitmapUtil.getBigFileName(info.id, info.phid);
			ImageLoader.getInstance().displayImage(strUrl,viewHolder1.iv_main);
			// The round thumbnail loads the small avatar URL, while iv_main gets the big one.
			String smallUrl=BitmapUtil.getSmallUrl(info.id,info.phid);
            ImageLoader.getInstance().displayImage(smallUrl,viewHolder1.iv_round_tou);

			/**
			 * 拿到两个人的权重等级
			 */
			UserSet.instatnce().loadUserLevel(mcontext,info.id,new UserSet.IUserLevellisnter() {
                        @Override
                        public void onSuc(UserLevelInfo userLevelInfo) {
                            int mReceiveLevel = userLevelInfo.incomebase;
							int nUserLevel = userLevelInfo.consumebase;
                            finalViewHolderOut.iv_receive.setVisibility(View.VISIBLE);
                            finalViewHolderOut.iv_send.setVisibility(View.VISIBLE);
                            finalViewHolderOut.iv_receive.setBackgroundResource(UtilUserLevel.getReciveLevel24(mReceiveLevel));
                            finalViewHolderOut.iv_send.setBackgroundResource(UtilUserLevel.getSendLevel24(nUserLevel));
                            finalViewHolderOut.tv_receive.setText(mReceiveLevel+"");
                            finalViewHolderOut.tv_send.setText(nUserLevel+"");
                        }
                    }, false);// 设置等级
			break;
		case TYPE_3:
			
			if(position==1){
				viewHolder2.iv_top1.setVisibility(View.VISIBLE);
			}else{
				viewHolder2.iv_top1.setVisibility(View.GONE);
			}
			viewHolder2.iv_main1.setTag(info.phid);
			viewHolder2.tv_tv1.setText(info.title);
			viewHolder2.tv_people1.setText(info.aud+"");
			viewHolder2.tv_id.setText(info.roomid+"");
			// Room rows use the hall picture for both the main image and the round thumbnail.
			String imageUrl="http://img.live-app.example/pic/hall/"+info.dpic;
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder2.iv_main1);
			ImageLoader.getInstance().displayImage(imageUrl,viewHolder2.iv_round_tou1);
			try {
                // A malformed topic escape falls back to showing the raw topic.
                String de= URLDecoder.decode(info.topic, "gbk");
                UtilLog.log("zhubo222", de);
			    viewHolder2.tv_niname1.setText(de);
			} catch (IllegalArgumentException i) {
				UtilLog.log(TAG, i.toString());
				viewHolder2.tv_niname1.setText(info.topic);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return convertView;
	}
	

	/**
	 * Gives other code access to the header that row 0 shows.
	 */
	public static View getHeadView() {
		return headView;
	}

	public static void setHeadView(View headView) {
		MyListViewAdapter.headView = headView;
	}

	class ViewHolder1{
		private TextView tv_niname,tv_city,tv_tv,tv_people,tv_receive,tv_send,tv_country;
		private ImageView iv_receive,iv_send,iv_top,iv_main;
		private RoundImageView iv_round_tou;
		private View line;
	}
	class ViewHolder2 {
		private TextView tv_niname1, tv_tv1, tv_people1, tv_id;
		private ImageView iv_top1, iv_main1;
		private RoundImageView iv_round_tou1;
	}
}
