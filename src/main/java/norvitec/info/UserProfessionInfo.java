package norvitec.info;

import java.io.Serializable;

/**
 * 用户职业信息; held by UserInfo and UserInfoExt, which are serialized with it.
 */
public class UserProfessionInfo implements Serializable {
}
