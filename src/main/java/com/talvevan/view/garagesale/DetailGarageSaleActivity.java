/*
 * Shows one garage-sale listing and lets the viewer like it, edit it if they own it, or chat with
 * its poster. onCreate builds the controllers, binds views and click listeners. Each onResume then
 * re-reads the launching extras, renders any model passed in, and asks GarageSaleController for a
 * fresh copy. Results come back as Messages to controllerHandler, which replaces the model and
 * re-renders. On back, the current model, tab and return flags are written to the AppConfig
 * singleton for the garage-sale list screen to read.
 */
package com.talvevan.view.garagesale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.GarageSaleController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.inf.IGarageSaleController;
import com.talvevan.entities.models.GarageSaleLikeModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.MoneyUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.adapter.SlidePagerWithZoomImagesAdapter;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.customview.PageIndicator;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailGarageSaleActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

  /**
   * Only the item id is passed, so getDataObject finds no GARAGE_SALE_MODEL extra and loads the
   * listing by this id.
   */
  public static void start(String itemId, Context context) {
    Intent intent = new Intent(context, DetailGarageSaleActivity.class);
    intent.putExtra("itemId", itemId);
    context.startActivity(intent);
  }

  private static String TAG = DetailGarageSaleActivity.class.getSimpleName();
  private ViewHolder holder;
  private GarageSaleModel garageSaleSaleModel;
  /**
   * Keeps the model that arrived in the extras, so onBackPressed can copy its list position onto
   * the freshly fetched model that replaces it.
   */
  private GarageSaleModel garageSaleSaleOld = null;

  private Bundle bundle;
  private String userCondoID, appCondoID, appUserID, userID;

  private MainController mainController;
  private GarageSaleController controller;
  private List<String> listImages;
  private SlidePagerWithZoomImagesAdapter mPagerAdapter;
  private boolean isMyListingActivity;
  private int backScreen;
  private int tabSelected;
  private boolean startGarageSaleDetailFromChat = false;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_garage_sale_item_detail);
    initController();
    initView();
    initListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so returning from the edit or chat screen requests the listing again.
    // Until the reply arrives, setContentViews renders only what the extras held.
    getDataObject();
    setContentViews();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  /**
   * Does nothing when the intent has no extras, so no request is made and the screen stays empty.
   */
  private void getDataObject() {
    if (this.getIntent().getExtras() != null) {
      bundle = this.getIntent().getExtras();
      garageSaleSaleModel = (GarageSaleModel) bundle.getSerializable("GARAGE_SALE_MODEL");
      tabSelected = bundle.getInt("TAB_SELECTED");
      startGarageSaleDetailFromChat = bundle.getBoolean("start_garage_sale_from_chat");
      if (startGarageSaleDetailFromChat) {
        // holder is already bound at this point because onCreate, which calls initView, always
        // runs before onResume.
        holder.llMenuBottomDetailChatterBox.setVisibility(View.GONE);
      }
      this.isMyListingActivity = bundle.getBoolean("isMyListing");
      DebugLog.v(TAG, "tab selected:" + tabSelected + " isMyListingActivity: " + isMyListingActivity);

      String idItem = "";
      // Chooses the id to request. If the extras carry a model with id "42", that model is shown
      // at once, kept as the old copy, and "42" is requested. A launch through start() carries no
      // model, so the "itemId" string is used instead.
      if (garageSaleSaleModel != null && !TextUtils.isEmpty(garageSaleSaleModel.getId())) {
        idItem = garageSaleSaleModel.getId();
        garageSaleSaleOld = garageSaleSaleModel;
      } else {
        idItem = bundle.getString("itemId");
      }
      getGarageSaleDetail(idItem);
    }
  }

  private void initView() {
    holder = new ViewHolder();
    holder.tvScreenTitle = (CustomTextView) findViewById(com.pontiacland.R.id.tvScreenTitle);
    holder.imgAvatar = (ImageView) findViewById(com.pontiacland.R.id.imgRightTop);
    holder.viewPager = (ViewPager) findViewById(R.id.pageBannerGarageSaleDetail);
    holder.pageIndicator = (PageIndicator) findViewById(R.id.indicatorGarageSaleDetail);

    holder.cvGarageSaleType = (CardView) findViewById(com.pontiacland.R.id.cvGarageSaleType);
    holder.tvGarageSaleType = (TextView) findViewById(com.pontiacland.R.id.tvGarageSaleType);
    holder.tvGarageSaleDetailTitle = (CustomTextView) findViewById(R.id.tvGarageSaleDetailTitle);
    holder.tvGarageSaleDetailPrice = (CustomTextView) findViewById(R.id.tvGarageSaleDetailPrice);
    holder.tvPerday = (CustomTextView) findViewById(R.id.tvPerDay);
    holder.tvGarageSaleDetailContent = (CustomTextView) findViewById(R.id.tvGarageSaleDetailContent);

    holder.imgAvatarLeftBottom = (ImageView) findViewById(R.id.imgAvatarLeftBottom);
    holder.tvFirstName = (CustomTextView) findViewById(com.pontiacland.R.id.tvFirstName);
    holder.tvDatePost = (CustomTextView) findViewById(com.pontiacland.R.id.tvDatePost);
    holder.tvGarageSaleLocal = (CustomTextView) findViewById(R.id.tvGarageSaleLocal);
    holder.ivActionEditOrChat = (ImageView) findViewById(com.pontiacland.R.id.ivActionEditOrChat);
    holder.loadingBar = (RelativeLayout) findViewById(com.pontiacland.R.id.loadingBar);
    holder.tvLike = (CustomTextView) findViewById(com.pontiacland.R.id.tvLike);
    holder.ivLike = (ImageView) findViewById(com.pontiacland.R.id.ivLike);
    holder.llMenuBottomDetailChatterBox = (LinearLayout) findViewById(R.id.llMenuBottomDetailChatterBox);

    // The top avatar shows the signed-in user, not the poster, so it is loaded once here rather
    // than on each render.
    initViewOfAvatarTop();

    CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
  }

  /**
   * The tab is derived from the listing type and replaces the TAB_SELECTED extra. A type of "rent"
   * in any case gives the for-rent tab, and any other type gives the for-sale tab. onBackPressed
   * and the like-success branch both use this value to choose which AppConfig slot to write.
   */
  private void setContentViews() {
    if (garageSaleSaleModel != null) {
      if (garageSaleSaleModel.getType().equalsIgnoreCase("Rent")) {
        tabSelected = Constants.GarageSale.TAB_INDEX_FOR_RENT;
      } else {
        tabSelected = Constants.GarageSale.TAB_INDEX_FOR_SALE;
      }
      initViewOfScreenTitle();
      initMarkResolvedGarageSale(holder.cvGarageSaleType, holder.tvGarageSaleType, garageSaleSaleModel);
      initViewOfPhotoAndTitleAndPriceCondo();
      initViewOfAvatarOfFirstName();
      initViewOfDateAndNumberLike();
      initViewOfLocationAndAction();
    }
  }

  /**
   * Shows the badge only for resolved listings: "RENTED" for Rent, "SOLD" otherwise. Unresolved
   * listings hide both the card and its text.
   */
  private void initMarkResolvedGarageSale(CardView cvGarageSaleType, TextView tvGarageSaleType, GarageSaleModel garageSaleSaleModel) {
    if (garageSaleSaleModel.getMarkResolved()) {
      if (garageSaleSaleModel.getType().equalsIgnoreCase("Rent")) {
        tvGarageSaleType.setText("RENTED");
      } else {
        tvGarageSaleType.setText("SOLD");
      }
      cvGarageSaleType.setVisibility(View.VISIBLE);
      tvGarageSaleType.setVisibility(View.VISIBLE);
    } else {
      cvGarageSaleType.setVisibility(View.GONE);
      tvGarageSaleType.setVisibility(View.GONE);
    }
  }

  private void initViewOfScreenTitle() {
    switch (tabSelected) {
      case Constants.GarageSale.TAB_INDEX_FOR_SALE:
        holder.tvScreenTitle.setText(R.string.garage_sale_tab_title_for_sale);
        break;
      case Constants.GarageSale.TAB_INDEX_FOR_RENT:
        holder.tvScreenTitle.setText(R.string.garage_sale_tab_title_for_rent);
        break;

      default:
        break;
    }
  }

  private void initViewOfAvatarTop() {
    if (AppConfig.getInstance().getUserInfo() != null) {
      String urlAvatar = AppConfig.getInstance().getUserInfo().getAvatarUrl();
      if (!TextUtils.isEmpty(urlAvatar)) {
        Glide.with(getApplicationContext()).load(urlAvatar).transform(new GlideCircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgAvatar);
      }
    }
  }

  /**
   * The post date gates the like count and like icon as well, so a listing without a date shows
   * neither.
   */
  private void initViewOfDateAndNumberLike() {
    if (garageSaleSaleModel.getDatePost() != null) {
      String formatDateAndTime = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(garageSaleSaleModel.getDatePost());
      holder.tvDatePost.setText(formatDateAndTime);

      String textNumberOfLike = String.valueOf(CommonUtils.formatLikeWithRound(garageSaleSaleModel.getNumberOfLike()));
      holder.tvLike.setText(textNumberOfLike);

      setViewIconLike();
    }
  }

  private void setViewIconLike() {
    // Results can be delivered after the activity is destroyed, and Glide refuses to start a load
    // for a destroyed activity. A null like flag leaves the icon as it was.
    if (garageSaleSaleModel != null && garageSaleSaleModel.getIsLike() != null && !isDestroyed()) {
      if (garageSaleSaleModel.getIsLike()) {
        Glide.with(DetailGarageSaleActivity.this).load(R.mipmap.icon_favorite_on).into(holder.ivLike);
      } else {
        Glide.with(DetailGarageSaleActivity.this).load(R.mipmap.icon_favorite_off).into(holder.ivLike);
      }
    }
  }

  private void initViewOfAvatarOfFirstName() {
    if (garageSaleSaleModel.getUser() != null && garageSaleSaleModel.getUser().getFirstName() != null) {

      if (!TextUtils.isEmpty(garageSaleSaleModel.getUser().getAvatarUrl()) && !isDestroyed()) {
        String urlImage = garageSaleSaleModel.getUser().getAvatarUrl();
        Glide.with(DetailGarageSaleActivity.this).load(urlImage).transform(new GlideCircleTransform(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgAvatarLeftBottom);
      }

      String firstName = garageSaleSaleModel.getUser().getFirstName();
      holder.tvFirstName.setText(firstName);
    }
  }

  private void initViewOfPhotoAndTitleAndPriceCondo() {
    // Renders nothing in this block unless images, title and content are all present. The pager
    // adapter is rebuilt on every render, because each detail reply brings its own image list.
    if (garageSaleSaleModel.getImages() != null && garageSaleSaleModel.getTitle() != null && garageSaleSaleModel.getContent() != null) {
      listImages = new ArrayList<String>();
      listImages = garageSaleSaleModel.getImages();
      // create adapter
      ShowImageUtils.StateSidleImagesListener listenerSlide = new ShowImageUtils.StateSidleImagesListener() {

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
          return 0;
        }

        @Override
        public void onPageSelected(int position) {
          DetailGarageSaleActivity.this.holder.viewPager.setCurrentItem(position);
        }

        @Override
        public void onCloseSlide() {
        }

        @Override
        public void onOpenSlide() {
        }
      };
      mPagerAdapter = new SlidePagerWithZoomImagesAdapter(this, listImages, listenerSlide);

      holder.viewPager.setAdapter(mPagerAdapter);
      holder.pageIndicator.setViewPager(holder.viewPager);
      // garagesale title
      String titleGarageSale = garageSaleSaleModel.getTitle();
      holder.tvGarageSaleDetailTitle.setText(titleGarageSale);

      // garagesale content
      String contentGarageSale = garageSaleSaleModel.getContent();
      holder.tvGarageSaleDetailContent.setText(contentGarageSale);

      // garagesale price
      String priceGarageSale = MoneyUtils.getFormatMoney(garageSaleSaleModel.getPrice());
      holder.tvGarageSaleDetailPrice.setText(priceGarageSale);

      // The per-day label is made visible only for the Rent type.
      if (garageSaleSaleModel.getType().equalsIgnoreCase("Rent")) {
        holder.tvPerday.setVisibility(View.VISIBLE);
        holder.tvPerday.setText(getResources().getString(R.string.garage_sale_label_per_day));
      }
    }
  }

  /**
   * Stores both user ids and both condo ids in fields, because navigateToActivity compares them
   * again later on click. The action icon is chosen only when both user ids are non-empty.
   */
  private void initViewOfLocationAndAction() {
    if (AppConfig.getInstance() != null && garageSaleSaleModel.getUser() != null) {
      appUserID = AppConfig.getInstance().getUserId();
      userID = garageSaleSaleModel.getUser().getId();
      appCondoID = AppConfig.getInstance().getCondoId();
      userCondoID = garageSaleSaleModel.getCondoId();
      if (!TextUtils.isEmpty(appUserID) && !TextUtils.isEmpty(userID) && !isDestroyed()) {
        // The owner gets the edit icon. Anyone else gets the chat icon, which is disabled and
        // greyed out once the listing is resolved, so no new chats start on sold or rented items.
        if (checkIsMyUserID()) {
          Glide.with(DetailGarageSaleActivity.this).load(R.mipmap.icon_edit).dontAnimate().into(holder.ivActionEditOrChat);
        } else {
          Glide.with(DetailGarageSaleActivity.this).load(R.mipmap.icon_chat).dontAnimate().into(holder.ivActionEditOrChat);

          if (garageSaleSaleModel.getMarkResolved()) {
            holder.ivActionEditOrChat.setEnabled(false);
            Glide.with(DetailGarageSaleActivity.this).load(R.mipmap.icon_chat_off).dontAnimate().into(holder.ivActionEditOrChat);
          }
        }
      }
      // local
      if (checkIsMyCondoID()) {
        holder.tvGarageSaleLocal.setText(getText(R.string.garage_sale_local_home));
      } else {
        holder.tvGarageSaleLocal.setText(R.string.garage_sale_local_nearby);
      }
    }
  }

  /**
   * The comparison is made on the app-side value, with the listing's value as the argument.
   */
  private boolean checkIsMyCondoID() {
    DebugLog.v(TAG, "appCondoID: " + appCondoID);
    DebugLog.v(TAG, "userCondoID: " + userCondoID);
    return appCondoID.equals(userCondoID);
  }

  private boolean checkIsMyUserID() {
    DebugLog.v(TAG, "appUserID: " + appUserID);
    DebugLog.v(TAG, "userID: " + userID);
    return appUserID.equals(userID);
  }

  private void initListener() {
    findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
    findViewById(com.pontiacland.R.id.ivActionEditOrChat).setOnClickListener(this);
    findViewById(com.pontiacland.R.id.rlLike).setOnClickListener(this);
  }

  /**
   * Each controller posts its results as Messages to a Handler wrapping the matching callback
   * below. The Handler is created on the UI thread, so the callbacks run there and can touch
   * views.
   */
  private void initController() {
    // Main Controller
    mainController = new MainController(this);
    mainController.addHandler(new Handler(mainControllerHandler));

    // Garage Sale Controller
    controller = new GarageSaleController(this);
    controller.addHandler(new Handler(controllerHandler));
  }

  /**
   * Reacts to no message type of its own and only clears the loading bar.
   */
  private final Handler.Callback mainControllerHandler = new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {

        default:
          break;
      }
      showHideLoadingBar(false);
      return false;
    }
  };

  /**
   * Every message, matched or not, falls through to hiding the loading bar. Returning false
   * reports the message as not consumed.
   */
  private final Handler.Callback controllerHandler = new Handler.Callback() {

    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {

        case IGarageSaleController.GET_DETAIL_GARAGE_SALE_SUCCESS:
          // The server copy replaces whatever came in the extras. When the screen was opened from
          // chat, the copy is marked so later screens can tell.
          garageSaleSaleModel = (GarageSaleModel) msg.obj;
          if (garageSaleSaleModel != null && startGarageSaleDetailFromChat) {
            garageSaleSaleModel.setFromChat(true);
          }
          // init content views
          setContentViews();
          break;
        // The model was already changed optimistically in likeItemGarageSale, so this branch only
        // redraws from it. It then publishes the model to the sale or rent slot in AppConfig,
        // chosen by tabSelected, so the list screen can show the new count.
        case IGarageSaleController.LIKE_GARAGE_SALE_SUCCESS:
          setViewIconLike();
          holder.tvLike.setText(CommonUtils.formatLikeWithRound(garageSaleSaleModel.getNumberOfLike()));
          if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
            AppConfig.getInstance().setUpdateGarageSaleItemSale(garageSaleSaleModel);
          } else {
            AppConfig.getInstance().setUpdateGarageSaleItemRent(garageSaleSaleModel);
          }
          break;

        default:
          break;
      }
      showHideLoadingBar(false);
      return false;
    }
  };

  /**
   * The activity's own Handler.Callback reacts to no message type and only hides the loading bar.
   */
  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {

      default:
        break;
    }
    showHideLoadingBar(false);
    return false;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case com.pontiacland.R.id.imgBack:
        DetailGarageSaleActivity.this.onBackPressed();
        break;
      case com.pontiacland.R.id.ivActionEditOrChat:
        navigateToActivity();
        break;
      case com.pontiacland.R.id.rlLike:
        likeItemGarageSale();
        break;

      default:
        break;
    }
  }

  /**
   * Updates the model and icon before the request is sent. A liked listing with 5 likes becomes 4,
   * gets the off icon, and sends isLike false. An unliked listing with 5 becomes 6 and sends true.
   * Nothing happens while the like flag is null.
   */
  private void likeItemGarageSale() {
    if (garageSaleSaleModel != null && garageSaleSaleModel.getIsLike() != null) {
      boolean isLiked = garageSaleSaleModel.getIsLike();
      GarageSaleLikeModel likeModel = new GarageSaleLikeModel();
      if (isLiked) {// true
        long totalLike = garageSaleSaleModel.getNumberOfLike();
        totalLike--;
        garageSaleSaleModel.setNumberOfLike(totalLike);
        Glide.with(this).load(R.mipmap.icon_favorite_off).into(holder.ivLike);
        garageSaleSaleModel.setIsLike(false);
        likeModel.setIsLike(false);
      } else { // false
        long totalLike = garageSaleSaleModel.getNumberOfLike();
        totalLike++;
        garageSaleSaleModel.setNumberOfLike(totalLike);
        Glide.with(this).load(R.mipmap.icon_favorite_on).into(holder.ivLike);
        garageSaleSaleModel.setIsLike(true);
        likeModel.setIsLike(true);
      }

      likeModel.setType("GarageSale");
      likeModel.setLikeId(garageSaleSaleModel.getId());
      Object[] objs = {likeModel};
      controller.handleMessage(IGarageSaleController.LIKE_GARAGE_SALE, objs);
      // The bar stays visible until a controller message arrives, because every handler path hides
      // it.
      showHideLoadingBar(true);
    }
  }

  /**
   * appUserID is set only once initViewOfLocationAndAction has run on a model with a user. Until
   * then, a tap on the action icon is ignored.
   */
  private void navigateToActivity() {
    if (garageSaleSaleModel == null || appUserID == null) {
      return;
    }
    if (checkIsMyUserID()) {
      mainController.startGarageSaleEdit(garageSaleSaleModel, tabSelected, isMyListingActivity);
    } else {
      mainController.startGarageSaleChat(garageSaleSaleModel, garageSaleSaleModel.getUser());
    }
  }

  /**
   * super runs first, then the tab, the model and a per-tab return flag are left in AppConfig for
   * the list screen. Copying the old position onto the refetched model lets the list find the item
   * it came from.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    startGarageSaleDetailFromChat = false;
    // back to garage sale screen.
    AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);
    if (garageSaleSaleOld != null) {
      garageSaleSaleModel.setPosition(garageSaleSaleOld.getPosition());
    }
    AppConfig.getInstance().setGarageSaleSaleModel(garageSaleSaleModel);
    if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_SALE) { // Garage Sale
      AppConfig.getInstance().setBackForSaleToGarageSale(true);
    } else { // For Rent
      AppConfig.getInstance().setBackForRentToGarageSale(true);
    }
  }

  /**
   * The controller takes its arguments as an array, here holding just the item id. The loading bar
   * is shown until the reply arrives.
   */
  private void getGarageSaleDetail(String idItem) {
    String[] params = new String[] { idItem };
    controller.handleMessage(IGarageSaleController.GET_DETAIL_GARAGE_SALE, params);
    showHideLoadingBar(true);
  }

  /**
   * Does nothing if the layout had no loading bar.
   */
  private void showHideLoadingBar(boolean show) {
    if (this.holder.loadingBar != null) {
      if (show) {
        this.holder.loadingBar.setVisibility(View.VISIBLE);
      } else {
        this.holder.loadingBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Caches the views bound once in initView, so renders reuse them instead of calling findViewById
   * again.
   */
  private static class ViewHolder {
    CustomTextView tvPerday;
    CustomTextView tvScreenTitle, tvGarageSaleLocal, tvGarageSaleDetailTitle, tvGarageSaleDetailContent, tvGarageSaleDetailPrice,
        tvFirstName, tvDatePost, tvLike;
    ImageView imgAvatar, imgAvatarLeftBottom, ivActionEditOrChat, ivLike;
    RelativeLayout loadingBar;
    ViewPager viewPager;
    PageIndicator pageIndicator;
    CardView cvGarageSaleType;
    TextView tvGarageSaleType;
    LinearLayout llMenuBottomDetailChatterBox;
  }
}
