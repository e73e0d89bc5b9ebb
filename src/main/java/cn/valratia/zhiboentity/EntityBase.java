/*
 * Abstract base that gives every stored entity an integer _id with accessors.
 */
package cn.valratia.zhiboentity;

public abstract class EntityBase {
	private int _id;

 

	public int get_Id() {
		return _id;
	}
	public void set_Id(int _id) {
		this._id = _id;
	}
	 
}
