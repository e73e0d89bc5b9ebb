/*
 * Builds a bottom-anchored, full-width menu dialog whose rows are the items the caller adds
 * through addItem. onCreate sets the layout and calls initView. initView binds a MenuAdapter over
 * the same items list and routes row taps and the cancel button to the MenuClickListener passed to
 * the constructor.
 */
package cn.valratia.zhiboui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.valratia.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizedMenuDialog  extends Dialog implements View.OnClickListener {

    private Context context;
    private ListView menuList;
    private Button cancelButton;
    /**
     * Must be non-null, because row clicks and the cancel button call it without a check.
     */
    public MenuClickListener clickListener;

    /**
     * The adapter is given this same list, so a tapped row's position indexes straight into it.
     */
    private List<Item> items;


    public CustomizedMenuDialog(Context context, MenuClickListener listener) {
        super(context, R.style.MyDialog2);
        this.context = context;
        this.clickListener = listener;
        items = new ArrayList<Item>();
    }


    private void initView() {

        cancelButton = (Button) findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        menuList = (ListView) findViewById(R.id.list_menu);
        // The adapter is bound only once, from onCreate, so items should be added before the
        // dialog is first shown.
        bindAdapter();
        setCanceledOnTouchOutside(true);// 设置窗口外可点击

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(lp);
    }


    private void bindAdapter() {
        MenuAdapter menuAdapter = new MenuAdapter(getContext(), R.layout.list_item_menu, items);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);
                // Reports the id and text that were passed to addItem for the tapped row.
                clickListener.onMenuItemClick(item.getId(), item.getText());
            }
        });
    }

    public void clearItems(){
        items.clear();
    }

    public void addItem(int id, String text){
        items.add(new Item(id, text));
    }

    /**
     * Only the cancel button uses this handler; the dialog is not dismissed here, so closing it is
     * left to the listener.
     */
    public void onClick(View v) {
        clickListener.onCancel();
    }

    public interface MenuClickListener{
        public void onMenuItemClick(int id, String text);

        public void onCancel();
    }

    class MenuAdapter extends ArrayAdapter<Item> {

        private int layoutId;

        public MenuAdapter(Context context, int layoutId, List<Item> objects) {
            super(context, layoutId, objects);
            this.layoutId = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Item item = getItem(position);
            View view;

            // Reuses a recycled row when the list passes one; otherwise it inflates the row layout
            // without a parent.
            if (convertView == null) {
                view = getLayoutInflater().inflate(layoutId, null);
            } else {
                view = convertView;
            }

            TextView menuBtn = (TextView) view.findViewById(R.id.btn_menu);
            menuBtn.setText(item.getText());

            return view;
        }

    }

    /**
     * Pairs a caller-chosen id with its label; ids are not checked, so duplicates are reported
     * exactly as given.
     */
    class Item{

        int id;
        String text;

        public Item(int id, String text){
            this.id = id;
            this.text = text;
        }


        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customized_menu);
        initView();
    }
}
