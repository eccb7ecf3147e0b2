/*
 * Shows a small dropdown dialog anchored to the top-right of the screen that lists extra and
 * system menu entries as plain text rows. The constructor styles the window, loads the layout and
 * lets the inherited add methods run. It then binds a ListView to the inherited mMoreItems list
 * through an inner adapter. Tapping a row passes its ExtendItem to the inherited click handler and
 * always closes the dialog, and the caller sets the vertical position through setY.
 */
package com.tencent.mtt.spcialcall;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mtt.common.utils.MttResources;
import com.tencent.mtt.spcialcall.sdk.ExtendItem;

import java.util.ArrayList;

public class MoreDialogPopMenu extends DialogSp {
    
		
    private ListView  mMoreList;

        public MoreDialogPopMenu(Context context, IWebViewClientSp pageController)
        {
            super(context, pageController);
            // Must run before setContentView below, because Android rejects window feature
            // requests once content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            initWindow();
            setContentView(MttResources.getLayoutId("thrdcall_more"));
            setCanceledOnTouchOutside(true);	            
            // Both add calls run before the adapter is created, so the adapter wraps mMoreItems in
            // whatever state they leave it.
            addExtendItems();
            addSystemItems();
            mMoreList = (ListView) findViewById(android.R.id.list);
            // The adapter keeps a reference to this same list rather than a copy.
            mMoreList.setAdapter(new MoreListAdapter(mMoreItems));
        }
        
        private void initWindow()
        {
            Window win = getWindow();
            win.setBackgroundDrawableResource(MttResources.getColorId("thrdcall_transparent"));
            // With right gravity, the window's x offset counts inward from the right edge, which
            // setY relies on.
            win.setGravity(Gravity.RIGHT | Gravity.TOP);
            // Clearing these flags leaves the content behind the popup undimmed and unchanged.
            win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
        
        /**
         * Left empty because this popup is placed only by its gravity and by setY.
         */
        @Override
        public void layoutWindow()
        {

        }
        
        @Override
        public void setY(int y)
        {
            Window win = getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.y = y;
            // x is reset to the title bar button margin on every call, so each setY also keeps the
            // popup that far in from the right edge.
            params.x = this.getContext().getResources().getDimensionPixelSize(
                    MttResources.getDimensId("thrdcall_titlebar_btn_margine"));
            win.setAttributes(params);        
        }
        
        @Override
        public boolean switchTheme()
        {
            return false;
        }        
        
        /**
         * 更多列表适配器
         */
        private class MoreListAdapter extends BaseAdapter {

            private ArrayList<ExtendItem> items;

            public MoreListAdapter(ArrayList<ExtendItem> shareItems) {
                items = shareItems;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so rows are identified through the view tag instead.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CharSequence label = items.get(position).getLabel();
                // convertView is ignored, so a fresh TextView is built for every row shown.
                View view = createListItem(label);
                // The tag carries the ExtendItem so the click listener and onExtendItemOnClick can
                // recover it from the view alone.
                view.setTag(items.get(position));
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof ExtendItem) {
                            onExtendItemOnClick(v);
                        }
                        // Runs whether or not the tag held an ExtendItem, so any tap closes the
                        // menu.
                        dismiss();
                    }
                });
                return view;
            }

            public View createListItem(CharSequence label) {
                // The same value pads both the left and right sides of the text.
                int padding = mRes.getDimensionPixelSize(MttResources.getDimensId("thrdcall_more_text_leftmargin"));
                TextView twv = new TextView(getContext());
                twv.setClickable(true);
                twv.setFocusable(false);
                twv.setBackgroundResource(MttResources.getDrawableId("thrdcall_more_item_bkg"));
                twv.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mRes.getDimensionPixelSize(
                                MttResources.getDimensId("thrdcall_more_item_height"))));
                twv.setGravity(Gravity.CENTER_VERTICAL);
                twv.setTextAppearance(getContext(), MttResources.getStyleId("thrdcall_more_text"));
                twv.setText(label);
                // Set after setTextAppearance so this size overrides any size from the style;
                // COMPLEX_UNIT_PX matches getDimensionPixelSize, which already returns pixels.
                twv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mRes.getDimensionPixelSize(MttResources.getDimensId("thrdcall_more_text_size")));
                // Adds a shadow of radius 2 px shifted 2 px down, with no horizontal offset.
                twv.setShadowLayer(2, 0, 2, mRes.getColor(
                        MttResources.getColorId("thrdcall_more_text_shadow_color")));
                twv.setPadding(padding, 0, padding, 0);
                return twv;
            }

        }
    }
