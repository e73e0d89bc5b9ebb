/*
 * Draws DrawableEx items grouped into numbered layers. Adding or removing an item only records it
 * in a pending map under the synchronized update method; onDraw first merges the pending maps into
 * picLayer and then draws every layer in ascending id order. The add and remove methods do not
 * invalidate the view, so changes appear on the next draw, however it is triggered.
 */
package cn.valratia.activity.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ChooseLevelView extends View {

	//所有要显示的图片存放在图层中，图层id为 key ， 同一图层的图片放在 ArrayList<DrawableEx> 中
	private HashMap<Integer, ArrayList<DrawableEx>> picLayer = 
			new HashMap<Integer, ArrayList<DrawableEx>>();
	//记录addPicLayer中有哪些新的元素，方便更新 picLayer
	private HashMap<Integer, ArrayList<DrawableEx>> addPicLayer = 
			new HashMap<Integer, ArrayList<DrawableEx>>();
	//记录removePicLayer中有哪些元素需要从picLayer中移除，方便更新
	private HashMap<Integer, ArrayList<DrawableEx>> removePicLayer = 
			new HashMap<Integer, ArrayList<DrawableEx>>();
	//picLayerId记录现在有哪些图层，方便遍历
	private int[] picLayerId = new int[0];
	
	//区域碰撞集合   为可点击区域和 DrawableEx 建立映射
	private HashMap<RectF, DrawableEx> collisionRect;
	private Paint paint;
	/**
	 * Set by each queued add or remove and cleared after the merge, so draws with nothing pending
	 * skip the merge work.
	 */
	private boolean isUpdated;
	private boolean ifCheckCollision = true;//停止碰撞检测时改为 false
	
	private Context context;
	/**
	 * The first two modes only queue a change; MODE_UPDATE applies everything queued to picLayer.
	 */
	private static final int MODE_ADD = 0;
	private static final int MODE_REMOVE = 1;
	private static final int MODE_UPDATE = 2;
	/**
	 * 构造 Construct
	 * @param context
	 */
	public ChooseLevelView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * 构造 Construct
	 * @param context
	 * @param attrs
	 */
	public ChooseLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造 Construct
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ChooseLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(){
		initBlockDrawables();
		initTextDrawables();
	}

	private void initBlockDrawables() {
	}
	
	private void initTextDrawables() {
		
	}
	
	/**
	 * One-way switch: no shown code sets the flag back to true.
	 */
	public void stopCheckCollision(){
		if(ifCheckCollision == true){
			ifCheckCollision = false;
		}
	}
	
	
	/**
	 * 返回Bitmap
	 * @param id 资源id
	 * @return
	 */
	public Bitmap getBitmap(int id){
		// Decodes a new Bitmap on every call; nothing is cached.
		Resources res = getResources();
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		return bitmap;
	}
	
	/**
	 * 从图层中清除图片
	 * @param layId 对应的图层
	 * @param pic 需要清除的图片
	 */
	public void removeDrawablePic(int layId,DrawableEx pic){
		
		// Takes effect only at the next onDraw.
		update(MODE_REMOVE,layId,pic);
	}
	
	/**
	 * 给图层添加显示的图片
	 * @param layId 对应的图层
	 * @param pic 需要添加的图片
	 */
	public void addDrawablePic(int layId, DrawableEx pic){
		// Takes effect only at the next onDraw.
		update(MODE_ADD,layId,pic);
	}
	
	/**
	 * Inserts one id into the sorted picLayerId array. For {1,5} and 3, index 0 copies 1, index 1
	 * places 3 and shifts 5 right, giving {1,3,5}; for 7 no existing id is larger, so it is
	 * appended, giving {1,5,7}. An empty array becomes a one-element array.
	 */
	private void updatePicLayerId(int postion){
		//对 picLayerId 进行排序 - 从小到大
		if(picLayerId.length==0){
			picLayerId = new int[1];
			picLayerId[0] = postion;
		}else {
			int[] temp = new int[picLayerId.length+1];
			for(int i = 0; i < picLayerId.length; i++){
				if(postion < picLayerId[i]){
					temp[i] = postion;
					// Copies the remaining ids one slot to the right of the inserted id.
					for(int k=temp.length-1; k > i; k--){
						temp[k] = picLayerId[k-1];
					}
					break;
				}else{
					temp[i] = picLayerId[i];
					// Reached only when no existing id is larger, so the new id goes last.
					if(i == picLayerId.length - 1){
						temp[temp.length-1] = postion;
					}
				}
			}
			picLayerId = temp;
		}
	}
	
	/**
	 * 记录待添加/待移除的图片，或把记录的改动应用到 picLayer
	 * 
	 * @param mode
	 * @param layId
	 * @param drawer
	 */
	private synchronized void update(int mode, int layId, DrawableEx drawer){
		// Synchronized so that queueing from any thread cannot interleave with the merge run from
		// onDraw; addPicLayer and removePicLayer are read and written only inside this method.
		switch(mode){
		case MODE_ADD:
			if(addPicLayer.get(layId)==null){
				ArrayList<DrawableEx> al = new ArrayList<DrawableEx>();
				al.add(drawer);
				addPicLayer.put(layId, al);
			}else{
				addPicLayer.get(layId).add(drawer);
			}
			isUpdated = true;
			break;
		case MODE_REMOVE:
			if(removePicLayer.get(layId) == null){
				ArrayList<DrawableEx> al = new ArrayList<DrawableEx>();
				al.add(drawer);
				removePicLayer.put(layId, al);
			}else{
				removePicLayer.get(layId).add(drawer);
			}
			isUpdated = true;
			break;
		case MODE_UPDATE:
			if(isUpdated){
				//如果有更新---- 则更新 picLayer
				Iterator<Integer> it = addPicLayer.keySet().iterator();
				while(it.hasNext()){
					Integer id = it.next();
					//遍历
					for(DrawableEx drawer1 : addPicLayer.get(id)){
						// A layer seen for the first time gets its list and its id inserted into
						// picLayerId, which keeps the drawing order sorted.
						if(picLayer.get(id) == null){
							picLayer.put(id, new ArrayList<DrawableEx>());
							updatePicLayerId(id);
						}
						picLayer.get(id).add(drawer1);
					}
				}
				// Adds are applied before removals whatever order the calls came in, so an item
				// added and removed between two draws ends up absent.
				addPicLayer.clear();
				it = removePicLayer.keySet().iterator();
				while(it.hasNext()){
					Integer id = it.next();
					//遍历
					for(DrawableEx drawer1 : removePicLayer.get(id)){
						// ArrayList.remove drops only the first equal entry; an emptied layer
						// keeps its list and its id.
						picLayer.get(id).remove(drawer1);
					}
				}
				removePicLayer.clear();
				isUpdated = false;
			}
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Merges pending changes before drawing; the layer id and drawable arguments are ignored
		// in this mode.
		update(MODE_UPDATE, 0, null);
		//遍历一共有多少层
		//按照层级依次显示
		for(int i:picLayerId){
			for(DrawableEx drawer : picLayer.get(i)){
				drawer.draw(canvas);
			}
		}
	}
	
}
