package com.renrovo.diva.googleIMA;

public final class R {
	public static final class attr {
		public static final int adSize = 2130772014;
		public static final int adSizes = 2130772015;
		public static final int adUnitId = 2130772016;
		public static final int circleCrop = 2130772104;
		public static final int imageAspectRatio = 2130772103;
		public static final int imageAspectRatioAdjust = 2130772102;
	}
	public static final class id{
		public static final int adjust_height = 2131755072;
		public static final int adjust_width = 2131755073;
		public static final int none = 2131755039;
	}
	public static final class drawable{
		public static final int common_full_open_on_phone = 2130837678;
		public static final int common_ic_googleplayservices = 2130837699;
	}
	public static final class color{
		public static final int  common_action_bar_splitter = 2131624010;
	}
	public static final class style{
	       public static final int Theme_IAPTheme = 2131427646;
	}

	public static final class integer{
		public static final int google_play_services_version = 2131558407;
	}
	public static final class string{
		public static final int accept = 2131296319;
		public static final int auth_google_play_services_client_facebook_display_name = 2131296360;
		public static final int auth_google_play_services_client_google_display_name = 2131296361;
		
		public static final int common_android_wear_notification_needs_update_text = 2131296273;
		public static final int common_android_wear_update_text = 2131296274;
		public static final int common_android_wear_update_title = 2131296275;
		public static final int common_google_play_services_api_unavailable_text = 2131296276;
		public static final int common_google_play_services_enable_button = 2131296277;
		public static final int common_google_play_services_enable_text = 2131296278;
		public static final int common_google_play_services_enable_title = 2131296279;
		public static final int common_google_play_services_error_notification_requested_by_msg = 2131296280;
		public static final int common_google_play_services_install_button = 2131296281;
		public static final int common_google_play_services_install_text_phone = 2131296282;
		public static final int common_google_play_services_install_text_tablet = 2131296283;
		public static final int common_google_play_services_install_title = 2131296284;
		public static final int common_google_play_services_invalid_account_text = 2131296285;
		public static final int common_google_play_services_invalid_account_title = 2131296286;
		public static final int common_google_play_services_needs_enabling_title = 2131296287;
		public static final int common_google_play_services_network_error_text = 2131296288;
		public static final int common_google_play_services_network_error_title = 2131296289;
		public static final int common_google_play_services_notification_needs_update_title = 2131296290;
		public static final int common_google_play_services_notification_ticker = 2131296291;
		public static final int common_google_play_services_sign_in_failed_text = 2131296292;
		public static final int common_google_play_services_sign_in_failed_title = 2131296293;
		public static final int common_google_play_services_unknown_issue = 2131296294;
		public static final int common_google_play_services_unsupported_text = 2131296295;
		public static final int common_google_play_services_unsupported_title = 2131296296;
		public static final int common_google_play_services_update_button = 2131296297;
		public static final int common_google_play_services_update_text = 2131296298;
		public static final int common_google_play_services_update_title = 2131296299;
		public static final int common_google_play_services_updating_text = 2131296300;
		public static final int common_google_play_services_updating_title = 2131296301;
		public static final int common_open_on_phone = 2131296302;
		public static final int common_signin_button_text = 2131296303;
		public static final int common_signin_button_text_long = 2131296304;
		
		public static final int create_calendar_message = 2131296444;
		public static final int create_calendar_title = 2131296445;
		public static final int decline = 2131296453;

		public static final int store_picture_message = 2131296564;
		public static final int store_picture_title = 2131296565;
	}
	public static final class raw{
		public static final int  empty = 2131230720;
		public static final int gtm_analytics = 2131230722;
	}
	public static final class styleable{
		
		
		
		/**
		 * Adds a circle crop to a LoadingImageView.
		 * 
		 * <p>Must be a boolean value, either "true" or "false".
		 *
		 */
		public static final int LoadingImageView_circleCrop = 2;
		public static final int[] AdsAttrs = { 
			2130772014, 2130772015, 2130772016
		};
		/**
		 * Adjusts width or height to maintain aspect ratio. Normally, one dimension of the
		 * image will be scaled to fit the exact size of the ImageView and the other dimension
		 * will be scaled proportionally. This value controls which dimension is scaled to fit.
		 * 
		 * <p>This is an enumeration value. The first value, "adjustWidth", adjusts the
		 * width of the view relative to the aspect ratio. "adjustHeight" performs the inverse. The
		 * default is "none".
		 *
		 */
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		/**
		 * Maintains the aspect ratio of the image. This should be the width / height ratio
		 * of the image, measured as a floating point value.
		 * 
		 * <p>Must be a floating point value.
		 *
		 */
		public static final int LoadingImageView_imageAspectRatio = 1;
		/**
		 * Attributes that can be used 
		 * with a LoadingImageView.
		 *
		 * <p>
		 * Includes the following attributes:
		 *
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #LoadingImageView_circleCrop com.google.android.gms:circleCrop}</code></td><td></td></tr>
		 * <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.google.android.gms:imageAspectRatio}</code></td><td></td></tr>
		 * <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.google.android.gms:imageAspectRatioAdjust}</code></td><td></td></tr>
		 * </table>
		 *
		 */
		public static final int[] LoadingImageView = { 
			2130772102, 2130772103, 2130772104
		};

		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
	}

	
}
