package cn.valratia.zhiboutil;

import android.content.Context;
import android.view.animation.Animation;

import cn.valratia.util.Settings;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 实例工厂
 *
 */
public class XutilsGetUtils {

    /**
     * 默认加载图片工具类
     *
     * @return
     */
    public static BitmapUtils getBitmapUtils(Context context) {
        // Both getBitmapUtils overloads reject a null context before building anything.
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        // 获取可用最大内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // 设置最大缓存为内存的 1/8
        int mCacheSize = maxMemory / 8;
        // Both overloads share the disk directory Settings.USERHEADPATH.
        BitmapUtils bitmapUtils = new BitmapUtils(context, Settings.USERHEADPATH, mCacheSize);
        return bitmapUtils;
    }

    /**
     * 加载失败图片及加载显示动画
     *
     * @param context    上下文
     * @param loadingIcon  添加等待图片
     * @param failIcon  加载失败图片
     * @param loadAnimation 动画效果
     * @return 返回bitmap实例
     */
    public static BitmapUtils getBitmapUtils(Context context, int loadingIcon,int failIcon, Animation loadAnimation) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        // 获取可用最大内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // 设置最大缓存为内存的 1/8
        int mCacheSize = maxMemory / 8;
        BitmapUtils bitmapUtils = new BitmapUtils(context, Settings.USERHEADPATH, mCacheSize);
        // loadingIcon and failIcon must be valid drawable resource ids. Otherwise
        // Resources.getDrawable throws NotFoundException.
        bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(loadingIcon));
        bitmapUtils.configDefaultLoadFailedImage(context.getResources().getDrawable(failIcon));
        // A null animation leaves the library's default load behaviour in place.
        if (loadAnimation != null) {
            bitmapUtils.configDefaultImageLoadAnimation(loadAnimation);
        }
        return bitmapUtils;
    }

    /**
     * 默认http连接实例工具类
     *
     * @return
     */
    public static HttpUtils getHttpUtils() {
        // 设置连接超时时间
        HttpUtils httpUtils = new HttpUtils(15000);
        // 设置默认的缓存时间
        httpUtils.configDefaultHttpCacheExpiry(0);
        return httpUtils;
    }

    /**
     * http连接设置实例工具类
     * @param timeout
     * @return
     */
    public static HttpUtils getHttpUtils(int timeout) {
        // timeout is passed straight through to HttpUtils; no range check is made.
        HttpUtils httpUtils = new HttpUtils(timeout);
        // 设置默认的缓存时间
        httpUtils.configDefaultHttpCacheExpiry(0);
        return httpUtils;
    }

    /**
     * 设置数据库操作工具类
     *
     * @param context
     * @return
     */
    public static synchronized DbUtils getDbUtils(Context context) {
        // The synchronized overloads all lock on XutilsGetUtils.class, so only one of them creates
        // a DbUtils at a time. getDefaultDbUtils takes no lock.
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        return DbUtils.create(context);
    }

    /**
     * 设置数据库操作工具类
     *
     * @param context
     * @param dbName  数据库名称
     * @return
     */
    public static synchronized DbUtils getDbUtils(Context context, String dbName) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        return DbUtils.create(context, dbName);
    }

    /**
     * 设置数据库操作工具类,数据库目录为 Settings.XUTILSDBPATH
     *
     * @param context
     * @param dbName  数据库名称
     * @return
     */
    public static DbUtils getDefaultDbUtils(Context context, String dbName) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        // The database goes into the fixed directory Settings.XUTILSDBPATH, so only the name
        // varies.
        return DbUtils.create(context, Settings.XUTILSDBPATH, dbName);
    }

    /**
     * 设置数据库操作工具类
     *
     * @param context
     * @param dbDir    数据库存储目录
     * @param dbName   数据库名称
     * @return
     */
    public static synchronized DbUtils getDbUtils(Context context, String dbDir, String dbName) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        return DbUtils.create(context, dbDir, dbName);
    }

    /**
     * 设置数据库操作工具类
     *
     * @param context
     * @param dbName            数据库名称
     * @param dbVersion         数据库版本号
     * @param dbUpgradeListener 数据库版本更新监听器
     * @return
     */
    public static synchronized DbUtils getDbUtils(Context context, String dbName, int dbVersion, DbUtils.DbUpgradeListener dbUpgradeListener) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        return DbUtils.create(context, dbName, dbVersion, dbUpgradeListener);
    }

    /**
     * 设置数据库操作工具类
     *
     * @param context
     * @param dbName            数据库名称
     * @param dbDir             数据库存储目录
     * @param dbVersion         数据库版本号
     * @param dbUpgradeListener 数据库版本更新监听器
     * @return
     */
    public static synchronized DbUtils getDbUtils(Context context, String dbDir, String dbName, int dbVersion, DbUtils.DbUpgradeListener dbUpgradeListener) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        return DbUtils.create(context, dbDir, dbName, dbVersion, dbUpgradeListener);
    }

    /**
     * 设置数据库操作工具类
     *
     * @param daoConfig
     * @return
     */
    public static synchronized DbUtils getDbUtils(DbUtils.DaoConfig daoConfig) {

        // daoConfig is not checked for null here, unlike the context checks in the other
        // overloads.
        return DbUtils.create(daoConfig);
    }
}
