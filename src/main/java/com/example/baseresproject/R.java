package com.example.baseresproject;

public final class R
{
	public static final class anim
	{
		public static final int umeng_fb_audio_play_anim=2131034145;
		public static final int umeng_fb_dialog_enter_anim=2131034146;
		public static final int umeng_fb_dialog_exit_anim=2131034147;
		public static final int umeng_socialize_fade_in=2131034148;
		public static final int umeng_socialize_fade_out=2131034149;
		public static final int umeng_socialize_shareboard_animation_in=2131034150;
		public static final int umeng_socialize_shareboard_animation_out=2131034151;
		public static final int umeng_socialize_slide_in_from_bottom=2131034152;
		public static final int umeng_socialize_slide_out_from_bottom=2131034153;
		
		public anim()
		{
		}
	}
	
	public static final class array
	{
		public static final int umeng_fb_contact_key_array=2131689472;
		public static final int umeng_fb_contact_type_array=2131689473;
		
		public array()
		{
		}
	}
	
	public static final class bool
	{
		public static final int log_file_switcher=2131492869;
		public static final int log_share_switcher=2131492870;
		public static final int log_show_switcher=2131492871;
		public static final int log_switcher=2131492872;
		
		public bool()
		{
		}
	}
	
	public static final class color
	{
		public static final int background=2131624072;
		public static final int background_line=2131624075;
		public static final int background_text_1=2131624078;
		public static final int background_text_2=2131624079;
		public static final int background_text_3=2131624080;
		public static final int background_text_4=2131624081;
		public static final int background_text_5=2131624082;
		public static final int background_text_6=2131624083;
		public static final int button_1_background_disable=2131624090;
		public static final int button_1_background_normal=2131624091;
		public static final int button_1_background_press=2131624092;
		public static final int button_1_outline=2131624093;
		public static final int button_1_text=2131624283;
		public static final int button_1_text_disable=2131624094;
		public static final int button_1_text_normal=2131624095;
		public static final int button_1_text_press=2131624096;
		public static final int button_2_background_disable=2131624097;
		public static final int button_2_background_normal=2131624098;
		public static final int button_2_background_press=2131624099;
		public static final int button_2_outline=2131624100;
		public static final int button_2_text=2131624284;
		public static final int button_2_text_disable=2131624101;
		public static final int button_2_text_normal=2131624102;
		public static final int button_2_text_press=2131624103;
		public static final int button_3_background_disable=2131624104;
		public static final int button_3_background_normal=2131624105;
		public static final int button_3_background_press=2131624106;
		public static final int button_3_outline=2131624107;
		public static final int button_3_text=2131624285;
		public static final int button_3_text_disable=2131624108;
		public static final int button_3_text_normal=2131624109;
		public static final int button_3_text_press=2131624110;
		public static final int button_4_background_disable=2131624111;
		public static final int button_4_background_normal=2131624112;
		public static final int button_4_background_press=2131624113;
		public static final int button_4_outline=2131624114;
		public static final int button_4_text=2131624286;
		public static final int button_4_text_disable=2131624115;
		public static final int button_4_text_normal=2131624116;
		public static final int button_4_text_press=2131624117;
		public static final int button_click_background_disable=2131624118;
		public static final int button_click_background_normal=2131624119;
		public static final int button_click_background_press=2131624120;
		public static final int button_click_outline=2131624121;
		public static final int button_warning_background_disable=2131624124;
		public static final int button_warning_background_normal=2131624125;
		public static final int button_warning_background_press=2131624126;
		public static final int button_warning_outline=2131624127;
		public static final int button_warning_text=2131624287;
		public static final int button_warning_text_disable=2131624128;
		public static final int button_warning_text_normal=2131624129;
		public static final int button_warning_text_press=2131624130;
		public static final int colorAccent=2131624136;
		public static final int colorPrimary=2131624137;
		public static final int colorPrimaryDark=2131624138;
		public static final int image_button_1=2131624163;
		public static final int image_button_2=2131624164;
		public static final int image_button_3=2131624165;
		public static final int image_button_4=2131624166;
		public static final int main=2131624170;
		public static final int main_text_1=2131624171;
		public static final int main_text_2=2131624172;
		public static final int main_text_3=2131624173;
		public static final int main_text_6=2131624174;
		public static final int module_1=2131624187;
		public static final int module_1_line=2131624188;
		public static final int module_1_press=2131624189;
		public static final int module_1_text_1=2131624190;
		public static final int module_1_text_2=2131624191;
		public static final int module_1_text_3=2131624192;
		public static final int module_1_text_4=2131624193;
		public static final int module_1_text_5=2131624194;
		public static final int module_1_text_6=2131624195;
		public static final int module_2=2131624196;
		public static final int module_2_line=2131624197;
		public static final int module_2_press=2131624198;
		public static final int module_2_text_1=2131624199;
		public static final int module_2_text_2=2131624200;
		public static final int module_2_text_3=2131624201;
		public static final int module_2_text_4=2131624202;
		public static final int module_2_text_5=2131624203;
		public static final int module_2_text_6=2131624204;
		public static final int tab_text=2131624293;
		public static final int tab_text_1=2131624294;
		public static final int umeng_fb_audo_dialog_bg=2131624238;
		public static final int umeng_fb_gray=2131624239;
		public static final int umeng_fb_lightblue=2131624240;
		public static final int umeng_fb_line=2131624241;
		public static final int umeng_fb_secondary_text_light=2131624242;
		public static final int umeng_fb_white=2131624243;
		public static final int umeng_socialize_color_group=2131624244;
		public static final int umeng_socialize_comments_bg=2131624245;
		public static final int umeng_socialize_divider=2131624246;
		public static final int umeng_socialize_edit_bg=2131624247;
		public static final int umeng_socialize_grid_divider_line=2131624248;
		public static final int umeng_socialize_list_item_bgcolor=2131624249;
		public static final int umeng_socialize_list_item_textcolor=2131624250;
		public static final int umeng_socialize_text_friends_list=2131624251;
		public static final int umeng_socialize_text_share_content=2131624252;
		public static final int umeng_socialize_text_time=2131624253;
		public static final int umeng_socialize_text_title=2131624254;
		public static final int umeng_socialize_text_ucenter=2131624255;
		public static final int umeng_socialize_ucenter_bg=2131624256;
		public static final int warning=2131624257;
		public static final int warning_text_1=2131624258;
		
