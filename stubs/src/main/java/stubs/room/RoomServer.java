/* Stand-in for the native live-room server and the room library's client side: keeps the rooms (from the HTTP API stand-in's anchors), the users in each room, the chat, the gifts (paid from the API stand-in's balances and counted on the receiver's contribution board, with the level changes they bring), the mic seats and queue and the show figures in memory; answers the app's kernel calls by queueing callbacks on the process objects that initRoomProcess registered, announced with onNewTaskEvent and delivered one per solveTask, as the library does. Tests act as the other users of a room through its public static methods. */
package stubs.room;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import norvitec.info.AudioConfigInfo;
import norvitec.info.MicInfo;
import norvitec.info.SpeakerAudioInfo;
import norvitec.info.SpeakerInfo;
import norvitec.info.SpeakerVideoInfo;
import norvitec.info.UserLiveInRoom;
import norvitec.info.VideoConfigInfo;
import norvitec.iroom.IBaseProcess;
import norvitec.iroom.IMedia;
import norvitec.iroom.IMediaProcess;
import norvitec.iroom.IMpsProcess;
import norvitec.iroom.ISdkProcess;
import norvitec.iroom.IValueAddedProcess;
import stubs.server.ApiServer;
import stubs.server.ApiState;

/**
 * The rooms, the app's login, its current room and the queued callbacks are all static to the JVM,
 * so they carry from one test into the next until reset() runs. When ApiServer.state() returns a
 * different object, followState drops the rooms, the current room and the queue. It keeps self and
 * the registered process objects.
 */
public class RoomServer {

    /** onLoginFailed codes: no such room, room full (the app words it itself), kicked out of it. */
    public static final byte LOGIN_NO_ROOM = 1;
    public static final byte LOGIN_FULL = 3;
    public static final byte LOGIN_KICKED = 4;
    /** OnLiveShowOwnerLogin error: not the owner of the room, or the token is not his. */
    public static final byte OWNER_REFUSED = 1;

    /** manageUser operations. */
    public static final byte OP_APPOINT = 10;
    public static final byte OP_MUTE = 12;
    public static final byte OP_UNMUTE = 13;
    public static final byte OP_KICK = 14;
    /** manageMic operation: put the user on the mic. */
    public static final byte MIC_HOLD = 3;
    /** onManageUserResult results. */
    public static final byte MANAGE_OK = 0;
    public static final byte MANAGE_NO_RIGHT = 1;
    public static final byte MANAGE_NO_USER = 2;

    /** onSendGiftResult results. */
    public static final byte GIFT_OK = 0;
    public static final byte GIFT_REFUSED = 1;
    public static final byte GIFT_LOW_BALANCE = 2;

    /** Room powers: the owner, an appointed manager. */
    public static final int POWER_OWNER = 60;
    public static final int POWER_ADMIN = 30;

    /** onLiveShowLevelExpChangeNotify types: the level of coins given, of coins received. */
    public static final short LEVEL_CONSUME = 1;
    public static final short LEVEL_INCOME = 2;

    /** Chat type of a danmu line, paid at the API stand-in's danmu price. */
    public static final byte CHAT_DANMU = 0x10;
    static final String CHAT_MOOD = "%1对%2说: ";
    static final int DEFAULT_CAPACITY = 2000;
    static final byte MIC_MINUTES = 5;

    public static class Member {
        public final long id;
        public final String nick;
        final short photo;
        final short sex;
        int userBaseLevel;
        int userLevel;
        int anchorBaseLevel;
        int anchorLevel;
        int power;
        boolean muted;

        Member(long id, String nick, short photo, short sex) {
            this.id = id;
            this.nick = nick != null ? nick : "";
            this.photo = photo;
            this.sex = sex;
        }

        public int power() {
            return power;
        }

        public boolean isMuted() {
            return muted;
        }

        UserLiveInRoom toUser() {
            return new UserLiveInRoom(id, nick, photo, userBaseLevel, userLevel, anchorBaseLevel,
                    anchorLevel, false, muted ? 1 : 0, power, 0, sex);
        }
    }

    public static class ChatLine {
        public final long from;
        public final long to;
        public final byte type;
        public final String text;

        ChatLine(long from, long to, byte type, String text) {
            this.from = from;
            this.to = to;
            this.type = type;
            this.text = text;
        }
    }

