package com.alleren.iptv;

public final class R {

    public static final class drawable {
        public static int app_banner = 2131165185;
        public static int bg_live = 2131165186;
        public static int channel_selected_bg = 2131165187;
        public static int ic_launcher_background = 2131165275;
        public static int ic_live_tv = 2131165276;
        public static int ic_movies = 2131165277;
        public static int ic_series = 2131165278;
        public static int ic_settings = 2131165279;
        public static int ic_device_info = 2131165273;
        public static int ic_favorites = 2131165274;
        public static int mp5_logo = 2131165339;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {}
    }

    public static final class layout {
        public static int player_view = 2131492951;

        private layout() {}
    }

    public static final class id {
        public static int player_view = 2131362085;

        private id() {}
    }

    public static final class string {
        // Nav
        public static int app_name = 2131755027;
        public static int nav_live_tv = 2131755278;
        public static int nav_movies = 2131755279;
        public static int nav_series = 2131755281;
        public static int nav_search = 2131755280;
        public static int nav_settings = 2131755282;
        public static int nav_device_info = 2131755276;
        // Types
        public static int type_movie = 2131755396;
        public static int type_live = 2131755395;
        public static int type_series = 2131755397;
        public static int search_movie = 2131755343;
        public static int search_series = 2131755344;
        public static int recently_watched_channels = 2131755335;
        public static int all_categories = 2131755022;
        public static int all_categories_title = 2131755023;
        public static int no_channel_found = 2131755288;
        public static int no_movie_found = 2131755292;
        public static int no_series_found = 2131755297;
        public static int no_episodes_found = 2131755289;
        public static int no_favorites = 2131755290;
        public static int no_hidden_channels = 2131755291;
        public static int no_program_info = 2131755294;
        public static int no_audio_track = 2131755286;
        public static int no_subtitle_track = 2131755298;
        public static int favorites_title = 2131755152;
        public static int qr_scan_instruction = 2131755327;
        public static int update_available = 2131755402;
        public static int update_message = 2131755405;
        public static int update_button = 2131755403;
        public static int update_later = 2131755404;
        public static int force_update_message = 2131755153;
        // Login
        public static int tab_account = 2131755380;
        public static int tab_xtream_codes = 2131755386;
        public static int tab_m3u_url = 2131755382;
        public static int tab_qr_load = 2131755384;
        public static int tab_live_tv = 2131755381;
        public static int tab_movies = 2131755383;
        public static int tab_series = 2131755385;
        public static int server_url = 2131755357;
        public static int username = 2131755408;
        public static int password = 2131755308;
        public static int connect = 2131755057;
        public static int ok = 2131755304;
        public static int cancel = 2131755050;
        public static int retry = 2131755337;
        public static int account_login_info = 2131755011;
        public static int m3u_url_label = 2131755266;
        public static int m3u_url_placeholder = 2131755267;
        public static int error_device_limit = 2131755089;
        public static int error_connection = 2131755088;
        public static int error_email_exists = 2131755090;
        public static int error_auto_login_failed = 2131755087;
        public static int qr_waiting = 2131755328;
        // Home
        public static int home_title = 2131755157;
        // EPG
        public static int epg_timeline = 2131755086;
        public static int no_program_info_today = 2131755295;
        public static int next_program = 2131755285;
        // Device info
        public static int device_info_title = 2131755073;
        public static int device_android_id = 2131755069;
        public static int device_android_version = 2131755070;
        public static int device_brand = 2131755072;
        public static int device_manufacturer = 2131755076;
        public static int device_scan_qr = 2131755081;
        public static int device_activation_url = 2131755068;
        public static int device_license_free = 2131755074;
        public static int device_license_status = 2131755075;
        public static int device_mode_mobile = 2131755078;
        public static int device_mode_tv = 2131755079;
        public static int device_mode_label = 2131755077;
        public static int device_app_version = 2131755071;
        // QR
        public static int qr_playlist_found = 2131755326;
        public static int play_button = 2131755318;
        public static int track_number = 2131755393;
        public static int time_format_label = 2131755390;
        // General
        public static int cast = 2131755051;
        public static int play = 2131755317;
        public static int back = 2131755037;
        public static int director = 2131755082;
        public static int genre = 2131755154;
        public static int aspect_original = 2131755030;
        public static int aspect_fill = 2131755028;
        public static int aspect_fit = 2131755029;
        // Settings – General
        public static int settings_title = 2131755358;
        public static int section_account = 2131755346;
        public static int section_timer = 2131755352;
        public static int section_general = 2131755349;
        public static int section_player = 2131755350;
        public static int section_audio_subtitle = 2131755347;
        public static int section_security = 2131755351;
        public static int section_epg = 2131755348;
        public static int account_email = 2131755009;
        public static int account_password = 2131755016;
        public static int account_name = 2131755013;
        public static int account_login = 2131755010;
        public static int account_register = 2131755018;
        public static int account_logout = 2131755012;
        public static int account_cancel = 2131755008;
        public static int time_format_12h = 2131755388;
        public static int time_format_24h = 2131755389;
        public static int app_language_label = 2131755026;
        public static int lang_turkish = 2131755164;
        public static int lang_english = 2131755161;
        public static int no_results = 2131755296;
        // Settings – Player
        public static int save = 2131755338;
        public static int aspect_ratio_label = 2131755031;
        public static int playback_speed = 2131755319;
        public static int hardware_acceleration = 2131755155;
        public static int buffer_size_label = 2131755042;
        public static int buffer_low = 2131755040;
        public static int buffer_medium = 2131755041;
        public static int buffer_high = 2131755039;
        public static int subtitle_label = 2131755372;
        public static int subtitle_number = 2131755374;
        public static int subtitle_short = 2131755376;
        public static int subtitle_off = 2131755375;
        public static int subtitle_font_size = 2131755371;
        public static int subtitle_background = 2131755369;
        public static int no_subtitle_track_vlc = 2131755299;
        public static int skip_ad = 2131755360;
        public static int advertisement = 2131755021;
        public static int audio_label = 2131755032;
        public static int audio_language = 2131755033;
        public static int disable_subtitles = 2131755083;
        // Settings – Timers
        public static int sleep_timer = 2131755361;
        public static int wrong_pin = 2131755411;
        // Settings – Security
        public static int parental_pin = 2131755307;
        public static int pin_not_set = 2131755312;
        public static int tv_menu_hint = 2131755394;
        public static int locked_message = 2131755205;
        // Channel
        public static int search_channel = 2131755341;
        public static int select_channel = 2131755353;
        public static int movies_results = 2131755275;
        public static int account_no_playlists = 2131755014;
        public static int account_ok = 2131755015;
        public static int account_password_rules = 2131755017;
        public static int account_sync_info = 2131755019;
        public static int add_new_profile = 2131755020;
        public static int announcement_title = 2131755025;
        public static int audio_passthrough = 2131755034;
        public static int audio_subtitle = 2131755035;
        public static int back_button = 2131755038;
        public static int cast_label = 2131755052;
        public static int clear = 2131755053;
        public static int close = 2131755054;
        public static int content_type_live = 2131755058;
        public static int content_type_movie = 2131755059;
        public static int content_type_series = 2131755060;
        public static int custom_option = 2131755061;
        public static int default_option = 2131755064;
        public static int default_player = 2131755065;
        public static int delete = 2131755067;
        public static int device_model = 2131755080;
        public static int edit = 2131755085;
        public static int error_invalid_credentials = 2131755091;
        public static int error_invalid_email = 2131755092;
        public static int error_invalid_url = 2131755093;
        public static int error_m3u_connection = 2131755094;
        public static int error_password_max = 2131755095;
        public static int error_password_min = 2131755096;
        public static int error_password_spaces = 2131755097;
        public static int hidden_channels_title = 2131755156;
        public static int info_button = 2131755160;
        public static int lang_french = 2131755162;
        public static int lang_german = 2131755163;
        public static int live_badge = 2131755203;
        public static int live_tv_results = 2131755204;
        public static int login_subtitle = 2131755206;
        public static int logout = 2131755207;
        public static int long_press_hint = 2131755208;
        public static int m3u_slow_warning = 2131755265;
        public static int minutes_short = 2131755274;
        public static int nav_favorites = 2131755277;
        public static int next_channel = 2131755284;
        public static int no_audio_track_vlc = 2131755287;
        public static int no_profiles = 2131755293;
        public static int now_playing = 2131755301;
        public static int ntp_sync = 2131755302;
        public static int password_placeholder = 2131755309;
        public static int pause = 2131755310;
        public static int pin_dialog_title = 2131755311;
        public static int pin_placeholder = 2131755313;
        public static int pin_required = 2131755314;
        public static int pin_set = 2131755315;
        public static int pip = 2131755316;
        public static int preferred_audio_lang = 2131755320;
        public static int previous_channel = 2131755321;
        public static int profile_name_optional = 2131755322;
        public static int profile_name_placeholder = 2131755323;
        public static int program_guide = 2131755324;
        public static int qr_device_id = 2131755325;
        public static int recent_searches = 2131755331;
        public static int recently_added = 2131755332;
        public static int recently_added_limit = 2131755333;
        public static int recently_watched = 2131755334;
        public static int recently_watched_limit = 2131755336;
        public static int save_and_connect = 2131755339;
        public static int saved_profiles = 2131755340;
        public static int search_content = 2131755342;
        public static int season_number = 2131755345;
        public static int select_profile = 2131755354;
        public static int series_results = 2131755356;
        public static int show_channel = 2131755359;
        public static int sleep_timer_remaining = 2131755362;
        public static int sort_a_z = 2131755363;
        public static int sort_label = 2131755364;
        public static int sort_last_added = 2131755365;
        public static int sort_z_a = 2131755366;
        public static int start_time = 2131755367;
        public static int subtitle_color = 2131755370;
        public static int subtitle_lang = 2131755373;
        public static int switch_profile = 2131755377;
        public static int ui_scale_label = 2131755398;
        public static int ui_scale_large = 2131755399;
        public static int ui_scale_medium = 2131755400;
        public static int ui_scale_small = 2131755401;
        public static int user_agent_label = 2131755406;
        public static int user_agent_placeholder = 2131755407;
        public static int username_placeholder = 2131755409;
        public static int verify = 2131755410;
        public static int announcement = 2131755500;
        public static int cd_back = 2131755501;
        public static int dismiss = 2131755502;
        public static int search = 2131755503;
        public static int skip = 2131755504;
        public static int update_now = 2131755505;
        public static int add_to_favorites = 2131755620;
        public static int hide_channel = 2131755621;
        public static int resume_prompt_title = 2131755580;
        public static int resume_from_position = 2131755581;
        public static int start_from_beginning = 2131755582;
        public static int player_type_label = 2131755660;

        private string() {}
    }

    public static final class color {
        public static int black = 2131034116;
        public static int background_dark = 2131034115;
        public static int surface_dark = 2131034187;
        public static int primary = 2131034183;
        public static int primary_dark = 2131034184;
        public static int accent = 2131034112;
        public static int white = 2131034190;

        private color() {}
    }

    public static final class style {
        public static int Theme_IPTV = 2131820613;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2132017152;

        private xml() {}
    }

    private R() {}
}
