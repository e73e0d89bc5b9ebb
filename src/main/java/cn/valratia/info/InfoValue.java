/*
 * Holds one row of values as a plain mutable bean: each static VAR_ constant is the string key for
 * one stored value, TABLE_NAME gives the table key, and each private field is read and written
 * only through its getter and setter. No code ties a key to its field, so code that maps rows to
 * this object must pair them by hand, as VAR_ID "p_order_id" pairs with the field id.
 */
package cn.valratia.info;

public class InfoValue {
    public static final String TABLE_NAME = "infovalue";
    /**
     * The key "p_order_id" belongs to the field id, which is read and written through getId and
     * setId, not through a member named after the key.
     */
    public static final String VAR_ID = "p_order_id";
    public static final String VAR_USER_ID = "user_id";
    public static final String VAR_MONEY = "money";
    public static final String VAR_POINT = "point";
    public static final String VAR_PAY_TYPE = "pay_type";
    public static final String VAR_INSERT_TIME = "insert_time";
    public static final String VAR_PAY_ORDER_ID = "pay_order_id";
    /**
     * The key is "agentid" with no underscore, while the field is agentId and is stored as a long.
     */
    public static final String VAR_AGENTID = "agentid";
    public static final String VAR_AGENT_TYPE = "agent_type";
    public static final String VAR_PAY_TIME = "pay_time";
    public static final String VAR_HALL_ID = "hall_id";
    public static final String VAR_CP_ID = "cp_id";
    public static final String VAR_MONTH = "month";
    public static final String VAR_REMARK = "remark";
    public static final String VAR_STATE = "state";
    /**
     * Unlike user_id and agentId, this identifier is kept as a String, so it is not limited to
     * numbers.
     */
    private String id;
    private long user_id;
    /**
     * money and point are whole ints with no unit or range check here; a caller may set any int,
     * including a negative one.
     */
    private int money;
    private int point;
    private String pay_type;
    /**
     * Times are kept as plain strings, and this class never parses or checks their format.
     */
    private String insert_time;
    private String pay_order_id;
    private long agentId;
    private int agent_type ;
    private String state;
    private String pay_time;
    private String remark;
    /**
     * The key VAR_HALL_ID is "hall_id" in lower case, while the accessors are getHall_Id and
     * setHall_Id.
     */
    private int  hall_Id;
    private String cp_id;
    /**
     * lastMonth and lastPayTime have no key constant of their own in this class, so any mapping
     * for them lies with the caller.
     */
    private String lastMonth;
    private String lastPayTime;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public long getUser_id() {
        return user_id;
    }
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
    public int getMoney() {
        return money;
    }
    public void setMoney(int money) {
        this.money = money;
    }
    public int getPoint() {
        return point;
    }
    public void setPoint(int point) {
        this.point = point;
    }
    public String getPay_type() {
        return pay_type;
    }
    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
    public String getInsert_time() {
        return insert_time;
    }
    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }
    public String getPay_order_id() {
        return pay_order_id;
    }
    public void setPay_order_id(String pay_order_id) {
        this.pay_order_id = pay_order_id;
    }
    public long getAgentId() {
        return agentId;
    }
    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }
	public int getAgent_type() {
		return agent_type;
	}
	public void setAgent_type(int agent_type) {
		this.agent_type = agent_type;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getHall_Id() {
		return hall_Id;
	}
	public void setHall_Id(int hall_Id) {
		this.hall_Id = hall_Id;
	}
	public String getCp_id() {
		return cp_id;
	}
	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}
	public String getLastMonth() {
		return lastMonth;
	}
	public void setLastMonth(String lastMonth) {
		this.lastMonth = lastMonth;
	}
	public String getLastPayTime() {
		return lastPayTime;
	}
	public void setLastPayTime(String lastPayTime) {
		this.lastPayTime = lastPayTime;
	}



    
}