    public static class Room {
        public final long id;
        public final long ownerId;
        /** A hall with a mic queue (the anchor list's stype 0) rather than one anchor's show. */
        public final boolean hall;
        int capacity = DEFAULT_CAPACITY;
        String ip = "127.0.0.1";
        final LinkedHashMap<Long, Member> members = new LinkedHashMap<Long, Member>();
        final List<ChatLine> chat = new ArrayList<ChatLine>();
        final long[] seats;
        final SpeakerInfo[] seatInfo;
        final List<Long> queue = new ArrayList<Long>();
        final Set<Long> kicked = new HashSet<Long>();
        final Map<Long, Integer> powers = new LinkedHashMap<Long, Integer>();
        int likes;
        /** The show in progress: start, everyone who came to watch, coins the owner received, his fans then. */
        long showStart;
        final Set<Long> viewers = new HashSet<Long>();
        long showCoins;
        int fansAtStart;

        Room(long id, long ownerId, boolean hall) {
            this.id = id;
            this.ownerId = ownerId;
            this.hall = hall;
            seats = new long[hall ? 2 : 1];
            seatInfo = new SpeakerInfo[seats.length];
        }

        public List<Long> users() {
            synchronized (RoomServer.class) {
                return new ArrayList<Long>(members.keySet());
            }
        }

        public Member member(long userId) {
            synchronized (RoomServer.class) {
                return members.get(userId);
            }
        }

        public List<ChatLine> chat() {
            synchronized (RoomServer.class) {
                return new ArrayList<ChatLine>(chat);
            }
        }

        /** The user on each mic (index 0 = mic 1), 0 when it is free. */
        public long[] seats() {
            synchronized (RoomServer.class) {
                return seats.clone();
            }
        }

        public List<Long> queue() {
            synchronized (RoomServer.class) {
                return new ArrayList<Long>(queue);
            }
        }

        public int likes() {
            synchronized (RoomServer.class) {
                return likes;
            }
        }

        public boolean isLive() {
            ApiState.User owner = owner();
            return owner != null && owner.anchor != null && owner.anchor.live;
        }

        ApiState.User owner() {
            ApiState state = ApiServer.state();
            return state != null ? state.user(ownerId) : null;
        }

        String url(int mic) {
            return "rtmp://" + ip + ":1935/live/" + id + "-" + mic;
        }
    }

    // ---------------------------- the app's side of the library ----------------------------

    private static volatile ISdkProcess sdk;
    private static volatile IBaseProcess base;
    private static volatile IMediaProcess media;
    private static volatile IValueAddedProcess valueAdded;
    private static volatile IMedia avs;
    private static final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private static boolean announced;

    private static Member self;
    private static Room current;
    private static ApiState seenState;
    private static final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
    private static final Random random = new Random();

    static synchronized void register(ISdkProcess sdkProcess, IBaseProcess baseProcess,
            IMediaProcess mediaProcess, IValueAddedProcess valueAddedProcess, IMpsProcess mpsProcess) {
        sdk = sdkProcess;
        base = baseProcess;
        media = mediaProcess;
        valueAdded = valueAddedProcess;
        synchronized (tasks) {
            tasks.clear();
            announced = false;
        }
    }

    static synchronized void registerMedia(IMedia sink) {
        avs = sink;
    }

    /** The user that the app's next room login is made as. */
    static synchronized void setSelf(long userId, String nick, short photo, int userBaseLevel,
            int userLevel, int anchorBaseLevel, int anchorLevel) {
        ApiState.User user = state() != null ? state().user(userId) : null;
        self = new Member(userId, nick, photo, user != null ? sex(user) : 0);
        self.userBaseLevel = userBaseLevel;
        self.userLevel = userLevel;
        self.anchorBaseLevel = anchorBaseLevel;
        self.anchorLevel = anchorLevel;
    }

    /**
     * Queues a callback for the app. The app is told (onNewTaskEvent) of one callback at a time:
     * of the next only once solveTask has delivered the previous, so what the app does with one
     * (on its main looper) comes before the next, as with answers arriving over a network.
     */
    static void post(Runnable task) {
        ISdkProcess s = sdk;
        if (s == null) {
            return;
        }
        boolean announce;
        synchronized (tasks) {
            tasks.add(task);
            announce = !announced;
            announced = true;
        }
        if (announce) {
            s.onNewTaskEvent();
        }
    }

