/*
 * Checks the switch from one watched room to the next. Viewer 10001 enters room 30001, where
 * another user, 10002, joins and speaks; the viewer then enters the next anchor taken from
 * AnchorListInfo. The assertions cover LogicCenter's room id, both rooms' user lists on the stub
 * room server, and the room screen shown for the new room.
 */
package cn.valratia.zhibo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import cn.valratia.AppHost;
import cn.valratia.R;
import cn.valratia.zhiboactivity.LookRoomActivity;
import cn.valratia.zhiboentity.AnchorListInfo;
import cn.valratia.zhiboentity.ZhuboInfo;
import stubs.room.RoomServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LogicCenterTest {

    @Before
    public void servers() {
        AppHost.startServers();
    }

    /** ReEnterRoom: the next room is entered once the room server has let the viewer out of the last one. */
    @Test
    public void switchingToTheNextAnchorLeavesTheRoomThenEntersTheNextOne() throws Exception {
        LookRoomActivity room = AppHost.enterRoom("13800138001", "password01", 3);
        RoomServer.join(30001, 10002);
        RoomServer.say(30001, 10002, "欢迎");
        AppHost.idle();

        ZhuboInfo.AnchorInfo next = AnchorListInfo.getInstance(room).getNext(room);
        room.enterAnchorRoom(next);
        AppHost.idle();

        assertEquals(30003, LogicCenter.getInstance().getRoomId());
        // The viewer has left 30001, while its anchor 20001 and the other viewer remain there.
        assertEquals(Arrays.asList(20001L, 10002L), RoomServer.room(30001).users());
        // Room 30003 holds its anchor first, then the viewer who switched in.
        assertEquals(Arrays.asList(20003L, 10001L), RoomServer.room(30003).users());
        View screen = room.getLookFloat().getView();
        // The anchor name and the online count are read from the new room, and 1 counts only the
        // viewer.
        assertEquals(Arrays.asList("主播糖糖", "1"), Arrays.asList(
                AppHost.texts(screen.findViewById(R.id.tv_zhibo_zhu_name)).get(0),
                AppHost.texts(screen.findViewById(R.id.tv_zhibo_ren)).get(0)));
        // The chat list is empty in the new room, so the 欢迎 line from 30001 does not carry over.
        assertEquals(0, ((ListView) screen.findViewById(R.id.zhibo_listview_chatmsg)).getCount());
    }
}
