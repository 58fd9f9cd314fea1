/*
 * Runs a form screen for creating, editing or deleting a sale or rent listing with a category,
 * title, price, description and up to three photos. onCreate reads the intent extras, builds three
 * controllers whose replies come back through Handler callbacks, binds the views, fills them in
 * edit mode, attaches listeners and then evaluates the submit button once; the category list is
 * requested when the window attaches. A photo goes from a slot tap through a camera or gallery
 * chooser and onActivityResult, then a RESIZE_IMAGE request, then an UPLOAD_IMAGE request, and the
 * uploaded URL lands in the imagesPhoto slot. Post, update and delete requests go to the garage
 * sale controller, and controllerHandler acts on their replies. The imagesPhoto slots, tabSelected
 * and the modelPost rebuilt on every edit are the state shared by these paths.
 */
package com.talvevan.view.garagesale;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvevan.R;
import com.talvevan.constant.AppConfig;
import com.talvevan.constant.Constants;
import com.talvevan.controller.impls.GarageSaleController;
import com.talvevan.controller.impls.MainController;
import com.talvevan.controller.impls.MediaController;
import com.talvevan.controller.inf.IGarageSaleController;
import com.talvevan.controller.inf.IMediaController;
import com.talvevan.entities.models.CategoryGarageSaleModel;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.entities.models.GarageSalePostModel;
import com.talvevan.entities.models.GarageSaleUpdateModel;
import com.talvevan.entities.models.MediaModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DecimalDigitsInputFilter;
import com.talvevan.utilitiy.DialogUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ProcessRequestAppPermissions;
import com.talvevan.utilitiy.SelectOrTakePhotoUtility;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.customview.CustomCheckBox;
import com.talvevan.view.customview.CustomEditText;
import com.talvevan.view.customview.CustomRadioButton;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.CustomCategoryDialogFragment;
import com.talvevan.view.fragment.CustomDialogFragment;
import com.fenrotor.activities.BaseApplication;
import com.fenrotor.activities.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostNewItemGarageSaleActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "PostNewItem";

	/**
	 * Request code checked in onRequestPermissionsResult; only results carrying this code are
	 * passed on to the permission dialog helper.
	 */
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	private ViewHolder holder;

	/**
	 * Three photo slots where index 0, 1 and 2 belong to ivPhoto1, ivPhoto2 and ivPhoto3; each
	 * holds a remote URL, either from the edited listing or from a finished upload, and null or
	 * empty means the slot is free.
	 */
	private String[] imagesPhoto = new String[3];
	/**
	 * Holds the "ActionEdit" extra; only the exact value "Edit" switches the screen into edit
	 * mode.
	 */
	private String actionType;
	private GarageSaleModel mGarageSaleModel;
	private Bundle bundle;
	/**
	 * Starts from the "TAB_SELECTED" extra and is then kept in step with the radio group; it picks
	 * which AppConfig flags are set on stop, back, update and delete.
	 */
	private int tabSelected;
	/**
	 * One-based slot number (1 to 3) stored when a photo view is tapped and read after the picker
	 * returns; it stays 0 until a slot is tapped and is saved with the instance state so the slot
	 * survives recreation before onActivityResult arrives.
	 */
	private int positionImageUpload = 0;
	/**
	 * Replaced with a fresh object on every checkCanSubmitForm call; getModelPost then completes
	 * that same object, and onBackPressed reads it to decide whether the user entered anything.
	 */
	private GarageSalePostModel modelPost;
	/**
	 * Set to true when the user confirms the exit dialog, so that the re-entered onBackPressed
	 * leaves instead of asking again.
	 */
	private boolean isOkButtonClick = false;
	private boolean isFinish = false;
	/**
	 * When this intent value is non-empty, a confirmed back press also raises the back-to-list
	 * flag for the current tab.
	 */
	private String categoryOld = "";
	/**
	 * Lower-cased copy of the category picked in the dialog, saved and restored with the instance
	 * state.
	 */
	private String categorySelected = "";
	/**
	 * Empty until the category request succeeds; category taps are ignored while it is empty.
	 */
	private List<CategoryGarageSaleModel> categoryList;
	private CustomCategoryDialogFragment fragment;
	private GarageSaleUpdateModel garageSaleUpdate;
	/**
	 * Built by convertArrayToList inside getModelPost, so it stays null until the first submit
	 * attempt and checkCanSubmitForm passes that null into its model until then.
	 */
	private List<String> images;

	private MainController mainController;
	private GarageSaleController controller;
	private SelectOrTakePhotoUtility selectOrTakePhotoUtility;

	private MediaController mediaController;
	/**
	 * Defaults to true; false makes a successful post open the listing screen through the main
	 * controller instead of just finishing.
	 */
	private boolean isFromGarageSale = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_new_item);

		if (getIntent() != null && getIntent().getExtras() != null) {
			isFromGarageSale = getIntent().getExtras()
					.getBoolean("IS_FROM_GARAGE_SALE", true);
		}

		// The extras must be read first because setContentViews depends on isEditMode and
		// tabSelected; listeners are attached only after the views are filled, so pre-filling the
		// edit form fires no text watcher or radio listener, and the final checkCanSubmitForm
		// evaluates the filled form once.
		getDataObject();
		initController();
		initViews();
		setContentViews();
		initListenerViews();
		checkCanSubmitForm();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Applies only to new posts and runs on every stop, including when the camera or gallery
		// app covers this screen.
		if (!isEditMode()) {
			if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
				AppConfig.getInstance().setBackFromPostForSale(true);
			} else {
				AppConfig.getInstance().setBackFromPostForRent(true);
			}
		}
	}

	private void getDataObject() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
			mGarageSaleModel = new GarageSaleModel();
			// mGarageSaleModel ends up null when the extra is absent, which the edit fill and
			// isTypeRent guard against; getInt gives 0 for a missing tab and categoryOld may
			// become null.
			mGarageSaleModel = (GarageSaleModel) bundle.getSerializable("GARAGE_SALE_MODEL");
			actionType = bundle.getString("ActionEdit");
			tabSelected = bundle.getInt("TAB_SELECTED");
			categoryOld = bundle.getString("CATEGORY_SELECTED");
			DebugLog.v(TAG, "actionType: " + actionType + " tabSelected: " + tabSelected);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Category loading begins once the window is attached; initData hides the bar and
		// getDataDialog shows it again until controllerHandler receives the reply.
		initData();
	}

	private void initViews() {
		categoryList = new ArrayList<>();
		holder = new ViewHolder();
		holder.tvScreenTitle = findViewById(com.pontiacland.R.id.tvScreenTitle);
		holder.tvCategoryPost = findViewById(R.id.tvCategoryPost);

		holder.tvPerDay = findViewById(R.id.tvPerDay);
		// The "per day" label stays hidden until the rent type is chosen.
		holder.tvPerDay.setVisibility(View.GONE);

		holder.imgAvatar = findViewById(com.pontiacland.R.id.imgRightTop);

		holder.ivPhoto1 = findViewById(R.id.ivPhoto1);
		holder.ivPhoto2 = findViewById(R.id.ivPhoto2);
		holder.ivPhoto3 = findViewById(R.id.ivPhoto3);

		holder.radioButtonSale = findViewById(R.id.radioButtonSale);
		holder.radioButtonRent = findViewById(R.id.radioButtonRent);
		holder.radioGroup = findViewById(R.id.radioGroup);

		holder.progressBar1 = findViewById(R.id.progressBar1);
		holder.progressBar2 = findViewById(R.id.progressBar2);
		holder.progressBar3 = findViewById(R.id.progressBar3);

		holder.imgLoading1 = findViewById(R.id.imgLoading1);
		holder.imgLoading2 = findViewById(R.id.imgLoading2);
		holder.imgLoading3 = findViewById(R.id.imgLoading3);

		holder.cbMarkGarage = findViewById(R.id.cbMarkGarage);

		holder.etTitle = findViewById(R.id.etTitle);
		holder.etPrice = findViewById(R.id.etPrice);

		holder.etDesc = findViewById(R.id.etDesc);
		holder.rpSend = findViewById(R.id.rpSend);
		// Both action ripples start disabled and only checkCanSubmitForm, through enableButton,
		// unlocks them.
		holder.rpSend.setEnabled(false);
		holder.btnSend = findViewById(R.id.btnSend);
		holder.btnDelete = findViewById(R.id.btnDelete);

		holder.rpUpdate = findViewById(R.id.rpUpdate);
		holder.rpUpdate.setEnabled(false);
		holder.btnUpdate = findViewById(R.id.btnUpdate);
		holder.menuPostOrDelete = findViewById(R.id.menuPostOrDelete);
		holder.scrollView = findViewById(R.id.scrollView);

		holder.loadingBar = findViewById(com.pontiacland.R.id.loadingBar);
		CommonUtils.createScreenLoadingTopBar(this, holder.loadingBar);
		// The top loading bar stays visible until initData runs after window attachment.
		showHideLoadingBar(true);

		initDataOfAvatar();
	}

	private void setRadioButtonChecked() {
		// Used only for new posts; because the radio group listener is not attached yet, the rent
		// branch sets the "per day" label itself.
		if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
			holder.radioButtonSale.setChecked(true);
		} else {
			holder.radioButtonRent.setChecked(true);
			setStateViewPerDay(View.VISIBLE, "per day");
		}
	}

	private void initListenerViews() {
		// Switching type updates tabSelected immediately, so the stop, back and result handling
		// all follow the current selection rather than the one passed in.
		holder.radioGroup
				.setOnCheckedChangeListener((group, checkedId) -> {
					switch (checkedId) {
						case R.id.radioButtonSale:
							setStateViewPerDay(View.GONE, "");
							tabSelected = Constants.GarageSale.TAB_INDEX_FOR_SALE;
							break;
						case R.id.radioButtonRent:
							tabSelected = Constants.GarageSale.TAB_INDEX_FOR_RENT;
							setStateViewPerDay(View.VISIBLE, "per day");
							break;
					}
				});

		findViewById(com.pontiacland.R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.ivPhoto1).setOnClickListener(this);
		findViewById(R.id.ivPhoto2).setOnClickListener(this);
		findViewById(R.id.ivPhoto3).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
		findViewById(R.id.btnUpdate).setOnClickListener(this);
		findViewById(R.id.tvCategoryPost).setOnClickListener(this);

		holder.tvCategoryPost.addTextChangedListener(this);
		holder.etTitle.addTextChangedListener(this);
		holder.etPrice.addTextChangedListener(this);
		// Price input passes through a DecimalDigitsInputFilter built with 2, in addition to the
		// text watcher.
		holder.etPrice.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		holder.etDesc.addTextChangedListener(this);

		// The action fires when the ripple animation completes; both buttons are disabled first so
		// a second tap cannot send another post while the request runs.
		holder.rpSend
				.setOnRippleCompleteListener(rippleView -> {
					holder.rpSend.setEnabled(false);
					enableButton(false);
					postGarageSale();
				});

		// Update disables the buttons in the same way before building the update request.
		holder.rpUpdate
				.setOnRippleCompleteListener(rippleView -> {
					enableButton(false);
					updateGarageSale();
				});

		holder.cbMarkGarage.setOnCheckedChangeListener(this);

		// Each touch on the description scrolls the outer ScrollView by the field's height; while
		// the field has focus the parent is told not to intercept, so the field can scroll its own
		// text, and on ACTION_SCROLL interception is allowed again and the event is consumed.
		holder.etDesc.setOnTouchListener((v, event) -> {
			holder.scrollView.smoothScrollTo(0, holder.etDesc.getHeight());
			if (holder.etDesc.hasFocus()) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_SCROLL:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						return true;
				}
			}
			// Returning false lets the text field run its normal touch handling for every other
			// event.
			return false;
		});
	}

	private void setContentViews() {
		// The photo utility is created once with cropping on; doTakePhoto creates it again if it
		// is missing, and onRestoreInstanceState replaces it with the copy kept in AppConfig.
		if (selectOrTakePhotoUtility == null) {
			selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(this);
			selectOrTakePhotoUtility.setNeedToCrop(true);
		}

		// Edit mode shows the update and delete menu and the resolved checkbox; a new post shows
		// only the send ripple.
		if (isEditMode()) {
			setDataForViewsEdit();
		} else {
			holder.tvScreenTitle
					.setText(getText(R.string.garage_sale_post_new_item_screen_title));
			setRadioButtonChecked();
			holder.rpSend.setVisibility(View.VISIBLE);
			holder.cbMarkGarage.setVisibility(View.GONE);
			holder.menuPostOrDelete.setVisibility(View.GONE);
		}
	}

	private void initData() {
		showHideLoadingBar(false);
		getDataDialog();
	}

	private void initDataOfAvatar() {
		// No avatar load happens without user info or with an empty avatar URL; the image is cut
		// into a circle and cached on disk.
		if (AppConfig.getInstance().getUserInfo() != null) {
			String userAvatarUrl = AppConfig.getInstance().getUserInfo()
					.getAvatarUrl();
			if (!TextUtils.isEmpty(userAvatarUrl)) {
				Glide.with(this).load(ImageUtils.getUserAvatarUrl(userAvatarUrl))
						.transform(new GlideCircleTransform(this))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(holder.imgAvatar);
			}
		}
	}

	boolean isEditMode() {
		// Exact, case-sensitive match; a null action means a new post.
		return actionType != null && actionType.equals("Edit");
	}

	private void setDataForViewsEdit() {
		String category = "";
		String title = "";
		String content = "";
		String price = "";
		// With a null model nothing is filled and the edit title, menu and checkbox are not
		// switched on.
		if (mGarageSaleModel != null) {
			category = mGarageSaleModel.getCategoryId();
			title = mGarageSaleModel.getTitle();
			content = mGarageSaleModel.getContent();
			price = mGarageSaleModel.getPrice();

			holder.tvScreenTitle
					.setText(getText(R.string.garage_sale_edit_item_screen_title));
			// The type of an existing listing is locked: the other radio button is disabled and
			// greyed with the unchecked drawable, so only the current type can be submitted.
			if (isTypeRent()) {
				holder.radioButtonRent.setChecked(true);
				holder.radioButtonSale.setEnabled(false);

				holder.radioButtonSale
						.setTextColor(ContextCompat.getColor(this, R.color.expire_color));
				holder.radioButtonSale
						.setButtonDrawable(R.drawable.radiobutton_unchecked);
				setStateViewPerDay(
						View.VISIBLE,
						getText(R.string.garage_sale_label_per_day));
			} else {
				holder.radioButtonSale.setChecked(true);
				holder.radioButtonRent.setEnabled(false);

				holder.radioButtonRent
						.setButtonDrawable(R.drawable.radiobutton_unchecked);
				holder.radioButtonRent
						.setTextColor(ContextCompat.getColor(this, R.color.expire_color));
				setStateViewPerDay(View.GONE,
						getText(R.string.garage_sale_label_per_day));
			}

			holder.tvCategoryPost.setTextColor(getResources().getColor(
					R.color.primary_text));
			// The category id is shown as plain text; checkCanSubmitForm and getModelPost later
			// read this text back as the category.
			holder.tvCategoryPost.setText(category);
			holder.etTitle.setText(title);
			holder.etPrice.setText(price);
			holder.etDesc.setText(content);
			// showPhoto needs getImages to return a list; an empty list leaves all three slots
			// empty.
			showPhoto();
			holder.cbMarkGarage.setChecked(mGarageSaleModel.getMarkResolved());
			holder.cbMarkGarage.setVisibility(View.VISIBLE);
			holder.rpSend.setVisibility(View.GONE);
			holder.menuPostOrDelete.setVisibility(View.VISIBLE);
		}
	}

	private void setStateViewPerDay(int visibility, CharSequence text) {
		holder.tvPerDay.setVisibility(visibility);
		holder.tvPerDay.setText(text);
	}

	private Boolean isTypeRent() {
		if (mGarageSaleModel != null) {
			// Only the exact string "Rent" counts as rent; any other type is shown as sale.
			return mGarageSaleModel.getType().equals("Rent");
		}
		return false;
	}

	private void showPhoto() {
		// Slots are filled from the model list first, and each show method then skips its own slot
		// if it is empty.
		if (mGarageSaleModel.getImages().size() > 0) {
			convertListToArray();
			showPhotoOne();
			showPhotoTwo();
			showPhotoThree();
		}
	}

	/**
	 * The overlay and its spinner always change together for a slot.
	 */
	void showAndHideProgressPhotoOne(int visibility) {
		holder.imgLoading1.setVisibility(visibility);
		holder.progressBar1.setVisibility(visibility);
	}

	void showAndHideProgressPhotoTwo(int visibility) {
		holder.imgLoading2.setVisibility(visibility);
		holder.progressBar2.setVisibility(visibility);
	}

	void showAndHideProgressPhotoThree(int visibility) {
		holder.imgLoading3.setVisibility(visibility);
		holder.progressBar3.setVisibility(visibility);
	}

	private void showPhotoOne() {
		// The overlay and spinner are hidden only when Glide reports the image ready, and the
		// submit state is rechecked at that point; the exception callback changes nothing and
		// returns false, leaving Glide's own handling in place.
		if (!TextUtils.isEmpty(imagesPhoto[0])) {
			showAndHideProgressPhotoOne(View.VISIBLE);
			Glide.with(this).load(imagesPhoto[0]).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					showAndHideProgressPhotoOne(View.GONE);
					checkCanSubmitForm();
					return false;
				}
			}).diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop().into(holder.ivPhoto1);
		}
	}

	private void showPhotoTwo() {
		if (!TextUtils.isEmpty(imagesPhoto[1])) {
			showAndHideProgressPhotoTwo(View.VISIBLE);
			Glide.with(this).load(imagesPhoto[1])
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							showAndHideProgressPhotoTwo(View.GONE);
							checkCanSubmitForm();
							return false;
						}
					})
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop().into(holder.ivPhoto2);
		}
	}

	private void showPhotoThree() {
		if (!TextUtils.isEmpty(imagesPhoto[2])) {
			showAndHideProgressPhotoThree(View.VISIBLE);
			Glide.with(this).load(imagesPhoto[2])
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							showAndHideProgressPhotoThree(View.GONE);
							checkCanSubmitForm();
							return false;
						}
					}).diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop().into(holder.ivPhoto3);
		}
	}

	private void convertListToArray() {
		List<String> listImages = mGarageSaleModel.getImages();
		// List index i is copied to slot i and empty entries leave the slot as it was; for example
		// ["a", "", "c"] fills slots 0 and 2 and leaves slot 1 null.
		for (int index = 0; index < listImages.size(); index++) {
			if (!TextUtils.isEmpty(listImages.get(index))) {
				imagesPhoto[index] = listImages.get(index);
			}
		}
	}

	private void initController() {
		// Each Handler is created on the thread running onCreate, so every controller reply is
		// delivered to its callback on the UI thread.
		mainController = new MainController(this);
		mainController.addHandler(new Handler(mainControllerHandler));

		controller = new GarageSaleController(this);
		controller.addHandler(new Handler(controllerHandler));

		mediaController = new MediaController(this);
		mediaController.addHandler(new Handler(mediaControllerHandler));
	}

	private void progressUploadImageFail(Message msg) {
		// The slot is found by comparing the reply's view id string with String.valueOf of each
		// photo view id, which is the same string resizeImage and handleImage attached to the
		// request.
		if (msg.obj != null) {
			if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(
					((MediaModel) msg.obj).getIdImageView())) {
				// Clearing the slot makes checkImagesIsEmpty and convertArrayToList treat it as
				// free; the overlay is shown again with its spinner hidden, while the photo view
				// stays hidden as handleImage left it.
				imagesPhoto[0] = null;
				holder.imgLoading1.setVisibility(View.VISIBLE);
				holder.progressBar1.setVisibility(View.GONE);
			} else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(
					((MediaModel) msg.obj).getIdImageView())) {
				imagesPhoto[1] = null;
				holder.imgLoading2.setVisibility(View.VISIBLE);
				holder.progressBar2.setVisibility(View.GONE);
			} else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(
					((MediaModel) msg.obj).getIdImageView())) {
				imagesPhoto[2] = null;
				holder.imgLoading3.setVisibility(View.VISIBLE);
				holder.progressBar3.setVisibility(View.GONE);
			}
		}
		// The submit state is recomputed before the failure alert, so a form that just lost its
		// only photo is locked again.
		checkCanSubmitForm();

		DialogUtils.showCustomAlertYes(this,
				getString(R.string.dialog_title),
				getString(R.string.upload_fail));
	}

	private void progressUploadImageSuccess(Message msg) {
		if (msg.obj != null) {
			// The slot stores the server URL from the reply, while the preview loads the local
			// image file, so no download is needed to show it.
			String path = ((MediaModel) msg.obj).getUrl();
			if (String.valueOf(R.id.ivPhoto1).equalsIgnoreCase(
					((MediaModel) msg.obj).getIdImageView())) {
				imagesPhoto[0] = path;
				holder.ivPhoto1.setVisibility(View.VISIBLE);
				// Glide cannot start a load for a destroyed activity, and an upload reply can
				// arrive after this screen is gone.
				if (!isDestroyed()) {
					Glide.with(this).load(((MediaModel) msg.obj).getImageFile())
							.listener(new RequestListener<File, GlideDrawable>() {
								@Override
								public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
									// The submit state is recomputed only once the preview has
									// been drawn.
									checkCanSubmitForm();
									return false;
								}
							})
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.centerCrop().into(holder.ivPhoto1);
				}
				holder.imgLoading1.setVisibility(View.GONE);
			} else if (String.valueOf(R.id.ivPhoto2).equalsIgnoreCase(
					((MediaModel) msg.obj).getIdImageView())) {
				imagesPhoto[1] = path;
				holder.ivPhoto2.setVisibility(View.VISIBLE);
				if (!isDestroyed()) {
					Glide.with(this).load(((MediaModel) msg.obj).getImageFile())
							.listener(new RequestListener<File, GlideDrawable>() {
								@Override
								public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
									checkCanSubmitForm();
									return false;
								}
							})
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.centerCrop().into(holder.ivPhoto2);
				}
				holder.imgLoading2.setVisibility(View.GONE);
			} else if (String.valueOf(R.id.ivPhoto3).equalsIgnoreCase(
					((MediaModel) msg.obj).getIdImageView())) {
				imagesPhoto[2] = path;
				holder.ivPhoto3.setVisibility(View.VISIBLE);
				if (!isDestroyed()) {
					Glide.with(this).load(((MediaModel) msg.obj).getImageFile())
							.listener(new RequestListener<File, GlideDrawable>() {
								@Override
								public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
									return false;
								}

								@Override
								public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
									checkCanSubmitForm();
									return false;
								}
							})
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.centerCrop().into(holder.ivPhoto3);
				}
				holder.imgLoading3.setVisibility(View.GONE);
			}
		}
	}

	private void showHideLoadingBar(boolean isShow) {
		// The null check covers layouts that do not contain the loading bar.
		if (holder.loadingBar != null) {
			if (isShow) {
				holder.loadingBar.setVisibility(View.VISIBLE);
			} else {
				holder.loadingBar.setVisibility(View.GONE);
			}
		}
	}

	String getType() {
		// The type sent to the server comes from the radio state rather than from tabSelected,
		// using the same "Rent" and "Sale" strings that isTypeRent compares.
		if (holder.radioButtonRent.isChecked()) {
			return "Rent";
		}
		return "Sale";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cbMarkGarage:
				checkCanSubmitForm();
				break;
			case com.pontiacland.R.id.imgBack:
				onBackPressed();
				break;
			case R.id.ivPhoto1:
				// The slot number is stored before the chooser opens because the picker result
				// arrives later in onActivityResult, with no slot information of its own.
				positionImageUpload = 1;
				doTakePhoto();
				break;
			case R.id.ivPhoto2:
				positionImageUpload = 2;
				doTakePhoto();
				break;
			case R.id.ivPhoto3:
				positionImageUpload = 3;
				doTakePhoto();
				break;
			case R.id.btnDelete:
				// Delete and both action buttons stay disabled while the confirmation is open;
				// cancelling re-enables delete and rechecks the form.
				holder.btnDelete.setEnabled(false);
				enableButton(false);
				deleteGarageSale();
				break;
			case R.id.tvCategoryPost:
				// The dialog opens only after the category list has arrived.
				if (categoryList.size() > 0) {
					showCategoryDialog();
				}
				break;
			default:
				break;
		}

		// The keyboard is hidden after every click handled here, whatever the target.
		CommonUtils.hideKeyBoard(this);
	}

	GarageSalePostModel getModelPost() {
		String type = getType();
		String title = holder.etTitle.getText().toString().trim();
		String condoId = AppConfig.getInstance().getCondoId();
		String content = holder.etDesc.getText().toString().trim();
		String price = holder.etPrice.getText().toString().trim();
		String categoryText = holder.tvCategoryPost.getText().toString();
		// Upper-cases the first character of the shown category; for example "furniture" becomes
		// "Furniture".
		String categoryId = categoryText.substring(0, 1).toUpperCase()
				+ categoryText.substring(1);

		// Fills the modelPost object most recently created by checkCanSubmitForm rather than a new
		// one, so onCreate's initial checkCanSubmitForm call must have run first.
		modelPost.setTitle(title);
		modelPost.setType(type);

		DebugLog.i(TAG, "getTabSelected: " + type);

		modelPost.setCategoryId(categoryId);
		modelPost.setPrice(price);
		modelPost.setContent(content);
		modelPost.setCondoId(condoId);

		// Sets the screen constant from the radio state and compacts the photo slots before
		// attaching the images.
		setScreen();
		convertArrayToList();

		modelPost.setImages(images);
		return modelPost;
	}

	private void convertArrayToList() {
		images = new ArrayList<>();
		// Keeps only non-empty slots, in slot order, so positions shift; for example [null, "u2",
		// "u3"] becomes ["u2", "u3"].
		for (int i = 0; i < imagesPhoto.length; i++) {
			if (!TextUtils.isEmpty(imagesPhoto[i])) {
				images.add(imagesPhoto[i]);
			}
		}
	}

	private void setScreen() {
		// When neither radio button is checked, the screen value on the model stays unchanged.
		if (holder.radioButtonSale.isChecked()) {
			modelPost.setScreen(Constants.GarageSale.SCREEN_FOR_SALE);
		} else if (holder.radioButtonRent.isChecked()) {
			modelPost.setScreen(Constants.GarageSale.SCREEN_FOR_RENT);
		}
	}

	private void updateGarageSale() {
		// The local variable refers to the same object as the field; the update model is kept in a
		// field because UPDATE_GARAGE_SALE_SUCCESS copies its values back into mGarageSaleModel.
		GarageSalePostModel modelPost = getModelPost();
		if (modelPost != null) {
			String id = mGarageSaleModel.getId();
			boolean isChecked = holder.cbMarkGarage.isChecked();
			garageSaleUpdate = new GarageSaleUpdateModel(id, modelPost,
					isChecked);
			controller.handleMessage(IGarageSaleController.UPDATE_GARAGE_SALE, garageSaleUpdate);
			showHideLoadingBar(true);
		}
	}

	private void postGarageSale() {
		// Stores the completed model back in the field before sending it, then shows the loading
		// bar until controllerHandler hides it.
		modelPost = getModelPost();
		controller.handleMessage(IGarageSaleController.POST_GARAGE_SALE, modelPost);
		showHideLoadingBar(true);
	}

	private void processAfterGetCategorySuccess(Object data) {
		if (data != null) {
			// The reply object is cast to a category list; its first entry is marked selected,
			// giving the dialog a default choice.
			categoryList = (List<CategoryGarageSaleModel>) data;
			if (!categoryList.isEmpty()) {
				categoryList.get(0).setSelected(true);
			}
		}
	}

	private void processAfterGetGarageSaleDetail(Object data) {
		if (data != null) {
			GarageSaleModel garageSaleModel = (GarageSaleModel) data;
			// Hands the fetched listing to the controller together with the current tab and the
			// flag true.
			controller.startGarageSaleDetail(garageSaleModel, tabSelected, true);
		}
	}

	private void showCategoryDialog() {
		FragmentManager fm = getSupportFragmentManager();
		// Looking up the tag first prevents a second category dialog while one is already shown.
		Fragment prevFragment = fm.findFragmentByTag("categoryDialog");
		if (prevFragment == null) {
			fragment = CustomCategoryDialogFragment.newInstance(true, false,
					categoryList, new CustomCategoryDialogFragment.IGetCategory() {
						@Override
						public void getCategoryOfDialog(String category) {
							// The picked category is shown in full, and a lower-cased copy is kept
							// for saving the instance state.
							holder.tvCategoryPost.setText(category);
							holder.tvCategoryPost.setTextColor(ContextCompat
									.getColor(getApplicationContext(),
											R.color.primary_text));
							categorySelected = category.toLowerCase();
						}

						@Override
						public int describeContents() {
							return 0;
						}

						// The listener is passed as a Parcelable, and this implementation writes
						// nothing into the parcel.
						@Override
						public void writeToParcel( Parcel dest, int flags) {

						}
					});
			fragment.show(fm, "categoryDialog");
		}
	}

	private void deleteGarageSale() {
		String alertTitle = "";
		// The alert has an empty title, and its message joins the two strings with a space.
		String alertContent = getString(R.string.garage_sale_post_new_messenger_title)
				+ " "
				+ getString(R.string.garage_sale_post_new_messenger_content);

		DialogUtils.showCustomAlertYesNoWithListener(
				this,
				alertTitle,
				alertContent, new CustomDialogFragment.ConfirmOrCancelDialogListener() {
					@Override
					public void onOkButtonPressed() {
						// The request is sent only after confirmation, and
						// DELETE_GARAGE_SALE_SUCCESS in controllerHandler handles the reply.
						controller.handleMessage(IGarageSaleController.DELETE_GARAGE_SALE, mGarageSaleModel);
						showHideLoadingBar(true);
					}

					@Override
					public void onCancelButtonPressed() {
						holder.btnDelete.setEnabled(true);
						checkCanSubmitForm();
					}

					@Override
					public int describeContents() {
						return 0;
					}

					@Override
					public void writeToParcel(Parcel dest, int flags) {

					}
				});
	}

	// ----- process select image
	private void doTakePhoto() {
		// The chooser appears only when the permission check returns true; otherwise the outcome
		// comes through onRequestPermissionsResult and nothing is picked.
		if (ProcessRequestAppPermissions.checkAndRequestPermissions(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(
					new CharSequence[] { getString(R.string.take_photo),
							getString(R.string.select_gallery) },
					(dialog, which) -> {
						if (selectOrTakePhotoUtility == null) {
							selectOrTakePhotoUtility = new SelectOrTakePhotoUtility(
									PostNewItemGarageSaleActivity.this);
							selectOrTakePhotoUtility.setNeedToCrop(true);
						}

						// Item 0 is the camera, and any other item opens the gallery.
						if (which == 0) {
							selectOrTakePhotoUtility.onImgCamera();
						} else {
							selectOrTakePhotoUtility.onImgGetPhoto();
						}
					});
			builder.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The photo utility is not written into the bundle; it is kept in the AppConfig singleton
		// and read back from there in onRestoreInstanceState.
		AppConfig.getInstance().setSelectOrTakePhotoUtility(
				selectOrTakePhotoUtility);
		outState.putSerializable("imagePhoto", imagesPhoto);
		outState.putInt("positionImageUpload", positionImageUpload);
		outState.putString("category", categorySelected);
		// Text fields are trimmed on save, so leading and trailing spaces are lost after a
		// restore.
		outState.putString("etTitle", holder.etTitle.getText().toString()
				.trim());
		outState.putString("etDesc", holder.etDesc.getText().toString().trim());
		outState.putString("etPrice", holder.etPrice.getText().toString()
				.trim());
		outState.putInt("tabSelected", tabSelected);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		CommonUtils.createLogFile("on restore instance");
		selectOrTakePhotoUtility = AppConfig.getInstance()
				.getSelectOrTakePhotoUtility();
		// Android calls this after onCreate, so these values overwrite what onCreate set; each
		// setText below also triggers afterTextChanged and therefore checkCanSubmitForm.
		imagesPhoto = (String[]) savedInstanceState
				.getSerializable("imagePhoto");
		positionImageUpload = savedInstanceState.getInt("positionImageUpload");

		holder.etTitle.setText(savedInstanceState.getString("etTitle"));
		holder.etDesc.setText(savedInstanceState.getString("etDesc"));
		holder.etPrice.setText(savedInstanceState.getString("etPrice"));
		tabSelected = savedInstanceState.getInt("tabSelected");
		if (imagesPhoto != null) {
			// Restored slots hold remote URLs; the overlay and spinner are hidden whether the load
			// succeeds or fails.
			if (!TextUtils.isEmpty(imagesPhoto[0])) {
				holder.ivPhoto1.setVisibility(View.VISIBLE);
				if (!isDestroyed()) {
					Glide.with(this).load(imagesPhoto[0]).diskCacheStrategy(DiskCacheStrategy.ALL)
							.centerCrop().listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							holder.imgLoading1.setVisibility(View.GONE);
							holder.progressBar1.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							holder.imgLoading1.setVisibility(View.GONE);
							holder.progressBar1.setVisibility(View.GONE);
							return false;
						}
					}).into(holder.ivPhoto1);
				}

			}
			if (!TextUtils.isEmpty(imagesPhoto[1])) {
				holder.ivPhoto2.setVisibility(View.VISIBLE);
				if (!isDestroyed()) {
					Glide.with(this).load(imagesPhoto[1]).diskCacheStrategy(DiskCacheStrategy.ALL)
							.centerCrop().listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							holder.imgLoading2.setVisibility(View.GONE);
							holder.progressBar2.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							holder.imgLoading2.setVisibility(View.GONE);
							holder.progressBar2.setVisibility(View.GONE);
							return false;
						}
					}).into(holder.ivPhoto2);
				}
			}
			if (!TextUtils.isEmpty(imagesPhoto[2])) {
				holder.ivPhoto3.setVisibility(View.VISIBLE);
				if (!isDestroyed()) {
					Glide.with(this).load(imagesPhoto[2]).diskCacheStrategy(DiskCacheStrategy.ALL)
							.centerCrop().listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							holder.imgLoading3.setVisibility(View.GONE);
							holder.progressBar3.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							holder.imgLoading3.setVisibility(View.GONE);
							holder.progressBar3.setVisibility(View.GONE);
							return false;
						}
					}).into(holder.ivPhoto3);
				}
			}
		}

		// The category label is restored only when the user had picked one from the dialog.
		String category = savedInstanceState.getString("category");
		if (!TextUtils.isEmpty(category)) {
			holder.tvCategoryPost.setText(category);
			holder.tvCategoryPost.setTextColor(ContextCompat.getColor(
					getApplicationContext(), R.color.primary_text));

			categorySelected = category.toLowerCase();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, and results arriving while the photo utility is missing, are ignored.
		if (resultCode == RESULT_OK && selectOrTakePhotoUtility != null) {
			if (requestCode == Constants.ActivityRequestCode.CAMERA_REQUEST || requestCode == Constants.ActivityRequestCode.CHOOSE_PHOTO_REQUEST) {
				selectOrTakePhotoUtility.handleDataIntent(requestCode,
						resultCode, data);
				// With cropping on, as set in this screen, the resize waits for the crop result,
				// which comes back with another request code and reaches the else branch.
				if (!selectOrTakePhotoUtility.isNeedToCrop()) {
					resizeImage();
				}
			} else {
				// Every other successful request code, including the crop result, starts the
				// resize of the utility's media file.
				resizeImage();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
			ProcessRequestAppPermissions.showDialogPermission(this, permissions, grantResults);
		}
	}

	private void resizeImage() {
		if (selectOrTakePhotoUtility.getMediaFile() != null) {
			Object[] mediaModel = null;
			// Maps the one-based slot to that view's id string, which travels with the request and
			// comes back in the reply; for example slot 2 gives [file,
			// String.valueOf(R.id.ivPhoto2)].
			switch (positionImageUpload) {
			case 1:
				mediaModel = new Object[] {
						selectOrTakePhotoUtility.getMediaFile(),
						String.valueOf(R.id.ivPhoto1) };
				break;
			case 2:
				mediaModel = new Object[] {
						selectOrTakePhotoUtility.getMediaFile(),
						String.valueOf(R.id.ivPhoto2) };
				break;
			case 3:
				mediaModel = new Object[] {
						selectOrTakePhotoUtility.getMediaFile(),
						String.valueOf(R.id.ivPhoto3) };
				break;
			}

			// The result arrives as RESIZE_IMAGE_SUCCESS in mediaControllerHandler, which passes
			// it on to handleImage.
			mediaController.handleMessage(IMediaController.RESIZE_IMAGE, mediaModel);
		}
	}

	private void handleImage(File mFile, String idImageView) {
		if (selectOrTakePhotoUtility.getMediaFile() != null) {
			Object[] mediaModel = null;
			// The id string is parsed back to an int and compared with the photo view ids; the
			// matching slot shows its overlay and spinner and hides its image while the upload
			// runs.
			switch (Integer.parseInt(idImageView)) {
			case R.id.ivPhoto1:
				holder.imgLoading1.setVisibility(View.VISIBLE);
				holder.progressBar1.setVisibility(View.VISIBLE);
				holder.ivPhoto1.setVisibility(View.GONE);
				mediaModel = new Object[] {
						mFile,
						String.valueOf(R.id.ivPhoto1) };
				break;
			case R.id.ivPhoto2:
				holder.imgLoading2.setVisibility(View.VISIBLE);
				holder.progressBar2.setVisibility(View.VISIBLE);
				holder.ivPhoto2.setVisibility(View.GONE);
				mediaModel = new Object[] {
						mFile,
						String.valueOf(R.id.ivPhoto2) };
				break;
			case R.id.ivPhoto3:
				holder.imgLoading3.setVisibility(View.VISIBLE);
				holder.progressBar3.setVisibility(View.VISIBLE);
				holder.ivPhoto3.setVisibility(View.GONE);
				mediaModel = new Object[] {
						mFile,
						String.valueOf(R.id.ivPhoto3) };
				break;
			}

			// Uploads the resized file; the reply returns through mediaControllerHandler to the
			// success or failure handlers.
			mediaController.handleMessage(IMediaController.UPLOAD_IMAGE, mediaModel);
		}
	}

	public boolean checkBackRequireFields(GarageSalePostModel modelPost) {
		Boolean backPress = false;
		// Returns true when anything was entered: a category other than the placeholder, a title,
		// a price or a description; photos are not considered, so a form with only the title
		// "Lamp" asks for confirmation on back.
		if (!TextUtils.isEmpty(modelPost.getCategoryId())
				&& !checkCategory(modelPost.getCategoryId())) {
			backPress = true;
		}

		if (!TextUtils.isEmpty(modelPost.getTitle())) {
			backPress = true;
		}

		if (!TextUtils.isEmpty(modelPost.getPrice())) {
			backPress = true;
		}

		if (!TextUtils.isEmpty(modelPost.getContent())) {
			backPress = true;
		}
		return backPress;
	}

	@Override
	public void onBackPressed() {
		// When the listing came from chat, the screen closes at once with no unsaved-data check.
		if (mGarageSaleModel != null && mGarageSaleModel.isFromChat()) {
			super.onBackPressed();
		} else {
			if (checkBackRequireFields(modelPost)) {
				// After the exit dialog is confirmed, isOkButtonClick is true and this branch
				// records the tab and closes the screen.
				if (isOkButtonClick || isFinish) {
					AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);
					super.onBackPressed();
					// The back-to-list flag for the current tab is set only when the screen was
					// opened with a category.
					if (AppConfig.getInstance() != null && !TextUtils.isEmpty(categoryOld)) {
						AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);
						if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
							AppConfig.getInstance().setBackForSaleToGarageSale(true);
						} else {
							AppConfig.getInstance().setBackForRentToGarageSale(true);
						}
					}
				} else {
					String alertTitle = "";
					String alertContent = getString(R.string.all_alert_title) + "\n" +
							getString(R.string.all_content_exit);

					DialogUtils.showCustomAlertYesNoWithListener(this, alertTitle,
							alertContent,new CustomDialogFragment.ConfirmOrCancelDialogListener() {
								@Override
								public void onOkButtonPressed() {
									isOkButtonClick = true;
									// Re-enters onBackPressed, which now takes the confirmed
									// branch above.
									onBackPressed();
								}

								@Override
								public void onCancelButtonPressed() {
									isOkButtonClick = false;
								}

								@Override
								public int describeContents() {
									return 0;
								}

								@Override
								public void writeToParcel(Parcel dest, int flags) {

								}
							});
					DebugLog.v(TAG, "show dialog!");
				}
			} else {
				// With nothing entered, the screen closes directly after recording the selected
				// tab.
				AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);
				super.onBackPressed();
				DebugLog.v(TAG, "not input data");
			}
		}

		CommonUtils.hideKeyBoard(this);
	}

	private void getDataDialog() {
		// The reply, GET_CATEGORY_GARAGE_SALE_SUCCESS, fills categoryList and hides the loading
		// bar.
		controller.handleMessage(IGarageSaleController.GET_CATEGORY_GARAGE_SALE);
		showHideLoadingBar(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit to the category label, title, price or description re-evaluates the submit
		// button.
		checkCanSubmitForm();
	}

	private void checkCanSubmitForm() {
		String title = holder.etTitle.getText().toString().trim();
		String category = holder.tvCategoryPost.getText().toString().trim();
		String price = holder.etPrice.getText().toString().trim();
		String content = holder.etDesc.getText().toString().trim();

		// Each call builds a fresh model from the raw, untrimmed-case category text, the trimmed
		// fields and the current images list, and getModelPost later completes that same object.
		modelPost = new GarageSalePostModel();
		modelPost.setCategoryId(category);
		modelPost.setTitle(title);
		modelPost.setPrice(price);
		modelPost.setContent(content);
		modelPost.setImages(images);

		if (checkRequireFields(modelPost)) {
			enableButton(true);
		} else {
			enableButton(false);
		}
	}

	private void enableButton(boolean isUnlock) {
		// Send and update are always switched together; only one of them is visible, depending on
		// the mode.
		if (isUnlock) {
			holder.rpSend.setEnabled(true);
			holder.rpSend
					.setBackgroundResource(R.drawable.blue_corner_border_bg);
			holder.btnSend.setTextColor(ContextCompat.getColor(this, R.color.primary));

			holder.rpUpdate.setEnabled(true);
			holder.rpUpdate
					.setBackgroundResource(R.drawable.blue_corner_border_bg);
			holder.btnUpdate
					.setTextColor(ContextCompat.getColor(this, R.color.primary));
		} else {
			holder.rpSend.setEnabled(false);
			holder.rpSend
					.setBackgroundResource(R.drawable.gray_corner_border_bg);
			holder.btnSend.setTextColor(ContextCompat.
					getColor(this, R.color.secondary_text));

			holder.rpUpdate.setEnabled(false);
			holder.rpUpdate
					.setBackgroundResource(R.drawable.gray_corner_border_bg);
			holder.btnUpdate
					.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
		}
	}

	boolean isEmpty(String strText) {
		if (TextUtils.isEmpty(strText))
			return true;
		return false;
	}

	public boolean checkRequireFields(GarageSalePostModel modelPost) {
		// The first failing check wins, in the order placeholder category, title, price,
		// description, photos; a null model counts as complete. For example, with all text filled
		// but all three slots null the result is false.
		Boolean isEnable = true;

		if (modelPost != null) {
			if (checkCategory(modelPost.getCategoryId())) {
				isEnable = false;
			} else if (TextUtils.isEmpty(modelPost.getTitle())) {
				isEnable = false;
			} else if (TextUtils.isEmpty(modelPost.getPrice())) {
				isEnable = false;
			} else if (TextUtils.isEmpty(modelPost.getContent())) {
				isEnable = false;
			} else if (checkImagesIsEmpty(imagesPhoto)) {
				isEnable = false;
			}
		}

		return isEnable;
	}

	boolean checkImagesIsEmpty(String[] images) {
		// Any non-null slot counts as a photo, and a null array counts as having no photos.
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				if (images[i] != null) {
					return false;
				}
			}
		}
		return true;
	}

	boolean checkCategory(String category) {
		// True means the label still shows the placeholder text, that is, no category has been
		// chosen.
		if (category.equals(getText(R.string.garage_sale_category_title))) {
			return true;
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Toggling the resolved checkbox re-evaluates the submit state.
		checkCanSubmitForm();
	}

	private final Handler.Callback controllerHandler = msg -> {
		// Every garage sale controller reply ends here, and the loading bar is hidden after any of
		// them.
		switch (msg.what) {
			case IGarageSaleController.GET_CATEGORY_GARAGE_SALE_SUCCESS:
				processAfterGetCategorySuccess(msg.obj);
				break;
			case IGarageSaleController.GET_DETAIL_GARAGE_SALE_SUCCESS:
				processAfterGetGarageSaleDetail(msg.obj);
				break;
			case IGarageSaleController.POST_GARAGE_SALE_SUCCESS:
				// The tab is recorded before leaving, so the list screen can open on the tab of
				// the new post.
				AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);

				if (isFromGarageSale) {
					finish();
				} else {
					mainController.startMyListing(tabSelected);
				}
				break;
			case IGarageSaleController.UPDATE_GARAGE_SALE_SUCCESS:
				// The edited values are copied back into the listing model, which is then handed
				// to the previous screen or stored in AppConfig.
				if (mGarageSaleModel != null) {
					mGarageSaleModel.setType(garageSaleUpdate.getType());
					mGarageSaleModel.setTitle(garageSaleUpdate.getTitle());
					mGarageSaleModel.setCategoryId(garageSaleUpdate.getCategoryId());
					mGarageSaleModel.setPrice(garageSaleUpdate.getPrice());
					mGarageSaleModel.setContent(garageSaleUpdate.getContent());
					mGarageSaleModel.setMarkResolved(holder.cbMarkGarage.isChecked());
					mGarageSaleModel.setImages(garageSaleUpdate.getImages());

					 // Listings opened from chat go back through onBackPressed; the others are
					 // stored in AppConfig by tab, and the detail screen and this screen are
					 // closed together.
					 if (mGarageSaleModel.isFromChat()) {
						onBackPressed();
					}else {
						 AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);
						if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
							AppConfig.getInstance().setUpdateGarageSaleItemSale(mGarageSaleModel);
						} else {
							AppConfig.getInstance().setUpdateGarageSaleItemRent(mGarageSaleModel);
						}
						BaseApplication.getInstance().destroyActivityByListClass(
								null, false, DetailGarageSaleActivity.class, PostNewItemGarageSaleActivity.class);
					}
				}
				break;
			case IGarageSaleController.DELETE_GARAGE_SALE_SUCCESS:
				 // A deleted listing from chat goes back; otherwise the deleted model is stored in
				 // AppConfig by tab and the detail screen and this screen are closed.
				 if (mGarageSaleModel.isFromChat()) {
					onBackPressed();
				} else {
					if (mGarageSaleModel != null) {
						AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);
						if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_SALE) {
							AppConfig.getInstance().setDeleteGarageSaleItemSaleModel(mGarageSaleModel);
						} else {
							AppConfig.getInstance().setDeleteGarageSaleItemRentModel(mGarageSaleModel);
						}
						AppConfig.getInstance().setGarageSaleSelectTab(tabSelected);
						BaseApplication.getInstance().destroyActivityByListClass(
								null, false, DetailGarageSaleActivity.class, PostNewItemGarageSaleActivity.class);
					}
				}
				break;
			default:
				break;
		}

		showHideLoadingBar(false);

		// Returning false lets the Handler continue with its own handleMessage after this
		// callback.
		return false;
	};

	private final Handler.Callback mainControllerHandler = msg -> {
		// No main controller message is handled; only the return value matters.
		switch (msg.what) {
			default: break;
		}
		return false;
	};

	private final Handler.Callback mediaControllerHandler = msg -> {
		switch (msg.what) {
			// A finished resize immediately starts the upload of the resized file for the same
			// slot.
			case IMediaController.RESIZE_IMAGE_SUCCESS:
				MediaModel object = (MediaModel) msg.obj;
				handleImage(object.getImageFile(), object.getIdImageView());
				break;
			case IMediaController.UPLOAD_IMAGE_SUCCESS:
				progressUploadImageSuccess(msg);
				break;
			case IMediaController.UPLOAD_IMAGE_FAIL:
				progressUploadImageFail(msg);
				break;
			// Shows an alert when the network is unavailable, and the loading bar is still hidden
			// afterwards.
			case IMediaController.NO_INTERNET:
				DialogUtils.showCustomAlertOk(this,
						getString(R.string.dialog_title_oops),
						getString(R.string.network_not_available));
				break;
		}

		showHideLoadingBar(false);

		return false;
	};

	/**
	 * Holds the bound views of one activity instance; being a static nested class, it keeps no
	 * reference to the activity itself.
	 */
	private static class ViewHolder {
		CustomTextView tvScreenTitle;
		CustomTextView tvCategoryPost;

		CustomTextView tvPerDay;
		ImageView imgAvatar;

		ImageView ivPhoto1;
		ImageView ivPhoto2;
		ImageView ivPhoto3;

		CustomRadioButton radioButtonSale;
		CustomRadioButton radioButtonRent;
		RadioGroup radioGroup;

		ProgressBar progressBar1;
		ProgressBar progressBar2;
		ProgressBar progressBar3;
		RelativeLayout imgLoading1;
		RelativeLayout imgLoading2;
		RelativeLayout imgLoading3;

		CustomCheckBox cbMarkGarage;

		CustomEditText etTitle;
		CustomEditText etPrice;
		CustomEditText etDesc;
		RippleView rpSend;
		CustomButton btnSend;
		CustomButton btnUpdate;
		CustomButton btnDelete;
		RippleView rpUpdate;

		View menuPostOrDelete;

		ScrollView scrollView;

		RelativeLayout loadingBar;
	}
}