    /** Delivers the oldest queued callback (on the caller's thread: the app's main thread). */
    static void solveTask() {
        Runnable task;
        synchronized (tasks) {
            task = tasks.poll();
        }
        if (task != null) {
            task.run();
        }
        boolean more;
        synchronized (tasks) {
            more = !tasks.isEmpty();
            announced = more;
        }
        ISdkProcess s = sdk;
        if (more && s != null) {
            s.onNewTaskEvent();
        }
    }

    static IMedia mediaSink() {
        return avs;
    }

    /** Callbacks queued and not yet delivered. */
    public static int pending() {
        synchronized (tasks) {
            return tasks.size();
        }
    }

    /** Forgets every room, the app's login and its queued callbacks (the registered process objects stay). */
    public static synchronized void reset() {
        forgetRooms();
        self = null;
    }

    private static void forgetRooms() {
        rooms.clear();
        current = null;
        synchronized (tasks) {
            tasks.clear();
            announced = false;
        }
    }

    // ---------------------------- rooms ----------------------------

    private static ApiState state() {
        return ApiServer.state();
    }

    /** The room with this id (made from the API stand-in's anchor that owns it), null when there is none. */
    public static synchronized Room room(long roomId) {
        ApiState state = followState();
        Room room = rooms.get(roomId);
        if (room == null && state != null) {
            ApiState.User owner = state.roomOwner(roomId);
            if (owner != null) {
                room = new Room(roomId, owner.user_id, owner.anchor.stype == 0);
                rooms.put(roomId, room);
                if (owner.anchor.live) {
                    Member m = member(owner.user_id);
                    room.members.put(m.id, m);
                    m.power = POWER_OWNER;
                    if (!room.hall) {
                        room.seats[0] = m.id;
                        startShow(room);
                    }
                }
            }
        }
        return room;
    }

    /** The room the app is logged in to, null when none. */
    public static synchronized Room current() {
        followState();
        return current;
    }

    /** The API stand-in's state; when it was started afresh, the rooms of the old one are gone. */
    private static ApiState followState() {
        ApiState state = state();
        if (state != seenState) {
            forgetRooms();
            seenState = state;
        }
        return state;
    }

    public static synchronized void setCapacity(long roomId, int capacity) {
        room(roomId).capacity = capacity;
    }

    /** Gives a user a power in the room (POWER_OWNER, POWER_ADMIN or 0), kept when he comes back. */
    public static synchronized void setPower(long roomId, long userId, int power) {
        Room room = room(roomId);
        room.powers.put(userId, power);
        Member m = room.members.get(userId);
        if (m != null) {
            m.power = power;
        }
    }

    private static short sex(ApiState.User user) {
        return (short) ("0".equals(user.sex) ? 0 : 1);
    }

    /** Level n needs 100 * n * n coins; the badge goes up every 10 levels (as the API stand-in counts). */
    private static int level(long amount) {
        int n = 0;
        while (100L * (n + 1) * (n + 1) <= amount) {
            n++;
        }
        return n;
    }

    private static Member member(long userId) {
        if (self != null && self.id == userId) {
            return self;
        }
        ApiState.User user = state() != null ? state().user(userId) : null;
        if (user == null) {
            return null;
        }
        Member m = new Member(userId, user.nick, (short) user.photo_num, sex(user));
        m.userLevel = level(user.consume);
        m.userBaseLevel = Math.min(6, m.userLevel / 10 + 1);
        m.anchorLevel = level(user.income);
        m.anchorBaseLevel = Math.min(6, m.anchorLevel / 10 + 1);
        return m;
    }

    private static boolean appIn(Room room) {
        return current == room && self != null && room.members.containsKey(self.id);
    }

    private static boolean isApp(long userId) {
        return self != null && self.id == userId;
    }

    private static void startShow(Room room) {
        room.showStart = System.currentTimeMillis();
        room.viewers.clear();
        room.showCoins = 0;
        room.fansAtStart = state().fans(room.ownerId).size();
    }

    /** What the show gathered: viewers, coins, seconds, new fans. */
    private static String[] showData(Room room) {
        long seconds = room.showStart == 0 ? 0 : (System.currentTimeMillis() - room.showStart) / 1000;
        int fans = Math.max(0, state().fans(room.ownerId).size() - room.fansAtStart);
        return new String[] { String.valueOf(room.viewers.size()), String.valueOf(room.showCoins),
                String.valueOf(seconds), String.valueOf(fans) };
    }

