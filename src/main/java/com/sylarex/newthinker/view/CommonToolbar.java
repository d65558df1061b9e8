/*
 * Inflates a fixed toolbar layout into itself and routes clicks from its four buttons to three
 * optional listeners. XML attributes are read once in the constructor; the setters change text,
 * images and visibility afterwards. The right text and right image share one listener. Setting
 * either one's content also makes it visible.
 */
package com.sylarex.newthinker.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * Title bar of every screen: a back button on the left, the title in the middle, and on the right
 * an optional edit button plus a right button shown as text or as an image. In XML, android:text
 * gives the title, android:hint the right-hand text and android:src the right-hand image.
 * Without a left listener the back button finishes the activity.
 */
public class CommonToolbar extends RelativeLayout implements View.OnClickListener {

    // Attribute ids in ascending order, as obtainStyledAttributes needs them.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.hint};

    private TextView leftBtn;
    private TextView titleView;
    private TextView editBtn;
    private TextView rightText;
    private ImageView rightImg;
    private LeftListener leftListener;
    private RightListener rightListener;
    private EditListener editListener;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views directly into this RelativeLayout, so
        // findViewById finds them here.
        LayoutInflater.from(context).inflate(R.layout.view_common_toolbar, this, true);
        leftBtn = findViewById(R.id.toolbar_left);
        titleView = findViewById(R.id.toolbar_title);
        editBtn = findViewById(R.id.toolbar_edit);
        rightText = findViewById(R.id.toolbar_right_text);
        rightImg = findViewById(R.id.toolbar_right_img);
        leftBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // The indexes follow ATTRS: 0 is src, 1 is text, 2 is hint.
            Drawable img = a.getDrawable(0);
            // Without a src, the right image keeps the visibility set in the layout.
            if (img != null) {
                rightImg.setImageDrawable(img);
                rightImg.setVisibility(VISIBLE);
            }
            // A missing text attribute gives null, which shows an empty title.
            titleView.setText(a.getText(1));
            CharSequence right = a.getText(2);
            if (right != null) {
                setRightText(right.toString());
            }
            a.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity, since one listener serves all four buttons.
        if (v == leftBtn) {
            // A set left listener replaces the default, which finishes the host Activity and does
            // nothing when the context is not an Activity.
            if (leftListener != null) {
                leftListener.leftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == editBtn) {
            if (editListener != null) {
                editListener.editClick();
            }
        } else if (rightListener != null) {
            rightListener.rightClick();
        }
    }

    public void setMainTitle(int resId) {
        titleView.setText(resId);
    }

    public void setMainTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftClick(LeftListener listener) {
        leftListener = listener;
    }

    public void setRightClick(RightListener listener) {
        rightListener = listener;
    }

    public void setEditListener(EditListener listener) {
        editListener = listener;
    }

    public void setRightText(String text) {
        // Setting text also makes the right text visible; hide it again with
        // setRightTextVisible(false).
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * colorRes is a colour resource id.
     */
    public void setRightTextColor(int colorRes) {
        rightText.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightTextClickable(boolean clickable) {
        // Turning clickable off stops taps on the right text from reaching onClick; the
        // constructor's setOnClickListener had turned it on.
        rightText.setClickable(clickable);
    }

    public void setRightImg(int drawableRes) {
        rightImg.setImageResource(drawableRes);
        rightImg.setVisibility(VISIBLE);
    }

    public void setRightImgVisible(boolean visible) {
        rightImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditText(int resId) {
        editBtn.setText(resId);
    }

    public void setEditBtnVisible(boolean visible) {
        editBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public View getRightBtn() {
        // Returns the right image, not the right text.
        return rightImg;
    }

    public View getEditBtn() {
        return editBtn;
    }

    public interface LeftListener {
        void leftClick();
    }

    public interface RightListener {
        void rightClick();
    }

    public interface EditListener {
        void editClick();
    }
}
