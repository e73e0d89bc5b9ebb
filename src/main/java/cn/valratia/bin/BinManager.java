package cn.valratia.bin;

/**
 * Holds the app's bins, created together on first use. RoomLoginBin makes a Handler, so the first
 * call must come from a thread with a Looper (the main thread).
 */
public class BinManager {

	private static BinManager _manager;

	public RoomInBin _roomInBin;
	public RoomLoginBin _roomBin;
	public RoomMsgBin _roomMsgBin;
	public AnchorMsgBin _anchorMsgBin;
	public StageUserSpaceBin _StageUserSpaceBin;
	public UserStatusChangeBin _userStatusChangeBin;
	public RechargeBin _RechargeBin;
	public UserTaskBin _userTaskBin;
	public AvsBestIpBin _AvsBestIpBin;
	public RedBagBin _redBagBin;

	private BinManager() {
		// RoomInBin's constructor makes it the callback of the room process objects.
		_roomInBin = new RoomInBin();
		// Receives this manager while it is being built, when the fields below are still null.
		_roomBin = new RoomLoginBin(this);
		_roomMsgBin = new RoomMsgBin();
		_anchorMsgBin = new AnchorMsgBin();
		_StageUserSpaceBin = new StageUserSpaceBin();
		_userStatusChangeBin = new UserStatusChangeBin();
		_RechargeBin = new RechargeBin();
		_userTaskBin = new UserTaskBin();
		_AvsBestIpBin = new AvsBestIpBin();
		_redBagBin = new RedBagBin();
	}

	/**
	 * Synchronized so concurrent first calls build only one set.
	 */
	public static synchronized BinManager getInstance() {
		if (_manager == null) {
			_manager = new BinManager();
		}
		return _manager;
	}
}
