/*
 * Redirects to the garage sale section of the social screen: onCreate asks SocialActivity to open
 * it, then finishes itself.
 */
package com.talvevan.view.garagesale;

import android.app.Activity;
import android.os.Bundle;

import com.talvevan.view.social.SocialActivity;

@Deprecated
public class GarageSaleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//** Launch garage sale from social screen
		SocialActivity.Companion.startGarageSale(this);
		finish();
	}

}
