/*
 * Gathers the fixed values for a gold-miner card game. These are the server endpoint URLs, integer
 * game states and message codes, a number naming each view on the game page and the layer id each
 * view uses, a log tag, a broadcast action, and canned JSON replies for the status, start and
 * card-opening requests. As an interface holding only compile-time constants, it has no state or
 * behavior; every user reads the same values. Values are unique only where noted below, and
 * several layer ids are equal, so those views share a layer.
 */
package cn.valratia.util;

/**
 * 挖矿游戏布局常量
 */

public interface ConstantGameMiner {
    /*网络请求url*/
    public static final String URL_GAME_STATE = "http://games.example/goldminers/status.php"; //请求游戏状态的url
    /**
     * Status, start and card-opening requests all go to PHP scripts under the same goldminers
     * path, while the guide page on that path is static HTML.
     */
    public static final String URL_START_GAME = "http://games.example/goldminers/start.php"; //开始进入游戏，花钱
    public static final String URL_OPEN_CARD = "http://games.example/goldminers/gaming.php"; //翻牌
    public static final String URL_GAME_RAIDER_MINER = "http://games.example/goldminers/index.html"; //攻略地址
    public static final String MD = "YOUR_MD_KEY";
    /*游戏状态*/
    public static final int STATE_GAME_INIT = 0; //游戏资源初始换状态
    /**
     * States 0 through 11 are all distinct, so a single int can hold the current state and a
     * switch can branch on it without ambiguity.
     */
    public static final int STATE_GAME_GUIDE = 1; //新手引导状态
    public static final int STATE_GAME_START = 2; //游戏开始状态
    public static final int STATE_GAME_PAUSE = 3; //游戏暂停状态
    public static final int STATE_GAME_STOP = 4; //游戏停止状态
    public static final int STATE_GAME_CONTINUE = 5; //继续游戏
    public static final int STATE_GAME_UNINIT = 6; //还未进入游戏或者游戏资源初始化完成
    public static final int STATE_GAME_NOT_IN = 7;//不在游戏之中
    public static final int STATE_GAME_NEW = 8; //新游戏
    public static final int STATE_GAME_START_SUC = 9; //开始游戏-成功
    public static final int STATI_GAME_START_NOT_ENOTGH = 10; //余额不足再次进入新游戏
    public static final int STATE_GAME_GUIDE_END = 11; //新手引导结束


    /*请求游戏状态成功*/
    public static final int MSG_GET_STATE_SUC = 1;
    /*开始游戏成功*/
    public static final int MSG_GET_START_SUC = 2;
    /**
     * Message codes run 0 to 6 with no repeats, but the first-game pair is ordered TRUE = 4 and
     * FALSE = 5, so the false case does not have the lower value.
     */
    public static final int MSG_GET_OPEN_CARD_SUC = 3;
    /*判断是否是第一次游戏成功-非首次*/
    public static final int MSG_IS_FIRST_GAME_FALSE = 5;
    /*判断是否是第一次游戏成功-首次*/
    public static final int MSG_IS_FIRST_GAME_TRUE = 4;
    public static final int MSG_ANIM_END = 6;


    /*------------------------------------------------------------------------------
     * 射线
     *------------------------------------------------------------------------------ */
    public static final int MODE_MOVE_HORIZONTAL = 0; //水平方向
    /**
     * Only two move modes exist, 0 and 1, so a ray moves either horizontally or vertically.
     */
    public static final int MODE_MOVE_VERTICAL = 1; //垂直方向


    /**
     * Zero is the one message value not taken by the success codes, so a failure never collides
     * with them.
     */
    public static final int MSG_FAIL = 0;


    /* -------------------------------------------------------------------------------------------------
    pageview中的view
     --------------------------------------------------------------------------------------------------*/
    public static final int NAME_GAME_VIEW_BACKGROUND = 11; //背景图片view的名字
    /**
     * View names run from 11 to 47 with no gaps or repeats, so each view has its own number; block
     * n is 11 + n, e.g. block 3 is 14.
     */
    public static final int NAME_GAME_VIEW_BLOCK1 = 12; //砖块1的名字
    public static final int NAME_GAME_VIEW_BLOCK2 = 13; //砖块2的名字
    public static final int NAME_GAME_VIEW_BLOCK3 = 14; //砖块3的名字
    public static final int NAME_GAME_VIEW_BLOCK4 = 15; //砖块4的名字
    public static final int NAME_GAME_VIEW_BLOCK5 = 16; //砖块5的名字
    public static final int NAME_GAME_VIEW_BLOCK6 = 17; //砖块6的名字

