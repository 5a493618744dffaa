/*
 * Builds a popup where the user arranges tabs in two grids: a draggable grid of chosen items and a
 * grid of the rest. The chosen order is stored in SharedPreferences under the given name, as a
 * count under "size" and titles under the keys "0", "1" and so on. Loading matches these titles
 * against allItems and puts each item that was not chosen into the other grid. Tapping a cell
 * appends its item to the opposite adapter, takes a snapshot and posts a delayed action. Outside
 * edit mode, tapping a chosen item reports its position and saves the order.
 */
package cn.dradario.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.news.R;
import cn.dradario.news.TabTitleInfo;

import java.util.ArrayList;

public class IndividuationPopupView extends LinearLayout implements AdapterView.OnItemClickListener {

    DragGrid userGrid;
    OtherGridView otherGrid;
    UserGridAdapter userAdapter;
    OtherGridAdapter otherAdapter;
    TextView editButton;
    TextView tipView;
    boolean visible = true;
    TabTitleInfo[] allItems;
    ArrayList<TabTitleInfo> otherItems = new ArrayList<>();
    ArrayList<TabTitleInfo> userItems = new ArrayList<>();
    boolean editing = false;//是否处于编辑模式
    private int topPadding;
    private Context context;
    private String prefName = "";
    private OnItemSelectedListener listener;

    public IndividuationPopupView(Context context, int top, TabTitleInfo[] allItems, String spName, OnItemSelectedListener listener) {
        super(context);
        this.context = context;
        this.topPadding = top;
        this.allItems = allItems;
        this.listener = listener;
        this.prefName = spName;

        initViews();
        loadItems();
    }

    public IndividuationPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载数据
     */
    private void loadItems() {
        // Runs once from the constructor after initViews, because it sets adapters on the grids
        // found there; otherItems is not cleared here.
        userItems.clear();
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        int size = preferences.getInt("size", 0);
        // With no saved count, every item is chosen, in allItems order.
        if (size == 0) {
            for (int i = 0; i < allItems.length; i++) {
                userItems.add(allItems[i]);
            }
        } else {

            String title = "null";
            // The saved order is kept; a title with no match in allItems is skipped, and every
            // entry whose title matches is added.
            for (int i = 0; i < size; i++) {

                title = preferences.getString(Integer.toString(i), "null");
                if (title != "null") {

                    for (int j = 0; j < allItems.length; j++) {
                        if (title.equals(allItems[j].title)) {

                            userItems.add(allItems[j]);
                        }
                    }

                }
            }

        }

        for (int i = 0; i < allItems.length; i++) {
            if (!userItems.contains(allItems[i])) {

                otherItems.add(allItems[i]);
            }
        }
        userAdapter = new UserGridAdapter(context, userItems);
        userAdapter.setChangeListener(new AdapterChangeListener(this));
        userGrid.setAdapter(userAdapter);
        otherAdapter = new OtherGridAdapter(context, otherItems);
        otherGrid.setAdapter(otherAdapter);

        // 设置所有的item被点击
        otherGrid.setOnItemClickListener(this);
        userGrid.setOnItemClickListener(this);
    }

    /**
     * Rebuilds both lists from preferences the same way loadItems does and passes them to the
     * adapters made there, so it can only run after construction.
     */
    public void refreshItems() {
        userItems.clear();
        otherItems.clear();
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        int size = preferences.getInt("size", 0);
        if (size == 0) {
            for (int i = 0; i < allItems.length; i++) {
                userItems.add(allItems[i]);
            }
        } else {

            String title = "null";
            for (int i = 0; i < size; i++) {

                title = preferences.getString(Integer.toString(i), "null");
                if (title != "null") {

                    for (int j = 0; j < allItems.length; j++) {
                        if (title.equals(allItems[j].title)) {

                            userItems.add(allItems[j]);
                        }
                    }

                }
            }

        }

        for (int i = 0; i < allItems.length; i++) {
            if (!userItems.contains(allItems[i])) {

                otherItems.add(allItems[i]);
            }
        }
        userAdapter.setItems(userItems);
        otherAdapter.setItems(otherItems);
    }