		public color()
		{
		}
	}
	
	public static final class dimen
	{
		public static final int activity_horizontal_margin=2131361816;
		public static final int activity_vertical_margin=2131361879;
		public static final int alphabet_size=2131362130;
		public static final int button_corner_radius=2131362131;
		public static final int button_outline_width=2131362132;
		public static final int line_height=2131362176;
		public static final int umeng_fb_item_content_size=2131362190;
		public static final int umeng_fb_item_height=2131362191;
		public static final int umeng_fb_item_line_height=2131362192;
		public static final int umeng_fb_item_time_size=2131362193;
		public static final int umeng_fb_record_btn_text_size=2131362194;
		public static final int umeng_fb_spinner_padding_left=2131362195;
		public static final int umeng_socialize_pad_window_height=2131362196;
		public static final int umeng_socialize_pad_window_width=2131362197;
		public static final int unmeng_fb_item_title=2131362198;
		public static final int view_menu_height=2131362199;
		public static final int view_padding_1=2131362200;
		public static final int view_padding_2=2131362201;
		public static final int view_padding_3=2131362202;
		public static final int view_padding_4=2131362203;
		public static final int view_tab_height=2131362204;
		public static final int view_title_height=2131362205;
		
		public dimen()
		{
		}
	}
	
	public static final class drawable
	{
		public static final int activity_content_title_bg=2130837596;
		public static final int activity_viewpager_imagepreviewindex_bg=2130837622;
		public static final int button_1_bg=2130838046;
		public static final int button_2_bg=2130838047;
		public static final int button_3_bg=2130838048;
		public static final int button_4_bg=2130838049;
		public static final int button_back_normal=2130838050;
		public static final int button_back_normal_1=2130838051;
		public static final int button_back_pressed=2130838052;
		public static final int button_back_pressed_1=2130838053;
		public static final int button_click_bg=2130838054;
		public static final int button_close_normal=2130838055;
		public static final int button_close_normal_1=2130838056;
		public static final int button_close_pressed=2130838057;
		public static final int button_close_pressed_1=2130838058;
		public static final int button_demo=2130838059;
		public static final int button_setting_normal=2130838060;
		public static final int button_setting_normal_1=2130838061;
		public static final int button_setting_pressed=2130838062;
		public static final int button_setting_pressed_1=2130838063;
		public static final int button_settings_checkbox_off=2130838064;
		public static final int button_settings_checkbox_on=2130838065;
		public static final int button_share_icon_qq_enable=2130838066;
		public static final int button_share_icon_qq_unable=2130838067;
		public static final int button_share_icon_qzone_enable=2130838068;
		public static final int button_share_icon_qzone_unable=2130838069;
		public static final int button_share_icon_wechat_enable=2130838070;
		public static final int button_share_icon_wechat_unable=2130838071;
		public static final int button_share_icon_wxcircle_enable=2130838072;
		public static final int button_share_icon_wxcircle_unable=2130838073;
		public static final int button_share_normal=2130838074;
		public static final int button_share_normal_1=2130838075;
		public static final int button_share_pressed=2130838076;
		public static final int button_share_pressed_1=2130838077;
		public static final int button_warning_bg=2130838078;
		public static final int checkbox=2130838080;
		public static final int checkbox_off=2130838081;
		public static final int checkbox_on=2130838082;
		public static final int image_icon_load_fail=2130838157;
		public static final int image_loading_01=2130838160;
		public static final int image_loading_02=2130838161;
		public static final int image_loading_03=2130838162;
		public static final int image_loading_04=2130838163;
		public static final int radio_button_off=2130838248;
		public static final int radio_button_on=2130838249;
		public static final int radion_button=2130838250;
		public static final int umeng_fb_arrow_right=2130838275;
		public static final int umeng_fb_audio_dialog_cancel=2130838276;
		public static final int umeng_fb_audio_dialog_content=2130838277;
		public static final int umeng_fb_audio_play_01=2130838278;
		public static final int umeng_fb_audio_play_02=2130838279;
		public static final int umeng_fb_audio_play_03=2130838280;
		public static final int umeng_fb_audio_play_bg=2130838281;
		public static final int umeng_fb_keyboard=2130838282;
		public static final int umeng_fb_plus=2130838283;
		public static final int umeng_fb_record=2130838284;
		public static final int umeng_share_solid_icon=2130838285;
		public static final int umeng_socialize_action_back=2130838286;
		public static final int umeng_socialize_action_back_normal=2130838287;
		public static final int umeng_socialize_action_back_selected=2130838288;
		public static final int umeng_socialize_alipay=2130838289;
		public static final int umeng_socialize_at_button=2130838290;
		public static final int umeng_socialize_at_normal=2130838291;
		public static final int umeng_socialize_at_selected=2130838292;
		public static final int umeng_socialize_bind_bg=2130838293;
		public static final int umeng_socialize_button_blue=2130838294;
		public static final int umeng_socialize_button_grey=2130838295;
		public static final int umeng_socialize_button_grey_blue=2130838296;
		public static final int umeng_socialize_button_login=2130838297;
		public static final int umeng_socialize_button_login_normal=2130838298;
		public static final int umeng_socialize_button_login_pressed=2130838299;
		public static final int umeng_socialize_button_red=2130838300;
		public static final int umeng_socialize_button_red_blue=2130838301;
		public static final int umeng_socialize_button_white=2130838302;
		public static final int umeng_socialize_button_white_blue=2130838303;
		public static final int umeng_socialize_default_avatar=2130838304;
		public static final int umeng_socialize_douban_off=2130838305;
		public static final int umeng_socialize_douban_on=2130838306;
		public static final int umeng_socialize_facebook=2130838307;
		public static final int umeng_socialize_fetch_image=2130838308;
		public static final int umeng_socialize_follow_check=2130838309;
		public static final int umeng_socialize_follow_off=2130838310;
		public static final int umeng_socialize_follow_on=2130838311;
		public static final int umeng_socialize_google=2130838312;
		public static final int umeng_socialize_light_bar_bg=2130838313;
		public static final int umeng_socialize_light_bar_bg_pad=2130838314;
		public static final int umeng_socialize_location_ic=2130838315;
		public static final int umeng_socialize_location_off=2130838316;
		public static final int umeng_socialize_location_on=2130838317;
		public static final int umeng_socialize_nav_bar_bg=2130838318;
		public static final int umeng_socialize_nav_bar_bg_pad=2130838319;
		public static final int umeng_socialize_oauth_check=2130838320;
		public static final int umeng_socialize_oauth_check_off=2130838321;
		public static final int umeng_socialize_oauth_check_on=2130838322;
		public static final int umeng_socialize_qq_off=2130838323;
		public static final int umeng_socialize_qq_on=2130838324;
		public static final int umeng_socialize_qzone_off=2130838325;
		public static final int umeng_socialize_qzone_on=2130838326;
		public static final int umeng_socialize_refersh=2130838327;
		public static final int umeng_socialize_renren_off=2130838328;
		public static final int umeng_socialize_renren_on=2130838329;
		public static final int umeng_socialize_search_icon=2130838330;
		public static final int umeng_socialize_shape_solid_black=2130838331;
		public static final int umeng_socialize_shape_solid_grey=2130838332;
		public static final int umeng_socialize_share_music=2130838333;
		public static final int umeng_socialize_share_pic=2130838334;
		public static final int umeng_socialize_share_to_button=2130838335;
		public static final int umeng_socialize_share_transparent_corner=2130838336;
		public static final int umeng_socialize_share_video=2130838337;
		public static final int umeng_socialize_shareboard_item_background=2130838338;
		public static final int umeng_socialize_sidebar_normal=2130838339;
		public static final int umeng_socialize_sidebar_selected=2130838340;
		public static final int umeng_socialize_sidebar_selector=2130838341;
		public static final int umeng_socialize_sina_off=2130838342;
		public static final int umeng_socialize_sina_on=2130838343;
		public static final int umeng_socialize_sms_off=2130838344;
		public static final int umeng_socialize_sms_on=2130838345;
		public static final int umeng_socialize_title_back_bt=2130838346;
		public static final int umeng_socialize_title_back_bt_normal=2130838347;
		public static final int umeng_socialize_title_back_bt_selected=2130838348;
		public static final int umeng_socialize_title_right_bt=2130838349;
		public static final int umeng_socialize_title_right_bt_normal=2130838350;
		public static final int umeng_socialize_title_right_bt_selected=2130838351;
		public static final int umeng_socialize_title_tab_button_left=2130838352;
		public static final int umeng_socialize_title_tab_button_right=2130838353;
		public static final int umeng_socialize_title_tab_left_normal=2130838354;
		public static final int umeng_socialize_title_tab_left_pressed=2130838355;
		public static final int umeng_socialize_title_tab_right_normal=2130838356;
		public static final int umeng_socialize_title_tab_right_pressed=2130838357;
		public static final int umeng_socialize_twitter=2130838358;
		public static final int umeng_socialize_tx_off=2130838359;
		public static final int umeng_socialize_tx_on=2130838360;
		public static final int umeng_socialize_wechat=2130838361;
		public static final int umeng_socialize_wechat_gray=2130838362;
		public static final int umeng_socialize_window_shadow_pad=2130838363;
		public static final int umeng_socialize_wxcircle=2130838364;
		public static final int umeng_socialize_wxcircle_gray=2130838365;
		public static final int umeng_socialize_x_button=2130838366;
		public static final int view_module_1_click=2130838367;
		public static final int view_module_2_click=2130838368;
		public static final int view_webview_progressbar=2130838369;
		
