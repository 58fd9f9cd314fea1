/*
 * Shows a settings screen with four fixed menu rows, a version label and a loading bar. A tap on a
 * row is dispatched by its position to the UserController: notifications, change password, a
 * confirmed condo change, or a confirmed logout. The condo change and logout both show the loading
 * bar. The controller's reply comes back through handleMessage, which hides the bar and, on a
 * successful condo change, stores the returned credentials and opens the where-you-live screen.
 * The menu order built in setListViewData must stay aligned with the position switch in
 * onItemClick.
 */
package com.talvevan.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.MenuModel;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.adapter.SettingMenuAdapter;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * Class SettingActivity is used to show Setting.
 * This class implements Handler.Callback to handle message from controller when action is done.
 * This class implements OnClickListener is used to handle message when event is triggered.
 * This class implements OnItemClickListener, is used when user click on Listview item
 */
@Deprecated
public class SettingActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Declare *ViewHolder Class contains view is used in the screen
     * It's used to avoid duplicated findViewById for multi-use view
     */
    private ViewHolder holder;
    /**
     * Declare array menu model
     */
    private ArrayList<MenuModel> menuArray;
    /**
     * Declare UserController object for Active Controller
     */
    private UserController controller;

    /**
     * Assigned in initView before getBuildVersionAndServerName runs, because that method's default
     * branch appends it to the label.
     */
    private String buildTypeVersion;

    /**
     * onCreate - Called when the activity is first created.
     *
     * @param savedInstanceState (Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set layout for activity
        setContentView(R.layout.activity_setting);
        //Init controller
        initController();
        //Init view
        initView();
        //Init listener
        initListener();
    }

    /**
     * Loads the menu data once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The menu list is built here rather than in onCreate, and it is rebuilt with a new
        // adapter each time the window attaches.
        initData();
    }

    /**
     * Handle message from controller when action is done
     *
     * @param message (Message) - Message object
     * @return true if no need handle in parent method
     */
    @Override
    public boolean handleMessage(Message message) {
        // Only a successful condo-unit change has a follow-up action; every other message just
        // falls through to hiding the bar.
        switch (message.what) {
            case IUserController.USER_CHANGE_CONDO_UNIT_SUCCESS:
                TokenModel tokenModel = (TokenModel) message.obj;
                processAfterVerifyPin(tokenModel);
                break;
            default:
                break;
        }
        // Hidden for any message, so failures and logout replies also clear the bar shown by the
        // dialogs.
        showHideLoadingBar(false);
        return false;
    }

    /**
     * processAfterVerifyPin stores the new credentials and opens the where-you-live screen
     *
     * @param tokenModel (TokenModel) - tokenModel
     */
    private void processAfterVerifyPin(TokenModel tokenModel) {
        // The credentials are stored before navigating, so the next screen sees the new token.
        AppConfig.getInstance().setCredentials(tokenModel, true);
        // In the PontiacLand app the token's user is passed along; otherwise the no-argument
        // variant is used.
        if (CommonUtils.isPontiacLandApp()) {
            controller.startWhereYouLive(tokenModel.getUser());
        } else {
            controller.startWhereYouLive();
        }
    }

    /**
     * Handle message when event is triggered
     *
     * @param view (View)
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == com.pontiacland.R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions match the order of the rows added in setListViewData: 0 notifications, 1
        // change password, 2 change condo, 3 logout. Any other position does nothing.
        switch (i) {
            case 0:
                controller.startSettingNotifications();
                break;
            case 1:
                controller.startChangePassword();
                break;
            case 2:
                processChangeCondo();
                break;
            case 3:
                processLogout();
                break;
            default:
                break;
        }
    }

    /**
     * processChangeCondo when user wants to change condo
     */
    private void processChangeCondo() {
        CustomDialogFragment.ConfirmOrCancelDialogListener dialogListener = new CustomDialogFragment.ConfirmOrCancelDialogListener() {
            @Override
            public void onOkButtonPressed() {
                // When AppConfig or its user info is null, OK does nothing: no request is sent and
                // the bar stays hidden.
                if (AppConfig.getInstance() != null && AppConfig.getInstance().getUserInfo() != null) {
                    UserModel user = AppConfig.getInstance().getUserInfo();
                    if(user.getUnit() != null) {
                        // Copies the id of the user's current unit object into unitId; a user
                        // without a unit keeps its existing unitId.
                        user.setUnitId(user.getUnit().getId());
                    }
                    // The request is sent with an empty string as its argument, and the result
                    // arrives in handleMessage as USER_CHANGE_CONDO_UNIT_SUCCESS.
                    controller.handleMessage(IUserController.USER_CHANGE_CONDO_UNIT, "");
                    showHideLoadingBar(true);
                }
            }

            @Override
            public void onCancelButtonPressed() {

            }

            // Both parcel methods must be implemented for the dialog listener type; writeToParcel
            // writes nothing, so the listener carries no state into a parcel.
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        };

        DialogUtils.showCustomAlertYesNoWithListener(this, "", getString(R.string.thank_you_change_condo_question), dialogListener);
    }

    /**
     * processLogout when user wants to logout
     */
    private void processLogout() {
        CustomDialogFragment.ConfirmOrCancelDialogListener dialogListener = new CustomDialogFragment.ConfirmOrCancelDialogListener() {
            @Override
            public void onOkButtonPressed() {
                // The logout call is followed by showing the bar, which handleMessage hides when
                // the controller replies.
                controller.callLogout(true);
                showHideLoadingBar(true);
            }

            @Override
            public void onCancelButtonPressed() {

            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        };

        DialogUtils.showCustomAlertYesNoWithListener(this, "", getString(R.string.setting_logout_alert), dialogListener);
    }

    /**
     * Init Controller object
     */
    private void initController() {
        controller = new UserController(this);
        // A Handler built on the main thread routes controller replies to handleMessage.
        controller.addHandler(new Handler(this));
    }

    /**
     * Init view of the Activity
     */
    private void initView() {
        //Init ViewHolder object
        holder = new ViewHolder();
        holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
        holder.tvScreenTitle.setText(getString(R.string.title_activity_setting));
        // The typeface is loaded once from assets and shared by the title and the version label.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        holder.tvScreenTitle.setTypeface(type);

        holder.lvMenu = (ListView) findViewById(R.id.lvMenu);

        holder.tvAppVersion = (CustomTextView) findViewById(R.id.tvAppVersion);
        holder.tvAppVersion.setTypeface(type);
        buildTypeVersion = " " + getString(R.string.build) + " 1.0.20.5";
        String hostName = getResources().getString(R.string.release_rest_domain_name);
        if(hostName.contains("dev")) {
            holder.tvAppVersion.setText(CommonUtils.getVersionName() + " dev");
        }
        // Every branch of getBuildVersionAndServerName sets tvAppVersion, so the label shown after
        // initView is the one chosen there.
        getBuildVersionAndServerName(getResources().getString(R.string.release_rest_domain_name), getResources().getString(R.string.version) + " " + CommonUtils.getVersionName() + buildTypeVersion + "version code 24 server ");

        holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
        holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
        CommonUtils.createScreenLoadingTopBar(SettingActivity.this, holder.loadingBar);
    }

    private void getBuildVersionAndServerName(String hostName, String resultTitle) {
        // The server name taken from the domain selects which suffix is appended to resultTitle.
        String nameServer = getNameServerByURL(hostName);
        int number;
        // The name is first mapped to an index from 0 to 5, with -1 for anything unrecognised, and
        // the second switch then picks the label from that index.
        switch (nameServer) {
            case "dev":
                number = 0;
                break;
            case "test":
                number = 1;
                break;
            case "test1":
                number = 2;
                break;
            case "test2":
                number = 3;
                break;
            case "test3":
                number = 4;
                break;
            case "staging":
                number = 5;
                break;
            default:
                number = -1;
        }

        switch (number) {
            case 0:
                holder.tvAppVersion.setText(resultTitle + "dev");
                break;
            case 1:
                holder.tvAppVersion.setText(resultTitle + "test");
                break;
            case 2:
                holder.tvAppVersion.setText(resultTitle + "test1");
                break;
            case 3:
                holder.tvAppVersion.setText(resultTitle + "test2");
                break;
            case 4:
                holder.tvAppVersion.setText(resultTitle + "test3");
                break;
            case 5:
                holder.tvAppVersion.setText(resultTitle + "staging");
                break;
            default:
                // An unrecognised or empty server name produces a label from the version string,
                // fixed text and buildTypeVersion, without the resultTitle prefix.
                String version = getResources().getString(R.string.version) + " 1.0.20" + buildTypeVersion;
                holder.tvAppVersion.setText(version);
                break;
        }
    }

    /**
     * Returns the text between the first and second hyphen. Example: "a-test1-b" splits into ["a",
     * "test1", "b"], which has length 3 and gives "test1". A host with one hyphen or none, or an
     * empty one, gives "".
     */
    private String getNameServerByURL(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }

        if(url.contains("-")) {
            String[] list = url.split("-");
            if(list.length > 2) {
                return list[1];
            }
        }

        return "";
    }

    /**
     * init Listener of the Activity
     */
    private void initListener() {
        findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
        holder.lvMenu.setOnItemClickListener(this);
    }

    /**
     * Init data of the Activity
     */
    private void initData() {
        setListViewData();
    }

    /**
     * init Data Of Avatar Top of the Activity
     */
    private void initDataOfAvatarTop() {
        // The avatar loads only when user info exists and has a non-empty avatar URL; otherwise
        // imgAvatar keeps its layout image. Glide cuts the image into a circle and keeps it in the
        // disk cache.
        if (AppConfig.getInstance().getUserInfo() != null && !TextUtils.isEmpty(AppConfig.getInstance().getUserInfo().getAvatarUrl())) {
            Glide.with(this)
                    .load(ImageUtils.getUserAvatarUrl(AppConfig.getInstance().getUserInfo().getAvatarUrl()))
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgAvatar);
        }
    }

    /**
     * Set data for Setting Listview
     */
    private void setListViewData() {
        // A fresh list is made on each call, so repeated window attaches do not duplicate rows.
        menuArray = new ArrayList<>();
        MenuModel menu = new MenuModel();
        menu.setTitle(getString(R.string.menu_notification));
        menuArray.add(menu);

        menu = new MenuModel();
        menu.setTitle(getString(R.string.menu_change_password));
        menuArray.add(menu);

        menu = new MenuModel();
        menu.setTitle(getString(R.string.menu_change_condo));
        menuArray.add(menu);

        menu = new MenuModel();
        menu.setTitle(getString(R.string.menu_logout));
        menuArray.add(menu);

        // The adapter gets the four rows in click order; adding or moving a row needs a matching
        // change in onItemClick.
        SettingMenuAdapter settingMenuAdapter = new SettingMenuAdapter(this, menuArray);
        holder.lvMenu.setAdapter(settingMenuAdapter);
    }

    /**
     * Show/Hide loading bar when perform API loading
     *
     * @param isShow (boolean) - Flag to Show/Hide Loading bar
     */
    private void showHideLoadingBar(boolean isShow) {
        // Guarded because findViewById can return null if the layout lacks the bar.
        if (holder.loadingBar != null) {
            if (isShow) {
                holder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ViewHolder class used to avoid duplicated find View by Id
     */
    private static class ViewHolder {
        TextView tvScreenTitle;
        ImageView imgAvatar;
        ListView lvMenu;
        RelativeLayout loadingBar;
        CustomTextView tvAppVersion;

    }

}