    /**
     * Covered mine n is 17 + n, e.g. mine 1 is 18 and mine 9 is 26.
     */
    public static final int NAME_GAME_VIEW_MINE1 = 18; //盖住的矿石1的名字 show=1
    public static final int NAME_GAME_VIEW_MINE2 = 19; //盖住的矿石2的名字 show=1
    public static final int NAME_GAME_VIEW_MINE3 = 20; //盖住的矿石3的名字 show=1
    public static final int NAME_GAME_VIEW_MINE4 = 21; //盖住的矿石4的名字 show=1
    public static final int NAME_GAME_VIEW_MINE5 = 22; //盖住的矿石5的名字 show=1
    public static final int NAME_GAME_VIEW_MINE6 = 23; //盖住的矿石6的名字 show=1
    public static final int NAME_GAME_VIEW_MINE7 = 24; //盖住的矿石7的名字 show=1
    public static final int NAME_GAME_VIEW_MINE8 = 25; //盖住的矿石8的名字 show=1
    public static final int NAME_GAME_VIEW_MINE9 = 26; //盖住的矿石9的名字 show=1
    public static final int NAME_GAME_VIEW_UFO = 27; //ufo的名字
    public static final int NAME_GAME_VIEW_GET_MINE_BLUE_BOTTOM = 28; //乘以1,2,3之后看到的矿石图标
    public static final int NAME_GAME_VIEW_LIGHT_SHOOT = 29; //光的名字-静态
    public static final int NAME_GAME_VIEW_STONE_LIGHT = 30; //挖矿之后的光色

    /**
     * There are three covers, three shown mines (38 to 40) and three multiplier texts (45 to 47),
     * against nine covered mines.
     */
    public static final int NAME_GAME_VIEW_GET_MINE_BLACK_BOTTOM1 = 31; //盖住矿石的蒙布1 show=1
    public static final int NAME_GAME_VIEW_GET_MINE_BLACK_BOTTOM2 = 32; //盖住矿石的蒙布2 show=1
    public static final int NAME_GAME_VIEW_GET_MINE_BLACK_BOTTOM3 = 33; //盖住矿石的蒙布3 show=1

    public static final int NAME_GAME_VIEW_POP_1 = 34; //气泡1 兑换
    public static final int NAME_GAME_VIEW_POP_2 = 35; //气泡2 总金币
    public static final int NAME_GAME_VIEW_POP_3 = 36; //气泡3 关卡


    public static final int NAME_GAME_VIEW_LIGHT_SHOOT_MOVEABLE = 37; //光的名字-动态

    public static final int NAME_GAME_VIEW_SHOWED_MINE1 = 38; //盖住的矿石1的名字 show=0
    public static final int NAME_GAME_VIEW_SHOWED_MINE2 = 39; //盖住的矿石2的名字 show=0
    public static final int NAME_GAME_VIEW_SHOWED_MINE3 = 40; //盖住的矿石3的名字 show=0

    public static final int NAME_GAME_VIEW_BUTTOM_LEVEL = 41; //下边的关卡
    public static final int NAME_GAME_VIEW_BUTTOM_MONEY = 42; //下边的总资金

    public static final int NAME_GAME_VIEW_TXT_MONEY = 43; //ufo中的 总金币文字
    public static final int NAME_GAME_VIEW_TXT_LEVEL = 44; //ufo中的 关卡 文字
    public static final int NAME_GAME_VIEW_TXT_MUL1 = 45; //ufo中的 乘以1 文字
    public static final int NAME_GAME_VIEW_TXT_MUL2 = 46; //ufo中的 乘以2 文字
    public static final int NAME_GAME_VIEW_TXT_MUL3 = 47; //ufo中的 乘以3 文字


      /*-----------------------------------------------------------------------------------------
    设置layerId
    ---------------------------------------------------------------------------*/
      /*背景图片*/
    public static final int LAYER_ID_BACKGROUND = 0;
       /*色块*/
    public static final int LAYER_ID_BLOCK1 = 1;
    /**
     * Layer ids repeat: all six blocks share layer 1 with the blue bottom and the stone light, so
     * a layer id alone cannot single out a view; the NAME_ value does that.
     */
    public static final int LAYER_ID_BLOCK2 = 1;
    public static final int LAYER_ID_BLOCK3 = 1;
    public static final int LAYER_ID_BLOCK4 = 1;
    public static final int LAYER_ID_BLOCK5 = 1;
    public static final int LAYER_ID_BLOCK6 = 1;

    /*矿*/
    public static final int LAYER_ID_MINE1 = 2;
    /**
     * All nine mines share layer 2 with the static ray and the three black covers.
     */
    public static final int LAYER_ID_MINE2 = 2;
    public static final int LAYER_ID_MINE3 = 2;
    public static final int LAYER_ID_MINE4 = 2;
    public static final int LAYER_ID_MINE5 = 2;
    public static final int LAYER_ID_MINE6 = 2;
    public static final int LAYER_ID_MINE7 = 2;
    public static final int LAYER_ID_MINE8 = 2;
    public static final int LAYER_ID_MINE9 = 2;


