package com.talvevan.view.customview.smarttextview.spinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.talvevan.view.customview.smarttextview.textview.SmartTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner-looking text field with a down arrow. A tap opens a popup listing the items given to
 * {@link #setItems}; picking one shows its text in the field and reports its position to the
 * {@link OnDropDownClickListener}. If a click listener is set on the view, a tap goes to that
 * listener instead (e.g. to open a date picker), and the popup opens only through
 * {@link #showDropDown()}.
 * <p>
 * While disabled the field shows the disabled arrow (a grey arrow unless
 * {@link #setMArrowDisableDrawableResId} sets another drawable) and the disabled text colour.
 */
public class SemiSpinner extends SmartTextView {

    private static final int DEFAULT_TEXT_DISABLE_COLOR = Color.parseColor("#BDBDBD");

    private final List<PopUpModel> mItems = new ArrayList<>();
    private OnDropDownClickListener mDropDownListener;
    private OnClickListener mExternalClickListener;
    private OnClickListener mInternalClickListener;
    private ListPopupWindow mPopup;
    private int mPopupMaxHeight;
    private RecyclerView.Adapter<?> mCustomAdapter;
    private PopupWindow mCustomPopup;

    @DrawableRes
    private int mArrowDisableDrawableResId;
    @ColorInt
    private int mTextDisableColor = DEFAULT_TEXT_DISABLE_COLOR;
    private ColorStateList mEnabledTextColors;
    private boolean mApplyingState;

    public SemiSpinner(Context context) {
        super(context);
        init();
    }

    public SemiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SemiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mEnabledTextColors = getTextColors();
        mInternalClickListener = v -> {
            if (mExternalClickListener != null) {
                mExternalClickListener.onClick(v);
            } else {
                showDropDown();
            }
        };
        super.setOnClickListener(mInternalClickListener);
        setCompoundDrawablePadding(Math.round(8 * getResources().getDisplayMetrics().density));
        applyState();
    }

    /**
     * Items listed in the popup, in this order; positions reported to the listener index this
     * list. The field's text is left unchanged.
     */
    public void setItems(@Nullable List<? extends PopUpModel> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    public void setOnDropdownItemClick(@Nullable OnDropDownClickListener listener) {
        mDropDownListener = listener;
    }

    /**
     * Caps the popup's height in pixels; 0 or less lets it be as tall as its items.
     */
    public void setPopupMaxHeight(int popupMaxHeight) {
        mPopupMaxHeight = popupMaxHeight;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (mInternalClickListener == null) {
            // Called from View's constructor for android:onClick, before init.
            mExternalClickListener = l;
            super.setOnClickListener(l);
            return;
        }
        mExternalClickListener = l;
        super.setOnClickListener(mInternalClickListener);
    }

    /**
     * Opens the popup below the field. Nothing opens while the field is disabled, has no items or
     * is not in a window.
     */
    public void showDropDown() {
        if (mCustomAdapter != null) {
            showCustomDropDown();
            return;
        }
        if (!isEnabled() || mItems.isEmpty() || getWindowToken() == null) {
            return;
        }
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        if (mDropDownListener != null) {
            mDropDownListener.onDropdownOpen();
        }

        List<String> displays = new ArrayList<>();
        for (Object item : mItems) {
            displays.add(item instanceof PopUpModel
                    ? ((PopUpModel) item).getDisplay() : String.valueOf(item));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, displays);

        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setHeight(getPopupHeight(adapter));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(displays.get(position));
            if (mDropDownListener != null) {
                mDropDownListener.onItemClick(position);
            }
            popup.dismiss();
        });
        popup.setOnDismissListener(() -> {
            if (mDropDownListener != null) {
                mDropDownListener.onDropdownDismiss();
            }
        });
        mPopup = popup;
        popup.show();
    }

    /**
     * Lists the adapter's rows in the popup instead of the items given to {@link #setItems}; null
     * goes back to the items. The adapter's own item click listener handles a pick (setting the
     * text if it wants to) and closes the popup with {@link #dismissDropDown()}.
     */
    public void setCustomAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
        dismissDropDown();
        mCustomAdapter = adapter;
    }

    /**
     * Closes the popup if it is showing.
     */
    public void dismissDropDown() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        if (mCustomPopup != null && mCustomPopup.isShowing()) {
            mCustomPopup.dismiss();
        }
    }

    /**
     * Opens the custom adapter's rows in a list below the field, as wide as the field. Nothing
     * opens while the field is disabled, the adapter is empty or the field is not in a window.
     */
    private void showCustomDropDown() {
        if (!isEnabled() || mCustomAdapter.getItemCount() == 0 || getWindowToken() == null) {
            return;
        }
        dismissDropDown();
        if (mDropDownListener != null) {
            mDropDownListener.onDropdownOpen();
        }
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mCustomAdapter);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mPopupMaxHeight > 0) {
            list.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (list.getMeasuredHeight() > mPopupMaxHeight) {
                height = mPopupMaxHeight;
            }
        }
        PopupWindow popup = new PopupWindow(list, getWidth(), height, true);
        // A background lets a touch outside the list close the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            // Releases the adapter from this list; the next open builds a new one.
            list.setAdapter(null);
            if (mDropDownListener != null) {
                mDropDownListener.onDropdownDismiss();
            }
        });
        mCustomPopup = popup;
        popup.showAsDropDown(this);
    }

    /**
     * WRAP_CONTENT, or the max height when the measured rows are taller than it.
     */
    private int getPopupHeight(ListAdapter adapter) {
        if (mPopupMaxHeight <= 0) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        FrameLayout measureParent = new FrameLayout(getContext());
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int total = 0;
        View row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            row = adapter.getView(i, row, measureParent);
            row.measure(widthSpec, heightSpec);
            total += row.getMeasuredHeight();
            if (total > mPopupMaxHeight) {
                return mPopupMaxHeight;
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        if (mCustomPopup != null && mCustomPopup.isShowing()) {
            mCustomPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyState();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        if (!mApplyingState) {
            // A colour set by a caller is the enabled colour; while disabled it shows again once
            // the field is enabled.
            mEnabledTextColors = colors;
            if (!isEnabled() && mInternalClickListener != null) {
                return;
            }
        }
        super.setTextColor(colors);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    @DrawableRes
    public int getMArrowDisableDrawableResId() {
        return mArrowDisableDrawableResId;
    }

    /**
     * Drawable shown in place of the arrow while disabled, e.g. an empty one to hide the arrow of
     * a read-only field; 0 restores the grey arrow.
     */
    public void setMArrowDisableDrawableResId(@DrawableRes int arrowDisableDrawableResId) {
        mArrowDisableDrawableResId = arrowDisableDrawableResId;
        applyState();
    }

    @ColorInt
    public int getMTextDisableColor() {
        return mTextDisableColor;
    }

    public void setMTextDisableColor(@ColorInt int textDisableColor) {
        mTextDisableColor = textDisableColor;
        applyState();
    }

    /**
     * Puts the arrow and text colour of the current enabled state on the view.
     */
    private void applyState() {
        if (mInternalClickListener == null) {
            // Still inside the superclass constructor; init applies the state.
            return;
        }
        Drawable arrow;
        mApplyingState = true;
        try {
            if (isEnabled()) {
                if (mEnabledTextColors != null) {
                    super.setTextColor(mEnabledTextColors);
                }
                arrow = createArrow(getCurrentTextColor());
            } else {
                arrow = mArrowDisableDrawableResId != 0
                        ? ContextCompat.getDrawable(getContext(), mArrowDisableDrawableResId)
                        : createArrow(mTextDisableColor);
                super.setTextColor(ColorStateList.valueOf(mTextDisableColor));
            }
        } finally {
            mApplyingState = false;
        }
        if (arrow != null && arrow.getBounds().isEmpty()) {
            int size = Math.round(12 * getResources().getDisplayMetrics().density);
            int w = arrow.getIntrinsicWidth() > 0 ? arrow.getIntrinsicWidth() : size;
            int h = arrow.getIntrinsicHeight() > 0 ? arrow.getIntrinsicHeight() : size;
            arrow.setBounds(0, 0, w, h);
        }
        Drawable[] current = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(current[0], current[1], arrow, current[3]);
    }

    /**
     * Small downward triangle in the given colour.
     */
    @NonNull
    private Drawable createArrow(@ColorInt int color) {
        int width = Math.round(10 * getResources().getDisplayMetrics().density);
        int height = Math.round(6 * getResources().getDisplayMetrics().density);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width / 2f, height);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, width, height));
        arrow.getPaint().setColor(color);
        arrow.setIntrinsicWidth(width);
        arrow.setIntrinsicHeight(height);
        arrow.setBounds(0, 0, width, height);
        return arrow;
    }
}
