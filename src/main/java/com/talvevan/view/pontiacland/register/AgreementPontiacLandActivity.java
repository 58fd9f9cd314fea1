/*
 * Runs the agreement step of registration: it reads a UserModel from the launching intent, and
 * when the Next ripple finishes it sends a condo-unit update request through UserController.
 * Results come back as Handler messages to the callbacks below, which hide the loading bar and, on
 * success, store the token or a pending role before opening a success screen. The user model is
 * read in onAttachedToWindow, after onCreate has set up the controllers, views and listeners.
 */
package com.talvevan.view.pontiacland.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.UserController;
import com.talvevan.controller.inf.IUserController;
import com.talvevan.entities.models.TokenModel;
import com.talvevan.entities.models.UserModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.view.pontiacland.customview.BaseFragmentActivityPontiacLand;

public class AgreementPontiacLandActivity extends BaseFragmentActivityPontiacLand implements View.OnClickListener {

  private ViewHolder holder;

  private UserController userController;
  private MainController mainController;

  private boolean isOwner = false;

  private UserModel userModel;

  /**
   * Runs for every message the user controller posts. Only the success case uses the payload, cast
   * to TokenModel, but the loading bar is hidden for any message. Returning false lets the Handler
   * go on to its own handleMessage.
   */
  private final Handler.Callback userControllerHandler = message -> {
    switch (message.what) {
      case IUserController.USER_UPDATE_CONDO_UNIT_SUCCESS:
        TokenModel tokenModel = (TokenModel) message.obj;
        processAfterUpdateCondoUnitSuccess(tokenModel);
        break;

      default:
        break;
    }
    showHideLoadingBar(false);
    return false;
  };

  /**
   * Main controller results are not read here; each message only clears the loading bar.
   */
  private final Handler.Callback mainControllerHandler = message -> {
    showHideLoadingBar(false);
    return false;
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pontiac_land_agreement);

    // Without extras, isOwner keeps its false default, and the lookup falls back to false when
    // IS_OWNER is absent.
    if (getIntent() != null && getIntent().getExtras() != null) {
      isOwner = getIntent().getExtras().getBoolean("IS_OWNER", false);
    }
    initController();
    initView();
    initListener();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // userModel is filled here rather than in onCreate, so it is set once the window attaches and
    // before the user can tap Next.
    initData();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvPrivacyPolicy:
      case R.id.tvPrivacyPolicyHere:
        mainController.startPrivacyPolicy();
        break;

      case R.id.tvTermService:
      case R.id.tvTermServiceHere:
        mainController.startTermOfUse(getString(R.string.terms_and_conditions_title));
        break;

      case com.pontiacland.R.id.imgBack:

        onBackPressed();
        break;

      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Hides the soft keyboard before the activity finishes.
    CommonUtils.hideKeyBoard(this);
    super.onBackPressed();
  }

  /**
   * init controller to control event
   */
  private void initController() {
    // init controller here
    userController = new UserController(this);
    // Handler(Callback) binds to the Looper of the calling thread, so results are delivered on the
    // thread that ran onCreate.
    userController.addHandler(new Handler(userControllerHandler));

    mainController = new MainController(this);
    mainController.addHandler(new Handler(mainControllerHandler));
  }

  /**
   * Initial view for layout
   */
  private void initView() {
    // init view here
    holder = new ViewHolder();
    holder.tvScreenTitle = (TextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
    holder.tvScreenTitle.setText(getString(R.string.title_activity_register).toUpperCase());
    holder.rpNext = (RippleView) findViewById(com.pontiacland.R.id.rpNext);
    holder.btnNext = (Button) findViewById(com.pontiacland.R.id.btnNext);
    holder.tvPrivacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
    holder.tvTermService = (TextView) findViewById(R.id.tvTermService);
    holder.tvHelp = (TextView) findViewById(R.id.tvHelp);
    holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
    CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
  }

  /**
   * Init data for view
   */
  private void initData() {
    userModel = new UserModel();

    if (getIntent() != null && getIntent().getExtras() != null) {
      // The empty UserModel survives only when there are no extras at all; otherwise the
      // USER_MODEL extra replaces it as is.
      userModel = (UserModel) getIntent().getExtras().get("USER_MODEL");
    }
  }

  /**
   * Init listener for view
   */
  private void initListener() {
    // The request starts when the ripple animation completes, not on a plain click.
    holder.rpNext.setOnRippleCompleteListener(rippleView -> doAgreement());

    holder.tvPrivacyPolicy.setOnClickListener(this);
    holder.tvTermService.setOnClickListener(this);

    findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
  }

  /**
   * agree all term of use
   */
  private void doAgreement() {
    // role is always tenant on this screen
    userModel.setRoleId("tenant");

    // The request is sent and the loading bar shown only when the constraint check passes;
    // otherwise nothing happens here.
    if (userController.checkConstraintUpdateCondoUnit(userModel)) {
      userController.handleMessage(IUserController.USER_UPDATE_CONDO_UNIT, userModel);
      showHideLoadingBar(true);
    }
  }

  private void processAfterUpdateCondoUnitSuccess(TokenModel tokenModel) {
    // Outside the Pontiac Land app, the token becomes the stored credentials, and the role string
    // picks the owner or tenant success screen. The comparison ignores case, and a role matching
    // neither starts no screen.
    if (!CommonUtils.isPontiacLandApp()) {
      AppConfig.getInstance().setCredentials(tokenModel, false);

      if (userModel.getRoleId().equalsIgnoreCase("owner")) {
        userController.startOwnerSuccess(false);
      } else if (userModel.getRoleId().equalsIgnoreCase("tenant")) {
        userController.startTenantSuccess(false);
      }
    } else {
      // In the Pontiac Land app the token is not stored. Instead the role is marked as waiting for
      // approval, and the tenant success screen opens with true.
      AppConfig.getInstance().setUserRoleWaitApprove(userModel.getRoleId(), true);
      userController.startTenantSuccess(true);
    }
  }

  /**
   * show or hide loading bar
   */
  private void showHideLoadingBar(boolean show) {
    if (holder.loadingBar != null) {
      if (show) {
        holder.loadingBar.setVisibility(View.VISIBLE);
      } else {
        holder.loadingBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Caches the views looked up once in initView so later code does not search the layout again.
   */
  private static class ViewHolder {

    RelativeLayout loadingBar;
    Button btnNext;
    TextView tvScreenTitle;
    TextView tvPrivacyPolicy;
    TextView tvTermService;
    TextView tvHelp;
    RippleView rpNext;
  }
}