    /**
     * 第一个是推荐位，不可移除；其余项点击后移到未添加项中
     */
    void moveToOther(int position, View view) {
        if (position == 0) {
            return;
        }
        ImageView icon = snapshot(view);
        if (icon != null) {

            TextView textView = (TextView) view.findViewById(R.id.gridview_item_text);

            int[] startLocation = new int[2];

            textView.getLocationInWindow(startLocation);

            final TabTitleInfo menu = userAdapter.getTitleInfo(position);
            // The last-item visibility is turned off before appending, and the move is posted 50
            // ms later with the snapshot, the start point, the item and its position.
            otherAdapter.setLastItemVisible(false);
            otherAdapter.addItem(menu);

            Handler handler = new Handler();
            handler.postDelayed(new DelayedItemAction(this, icon, startLocation, menu, position), 50L);
        }
    }

    private void initViews() {
        // The inflated layout must contain both grids, the edit button and the tip view under
        // these ids; the grids are cast to DragGrid and OtherGridView.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_individuation, null, true);
        addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOrientation(LinearLayout.VERTICAL);
        // topPadding from the constructor pushes the content down.
        setPadding(0, topPadding, 0, 0);
        userGrid = (DragGrid) layout.findViewById(R.id.userGridView);
        otherGrid = (OtherGridView) layout.findViewById(R.id.otherGridView);
        editButton = (TextView) layout.findViewById(R.id.individuation_edit);
        tipView = (TextView) layout.findViewById(R.id.individuation_tip);
        editButton.setOnClickListener(new EditClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        // While editing is set, every tap in either grid is ignored.
        if (editing) {

            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:

                // In edit mode a tap moves the item out instead of selecting it.
                if (userAdapter.isEditMode()) {

                    moveToOther(position, view);
                    break;
                }
                listener.onItemSelected(position);
                // Saving after the callback writes the current order each time a tab is picked.
                saveItems();

                break;
            case R.id.otherGridView:
                // The item is read from the clicked grid's own adapter and appended to the chosen
                // list, in the same way moveToOther works, but with OtherItemAction.
                final ImageView snapshot = snapshot(view);
                if (snapshot != null) {
                    TextView textView = (TextView) view.findViewById(R.id.gridview_item_text);
                    int[] startLocation = new int[2];
                    textView.getLocationInWindow(startLocation);
                    final TabTitleInfo menu = ((OtherGridAdapter) parent.getAdapter()).getTitleInfo(position);
                    userAdapter.setLastItemVisible(false);
                    userAdapter.addItem(menu);
                    Handler handler = new Handler();
                    handler.postDelayed(new OtherItemAction(this, snapshot, startLocation, menu, position), 50L);
                }
        }
    }

    /**
     * The four-float TranslateAnimation uses pixel offsets, here running from the start to the end
     * window coordinates over 300 ms. When it ends, its listener gets the overlay, the moving view
     * and the target grid.
     */
    final void animateToTarget(final View snapshot, final int[] startLocation, final int[] endLocation, final TabTitleInfo menu, final GridView gridView) {

        int[] location = new int[2];
        snapshot.getLocationInWindow(location);
        ViewGroup overlay = createOverlay();
        final View view = attachView(overlay, snapshot, location);

        TranslateAnimation translate = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        translate.setDuration(300);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(false); // 若为true,动画执行完毕后，View会保留在执行动画后的状态。
        animationSet.addAnimation(translate);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new AnimationEndListener(this, overlay, view, gridView));
    }

    /**
     * Places the view in the overlay with margins equal to the given window location, so window
     * coordinates map directly onto the overlay.
     */
    private View attachView(ViewGroup overlay, View view, int[] location) {

        int x = location[0];
        int y = location[1];
        overlay.addView(view);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    private ViewGroup createOverlay() {

        // Requires context to be an Activity; each call adds a new full-screen LinearLayout on top
        // of the window's decor view.
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(topLayout);
        return topLayout;
    }

    private ImageView snapshot(View tab) {

        // Clearing the old cache forces a fresh capture, and copying the bitmap keeps the image
        // after the cache is turned off again.
        tab.destroyDrawingCache();
        tab.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(tab.getDrawingCache());
        tab.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Writes the count and one title per index, then commits synchronously. Keys past a smaller
     * new count remain but are never read, since loading stops at size.
     */
    final void saveItems() {

        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("size", userItems.size());
        for (int i = 0; i < userItems.size(); i++) {
            editor.putString(Integer.toString(i), userItems.get(i).title);
        }
        editor.commit();
    }

    public interface OnItemSelectedListener {

        /**
         * index is the tapped position in the chosen-items grid.
         */
        void onItemSelected(int index);
    }
}
