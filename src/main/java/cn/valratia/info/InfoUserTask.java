/*
 * One user task with id, name, finish and isaward state, bonus and page id, all fixed at
 * construction, with no accessors.
 */
package cn.valratia.info;

/**
 * 用户任务
 */
public class InfoUserTask {
	private int taskid;
	private String name;
	private int finish;
	private int isaward;
	private int bonus;
	private int pageid;

	public InfoUserTask(int taskid, String name, int finish, int isaward, int bonus, int pageid) {
		this.taskid = taskid;
		this.name = name;
		this.finish = finish;
		this.isaward = isaward;
		this.bonus = bonus;
		this.pageid = pageid;
	}
}
