/*
 * Collects a block, floor and stack number for a user's unit, enables the Next ripple button only
 * while all three are filled, and sends the unit for verification. onCreate builds the controller,
 * views and listeners, and onAttachedToWindow then takes the user model from the intent extras.
 * Each edit of the three fields runs afterTextChanged, which copies the trimmed values into the
 * shared userModel and recolours the button. A Next tap sends USER_VERIFY_UNIT_BLOCK through
 * UserController, and the reply arrives in handleMessage. On success the returned value becomes
 * the unit id and the owner-or-tenant selection screen starts.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.fenrotor.activities.BaseFragmentActivity;
import com.fenrotor.entities.model.BaseModel;

/**
 * add unit block
 *
 */
public class AddUnitBlockActivity extends BaseFragmentActivity
        implements View.OnClickListener, TextWatcher, Handler.Callback {

    private ViewHolder holder;
    private UserController controller;
    /**
     * Shared by the text watchers, the submit step and the success handler. onCreate gives it an
     * empty instance, and initData replaces it with the USER_MODEL extra when the intent carries
     * extras.
     */
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_unit_block);

        userModel = new UserModel();

        initController();
        initView();
        initListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Success is the only reply acted on. Any other code, or a success with a null payload,
        // just falls through to hiding the loading bar.
        switch (message.what) {
            case IUserController.USER_VERIFY_UNIT_BLOCK_SUCCESS:
                if (message.obj != null) {
                    processAfterVerifyUnitBlockSuccess((BaseModel) message.obj);
                }
                break;

            default:
                break;
        }

        showHideLoadingBar(false);
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs after this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pontiacland.R.id.imgBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed through CommonUtils before the default back handling runs.
        CommonUtils.hideKeyBoard(this);
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The block, floor and stack fields all share this watcher, so the button state is recomputed
     * from all three contents after an edit to any one of them.
     */
    @Override
    public void afterTextChanged(Editable s) {
        generateDataSample();

        // For example, block "12", floor "05" and a blank stack keep the ripple gray and disabled.
        // Typing "3" into stack makes all three non-empty, so the ripple turns blue and becomes
        // enabled.
        if (checkCanSubmitForm()) {
            holder.rpNext.setBackgroundResource(R.drawable.blue_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.primary));
            holder.rpNext.setEnabled(true);
        } else {
            holder.rpNext.setBackgroundResource(R.drawable.gray_corner_border_bg);
            holder.btnNext.setTextColor(getResources().getColor(R.color.secondary_text));
            holder.rpNext.setEnabled(false);
        }
    }

    private void generateDataSample() {

    }

    private void initController() {
        controller = new UserController(this);
        // A Handler built with only a callback is bound to the looper of the creating thread, here
        // the UI thread, so controller replies reach handleMessage on that thread.
        controller.addHandler(new Handler(this));
    }

    private void initView() {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register));
        holder.tvScreenTitle.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        holder.edBlockNumber = (EditText) findViewById(R.id.edBlockNumber);
        holder.edBlockNumber.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        holder.edFloorNumber = (EditText) findViewById(R.id.edFloorNumber);
        holder.edFloorNumber.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        holder.edStackNumber = (EditText) findViewById(R.id.edStackNumber);
        holder.edStackNumber.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        holder.tvBlock = (TextView) findViewById(R.id.tvBlock);
        holder.tvBlock.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        holder.tvUnitNumber = (TextView) findViewById(R.id.tvUnitNumber);
        holder.tvUnitNumber.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        // The message is built in two coloured runs: "block" in the primary colour, then the
        // string resource in the primary text colour. The leading space keeps the two runs from
        // joining into one word.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String message = " " + getString(R.string.add_unit_block_message1);
        SpannableStringBuilder finalMessage = setStringSpannable(builder, "block",
                getResources().getColor(R.color.primary));
        finalMessage = setStringSpannable(finalMessage, message,
                getResources().getColor(R.color.primary_text));


        holder.tvMessage = (TextView) findViewById(R.id.tvMessage);
        holder.tvMessage.setText(finalMessage, TextView.BufferType.SPANNABLE);
        holder.tvMessage.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));

        holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
        holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
        holder.btnNext.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Montserrat-Regular.ttf"));
        // Starts disabled; afterTextChanged enables it once all three fields are non-empty.
        holder.rpNext.setEnabled(false);

        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
    }

    /**
     * append string to span builder
     */
    private SpannableStringBuilder setStringSpannable(SpannableStringBuilder builer, String text, int color) {
        // Records where the existing text ends, so the span covers only the newly appended part.
        // For example, on an empty builder "block" is spanned from 0 to 5, and a following
        // eight-character message from 5 to 13. EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either edge out of the span.
        int length = builer.length();
        builer.append(text);
        builer.setSpan(new ForegroundColorSpan(color), length, builer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builer;
    }

    private void initListener() {
        // Submission hangs on the ripple's completion callback rather than on a click listener on
        // btnNext.
        holder.rpNext.setOnRippleCompleteListener(rippleView -> {
            doAddUnitBlock();
        });
        holder.edBlockNumber.addTextChangedListener(this);
        holder.edFloorNumber.addTextChangedListener(this);
        holder.edStackNumber.addTextChangedListener(this);
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // A second watcher on the floor field moves focus to the stack field once the floor holds
        // two or more characters. For example, typing "0" then "7" moves focus right after the
        // "7". Both watchers run on every floor edit.
        holder.edFloorNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() >= 2){
                    holder.edStackNumber.requestFocus();
                }
            }
        });
    }

    private void initData() {
        // When the intent has no extras, the empty model created in onCreate stays in place.
        if (getIntent() != null && getIntent().getExtras() != null) {
            userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
        }
    }

    /**
     * copy the entered unit fields into the user model and check them
     *
     * @return true if all require fields are filled
     * @return false if at least one require field is empty
     */
    private boolean checkCanSubmitForm() {
        // Because the values are trimmed, whitespace-only entries count as empty in
        // checkRequireFields.
        String blockNumber = holder.edBlockNumber.getText().toString().trim();
        String floorNumber = holder.edFloorNumber.getText().toString().trim();
        String stackNumber = holder.edStackNumber.getText().toString().trim();

        // Restoring the fields after a rotation gets here before onAttachedToWindow.
        if (userModel == null) {
            initData();
        }
        // The model is updated on every call, even when the form is incomplete, so it holds the
        // current field text whenever Next is tapped.
        userModel.setBlockNumber(blockNumber);
        userModel.setFloorNumber(floorNumber);
        userModel.setStackNumber(stackNumber);

        return checkRequireFields(userModel);
    }

    /**
     * check if there are at lease one empty require field
     *
     * @return true if there are no empty require field
     * @return false if there is at lease one empty require field
     */
    public boolean checkRequireFields(UserModel user) {
        // All three checks run with no early return. The result is true only when block, floor and
        // stack are all non-empty, and TextUtils.isEmpty also treats null as empty.
        boolean isvalid = true;

        if (TextUtils.isEmpty(user.getBlockNumber())) {
            isvalid = false;
        }

        if (TextUtils.isEmpty(user.getFloorNumber())) {
            isvalid = false;
        }

        if (TextUtils.isEmpty(user.getStackNumber())) {
            isvalid = false;
        }

        return isvalid;
    }

    /**
     * send the unit block to be verified
     */
    private void doAddUnitBlock() {
        // If the controller's constraint check fails, nothing is sent and no loading bar appears.
        if (controller.checkConstraintAddUnitBlock(userModel)) {
            controller.handleMessage(IUserController.USER_VERIFY_UNIT_BLOCK, userModel);
            showHideLoadingBar(true);
        }
    }

    /**
     * go to select owner or tenant screen
     */
    private void processAfterVerifyUnitBlockSuccess(BaseModel model) {
        // The verify reply's value is stored as the unit id before the model is handed to the next
        // screen.
        userModel.setUnitId(model.getValue());
        controller.startSelectOwnerOrTenant(userModel);
    }

    private void showHideLoadingBar(boolean show) {
        // findViewById gives null when the layout lacks this view, hence the check. GONE, unlike
        // INVISIBLE, also frees the bar's space.
        if (holder.loadingBar != null) {
            if (show) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views looked up once in initView, so later code reads them from here instead of
     * searching the layout again.
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        TextView tvMessage;

        EditText edBlockNumber;
        EditText edFloorNumber;
        EditText edStackNumber;

        TextView tvBlock;
        TextView tvUnitNumber;

        Button btnNext;
        RippleView rpNext;

        RelativeLayout loadingBar;
    }
}
