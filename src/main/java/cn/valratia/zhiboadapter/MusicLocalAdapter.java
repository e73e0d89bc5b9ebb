/*
 * Lists local music as rows showing the track's name and artist, with a button in each row. A
 * click on a row's button is passed to the LocalMusicOnClick set through setmListener, together
 * with the row's current position and its button view. Each inflated row gets one OnClick object,
 * stored in a keyed tag, and getView points it at the new position on every bind. Replacing the
 * list through setlocalMusicList does not refresh the rows by itself.
 */
package cn.valratia.zhiboadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valratia.R;
import cn.valratia.zhiboentity.Music;

import java.util.List;

public class MusicLocalAdapter extends BaseAdapter{
	private Context context;
	private List<Music> musicList;
	/**
	 * Clicks are ignored while this is null.
	 */
	private LocalMusicOnClick mListener;

	public MusicLocalAdapter(Context con , List<Music> list ) {
		context = con;
		musicList = list;
	}
	
	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Music getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		Music music = getItem(position);
		OnClick listener;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_music, null);
			holder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
			holder.tv_music_artist = (TextView) convertView.findViewById(R.id.tv_music_artist);
			holder.iv_btn = (ImageView) convertView.findViewById(R.id.iv_btn);
			listener = new OnClick();
			holder.iv_btn.setOnClickListener(listener);
			convertView.setTag(holder);
			// The keyed setTag needs a resource id as its key, so the button's layout id serves as
			// the key.
			convertView.setTag(holder.iv_btn.getId(), listener);
		} else {
			holder = (ViewHolder) convertView.getTag();
			listener = (OnClick) convertView.getTag(holder.iv_btn.getId());
		}
		holder.tv_music_artist.setText(music.getArtist());
		holder.tv_music_name.setText(music.getName());
		// Recycled rows reuse their OnClick, so updating the position here makes clicks report the
		// entry now shown.
		listener.setPosition(position);
		listener.setImageView(holder.iv_btn);
		// Each bind resets the button to the play image, clearing any image the click handler set
		// on this recycled button.
		holder.iv_btn.setBackgroundResource(R.drawable.zhibo_zbrz_music_play);
		return convertView;
	}

	public LocalMusicOnClick getmListener() {
		return mListener;
	}

	public void setmListener(LocalMusicOnClick mListener) {
		this.mListener = mListener;
	}

	public List<Music> getLocalMusicList() {
		return musicList;
	}

	public void setlocalMusicList(List<Music> musicList) {
		this.musicList = musicList;
	}

	public interface LocalMusicOnClick {
		public void musicOnclick(View v, int postion, ImageView iv_btn);
	}
	/**
	 * Holds the position and button of the row it is attached to. Both are overwritten on each
	 * bind.
	 */
	class OnClick implements View.OnClickListener {
		int position;
		ImageView iv_btn;

		public void setPosition(int position) {
			this.position = position;
		}

		public void setImageView(ImageView iv) {
			iv_btn = iv;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.musicOnclick(v, position, iv_btn);
			}

		}
	}

	static class ViewHolder {
		TextView tv_music_name, tv_music_artist;
		ImageView iv_btn;
	}

}
