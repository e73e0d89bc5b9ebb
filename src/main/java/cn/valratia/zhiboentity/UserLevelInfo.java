/*
 * Level record that Gson fills from a response's "data" object, matching field names to keys.
 */
package cn.valratia.zhiboentity;

public class UserLevelInfo {

	public long	user_id;
	public int	 incomelevle;
	public int	 incomebase;
	public int   consumelevle;
	public int   consumebase;
	public long consume;
	public long income;
	public long consumediff;
	public long incomediff;
}
