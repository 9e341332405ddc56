/*
 * Lays out contacts in a two-column grid of text views, each showing the contact's name with its
 * photo as a left icon and opening the contact when tapped. setData stores the list, rounds the
 * row count up and requests layout; onMeasure sizes the view from that row count, and onLayout
 * discards and recreates every child on each pass from the stored list. All sizes come from
 * dimension resources read once in the constructors.
 */
package com.baidu.launcher.i18n.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.widget.BdCustomTextView;
import com.baidu.util.DeviceInfo;
import com.baidu.util.ResourceUtils;

import java.util.ArrayList;

public class ContactsView extends ViewGroup {
    /**
     * Used for columnWidth and rowCount; onLayout computes row and column with a literal 2, so
     * both places must change together.
     */
    private int columnCount = 2;
    /**
     * totalWidth split evenly between columns; integer division drops an odd pixel.
     */
    private int columnWidth;
    private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
    private int drawablePadding;
    private int iconSize;
    /**
     * Number of contacts from setData; onLayout creates exactly this many children.
     */
    private int itemCount;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingTop;
    private int rowCount;
    private int rowHeight;
    private int topMargin;
    private int totalWidth;

    public ContactsView(final Context context) {
        super(context);
        initDimensions();
    }

    public ContactsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public ContactsView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
    }

    /**
     * Reads every pixel size once at construction, so totalWidth reflects the screen side for the
     * orientation at that moment.
     */
    private void initDimensions() {
        this.paddingLeft = ResourceUtils.getDimensionPixelSizeById(R.dimen.contact_padding_left);
        this.paddingTop = ResourceUtils.getDimensionPixelSizeById(R.dimen.contact_padding_top);
        this.paddingBottom = ResourceUtils.getDimensionPixelSizeById(R.dimen.contact_padding_bottom);
        this.topMargin = ResourceUtils.getDimensionPixelSizeById(R.dimen.contacts_margin_top);
        this.rowHeight = ResourceUtils.getDimensionPixelSizeById(R.dimen.contact_row_height);
        this.iconSize = ResourceUtils.getDimensionPixelSizeById(R.dimen.contact_icon_size);
        this.drawablePadding = ResourceUtils.getDimensionPixelSizeById(R.dimen.contact_drawable_padding);
        int panelPaddingLeft = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_panel_padding);
        int panelPaddingRight = ResourceUtils.getDimensionPixelSizeById(R.dimen.search_panel_padding);
        // Example: screen side 720 and panel padding 16 on each side give totalWidth 688 and
        // columnWidth 344.
        this.totalWidth = DeviceInfo.getScreenSideForOrientation() - panelPaddingLeft - panelPaddingRight;
        this.columnWidth = this.totalWidth / this.columnCount;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Each layout pass replaces the children with a new text view for every contact.
        removeAllViewsInLayout();
        for (int i = 0; i < itemCount; i++) {
            ContactInfo contact = contacts.get(i);
            String name = contact.name;
            BdCustomTextView textView = new BdCustomTextView(getContext());
            textView.setText(name);
            textView.setTextColor(ResourceUtils.getColorById(R.color.search_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            textView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
            textView.setBackgroundResource(R.drawable.bg_contact);
            textView.setFocusable(true);
            textView.setClickable(true);

            // setBounds is required because setCompoundDrawables draws the drawable at its own
            // bounds, here an iconSize square.
            Drawable icon = new BitmapDrawable(getResources(), contact.photo);
            icon.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setCompoundDrawablePadding(drawablePadding);
            textView.setOnClickListener(new ContactClickListener(this, contact));
            addView(textView);
            // Cell position from the index: index 3 gives row 1, column 1, so x = columnWidth and
            // y = rowHeight.
            int row = i / 2;
            int column = i % 2;
            int x = column * columnWidth;
            int y = row * rowHeight;
            // These are the right and bottom edges passed to layout, not sizes.
            int width = columnWidth + x;
            int height = rowHeight + y;
            textView.measure(columnWidth, rowHeight);
            textView.layout(x, y, width, height);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Height is topMargin plus one rowHeight per row, e.g. 5 contacts give 3 rows;
     * MeasureSpec.getSize on a plain pixel count returns that count, so the width is totalWidth
     * whatever the parent asks.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = topMargin + rowCount * rowHeight;
        setMeasuredDimension(MeasureSpec.getSize(totalWidth), height);
    }

    /**
     * Keeps the list by reference and clears current children; new ones are built later in
     * onLayout, not here. data must not be null.
     */
    public void setData(final ArrayList<ContactInfo> data) {
        removeAllViews();
        contacts = data;
        itemCount = contacts.size();
        // Rounds up: 5 contacts give 5 / 2 = 2 plus 1 for the remainder, 3 rows; 4 contacts give
        // exactly 2.
        rowCount = itemCount % columnCount == 0 ? itemCount / columnCount : 1 + itemCount / columnCount;
        requestLayout();
    }
}
