/*
 * Shows a registration error screen that both of its actions leave: the back arrow and the
 * Continue ripple each call onBackPressed. It sets the register title and wires a UserController
 * whose replies come back to this activity's handleMessage, which consumes none.
 */
package com.talvevan.view.pontiacland.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.controller.impls.UserController;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;

public class RegisterShowErrorPontiacLandActivity extends BaseFragmentActivityPontiacLand implements View.OnClickListener, Handler.Callback
{
    private ViewHolder holder;
    private UserController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_error_pontiac_land);

        initController();
        initView();
        initListener();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        switch (id)
        {
            case com.pontiacland.R.id.imgBack:
            {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // no handle msg to return
        return false;
    }

    private void initController()
    {
        controller = new UserController(this);
        // The activity itself is the callback, so any controller reply lands in handleMessage.
        controller.addHandler(new Handler(this));
    }

    private void initView()
    {
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        // gan title
        holder.tvScreenTitle.setText(getString(R.string.title_activity_register).toUpperCase());

        holder.rpContinue = (RippleView) findViewById(R.id.rpContinue);
        holder.btnContinue = (Button) findViewById(R.id.btnContinue);
    }

    private void initListener()
    {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        // Continue has no action of its own; it leaves the screen the same way the back arrow
        // does.
        holder.rpContinue.setOnRippleCompleteListener((RippleView view) ->
        {
            onBackPressed();
        });
    }

    /**
     * Holds the views looked up once in initView; btnContinue is stored but not used by the
     * listeners shown here.
     */
    private static class ViewHolder
    {
        TextView tvScreenTitle;
        RippleView rpContinue;
        Button btnContinue;
    }
}