    /**
     * The UFO and the shown mines both use layer 3; the bottom bars and the multiplier texts use
     * 4, and the level and money texts use 5, the highest layer id here.
     */
    public static final int LAYER_ID_UFO = 3;

    /*射线*/
    public static final int LAYER_ID_LIGHT_SHOOT = 2;

    /* 气泡 */
    public static final int LAYER_ID_POP1 = 0;
    /**
     * The three pops share layer 0 with the background.
     */
    public static final int LAYER_ID_POP2 = 0;
    public static final int LAYER_ID_POP3 = 0;

    /*盖住矿石的蒙布*/
    public static final int LAYER_ID_GET_MINE_BLACK_BOTTOM1 = 2;
    public static final int LAYER_ID_GET_MINE_BLACK_BOTTOM2 = 2;
    public static final int LAYER_ID_GET_MINE_BLACK_BOTTOM3 = 2;

    /*1-3以上*/
    public static final int LAYER_ID_GET_MINE_BLUE_BOTTOM = 1;

    /*显示出来的矿*/
    public static final int LAYER_ID_MINE_SHOWED = 3;
     /*下边的关卡*/
    public static final int LAYER_ID_BOTTOM_LEVEL = 4;
    /*下边的文字显示-关卡*/
    public static final int LAYER_ID_TXT_LEVEL = 5;
    /*下边的金币*/
    public static final int LAYER_ID_BOTTOM_MONEY = 4;
    /*下边的文字显示-金币*/
    public static final int LAYER_ID_TXT_MONEY = 5;
    /*下边的文字显示- x1*/
    public static final int LAYER_ID_TXT_MUL1 = 4;
    /*下边的文字显示- x2*/
    public static final int LAYER_ID_TXT_MUL2 = 4;
    /*下边的文字显示- x3*/
    public static final int LAYER_ID_TXT_MUL3 = 4;

    public static final int LAYER_ID_STONE_LIGHT = 1;


    /*------------------------------------------------------------------------------
    日志
     *------------------------------------------------------------------------------ */
    public static final String TAG_MINER_RUN_MESSAGE = "黄金矿工";

    /**
     * Canned status reply for a game in progress: errcode 1, a results array of opened cards, each
     * with location, card, prize, multiple and status, plus current_level; keys and strings use
     * single quotes, which strict JSON parsers reject.
     */
    public static final String JSON_TEST_MINER_STATE_CONTINEW =
            "{'errcode':1,'results':[{'card_location':4,'card':1,'prize':150,'multiple':1,'card_status':1}," +
                    "{'card_location':6,'card':6,'prize':200,'multiple':1,'card_status':1}]," +
                    "'current_level':1}";

    /**
     * Status reply for a new game: errcode 0 with a levels map from keys '1' to '3' to 1000, 10000
     * and 50000.
     */
    public static final String JSON_TEST_MINER_STATE_NEW =
            "{'errcode':0,'levels':{'1':1000,'2':10000,'3':50000}}";

    /**
     * Start success is errcode 1 with total_money given as the string '15000', not a number, so a
     * reader must parse it.
     */
    public static final String JSON_TEST_MINER_START_SUC =
            "{'errcode':1,'total_money':'15000'}";

    /**
     * A general start failure is errcode 0 with an errmessage text.
     */
    public static final String JSON_TEST_MINER_START_ERROR =
            "{'errcode':0,'errmessage':'系统异常'} ";


    /**
     * errcode 2 marks a balance too low to start, kept apart from the general failure's 0.
     */
    public static final String JSON_TEST_MINER_START_NOT_ENOGH =
            "{'errcode':2,'errmessage':'余额不足'}";

    /**
     * Card-opening success lists three opened cards at locations 4, 6 and 9, and an account block
     * whose total_money, 21500, is a number here, unlike in the start reply.
     */
    public static final String JSON_TEST_MINER_OPENCARD_SUC =
            "{'errcode':1,'results':[{'card_location':4,'card':1,'prize':150,'multiple':1," +
                    "'card_status':1},{'card_location':6,'card':6,'prize':200,'multiple':2," +
                    "'card_status':1},{'card_location':9,'card':6,'prize':200,'multiple':2," +
                    "'card_status':1}],'account':{'income':1500,'total_money':21500}," +
                    "'current_location':4}";


      /**请求游戏状态-
     * 失败返回-该人是新手所以返回json为
     * {'errcode':0}*/
    public static final String JSON_TEST_MINER_OPENCARD_ERROR ="{'errcode':0}";

      /*------------------------------------------------------------------------------
   广播
    *------------------------------------------------------------------------------ */
    public final static String ACTION_GAME_MINER_RUN_MESSAGE = "cn.valratia.broadcast.gameminer.runmessge"; //接收广播的名字
}
