/*
 * Holds a region as fractions of the screen; TextDrawable multiplies each value by the screen
 * width or height to get pixels.
 */
package cn.valratia.activity.view;

public class LocateParams {

	
	//保持视频和文字的定位放倍率不超过 1
	//视频文字的定位
	public float marginTop;//相对于上边的距离
	public float marginLeft;//相对于左边的距离
	public float width;//宽度的比例
	public float height;//高度的比例

	public LocateParams(float marginTop, float marginLeft, 
			float width, float height){
		this.marginTop = marginTop;
		this.marginLeft = marginLeft;
		this.height = height;
		this.width = width;
	}
	
}
