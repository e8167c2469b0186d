package com.google.android.gms.ads;

public final class R
{
  public static final class styleable
  {
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] AdsAttrs;
    public static final int[] LoadingImageView;
    public static final int[] SignInButton;

    static
    {
      int[] adsAttrIds = new int[3];
      adsAttrIds[0] = 2130772007;
      adsAttrIds[1] = 2130772008;
      adsAttrIds[2] = 2130772009;
      AdsAttrs = adsAttrIds;
      int[] loadingImageViewIds = new int[3];
      loadingImageViewIds[0] = 2130772029;
      loadingImageViewIds[1] = 2130772030;
      loadingImageViewIds[2] = 2130772031;
      LoadingImageView = loadingImageViewIds;
      int[] signInButtonIds = new int[3];
      signInButtonIds[0] = 2130772058;
      signInButtonIds[1] = 2130772059;
      signInButtonIds[2] = 2130772060;
      SignInButton = signInButtonIds;
    }
  }

  public static final class style
  {
    public static final int Theme_IAPTheme = 2131230964;
  }

  public static final class string
  {
    public static final int accept = 2131099896;
    public static final int auth_google_play_services_client_facebook_display_name = 2131099897;
    public static final int auth_google_play_services_client_google_display_name = 2131099898;
    public static final int cast_notification_connected_message = 2131099900;
    public static final int cast_notification_connecting_message = 2131099901;
    public static final int cast_notification_disconnect = 2131099902;
    public static final int common_google_play_services_api_unavailable_text = 2131099665;
    public static final int common_google_play_services_enable_button = 2131099666;
    public static final int common_google_play_services_enable_text = 2131099667;
    public static final int common_google_play_services_enable_title = 2131099668;
    public static final int common_google_play_services_install_button = 2131099669;
    public static final int common_google_play_services_install_text_phone = 2131099670;
    public static final int common_google_play_services_install_text_tablet = 2131099671;
    public static final int common_google_play_services_install_title = 2131099672;
    public static final int common_google_play_services_invalid_account_text = 2131099673;
    public static final int common_google_play_services_invalid_account_title = 2131099674;
    public static final int common_google_play_services_network_error_text = 2131099675;
    public static final int common_google_play_services_network_error_title = 2131099676;
    public static final int common_google_play_services_notification_ticker = 2131099677;
    public static final int common_google_play_services_restricted_profile_text = 2131099678;
    public static final int common_google_play_services_restricted_profile_title = 2131099679;
    public static final int common_google_play_services_sign_in_failed_text = 2131099680;
    public static final int common_google_play_services_sign_in_failed_title = 2131099681;
    public static final int common_google_play_services_unknown_issue = 2131099682;
    public static final int common_google_play_services_unsupported_text = 2131099683;
    public static final int common_google_play_services_unsupported_title = 2131099684;
    public static final int common_google_play_services_update_button = 2131099685;
    public static final int common_google_play_services_update_text = 2131099686;
    public static final int common_google_play_services_update_title = 2131099687;
    public static final int common_google_play_services_updating_text = 2131099688;
    public static final int common_google_play_services_updating_title = 2131099689;
    public static final int common_google_play_services_wear_update_text = 2131099690;
    public static final int common_open_on_phone = 2131099691;
    public static final int common_signin_button_text = 2131099692;
    public static final int common_signin_button_text_long = 2131099693;
    public static final int create_calendar_message = 2131099909;
    public static final int create_calendar_title = 2131099910;
    public static final int decline = 2131099911;
    public static final int store_picture_message = 2131099913;
    public static final int store_picture_title = 2131099914;
  }

  public static final class raw
  {
    public static final int gtm_analytics = 2131034112;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131361796;
  }

  public static final class id
  {
    public static final int adjust_height = 2131492894;
    public static final int adjust_width = 2131492895;
    public static final int auto = 2131492904;
    public static final int cast_notification_id = 2131492868;
    public static final int dark = 2131492905;
    public static final int icon_only = 2131492901;
    public static final int light = 2131492906;
    public static final int none = 2131492881;
    public static final int normal = 2131492877;
    public static final int standard = 2131492902;
    public static final int wide = 2131492903;
    public static final int wrap_content = 2131492907;
  }

  public static final class drawable
  {
    public static final int cast_ic_notification_0 = 2130837602;
    public static final int cast_ic_notification_1 = 2130837603;
    public static final int cast_ic_notification_2 = 2130837604;
    public static final int cast_ic_notification_connecting = 2130837605;
    public static final int cast_ic_notification_on = 2130837606;
    public static final int common_full_open_on_phone = 2130837648;
    public static final int common_google_signin_btn_icon_dark = 2130837649;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837650;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837651;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837652;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837653;
    public static final int common_google_signin_btn_icon_light = 2130837654;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837655;
    public static final int common_google_signin_btn_icon_light_focused = 2130837656;
    public static final int common_google_signin_btn_icon_light_normal = 2130837657;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837658;
    public static final int common_google_signin_btn_text_dark = 2130837659;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837660;
    public static final int common_google_signin_btn_text_dark_focused = 2130837661;
    public static final int common_google_signin_btn_text_dark_normal = 2130837662;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837663;
    public static final int common_google_signin_btn_text_light = 2130837664;
    public static final int common_google_signin_btn_text_light_disabled = 2130837665;
    public static final int common_google_signin_btn_text_light_focused = 2130837666;
    public static final int common_google_signin_btn_text_light_normal = 2130837667;
    public static final int common_google_signin_btn_text_light_pressed = 2130837668;
    public static final int common_ic_googleplayservices = 2130837669;
    public static final int common_plus_signin_btn_icon_dark = 2130837670;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837671;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837672;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837673;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837674;
    public static final int common_plus_signin_btn_icon_light = 2130837675;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837676;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837677;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837678;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837679;
    public static final int common_plus_signin_btn_text_dark = 2130837680;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837681;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837682;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837683;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837684;
    public static final int common_plus_signin_btn_text_light = 2130837685;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837686;
    public static final int common_plus_signin_btn_text_light_focused = 2130837687;
    public static final int common_plus_signin_btn_text_light_normal = 2130837688;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837689;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131427385;
    public static final int common_google_signin_btn_text_dark = 2131427479;
    public static final int common_google_signin_btn_text_dark_default = 2131427386;
    public static final int common_google_signin_btn_text_dark_disabled = 2131427387;
    public static final int common_google_signin_btn_text_dark_focused = 2131427388;
    public static final int common_google_signin_btn_text_dark_pressed = 2131427389;
    public static final int common_google_signin_btn_text_light = 2131427480;
    public static final int common_google_signin_btn_text_light_default = 2131427390;
    public static final int common_google_signin_btn_text_light_disabled = 2131427391;
    public static final int common_google_signin_btn_text_light_focused = 2131427392;
    public static final int common_google_signin_btn_text_light_pressed = 2131427393;
    public static final int common_plus_signin_btn_text_dark = 2131427481;
    public static final int common_plus_signin_btn_text_dark_default = 2131427394;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131427395;
    public static final int common_plus_signin_btn_text_dark_focused = 2131427396;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131427397;
    public static final int common_plus_signin_btn_text_light = 2131427482;
    public static final int common_plus_signin_btn_text_light_default = 2131427398;
    public static final int common_plus_signin_btn_text_light_disabled = 2131427399;
    public static final int common_plus_signin_btn_text_light_focused = 2131427400;
    public static final int common_plus_signin_btn_text_light_pressed = 2131427401;
  }

  public static final class attr
  {
    public static final int adSize = 2130772007;
    public static final int adSizes = 2130772008;
    public static final int adUnitId = 2130772009;
    public static final int buttonSize = 2130772058;
    public static final int circleCrop = 2130772031;
    public static final int colorScheme = 2130772059;
    public static final int imageAspectRatio = 2130772030;
    public static final int imageAspectRatioAdjust = 2130772029;
    public static final int scopeUris = 2130772060;
  }
}
