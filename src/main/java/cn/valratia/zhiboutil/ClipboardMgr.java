/*
 * Installs a long-press handler on a TextView that copies either all of its text or one
 * separator-delimited piece to the legacy clipboard, then shows a toast.
 */
package cn.valratia.zhiboutil;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import cn.valratia.R;

public class ClipboardMgr {

    /**
     * 为view设置长按事件：从TextView中取值，用指定的分隔符分隔，取后半部分复制到剪切板
     * @param separator 不能为null，若为空字符串则复制全部内容
     */
    public static void setCopyOnLongClick(final Activity activity, View view, final String separator) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String button_str = "" + ((TextView)view).getText();
                String temp_str = button_str;

                // split treats separator as a regular expression; with a non-empty separator only
                // element 1 is copied, so "a:b:c" with ":" copies "b". Text without the separator
                // yields one element, so nothing is copied and no toast appears.
                String button_array[] = temp_str.split(separator);

                if(button_array.length >=2 || separator.isEmpty()) {
                    ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    String clip_content_str = button_str;
                    if(!separator.isEmpty()) {
                        clip_content_str = button_array[1];
                    }

                    clipboard.setText(clip_content_str);

                    String strNotice = activity.getString(R.string.copy_suc);
                    RedPacketUtil.showToast(strNotice, activity);
                }


                // Returning false leaves the long press unconsumed, so other handling of it can
                // still run.
                return false;
            }
        });
    }
}
