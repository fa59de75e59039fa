/*
 * Shows the stored mall banner as a rounded image in the ad dialog layout. The JSON string from
 * SPUtils.getMallBanner is parsed, and its bannerImage field is passed to the image loader.
 * Malformed JSON is only logged, and the image stays empty.
 */
package com.garsalia.ydw.utils;

import android.os.Bundle;
import android.widget.ImageView;

import com.garsalia.activity.R;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYImageLoaderConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends JYActivity {

	private ImageView ad_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ad_layout);
		
		ad_iv = findViewById(R.id.ad_iv);
		
		try {
			String adsInfo = SPUtils.getMallBanner();
			JSONObject jsonObject = new JSONObject(adsInfo);
			JYImageLoaderConfig.displayRoundImage(this, jsonObject.optString("bannerImage"), ad_iv);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