    private static UserLiveInRoom[] users(Room room) {
        List<UserLiveInRoom> list = new ArrayList<UserLiveInRoom>();
        for (Member m : room.members.values()) {
            list.add(m.toUser());
        }
        return list.toArray(new UserLiveInRoom[0]);
    }

    private static MicInfo[] mics(Room room) {
        MicInfo[] mics = new MicInfo[room.seats.length];
        for (int i = 0; i < mics.length; i++) {
            mics[i] = new MicInfo((byte) (i + 1), true, new AudioConfigInfo((short) 4, 44100, 64, (short) 1, (short) 16),
                    new VideoConfigInfo((short) 1, (short) 4, 512000, (short) 15), (short) 0, MIC_MINUTES,
                    room.ownerId, 0);
        }
        return mics;
    }

    private static SpeakerInfo[] speakers(Room room) {
        List<SpeakerInfo> list = new ArrayList<SpeakerInfo>();
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] != 0) {
                SpeakerInfo info = room.seatInfo[i];
                if (info == null) {
                    MicInfo mic = mics(room)[i];
                    info = new SpeakerInfo(0, room.seats[i], (byte) (i + 1), true, true,
                            new SpeakerAudioInfo(mic.getMstruAudioConfig(), 2L * (i + 1) + 1),
                            new SpeakerVideoInfo(mic.getMstruVideoConfig(), 2L * (i + 1)));
                }
                list.add(info);
            }
        }
        return list.toArray(new SpeakerInfo[0]);
    }

    /** True when someone is on the mic that this URL pulls. */
    static synchronized boolean isStreaming(String url) {
        for (Room room : rooms.values()) {
            for (int i = 0; i < room.seats.length; i++) {
                if (room.seats[i] != 0 && room.url(i + 1).equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sendUserList(final Room room) {
        final UserLiveInRoom[] list = users(room);
        post(new Runnable() {
            public void run() {
                base.onLiveShowUserList(list, list.length);
            }
        });
    }

    private static void sendMics(final Room room) {
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] != 0) {
                final String url = room.url(i + 1);
                final byte mic = (byte) (i + 1);
                post(new Runnable() {
                    public void run() {
                        base.onLiveShowGetVideoPullURL(url, mic);
                    }
                });
            }
        }
        final MicInfo[] mics = mics(room);
        post(new Runnable() {
            public void run() {
                media.onMicList(mics, mics.length);
            }
        });
        sendSpeakers(room);
        if (room.hall) {
            sendQueue(room);
        }
    }

    private static void sendSpeakers(Room room) {
        if (!appIn(room)) {
            return;
        }
        final SpeakerInfo[] list = speakers(room);
        post(new Runnable() {
            public void run() {
                media.onSpeakerList(list, list.length);
            }
        });
    }

    private static void sendQueue(Room room) {
        if (!appIn(room)) {
            return;
        }
        final long[] ids = new long[room.queue.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = room.queue.get(i);
        }
        post(new Runnable() {
            public void run() {
                media.onMicOrderList(ids, ids.length);
            }
        });
    }

    private static void beginSpeak(long userId, final int mic) {
        if (isApp(userId)) {
            post(new Runnable() {
                public void run() {
                    media.onBeginSpeak((byte) mic);
                }
            });
        }
    }

    /** Adds the user to the room and tells the app (when it is there and it is someone else). */
    private static void enter(Room room, Member m) {
        Integer power = room.powers.get(m.id);
        m.power = m.id == room.ownerId ? POWER_OWNER : power != null ? power : 0;
        m.muted = false;
        room.members.put(m.id, m);
        if (m.id != room.ownerId && room.showStart != 0) {
            room.viewers.add(m.id);
        }
        if (appIn(room) && !isApp(m.id)) {
            final UserLiveInRoom user = m.toUser();
            post(new Runnable() {
                public void run() {
                    base.onLiveShowUserEnter(user);
                }
            });
        }
    }

    /** Takes the user out of the room, off its mic and out of the queue, and tells the app. */
    private static void exit(Room room, final long userId, String reason) {
        if (room.members.remove(userId) == null) {
            return;
        }
        final String why = reason != null ? reason : "";
        if (appIn(room) && !isApp(userId)) {
            post(new Runnable() {
                public void run() {
                    base.onUserLeave(userId, (byte) 0, why);
                }
            });
        }
        leaveMic(room, userId);
        if (room.queue.remove(userId)) {
            sendQueue(room);
        }
        if (userId == room.ownerId && !room.hall && room.isLive()) {
            endShow(room);
        }
        if (isApp(userId) && current == room) {
            current = null;
        }
    }

    private static void endShow(Room room) {
        room.owner().anchor.live = false;
        final String[] data = showData(room);
        room.showStart = 0;
        room.kicked.clear();
        if (appIn(room)) {
            post(new Runnable() {
                public void run() {
                    base.onGetLiveShowData(data[0], data[1], data[2], data[3]);
                }
            });
        }
    }

    private static void leaveMic(Room room, long userId) {
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] == userId) {
                room.seats[i] = 0;
                room.seatInfo[i] = null;
                sendSpeakers(room);
                Long next = room.queue.isEmpty() ? null : room.queue.remove(0);
                if (next != null) {
                    seat(room, i + 1, next);
                    sendQueue(room);
                }
            }
        }
    }

    private static void seat(Room room, int mic, long userId) {
        room.seats[mic - 1] = userId;
        room.seatInfo[mic - 1] = null;
        beginSpeak(userId, mic);
        sendSpeakers(room);
    }

    private static boolean isManager(Room room, long userId) {
        Member m = room.members.get(userId);
        return m != null && (m.id == room.ownerId || m.power >= POWER_ADMIN);
    }

    // ---------------------------- the app's requests ----------------------------

    private static Room appRoom() {
        return self != null && current != null && current.members.containsKey(self.id) ? current : null;
    }

    static synchronized void login(int roomId, String ip) {
        if (self == null) {
            return;
        }
        if (current != null) {
            exit(current, self.id, "");
        }
        Room room = room(roomId);
        final byte error;
        final String text;
        if (room == null) {
            error = LOGIN_NO_ROOM;
            text = "房间不存在";
        } else if (room.kicked.contains(self.id)) {
            error = LOGIN_KICKED;
            text = "您已被踢出该房间";
        } else if (room.members.size() >= room.capacity && !room.members.containsKey(self.id)) {
            error = LOGIN_FULL;
            text = "房间人数已满";
        } else {
            error = 0;
            text = null;
        }
        if (error != 0) {
            post(new Runnable() {
                public void run() {
                    base.onLoginFailed(error, text);
                }
            });
            return;
        }
        if (ip != null && ip.length() > 0) {
            room.ip = ip;
        }
        enter(room, self);
        current = room;
        final int token = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final String title = room.owner().anchor.title;
        post(new Runnable() {
            public void run() {
                base.onLoginSucc(token, 3, 0L, title, "", "");
            }
        });
        sendUserList(room);
        sendMics(room);
    }

    static synchronized void ownerLogin(int roomId, String ip, String token) {
        if (self == null) {
            return;
        }
        if (current != null) {
            exit(current, self.id, "");
        }
        final long uid = self.id;
        Room room = room(roomId);
        ApiState.User user = state() != null ? state().session(token) : null;
        if (room == null || room.ownerId != uid || user == null || user.user_id != uid) {
            post(new Runnable() {
                public void run() {
                    base.OnLiveShowOwnerLogin(uid, OWNER_REFUSED, 0);
                    base.onLoginFailed(OWNER_REFUSED, "不是该房间的主播");
                }
            });
            return;
        }
        if (ip != null && ip.length() > 0) {
            room.ip = ip;
        }
        ApiState.Anchor anchor = user.anchor;
        anchor.live = true;
        startShow(room);
        enter(room, self);
        current = room;
        if (!room.hall) {
            room.seats[0] = uid;
            room.seatInfo[0] = null;
        }
        final int roomToken = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        final String push = room.url(1);
        final String topic = anchor.title;
        post(new Runnable() {
            public void run() {
                base.OnLiveShowOwnerLogin(uid, (byte) 0, roomToken);
            }
        });
        post(new Runnable() {
            public void run() {
                base.onLoginSucc(roomToken, 3, 0L, topic, "", "");
            }
        });
        sendUserList(room);
        post(new Runnable() {
            public void run() {
                base.onLiveShowGetVideoPushURL(push, (byte) 1);
            }
        });
        final MicInfo[] mics = mics(room);
        post(new Runnable() {
            public void run() {
                media.onMicList(mics, mics.length);
            }
        });
    }

    /** The owner's stream is up: the show is on from now. */
    static synchronized void ownerReady() {
        Room room = appRoom();
        if (room != null && room.ownerId == self.id) {
            room.showStart = System.currentTimeMillis();
        }
    }

    /** The owner ends the show: everyone in the room gets its figures. */
    static synchronized void getShowData() {
        Room room = appRoom();
        if (room != null && room.ownerId == self.id && room.isLive()) {
            endShow(room);
        }
    }

    static synchronized void logout(int roomId) {
        Room room = rooms.get((long) roomId);
        if (self != null && room != null) {
            exit(room, self.id, "");
        }
    }

    static synchronized void appChat(byte type, long to, String mood, String control, String text) {
        Room room = appRoom();
        if (room != null) {
            chat(room, self.id, type, to, mood, control, text);
        }
    }

    static synchronized void appManage(long userId, byte op, String text) {
        Room room = appRoom();
        if (room != null) {
            manage(room, self.id, userId, op, text);
        }
    }

    static synchronized void appLike() {
        Room room = appRoom();
        if (room != null) {
            like(room, self.id);
        }
    }

    static synchronized void appGift(long to, int giftId, int count, byte secret, String greeting) {
        Room room = appRoom();
        if (room == null) {
            return;
        }
        gift(room, self.id, to, giftId, count, secret, greeting);
    }

    static synchronized void appApplyMic() {
        Room room = appRoom();
        if (room != null) {
            applyMic(room, self.id);
        }
    }

    static synchronized void appStopSpeak() {
        Room room = appRoom();
        if (room != null) {
            stopSpeak(room, self.id);
        }
    }

    static synchronized void appInsertMic(long userId, byte index) {
        Room room = appRoom();
        if (room != null) {
            insertMic(room, self.id, userId, index);
        }
    }

    static synchronized void appManageMic(long userId, byte op, byte mic) {
        Room room = appRoom();
        if (room != null && op == MIC_HOLD) {
            holdMic(room, self.id, userId, mic);
        }
    }

    /** The app's speaker on its mic describes its channels. */
    static synchronized void speakerInfo(SpeakerInfo info) {
        Room room = appRoom();
        int mic = info.getMbyMicIndex();
        if (room != null && mic >= 1 && mic <= room.seats.length && room.seats[mic - 1] == self.id) {
            room.seatInfo[mic - 1] = info;
            sendSpeakers(room);
        }
    }

    // ---------------------------- what users do (the app's user or a test's) ----------------------------

    /** A user of the API stand-in comes into the room; false when the room refuses him (none, full, kicked). */
    public static synchronized boolean join(long roomId, long userId) {
        Room room = room(roomId);
        Member m = member(userId);
        if (room == null || m == null || room.kicked.contains(userId)
                || (room.members.size() >= room.capacity && !room.members.containsKey(userId))) {
            return false;
        }
        enter(room, m);
        return true;
    }

    public static synchronized void leave(long roomId, long userId) {
        Room room = room(roomId);
        if (room != null) {
            exit(room, userId, "");
        }
    }

    /** A chat line from a user in the room; false when refused (not there, muted, or a danmu he cannot pay). */
    public static synchronized boolean say(long roomId, long userId, String text) {
        Room room = room(roomId);
        return room != null && chat(room, userId, (byte) 0, 0, CHAT_MOOD, "", text);
    }

    public static synchronized void like(long roomId, long userId) {
        Room room = room(roomId);
        if (room != null) {
            like(room, userId);
        }
    }

    /** A gift from one user in the room to another: GIFT_OK, GIFT_REFUSED or GIFT_LOW_BALANCE. */
    public static synchronized byte sendGift(long roomId, long from, long to, int giftId, int count) {
        Room room = room(roomId);
        return room == null ? GIFT_REFUSED : gift(room, from, to, giftId, count, (byte) 0, "");
    }

    /** A manager's operation on a user (OP_MUTE, OP_UNMUTE, OP_KICK, OP_APPOINT): MANAGE_OK or the refusal. */
    public static synchronized byte manage(long roomId, long managerId, long userId, byte op, String text) {
        Room room = room(roomId);
        return room == null ? MANAGE_NO_USER : manage(room, managerId, userId, op, text);
    }

    public static synchronized boolean applyMic(long roomId, long userId) {
        Room room = room(roomId);
        return room != null && applyMic(room, userId);
    }

    public static synchronized void stopSpeak(long roomId, long userId) {
        Room room = room(roomId);
        if (room != null) {
            stopSpeak(room, userId);
        }
    }

    /** The show's anchor ends it and leaves (as his own app would): the room's users get the show's figures. */
    public static synchronized void endShow(long roomId) {
        Room room = room(roomId);
        if (room != null && room.isLive()) {
            endShow(room);
            exit(room, room.ownerId, "");
        }
    }

    /** The app's connection to the room server drops. */
    public static synchronized void dropConnection() {
        Room room = current;
        if (room != null && self != null) {
            post(new Runnable() {
                public void run() {
                    base.onConnetAborted();
                }
            });
            exit(room, self.id, "");
        }
    }

    private static boolean chat(Room room, final long from, final byte type, final long to,
            String mood, String control, final String text) {
        Member m = room.members.get(from);
        if (m == null || m.muted || text == null) {
            return false;
        }
        if (type == CHAT_DANMU) {
            List<ApiState.DanmuPrice> prices = state().danmu();
            long price = prices.isEmpty() ? 0 : Long.parseLong(prices.get(0).price);
            ApiState.User user = state().user(from);
            if (user == null || !user.addBalance(-price)) {
                return false;
            }
            synchronized (state()) {
                user.consume += price;
            }
            if (isApp(from)) {
                final long balance = user.balance();
                post(new Runnable() {
                    public void run() {
                        valueAdded.onBalanceNotify(balance);
                    }
                });
            }
        }
        room.chat.add(new ChatLine(from, to, type, text));
        if (appIn(room) && (to == 0 || isApp(from) || isApp(to))) {
            final String md = mood != null ? mood : CHAT_MOOD;
            final String ctrl = control != null ? control : "";
            post(new Runnable() {
                public void run() {
                    base.onChatMessage(type, from, to, md, ctrl, text);
                }
            });
        }
        return true;
    }

    private static void like(Room room, final long userId) {
        if (!room.members.containsKey(userId)) {
            return;
        }
        room.likes++;
        if (appIn(room)) {
            post(new Runnable() {
                public void run() {
                    valueAdded.onSendLikeNotify(userId);
                }
            });
        }
    }

    private static byte gift(Room room, final long from, final long to, final int giftId, final int count,
            final byte secret, final String greeting) {
        ApiState.Gift gift = state().gift(giftId);
        ApiState.User sender = state().user(from);
        ApiState.User receiver = state().user(to);
        final byte result;
        long total = gift != null ? (long) gift.gift_price * count : 0;
        if (gift == null || sender == null || receiver == null || count <= 0
                || !room.members.containsKey(from) || !room.members.containsKey(to)) {
            result = GIFT_REFUSED;
        } else if (!sender.addBalance(-total)) {
            result = GIFT_LOW_BALANCE;
        } else {
            result = GIFT_OK;
        }
        final String name = gift != null ? gift.gift_name : "";
        if (isApp(from)) {
            final long balance = sender != null ? sender.balance() : 0;
            post(new Runnable() {
                public void run() {
                    valueAdded.onSendGiftResult(result, to, giftId, name, count);
                }
            });
            post(new Runnable() {
                public void run() {
                    valueAdded.onBalanceNotify(balance);
                }
            });
        }
        if (result != GIFT_OK) {
            return result;
        }
        final long consumeBefore;
        final long incomeBefore;
        synchronized (state()) {
            consumeBefore = sender.consume;
            incomeBefore = receiver.income;
            sender.consume += total;
            receiver.income += total;
            state().addContribution(from, to, total);
        }
        if (to == room.ownerId && room.showStart != 0) {
            room.showCoins += total;
        }
        if (appIn(room)) {
            final String fromNick = sender.nick;
            final String toNick = receiver.nick;
            final String greet = greeting != null ? greeting : "";
            post(new Runnable() {
                public void run() {
                    valueAdded.onGiftNotifyEx(from, to, giftId, name, count, 0, 0, 0, count, fromNick, toNick,
                            secret, greet);
                }
            });
            if (to == room.ownerId) {
                final String income = String.valueOf(receiver.income);
                post(new Runnable() {
                    public void run() {
                        valueAdded.onLiveShowMoneyChangeNotify(income);
                    }
                });
            }
            levelChange(room, LEVEL_CONSUME, from, fromNick, consumeBefore, sender.consume);
            levelChange(room, LEVEL_INCOME, to, toNick, incomeBefore, receiver.income);
        }
        return result;
    }

    /** A user's coins given (LEVEL_CONSUME) or received (LEVEL_INCOME) changed: his level and coins, with the level-up effect when the level rose. */
    private static void levelChange(Room room, final short type, final long userId, final String nick,
            long before, final long after) {
        Member m = room.members.get(userId);
        final int sex = m != null ? m.sex : 0;
        final int level = level(after);
        final short effect = (short) (level > level(before) ? 1 : 0);
        post(new Runnable() {
            public void run() {
                valueAdded.onLiveShowLevelExpChangeNotify(type, userId, nick, sex, level, after, effect);
            }
        });
    }

    private static byte manage(Room room, final long managerId, final long userId, final byte op, String text) {
        Member target = room.members.get(userId);
        final byte result;
        if (target == null) {
            result = MANAGE_NO_USER;
        } else if (!isManager(room, managerId) || userId == room.ownerId
                || (op == OP_APPOINT && room.members.get(managerId).power != POWER_OWNER)
                || (op != OP_APPOINT && op != OP_MUTE && op != OP_UNMUTE && op != OP_KICK)) {
            result = MANAGE_NO_RIGHT;
        } else {
            result = MANAGE_OK;
        }
        if (isApp(managerId)) {
            final String name = target != null ? target.nick : "";
            post(new Runnable() {
                public void run() {
                    base.onManageUserResult(userId, op, result, name);
                }
            });
        }
        if (result != MANAGE_OK) {
            return result;
        }
        final String why = text != null ? text : "";
        if (op == OP_MUTE || op == OP_UNMUTE) {
            target.muted = op == OP_MUTE;
        } else if (op == OP_APPOINT) {
            target.power = POWER_ADMIN;
            room.powers.put(userId, POWER_ADMIN);
        }
        if (appIn(room)) {
            post(new Runnable() {
                public void run() {
                    base.onUserBeOperatedNotify(managerId, userId, op, why);
                }
            });
        }
        if (op == OP_KICK) {
            room.kicked.add(userId);
            exit(room, userId, why);
        }
        return result;
    }

    private static boolean applyMic(Room room, long userId) {
        boolean ok = room.members.containsKey(userId) && !room.queue.contains(userId);
        int free = 0;
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] == userId) {
                ok = false;
            }
            if (free == 0 && room.seats[i] == 0) {
                free = i + 1;
            }
        }
        if (isApp(userId)) {
            final byte rs = (byte) (ok ? 0 : 1);
            post(new Runnable() {
                public void run() {
                    media.onApplyMicRs(rs);
                }
            });
        }
        if (!ok) {
            return false;
        }
        if (free != 0) {
            seat(room, free, userId);
        } else {
            room.queue.add(userId);
            sendQueue(room);
        }
        return true;
    }

    private static void stopSpeak(Room room, long userId) {
        if (room.queue.remove(userId)) {
            sendQueue(room);
        }
        leaveMic(room, userId);
    }

    /** A manager puts a waiting user at this place of the queue (1 = next). */
    private static void insertMic(Room room, final long managerId, final long userId, final byte index) {
        if (!isManager(room, managerId) || !room.members.containsKey(userId)) {
            return;
        }
        for (long seated : room.seats) {
            if (seated == userId) {
                return;
            }
        }
        room.queue.remove(userId);
        room.queue.add(Math.max(0, Math.min(index - 1, room.queue.size())), userId);
        if (appIn(room)) {
            post(new Runnable() {
                public void run() {
                    media.onInsertMicNotify(managerId, userId, index);
                }
            });
        }
        sendQueue(room);
    }

    /** A manager puts a user on the mic; whoever was on it steps down. */
    private static void holdMic(Room room, long managerId, long userId, int mic) {
        if (!isManager(room, managerId) || !room.members.containsKey(userId) || mic < 1 || mic > room.seats.length
                || room.seats[mic - 1] == userId) {
            return;
        }
        for (int i = 0; i < room.seats.length; i++) {
            if (room.seats[i] == userId) {
                room.seats[i] = 0;
                room.seatInfo[i] = null;
            }
        }
        room.queue.remove(userId);
        seat(room, mic, userId);
        sendQueue(room);
    }
}
