/*
 * User search reply: list holds users with string id, nickname and photo number, where "0" means
 * no avatar.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the user search.
 */
public class SearchInfo implements Serializable
{
    public List<UserInfo> list;

    public class UserInfo implements Serializable
    {
        public String user_id;
        public String nick_nm;
        public String photo_num;
    }
}
