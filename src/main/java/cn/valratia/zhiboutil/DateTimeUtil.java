/*
 * Reads the local user's birth year, month and day from AppKernelManager, each 0 when no user is
 * loaded. It derives an age from the year alone and parses yyyy-MM-dd strings.
 */
package cn.valratia.zhiboutil;

import cn.valratia.manager.AppKernelManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	/**
	 * 得到年龄
	 * 
	 * @return
	 */
	public static int getAnchorAge() {
		return CalAge(getAnchorYear(), getAnchorMonth(), getAnchorDay());
	}

	/**
	 * 获取主播的出生年份
	 * @return
     */
	public static int getAnchorYear(){
		int year=0;
		if(AppKernelManager.localUserInfo!=null){
			year=AppKernelManager.localUserInfo.getMwBirthdayYear();
		}
		return year;
	}

	/**
	 * 获取主播的出生月数
	 * @return
     */
	public static int getAnchorMonth()
	{
		int month=0;
		if(AppKernelManager.localUserInfo!=null){
			month=AppKernelManager.localUserInfo.getMbyBirthdayMonth();
		}
		return  month;
	}

	/**
	 * 获取主播出生天数
	 * @return
     */
	public static int getAnchorDay()
	{
		int day=0;
		if(AppKernelManager.localUserInfo!=null){
		    day=AppKernelManager.localUserInfo.getMbyBirthdayDay();
		}
		return day;
	}

	
	public static int CalAge(int iyear, int imonth, int iday) {
		// 只按年份相减，不计出生月日
		int year=Calendar.getInstance().get(Calendar.YEAR);
		// Month and day are ignored: a birth year two below the current one gives 2 even before
		// the birthday, and a year of 0 returns the current year itself.
		year=year-iyear;
		return year;
	}
	/**
	 * 字符转化为时间
	 * @param strDate 时间字串
	 * @return 时间类
	 */
	public static Date getDateFromString(String strDate)
	{
		Date date = null;
		try
			{
			// Any exception, including text not in yyyy-MM-dd form, is caught and printed, and
			// null is returned.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(strDate);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return date;
	}
}