		public drawable()
		{
		}
	}
	
	public static final class mipmap
	{
		public static final int ic_launcher=2130903044;
		public static final int ic_launcher_round=2130903045;
		
		public mipmap()
		{
		}
	}
	
	public static final class string
	{
		public static final int action_settings=2131296290;
		public static final int app_name=2131296670;
		public static final int base_share_channel_circle=2131296703;
		public static final int base_share_channel_qq=2131296704;
		public static final int base_share_channel_qzone=2131296705;
		public static final int base_share_channel_wechat=2131296706;
		public static final int base_share_result_fail=2131296707;
		public static final int base_share_result_success=2131296708;
		public static final int check_update_btn_cancel=2131296713;
		public static final int check_update_btn_update=2131296714;
		public static final int check_update_check=2131296715;
		public static final int check_update_fail=2131296716;
		public static final int check_update_high_version=2131296717;
		public static final int check_update_title=2131296718;
		public static final int com_facebook_dialogloginactivity_ok_button=2131296750;
		public static final int com_facebook_requesterror_password_changed=2131296751;
		public static final int com_facebook_requesterror_permissions=2131296752;
		public static final int com_facebook_requesterror_reconnect=2131296753;
		public static final int data_load_fail=2131296794;
		public static final int data_load_loading=2131296795;
		public static final int data_load_refresh=2131296796;
		public static final int down_status_begin=2131296815;
		public static final int down_status_downing=2131296816;
		public static final int down_status_download=2131296817;
		public static final int down_status_fail=2131296818;
		public static final int down_status_install=2131296819;
		public static final int down_status_open=2131296820;
		public static final int ease_appkey=2131296821;
		public static final int ease_customer_account=2131296822;
		public static final int flickr_content=2131296840;
		public static final int flickr_no_client=2131296841;
		public static final int flickr_no_content=2131296842;
		public static final int flickr_showword=2131296843;
		public static final int foursquare_content=2131296846;
		public static final int foursquare_no_client=2131296847;
		public static final int foursquare_showword=2131296848;
		public static final int hello_world=2131296953;
		public static final int kakao_content=2131296960;
		public static final int kakao_no_client=2131296961;
		public static final int kakao_no_content=2131296962;
		public static final int kakao_showword=2131296963;
		public static final int line_content=2131297018;
		public static final int line_no_client=2131297019;
		public static final int line_no_content=2131297020;
		public static final int line_showword=2131297021;
		public static final int linkedin_content=2131297022;
		public static final int linkedin_no_client=2131297023;
		public static final int linkedin_showword=2131297024;
		public static final int network_connections_canel=2131297067;
		public static final int network_connections_check=2131297068;
		public static final int network_connections_disconnection=2131297069;
		public static final int network_connections_err=2131297070;
		public static final int network_connections_refresh=2131297071;
		public static final int network_connections_settings=2131297072;
		public static final int pocket_content=2131297082;
		public static final int pocket_no_client=2131297083;
		public static final int pocket_showword=2131297084;
		public static final int pull_to_refresh_pull_label=2131297087;
		public static final int pull_to_refresh_refreshing_label=2131297088;
		public static final int pull_to_refresh_release_label=2131297089;
		public static final int pull_to_refresh_tap_label=2131297090;
		public static final int share_channel_qq_app_id=2131297104;
		public static final int share_channel_qq_app_key=2131297105;
		public static final int share_channel_wechat_id=2131297106;
		public static final int share_channel_wechat_secret=2131297107;
		public static final int software_version=2131297115;
		public static final int tumblr_content=2131297181;
		public static final int tumblr_no_client=2131297182;
		public static final int tumblr_no_content=2131297183;
		public static final int tumblr_showword=2131297184;
		public static final int umeng_app_channel=2131297185;
		public static final int umeng_app_key=2131297186;
		public static final int umeng_example_home_btn_plus=2131297187;
		public static final int umeng_fb_back=2131297188;
		public static final int umeng_fb_change_contact_title=2131297189;
		public static final int umeng_fb_contact_email=2131297190;
		public static final int umeng_fb_contact_info=2131297191;
		public static final int umeng_fb_contact_info_hint=2131297192;
		public static final int umeng_fb_contact_key_email=2131297193;
		public static final int umeng_fb_contact_key_other=2131297194;
		public static final int umeng_fb_contact_key_phone=2131297195;
		public static final int umeng_fb_contact_key_qq=2131297196;
		public static final int umeng_fb_contact_other=2131297197;
		public static final int umeng_fb_contact_phone=2131297198;
		public static final int umeng_fb_contact_qq=2131297199;
		public static final int umeng_fb_contact_save=2131297200;
		public static final int umeng_fb_count_down=2131297201;
		public static final int umeng_fb_feedback=2131297202;
		public static final int umeng_fb_no_record_permission=2131297203;
		public static final int umeng_fb_notification_content_formatter_multiple_msg=2131297204;
		public static final int umeng_fb_notification_content_formatter_single_msg=2131297205;
		public static final int umeng_fb_notification_ticker_text=2131297206;
		public static final int umeng_fb_please_select_picture=2131297207;
		public static final int umeng_fb_press_speech=2131297208;
		public static final int umeng_fb_record_fail=2131297209;
		public static final int umeng_fb_record_time_short=2131297210;
		public static final int umeng_fb_release_cancel=2131297211;
		public static final int umeng_fb_release_send=2131297212;
		public static final int umeng_fb_reply_content_default=2131297213;
		public static final int umeng_fb_send=2131297214;
		public static final int umeng_fb_send_fail=2131297215;
		public static final int umeng_fb_sending=2131297216;
		public static final int umeng_fb_slide_up_cancel=2131297217;
		public static final int umeng_fb_time_minutes_ago=2131297218;
		public static final int umeng_fb_time_pre_year_format=2131297219;
		public static final int umeng_fb_time_right_now=2131297220;
		public static final int umeng_fb_time_this_year_format=2131297221;
		public static final int umeng_fb_title=2131297222;
		public static final int umeng_fb_write_contact_title=2131297223;
		public static final int umeng_socialize_back=2131297224;
		public static final int umeng_socialize_cancel_btn_str=2131297225;
		public static final int umeng_socialize_comment=2131297226;
		public static final int umeng_socialize_comment_detail=2131297227;
		public static final int umeng_socialize_content_hint=2131297228;
		public static final int umeng_socialize_friends=2131297229;
		public static final int umeng_socialize_img_des=2131297230;
		public static final int umeng_socialize_laiwang_default_content=2131297231;
		public static final int umeng_socialize_login=2131297232;
		public static final int umeng_socialize_login_qq=2131297233;
		public static final int umeng_socialize_mail=2131297234;
		public static final int umeng_socialize_msg_hor=2131297235;
		public static final int umeng_socialize_msg_min=2131297236;
		public static final int umeng_socialize_msg_sec=2131297237;
		public static final int umeng_socialize_near_At=2131297238;
		public static final int umeng_socialize_network_break_alert=2131297239;
		public static final int umeng_socialize_send=2131297240;
		public static final int umeng_socialize_send_btn_str=2131297241;
		public static final int umeng_socialize_share=2131297242;
		public static final int umeng_socialize_share_content=2131297243;
		public static final int umeng_socialize_sina=2131297244;
		public static final int umeng_socialize_sms=2131297245;
		public static final int umeng_socialize_text_add_custom_platform=2131297246;
		public static final int umeng_socialize_text_alipay_key=2131297247;
		public static final int umeng_socialize_text_authorize=2131297248;
		public static final int umeng_socialize_text_choose_account=2131297249;
		public static final int umeng_socialize_text_comment_hint=2131297250;
		public static final int umeng_socialize_text_douban_key=2131297251;
		public static final int umeng_socialize_text_evernote_key=2131297252;
		public static final int umeng_socialize_text_facebook_key=2131297253;
		public static final int umeng_socialize_text_flickr_key=2131297254;
		public static final int umeng_socialize_text_foursquare_key=2131297255;
		public static final int umeng_socialize_text_friend_list=2131297256;
		public static final int umeng_socialize_text_googleplus_key=2131297257;
		public static final int umeng_socialize_text_instagram_key=2131297258;
		public static final int umeng_socialize_text_kakao_key=2131297259;
		public static final int umeng_socialize_text_laiwang_dynamic_key=2131297260;
		public static final int umeng_socialize_text_laiwang_key=2131297261;
		public static final int umeng_socialize_text_laiwangdynamic_key=2131297262;
		public static final int umeng_socialize_text_line_key=2131297263;
		public static final int umeng_socialize_text_linkedin_key=2131297264;
		public static final int umeng_socialize_text_loading_message=2131297265;
		public static final int umeng_socialize_text_login_fail=2131297266;
		public static final int umeng_socialize_text_pinterest_key=2131297267;
		public static final int umeng_socialize_text_pocket_key=2131297268;
		public static final int umeng_socialize_text_qq_key=2131297269;
		public static final int umeng_socialize_text_qq_zone_key=2131297270;
		public static final int umeng_socialize_text_renren_key=2131297271;
		public static final int umeng_socialize_text_sina_key=2131297272;
		public static final int umeng_socialize_text_tencent_key=2131297273;
		public static final int umeng_socialize_text_tencent_no_connection=2131297274;
		public static final int umeng_socialize_text_tencent_no_install=2131297275;
		public static final int umeng_socialize_text_tencent_oauth_login_fail=2131297276;
		public static final int umeng_socialize_text_tencent_version_no_match=2131297277;
		public static final int umeng_socialize_text_tumblr_key=2131297278;
		public static final int umeng_socialize_text_twitter_key=2131297279;
		public static final int umeng_socialize_text_ucenter=2131297280;
		public static final int umeng_socialize_text_unauthorize=2131297281;
		public static final int umeng_socialize_text_visitor=2131297282;
		public static final int umeng_socialize_text_waitting=2131297283;
		public static final int umeng_socialize_text_waitting_message=2131297284;
		public static final int umeng_socialize_text_waitting_qq=2131297285;
		public static final int umeng_socialize_text_waitting_qzone=2131297286;
		public static final int umeng_socialize_text_waitting_redirect=2131297287;
		public static final int umeng_socialize_text_waitting_share=2131297288;
		public static final int umeng_socialize_text_waitting_weixin=2131297289;
		public static final int umeng_socialize_text_waitting_weixin_circle=2131297290;
		public static final int umeng_socialize_text_waitting_yixin=2131297291;
		public static final int umeng_socialize_text_waitting_yixin_circle=2131297292;
		public static final int umeng_socialize_text_weixin_circle_key=2131297293;
		public static final int umeng_socialize_text_weixin_fav_key=2131297294;
		public static final int umeng_socialize_text_weixin_key=2131297295;
		public static final int umeng_socialize_text_wenxin_fav=2131297296;
		public static final int umeng_socialize_text_whatsapp_key=2131297297;
		public static final int umeng_socialize_text_ydnote_key=2131297298;
		public static final int umeng_socialize_text_yixin_key=2131297299;
		public static final int umeng_socialize_text_yixincircle_key=2131297300;
		public static final int umeng_socialize_tip_blacklist=2131297301;
		public static final int umeng_socialize_tip_loginfailed=2131297302;
		public static final int umeng_socialize_ucenter_login_title_guide=2131297303;
		public static final int umeng_socialize_ucenter_login_title_platform=2131297304;
		public static final int view_request_chech=2131297310;
		public static final int view_request_fail=2131297311;
		public static final int view_request_refresh=2131297312;
		public static final int view_wait_message=2131297313;
		public static final int whatsapp_content=2131297314;
		public static final int whatsapp_no_client=2131297315;
		public static final int whatsapp_no_content=2131297316;
		public static final int whatsapp_showword=2131297317;
		public static final int ynote_content=2131297320;
		public static final int ynote_no_client=2131297321;
		public static final int ynote_no_content=2131297322;
		public static final int ynote_showword=2131297323;
		
