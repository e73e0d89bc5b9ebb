/*
 * Detects chat flooding: checkRepeat compares each message of six or more characters with up to
 * three recent ones. It reports flooding once a stored message that contains the new text, or is
 * contained by it, has repeated more than five times in quick succession. One shared, lazily
 * created instance holds that history.
 */
package cn.valratia.zhiboui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgCheckUtil
{

	private static MsgCheckUtil instance = null;

	int count;
	long time;
	long lastUpdateTime;
	List<LastMsg> lastMsgs = new ArrayList<LastMsg>(3);

	public static class LastMsg
	{
		String text;
		int repeatCount;
		long lastTime;

		public LastMsg(String text)
		{
			this.text = text;
			repeatCount = 1;
			lastTime = System.currentTimeMillis();
		}

		public String getText()
		{
			return text;
		}

		/**
		 * On a containment match, a gap under one second raises repeatCount, a gap over ten
		 * seconds resets it to 1, and lastTime moves to now. Six quick matches take the count from
		 * 1 to 6 and return true.
		 */
		public boolean isFlooding(LastMsg newMsg)
		{
			long now = System.currentTimeMillis();

			if (this.text.contains(newMsg.getText()) || newMsg.getText().contains(this.text))
			{
				if (now - this.lastTime < 1000)
				{
					this.repeatCount++;
				}
				if (now - this.lastTime > 10 * 1000)
				{
					this.repeatCount = 1;
				}
				this.lastTime = now;
				if (this.repeatCount > 5)
				{
					return true;
				}
			}
			return false;
		}
	}

	private MsgCheckUtil()
	{
		super();
	}

	public static MsgCheckUtil getInstance()
	{
		if (instance == null)
		{
			instance = new MsgCheckUtil();
		}
		return instance;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public int getCount()
	{
		return count;
	}

	// 返回true说明刷屏消息
	public boolean checkRepeat(String text)
	{
		if (text.length() >= 6)
		{
			LastMsg newMsg = new LastMsg(text);
			boolean isRepeat = false;
			Iterator<LastMsg> iterator = lastMsgs.iterator();
			while (iterator.hasNext())
			{
				if (iterator.next().isFlooding(newMsg))
				{
					isRepeat = true;
					break;
				}
			}

			// Messages that are not flooding join the history whether they matched or not, and the
			// oldest entry is dropped once there are three.
			if (!isRepeat)
			{
				if (lastMsgs.size() == 3)
				{
					lastMsgs.remove(0);
				}
				lastMsgs.add(newMsg);
			}

			return isRepeat;
		}
		else
		{
			return false;
		}

	}

	public long getTime()
	{
		return time;
	}

	public void updateLastUpdateTime()
	{
		this.lastUpdateTime = System.currentTimeMillis();
	}
}