		public string()
		{
		}
	}
	
	public static final class style
	{
		public static final int ACPLDialog=2131427490;
		public static final int AppBaseTheme=2131427340;
		public static final int AppTheme=2131427505;
		public static final int Theme_UMDefault=2131427633;
		public static final int Theme_UMDialog=2131427634;
		public static final int background_text_1_1=2131427767;
		public static final int background_text_1_2=2131427768;
		public static final int background_text_1_3=2131427769;
		public static final int background_text_1_4=2131427770;
		public static final int background_text_2_1=2131427771;
		public static final int background_text_2_2=2131427772;
		public static final int background_text_2_3=2131427773;
		public static final int background_text_2_4=2131427774;
		public static final int background_text_3_1=2131427775;
		public static final int background_text_3_2=2131427776;
		public static final int background_text_3_3=2131427777;
		public static final int background_text_3_4=2131427778;
		public static final int background_text_4_1=2131427779;
		public static final int background_text_4_2=2131427780;
		public static final int background_text_4_3=2131427781;
		public static final int background_text_4_4=2131427782;
		public static final int background_text_6_1=2131427783;
		public static final int background_text_6_2=2131427784;
		public static final int background_text_6_3=2131427785;
		public static final int background_text_6_4=2131427786;
		public static final int button_1_1=2131427787;
		public static final int button_1_2=2131427788;
		public static final int button_2_1=2131427789;
		public static final int button_2_2=2131427790;
		public static final int button_3_1=2131427791;
		public static final int button_3_2=2131427792;
		public static final int button_4_1=2131427793;
		public static final int button_4_2=2131427794;
		public static final int button_back=2131427795;
		public static final int button_back_1=2131427796;
		public static final int button_close=2131427797;
		public static final int button_close_1=2131427798;
		public static final int button_setting=2131427799;
		public static final int button_warning_1=2131427800;
		public static final int button_warning_2=2131427801;
		public static final int main_text_1_1=2131427807;
		public static final int main_text_1_2=2131427808;
		public static final int main_text_1_3=2131427809;
		public static final int main_text_1_4=2131427810;
		public static final int main_text_2_1=2131427811;
		public static final int main_text_2_2=2131427812;
		public static final int main_text_2_3=2131427813;
		public static final int main_text_2_4=2131427814;
		public static final int main_text_3_1=2131427815;
		public static final int main_text_3_2=2131427816;
		public static final int main_text_3_3=2131427817;
		public static final int main_text_3_4=2131427818;
		public static final int main_text_6_1=2131427819;
		public static final int main_text_6_2=2131427820;
		public static final int main_text_6_3=2131427821;
		public static final int main_text_6_4=2131427822;
		public static final int module_1_text_1_1=2131427823;
		public static final int module_1_text_1_2=2131427824;
		public static final int module_1_text_1_3=2131427825;
		public static final int module_1_text_1_4=2131427826;
		public static final int module_1_text_2_1=2131427827;
		public static final int module_1_text_2_2=2131427828;
		public static final int module_1_text_2_3=2131427829;
		public static final int module_1_text_2_4=2131427830;
		public static final int module_1_text_3_1=2131427831;
		public static final int module_1_text_3_2=2131427832;
		public static final int module_1_text_3_3=2131427833;
		public static final int module_1_text_3_4=2131427834;
		public static final int module_1_text_4_1=2131427835;
		public static final int module_1_text_4_2=2131427836;
		public static final int module_1_text_4_3=2131427837;
		public static final int module_1_text_4_4=2131427838;
		public static final int module_1_text_6_1=2131427839;
		public static final int module_1_text_6_2=2131427840;
		public static final int module_1_text_6_3=2131427841;
		public static final int module_1_text_6_4=2131427842;
		public static final int module_2_text_1_1=2131427843;
		public static final int module_2_text_1_2=2131427844;
		public static final int module_2_text_1_3=2131427845;
		public static final int module_2_text_1_4=2131427846;
		public static final int module_2_text_2_1=2131427847;
		public static final int module_2_text_2_2=2131427848;
		public static final int module_2_text_2_3=2131427849;
		public static final int module_2_text_2_4=2131427850;
		public static final int module_2_text_3_1=2131427851;
		public static final int module_2_text_3_2=2131427852;
		public static final int module_2_text_3_3=2131427853;
		public static final int module_2_text_3_4=2131427854;
		public static final int module_2_text_4_1=2131427855;
		public static final int module_2_text_4_2=2131427856;
		public static final int module_2_text_4_3=2131427857;
		public static final int module_2_text_4_4=2131427858;
		public static final int module_2_text_6_1=2131427859;
		public static final int module_2_text_6_2=2131427860;
		public static final int module_2_text_6_3=2131427861;
		public static final int module_2_text_6_4=2131427862;
		public static final int umeng_fb_activity=2131427869;
		public static final int umeng_fb_image_dialog_anim=2131427870;
		public static final int umeng_fb_speech_dialog_style=2131427871;
		public static final int umeng_socialize_action_bar_item_im=2131427872;
		public static final int umeng_socialize_action_bar_item_tv=2131427873;
		public static final int umeng_socialize_action_bar_itemlayout=2131427874;
		public static final int umeng_socialize_dialog_anim_fade=2131427875;
		public static final int umeng_socialize_dialog_animations=2131427876;
		public static final int umeng_socialize_divider=2131427877;
		public static final int umeng_socialize_edit_padding=2131427878;
		public static final int umeng_socialize_list_item=2131427879;
		public static final int umeng_socialize_popup_dialog=2131427880;
		public static final int umeng_socialize_popup_dialog_anim=2131427881;
		public static final int umeng_socialize_shareboard_animation=2131427882;
		public static final int warning_text_1_1=2131427883;
		public static final int warning_text_1_2=2131427884;
		
		public style()
		{
		}
	}
	
	public static final class xml
	{
		public static final int help=2131165185;
		public static final int settings=2131165186;
		
		public xml()
		{
		}
	}
	
	public R()
	{
	}
}
