/*
 * Defines int identifier constants as public static final fields and nothing else, with no methods
 * and no instance state. Most fields take their value from a literal in their declaration. A
 * smaller set is declared blank and assigned exactly once in the static initializer at the end of
 * the class. Taken together, every value is distinct, and the values rise in the same order as the
 * names sorted by character code. The first read of a blank-final field from another class
 * triggers class initialization, which runs that static block.
 */
package com.zalmevia.nfxutils.ui;

/**
 * The class is final and holds only static fields, so it exists purely as a namespace of numbers.
 * Fields given a literal initializer are constant variables: a use in another class takes the
 * value directly and does not load this class. Changing such a literal therefore only reaches
 * callers once they are rebuilt. The fields left blank and set in the static block are read at run
 * time instead.
 */
public final class R$id {
    /**
     * Upper-case names come first because their letters sort before every lower-case letter.
     * BOTTOM_END at 2131361793 is the smallest value here, and zero_corner_chip at 2131362863 is
     * the largest.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * Values are not contiguous: nine numbers between BOTTOM_START (2131361794) and NO_DEBUG
     * (2131361804) belong to no field of this class. Code must not derive one id from another by
     * adding or subtracting offsets.
     */
    public static final int NO_DEBUG = 2131361804;
    public static final int SHOW_ALL = 2131361809;
    public static final int SHOW_PATH = 2131361810;
    public static final int SHOW_PROGRESS = 2131361811;
    public static final int TOP_END = 2131361819;
    public static final int TOP_START = 2131361820;
    public static final int accelerate = 2131361821;
    public static final int accessibility_action_clickable_span = 2131361826;
    /**
     * These thirty-two fields are ordered by their names as strings, not by the numeric suffix.
     * After _0 (2131361827) and _1 (2131361828) the next value goes to _10 (2131361829), so the
     * suffix does not predict the value.
     */
    public static final int accessibility_custom_action_0 = 2131361827;
    public static final int accessibility_custom_action_1 = 2131361828;
    public static final int accessibility_custom_action_10 = 2131361829;
    public static final int accessibility_custom_action_11 = 2131361830;
    public static final int accessibility_custom_action_12 = 2131361831;
    public static final int accessibility_custom_action_13 = 2131361832;
    public static final int accessibility_custom_action_14 = 2131361833;
    public static final int accessibility_custom_action_15 = 2131361834;
    public static final int accessibility_custom_action_16 = 2131361835;
    public static final int accessibility_custom_action_17 = 2131361836;
    public static final int accessibility_custom_action_18 = 2131361837;
    public static final int accessibility_custom_action_19 = 2131361838;
    /**
     * A worked case of the string ordering: _2 sorts after _19, so it gets 2131361839, which is
     * twelve above _0, not two.
     */
    public static final int accessibility_custom_action_2 = 2131361839;
    public static final int accessibility_custom_action_20 = 2131361840;
    public static final int accessibility_custom_action_21 = 2131361841;
    public static final int accessibility_custom_action_22 = 2131361842;
    public static final int accessibility_custom_action_23 = 2131361843;
    public static final int accessibility_custom_action_24 = 2131361844;
    public static final int accessibility_custom_action_25 = 2131361845;
    public static final int accessibility_custom_action_26 = 2131361846;
    public static final int accessibility_custom_action_27 = 2131361847;
    public static final int accessibility_custom_action_28 = 2131361848;
    public static final int accessibility_custom_action_29 = 2131361849;
    /**
     * Likewise _3 (2131361850) follows _29, and _30 and _31 come before _4; a loop that adds its
     * index to _0 would land on the wrong constants.
     */
    public static final int accessibility_custom_action_3 = 2131361850;
    public static final int accessibility_custom_action_30 = 2131361851;
    public static final int accessibility_custom_action_31 = 2131361852;
    public static final int accessibility_custom_action_4 = 2131361853;
    public static final int accessibility_custom_action_5 = 2131361854;
    public static final int accessibility_custom_action_6 = 2131361855;
    public static final int accessibility_custom_action_7 = 2131361856;
    public static final int accessibility_custom_action_8 = 2131361857;
    public static final int accessibility_custom_action_9 = 2131361858;
    /**
     * A digit sorts before an upper-case letter, so action0 (2131361860) precedes actionDown
     * (2131361861).
     */
    public static final int action0 = 2131361860;
    /**
     * Camel-case names precede the underscore forms that share their prefix, because an upper-case
     * letter sorts before the underscore. That is why actionUp (2131361863) comes before
     * action_bar (2131361865).
     */
    public static final int actionDown = 2131361861;
    public static final int actionDownUp = 2131361862;
    public static final int actionUp = 2131361863;
    public static final int action_bar = 2131361865;
    public static final int action_bar_activity_content = 2131361866;
    public static final int action_bar_container = 2131361867;
    public static final int action_bar_root = 2131361868;
    public static final int action_bar_spinner = 2131361869;
    public static final int action_bar_subtitle = 2131361870;
    public static final int action_bar_title = 2131361871;
    public static final int action_container = 2131361874;
    public static final int action_context_bar = 2131361875;
    public static final int action_divider = 2131361876;
    public static final int action_image = 2131361879;
    public static final int action_menu_divider = 2131361880;
    public static final int action_menu_presenter = 2131361881;
    public static final int action_mode_bar = 2131361882;
    public static final int action_mode_bar_stub = 2131361883;
    public static final int action_mode_close_button = 2131361884;
    public static final int action_text = 2131361888;
    public static final int actions = 2131361889;
    public static final int activity_chooser_view_content = 2131361891;
    public static final int add = 2131361892;
    /**
     * alertTitle (2131361899) sorts before alert_button, which is assigned 2131361900 in the
     * static block, so the blank field fills the gap between this value and aligned.
     */
    public static final int alertTitle = 2131361899;
    /**
     * Blank final, so it is not a constant expression. It cannot appear as a case label in a
     * switch, and it must be assigned exactly once in the static block; removing that assignment
     * or adding a second one stops the class from compiling.
     */
    public static final int alert_button;
    public static final int aligned = 2131361901;
    public static final int allStates = 2131361903;
    public static final int animateToEnd = 2131361906;
    public static final int animateToStart = 2131361907;
    public static final int antiClockwise = 2131361908;
    public static final int anticipate = 2131361909;
    public static final int arc = 2131361911;
    public static final int asConfigured = 2131361912;
    public static final int async = 2131361913;
    public static final int auto = 2131361915;
    public static final int autoComplete = 2131361916;
    public static final int autoCompleteToEnd = 2131361917;
    public static final int autoCompleteToStart = 2131361918;
    /**
     * Another run of unused numbers lies between autoCompleteToStart (2131361918) and barrier
     * (2131361929). Values are spaced by sort position, not packed.
     */
    public static final int barrier = 2131361929;
    public static final int baseline = 2131361930;
    public static final int bestChoice = 2131361933;
    public static final int blocking = 2131361934;
    public static final int bottom = 2131361935;
    public static final int bounce = 2131361936;
    /**
     * Set to 2131361945 in the static block, which falls between bounce (2131361936) and button
     * (2131361964), matching "btn" sorting after "bo" and before "bu".
     */
    public static final int btnRecord;
    public static final int button = 2131361964;
    public static final int buttonImage = 2131361968;
    public static final int buttonPanel = 2131361969;
    /**
     * The blank fields in this group (button_cancel, button_ignore, button_ok) receive 2131361970,
     * 2131361974 and 2131361977. These slot between the literal values around them, so every id in
     * the class stays distinct.
     */
    public static final int button_cancel;
    public static final int button_container = 2131361972;
    public static final int button_ignore;
    public static final int button_image = 2131361975;
    public static final int button_label = 2131361976;
    public static final int button_ok;
    /**
     * buttoncancel and buttonok are separate fields from button_cancel and button_ok, with
     * different values (2131361980 against 2131361970). Choosing the wrong spelling yields a
     * different id without any error.
     */
    public static final int buttoncancel;
    public static final int buttonok;
    public static final int buttons = 2131361982;
    public static final int buttonview_container = 2131361984;
    public static final int callMeasure = 2131361996;
    public static final int cancel_action = 2131362003;
    /**
     * cancel_button gets 2131362004, just above cancel_action (2131362003); the two names share no
     * value despite the shared word.
     */
    public static final int cancel_button;
    public static final int carryVelocity = 2131362007;
    public static final int center = 2131362008;
    public static final int centerCrop = 2131362009;
    public static final int centerInside = 2131362010;
    public static final int chain = 2131362013;
    public static final int chain2 = 2131362014;
    /**
     * checkBox (2131362017) and checkbox (2131362019) differ only in letter case. Java names are
     * case-sensitive, so they are two fields with two values.
     */
    public static final int checkBox;
    public static final int checkbox = 2131362019;
    public static final int checked = 2131362020;
    public static final int chip = 2131362027;
    public static final int chip1 = 2131362028;
    public static final int chip2 = 2131362029;
    public static final int chip3 = 2131362030;
    public static final int chip_group = 2131362031;
    /**
     * Assigned 2131362032 in the static block, between chip_group (2131362031) and circle_center
     * (2131362033).
     */
    public static final int chronometer;
    public static final int circle_center = 2131362033;
    /**
     * clear_button (2131362034) and clear_text (2131362036) are distinct ids; one number between
     * them is not used here.
     */
    public static final int clear_button;
    public static final int clear_text = 2131362036;
    public static final int clockwise = 2131362039;
    public static final int closest = 2131362040;
    public static final int compress = 2131362043;
    public static final int confirm_button = 2131362044;
    public static final int constraint = 2131362046;
    public static final int container = 2131362058;
    public static final int content = 2131362059;
    public static final int contentPanel = 2131362060;
    public static final int contiguous = 2131362062;
    public static final int continuousVelocity = 2131362063;
    public static final int coordinator = 2131362064;
    public static final int cos = 2131362065;
    public static final int counterclockwise = 2131362066;
    public static final int currentState = 2131362074;
    /**
     * Blank final set to 2131362077, which places it after currentState (2131362074) since the
     * underscore sorts after 'S'.
     */
    public static final int current_progress_text_view;
    public static final int custom = 2131362078;
    public static final int customPanel = 2131362079;
    public static final int cut = 2131362080;
    public static final int date_picker_actions = 2131362083;
    public static final int decelerate = 2131362085;
    public static final int decelerateAndComplete = 2131362086;
    public static final int decor_content_parent = 2131362087;
    public static final int default_activity_button = 2131362088;
    public static final int deltaRelative = 2131362089;
    public static final int design_bottom_sheet = 2131362092;
    public static final int design_menu_item_action_area = 2131362093;
    public static final int design_menu_item_action_area_stub = 2131362094;
    public static final int design_menu_item_text = 2131362095;
    public static final int design_navigation_view = 2131362096;
    public static final int dialog_button = 2131362099;
    public static final int disjoint = 2131362108;
    public static final int divider1 = 2131362110;
    public static final int divider2 = 2131362111;
    public static final int divider3 = 2131362112;
    public static final int dragAnticlockwise = 2131362127;
    public static final int dragClockwise = 2131362128;
    public static final int dragDown = 2131362129;
    public static final int dragEnd = 2131362130;
    public static final int dragLeft = 2131362131;
    public static final int dragRight = 2131362132;
    public static final int dragStart = 2131362133;
    public static final int dragUp = 2131362134;
    public static final int dropdown_editable = 2131362138;
    public static final int dropdown_menu = 2131362139;
    public static final int dropdown_noneditable = 2131362140;
    public static final int easeIn = 2131362141;
    public static final int easeInOut = 2131362142;
    public static final int easeOut = 2131362143;
    public static final int east = 2131362144;
    public static final int edit_query = 2131362158;
    public static final int edittext_dropdown_editable = 2131362163;
    public static final int edittext_dropdown_noneditable = 2131362164;
    public static final int elastic = 2131362166;
    public static final int end = 2131362172;
    public static final int endToStart = 2131362173;
    public static final int end_padder = 2131362174;
    /**
     * Set to 2131362178, between end_padder (2131362174) and expand_activities_button
     * (2131362192).
     */
    public static final int errorMessage;
    public static final int expand_activities_button = 2131362192;
    public static final int expanded_menu = 2131362193;
    /**
     * fab_play is set to 2131362195, one below fade (2131362196). Because it is not a constant
     * expression, a read of it from another class loads this class first.
     */
    public static final int fab_play;
    public static final int fade = 2131362196;
    /**
     * file_length_text_view (2131362214) and file_name_text_view (2131362216) come from the static
     * block; both sit between fade and fill.
     */
    public static final int file_length_text_view;
    public static final int file_name_text_view;
    public static final int fill = 2131362218;
    public static final int fillWithAnimation = 2131362219;
    public static final int filled = 2131362222;
    public static final int fitCenter = 2131362239;
    public static final int fitEnd = 2131362240;
    public static final int fitStart = 2131362241;
    public static final int fitXY = 2131362243;
    public static final int fixed = 2131362244;
    public static final int flip = 2131362246;
    public static final int floating = 2131362247;
    public static final int forever = 2131362255;
    public static final int fragment_container_view_tag = 2131362260;
    public static final int fragment_record = 2131362261;
    public static final int frost = 2131362263;
    public static final int fullscreen_header = 2131362264;
    public static final int ghost_view = 2131362268;
    public static final int ghost_view_holder = 2131362269;
    /**
     * Set to 2131362274, directly below gone (2131362275).
     */
    public static final int go_to_page_view;
    public static final int gone = 2131362275;
    public static final int goto_container = 2131362276;
    public static final int group_divider = 2131362280;
    public static final int guideline = 2131362287;
    public static final int guideline4 = 2131362289;
    public static final int header_title = 2131362298;
    public static final int home = 2131362304;
    public static final int honorRequest = 2131362307;
    public static final int horizontal_only = 2131362308;
    public static final int icon = 2131362311;
    public static final int icon_frame = 2131362312;
    public static final int icon_group = 2131362313;
    public static final int iconics_tag_id = 2131362315;
    public static final int ignore = 2131362318;
    public static final int ignoreRequest = 2131362319;
    public static final int image = 2131362322;
    public static final int immediateStop = 2131362326;
    /**
     * Declared before included, yet given 2131362330, which is above included (2131362328). The
     * value follows name order ("inc" before "ind"), not declaration order, so neighbours in the
     * source are not always neighbours in value.
     */
    public static final int indicator_dots;
    public static final int included = 2131362328;
    public static final int info = 2131362331;
    public static final int invisible = 2131362336;
    public static final int inward = 2131362337;
    public static final int italic = 2131362338;
    public static final int item_touch_helper_previous_elevation = 2131362340;
    public static final int jumpToEnd = 2131362341;
    public static final int jumpToStart = 2131362342;
    public static final int labeled = 2131362357;
    public static final int layout = 2131362358;
    public static final int left = 2131362360;
    public static final int leftToRight = 2131362361;
    public static final int line1 = 2131362364;
    public static final int line3 = 2131362365;
    public static final int linear = 2131362366;
    public static final int listMode = 2131362371;
    public static final int list_item = 2131362373;
    public static final int log_out = 2131362379;
    /**
     * log_out_view (2131362380) is one above log_out (2131362379); the two are separate ids.
     */
    public static final int log_out_view;
    public static final int masked = 2131362395;
    public static final int match_constraint = 2131362396;
    public static final int match_parent = 2131362398;
    public static final int material_clock_display = 2131362399;
    public static final int material_clock_face = 2131362400;
    public static final int material_clock_hand = 2131362401;
    public static final int material_clock_period_am_button = 2131362402;
    public static final int material_clock_period_pm_button = 2131362403;
    public static final int material_clock_period_toggle = 2131362404;
    public static final int material_hour_text_input = 2131362405;
    public static final int material_hour_tv = 2131362406;
    public static final int material_label = 2131362407;
    public static final int material_minute_text_input = 2131362408;
    public static final int material_minute_tv = 2131362409;
    public static final int material_textinput_timepicker = 2131362410;
    public static final int material_timepicker_cancel_button = 2131362411;
    public static final int material_timepicker_container = 2131362412;
    public static final int material_timepicker_edit_text = 2131362413;
    public static final int material_timepicker_mode_button = 2131362414;
    public static final int material_timepicker_ok_button = 2131362415;
    public static final int material_timepicker_view = 2131362416;
    public static final int material_value_index = 2131362417;
    public static final int matrix = 2131362418;
    public static final int media_actions = 2131362419;
    public static final int mediaplayer_view = 2131362420;
    /**
     * message receives 2131362422 in the static block, after mediaplayer_view (2131362420).
     */
    public static final int message;
    public static final int middle = 2131362429;
    public static final int mini = 2131362430;
    public static final int month_grid = 2131362432;
    public static final int month_navigation_bar = 2131362433;
    public static final int month_navigation_fragment_toggle = 2131362434;
    public static final int month_navigation_next = 2131362435;
    public static final int month_navigation_previous = 2131362436;
    public static final int month_title = 2131362437;
    public static final int motion_base = 2131362439;
    public static final int mtrl_anchor_parent = 2131362440;
    public static final int mtrl_calendar_day_selector_frame = 2131362441;
    public static final int mtrl_calendar_days_of_week = 2131362442;
    public static final int mtrl_calendar_frame = 2131362443;
    public static final int mtrl_calendar_main_pane = 2131362444;
    public static final int mtrl_calendar_months = 2131362445;
    public static final int mtrl_calendar_selection_frame = 2131362446;
    public static final int mtrl_calendar_text_input_frame = 2131362447;
    public static final int mtrl_calendar_year_selector_frame = 2131362448;
    public static final int mtrl_card_checked_layer_id = 2131362449;
    public static final int mtrl_child_content_container = 2131362450;
    public static final int mtrl_internal_children_alpha_tag = 2131362451;
    public static final int mtrl_motion_snapshot_view = 2131362452;
    public static final int mtrl_picker_fullscreen = 2131362453;
    public static final int mtrl_picker_header = 2131362454;
    public static final int mtrl_picker_header_selection_text = 2131362455;
    public static final int mtrl_picker_header_title_and_selection = 2131362456;
    public static final int mtrl_picker_header_toggle = 2131362457;
    public static final int mtrl_picker_text_input_date = 2131362458;
    public static final int mtrl_picker_text_input_range_end = 2131362459;
    public static final int mtrl_picker_text_input_range_start = 2131362460;
    public static final int mtrl_picker_title_text = 2131362461;
    public static final int mtrl_view_tag_bottom_padding = 2131362462;
    public static final int multiply = 2131362463;
    public static final int navigation_bar_item_active_indicator_view = 2131362471;
    public static final int navigation_bar_item_icon_container = 2131362472;
    public static final int navigation_bar_item_icon_view = 2131362473;
    public static final int navigation_bar_item_labels_group = 2131362474;
    public static final int navigation_bar_item_large_label_view = 2131362475;
    public static final int navigation_bar_item_small_label_view = 2131362476;
    public static final int navigation_header_container = 2131362477;
    public static final int neverCompleteToEnd = 2131362479;
    public static final int neverCompleteToStart = 2131362480;
    public static final int noState = 2131362483;
    public static final int none = 2131362484;
    public static final int normal = 2131362485;
    public static final int north = 2131362486;
    public static final int notification_background = 2131362487;
    public static final int notification_main_column = 2131362491;
    public static final int notification_main_column_container = 2131362492;
    public static final int off = 2131362498;
    public static final int on = 2131362499;
    public static final int outline = 2131362502;
    public static final int outward = 2131362503;
    public static final int overshoot = 2131362506;
    public static final int packed = 2131362507;
    public static final int parallax = 2131362509;
    public static final int parent = 2131362510;
    public static final int parentPanel = 2131362511;
    public static final int parentRelative = 2131362512;
    public static final int parent_matrix = 2131362513;
    public static final int password_toggle = 2131362516;
    public static final int path = 2131362517;
    public static final int pathRelative = 2131362518;
    /**
     * pdf_button (2131362519) and pdf_button_cancel (2131362520) are consecutive values assigned
     * in the static block.
     */
    public static final int pdf_button;
    public static final int pdf_button_cancel;
    public static final int percent = 2131362525;
    public static final int pin = 2131362532;
    /**
     * pin_lock_view (2131362533) and pin_prompt (2131362534) come from the static block, just
     * above pin (2131362532).
     */
    public static final int pin_lock_view;
    public static final int pin_prompt;
    public static final int position = 2131362536;
    public static final int postLayout = 2131362537;
    /**
     * profile_image (2131362538) and progress (2131362540) are blank finals whose values bracket
     * no literal field; progress_circular (2131362542) follows.
     */
    public static final int profile_image;
    public static final int progress;
    public static final int progress_circular = 2131362542;
    public static final int progress_horizontal = 2131362543;
    public static final int radio = 2131362545;
    public static final int rate_me = 2131362546;
    public static final int ratingBar = 2131362547;
    /**
     * recording_instruction_text gets 2131362551 and recording_status_text gets 2131362552. The
     * static block assigns them in the opposite order, which has no effect, since each is written
     * once before any reader sees the class.
     */
    public static final int recording_instruction_text;
    public static final int recording_status_text;
    public static final int rectangles = 2131362554;
    public static final int recycler_view = 2131362558;
    public static final int relativeLayout = 2131362562;
    public static final int reverseSawtooth = 2131362569;
    public static final int right = 2131362580;
    public static final int rightToLeft = 2131362581;
    public static final int right_icon = 2131362582;
    public static final int right_side = 2131362583;
    public static final int rounded = 2131362585;
    public static final int row_index_key = 2131362586;
    /**
     * save_button (2131362588) precedes save_non_transition_alpha (2131362589), matching "bu"
     * before "no".
     */
    public static final int save_button;
    public static final int save_non_transition_alpha = 2131362589;
    public static final int save_overlay_view = 2131362590;
    public static final int sawtooth = 2131362591;
    public static final int scale = 2131362592;
    public static final int screen = 2131362593;
    public static final int scrollIndicatorDown = 2131362596;
    public static final int scrollIndicatorUp = 2131362597;
    public static final int scrollView = 2131362598;
    public static final int scrollable = 2131362600;
    public static final int search_badge = 2131362602;
    public static final int search_bar = 2131362603;
    public static final int search_button = 2131362604;
    public static final int search_close_btn = 2131362605;
    public static final int search_edit_frame = 2131362606;
    public static final int search_go_btn = 2131362607;
    public static final int search_mag_icon = 2131362608;
    public static final int search_plate = 2131362609;
    public static final int search_src_text = 2131362610;
    public static final int search_voice_btn = 2131362611;
    /**
     * seekbar (2131362612) and seekbar_value (2131362613) are adjacent but separate values; only
     * the second is a constant variable.
     */
    public static final int seekbar;
    public static final int seekbar_value = 2131362613;
    public static final int select_dialog_listview = 2131362615;
    public static final int selected = 2131362618;
    public static final int selection_type = 2131362619;
    public static final int separator = 2131362622;
    public static final int sharedValueSet = 2131362631;
    public static final int sharedValueUnset = 2131362632;
    public static final int shortcut = 2131362634;
    public static final int signature_frame = 2131362639;
    /**
     * signature_pad (2131362640) and signature_pad_description (2131362641) lie between
     * signature_frame (2131362639) and sin (2131362642).
     */
    public static final int signature_pad;
    public static final int signature_pad_description;
    public static final int sin = 2131362642;
    public static final int skipped = 2131362644;
    public static final int slide = 2131362645;
    public static final int snackbar_action = 2131362647;
    public static final int snackbar_text = 2131362648;
    public static final int south = 2131362651;
    public static final int spacer = 2131362652;
    public static final int special_effects_controller_view_tag = 2131362653;
    public static final int spinner = 2131362654;
    public static final int spline = 2131362656;
    public static final int split_action_bar = 2131362657;
    public static final int spread = 2131362658;
    public static final int spread_inside = 2131362659;
    public static final int spring = 2131362660;
    public static final int square = 2131362661;
    public static final int src_atop = 2131362662;
    public static final int src_in = 2131362663;
    public static final int src_over = 2131362664;
    public static final int standard = 2131362666;
    public static final int start = 2131362667;
    public static final int startHorizontal = 2131362668;
    public static final int startToEnd = 2131362669;
    public static final int startVertical = 2131362670;
    public static final int staticLayout = 2131362672;
    public static final int staticPostLayout = 2131362673;
    public static final int status_bar_latest_event_content = 2131362675;
    public static final int stop = 2131362691;
    public static final int stretch = 2131362693;
    public static final int submenuarrow = 2131362702;
    public static final int submit_area = 2131362703;
    public static final int switchWidget = 2131362710;
    public static final int tabMode = 2131362712;
    public static final int tag_accessibility_actions = 2131362713;
    public static final int tag_accessibility_clickable_spans = 2131362714;
    public static final int tag_accessibility_heading = 2131362715;
    public static final int tag_accessibility_pane_title = 2131362716;
    public static final int tag_on_apply_window_listener = 2131362717;
    public static final int tag_on_receive_content_listener = 2131362718;
    public static final int tag_on_receive_content_mime_types = 2131362719;
    public static final int tag_screen_reader_focusable = 2131362720;
    public static final int tag_state_description = 2131362721;
    public static final int tag_transition_group = 2131362722;
    public static final int tag_unhandled_key_event_manager = 2131362723;
    public static final int tag_unhandled_key_listeners = 2131362724;
    public static final int tag_window_insets_animation_callback = 2131362725;
    public static final int test_checkbox_android_button_tint = 2131362728;
    public static final int test_checkbox_app_button_tint = 2131362729;
    public static final int test_radiobutton_android_button_tint = 2131362730;
    public static final int test_radiobutton_app_button_tint = 2131362731;
    public static final int text = 2131362732;
    public static final int text2 = 2131362734;
    public static final int textSpacerNoButtons = 2131362736;
    public static final int textSpacerNoTitle = 2131362737;
    public static final int text_input_end_icon = 2131362743;
    public static final int text_input_error_icon = 2131362744;
    public static final int text_input_start_icon = 2131362745;
    public static final int textinput_counter = 2131362755;
    public static final int textinput_error = 2131362756;
    public static final int textinput_helper_text = 2131362757;
    public static final int textinput_placeholder = 2131362758;
    public static final int textinput_prefix_text = 2131362759;
    public static final int textinput_suffix_text = 2131362760;
    /**
     * textview gets 2131362763, after textinput_suffix_text (2131362760) and before time
     * (2131362764).
     */
    public static final int textview;
    public static final int time = 2131362764;
    /**
     * title gets 2131362765. Together with title_page (2131362768) and title_textview
     * (2131362770), it interleaves with the literal fields titleDividerNoCustom and
     * title_template.
     */
    public static final int title;
    public static final int titleDividerNoCustom = 2131362766;
    public static final int title_page;
    public static final int title_template = 2131362769;
    public static final int title_textview;
    public static final int tooltip_nav_up = 2131362775;
    public static final int tooltip_text = 2131362776;
    public static final int top = 2131362777;
    public static final int topPanel = 2131362778;
    public static final int touch_outside = 2131362782;
    public static final int transition_current_scene = 2131362786;
    public static final int transition_layout_save = 2131362787;
    public static final int transition_position = 2131362788;
    public static final int transition_scene_layoutid_cache = 2131362789;
    public static final int transition_transform = 2131362790;
    public static final int triangle = 2131362791;
    /**
     * Set to 2131362799, between triangle (2131362791) and unchecked (2131362807).
     */
    public static final int txt_total_pages;
    public static final int unchecked = 2131362807;
    public static final int uniform = 2131362808;
    public static final int unlabeled = 2131362809;
    public static final int up = 2131362812;
    public static final int vertical_only = 2131362821;
    public static final int view_offset_helper = 2131362832;
    public static final int view_transition = 2131362834;
    public static final int view_tree_lifecycle_owner = 2131362835;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362836;
    public static final int view_tree_saved_state_registry_owner = 2131362837;
    public static final int view_tree_view_model_store_owner = 2131362838;
    public static final int visible = 2131362839;
    public static final int visible_removing_fragment_view_tag = 2131362840;
    public static final int west = 2131362852;
    public static final int withinBounds = 2131362857;
    public static final int wrap = 2131362858;
    public static final int wrap_content = 2131362859;
    public static final int wrap_content_constrained = 2131362860;
    public static final int x_left = 2131362861;
    public static final int x_right = 2131362862;
    /**
     * zero_corner_chip at 2131362863 is the largest value in the class, and no blank field is
     * assigned anything above it.
     */
    public static final int zero_corner_chip = 2131362863;

    static {
        // Runs once, during class initialization, before any blank-final field can be read. Each
        // statement is the single permitted write to one blank final, and all thirty-seven blank
        // fields receive a value here.
        alert_button = 2131361900;
        btnRecord = 2131361945;
        button_cancel = 2131361970;
        button_ignore = 2131361974;
        button_ok = 2131361977;
        buttoncancel = 2131361980;
        buttonok = 2131361981;
        cancel_button = 2131362004;
        checkBox = 2131362017;
        chronometer = 2131362032;
        clear_button = 2131362034;
        current_progress_text_view = 2131362077;
        errorMessage = 2131362178;
        fab_play = 2131362195;
        file_length_text_view = 2131362214;
        file_name_text_view = 2131362216;
        go_to_page_view = 2131362274;
        indicator_dots = 2131362330;
        log_out_view = 2131362380;
        message = 2131362422;
        pdf_button = 2131362519;
        pdf_button_cancel = 2131362520;
        pin_lock_view = 2131362533;
        pin_prompt = 2131362534;
        profile_image = 2131362538;
        progress = 2131362540;
        recording_status_text = 2131362552;
        // Written after recording_status_text although declared before it; blank finals may be
        // assigned in any order within the block.
        recording_instruction_text = 2131362551;
        save_button = 2131362588;
        seekbar = 2131362612;
        signature_pad = 2131362640;
        signature_pad_description = 2131362641;
        textview = 2131362763;
        // The value falls between time (2131362764) and titleDividerNoCustom (2131362766), keeping
        // the name-to-value order intact.
        title = 2131362765;
        title_page = 2131362768;
        title_textview = 2131362770;
        // Last assignment of the block; after it, every field of the class holds its final value.
        txt_total_pages = 2131362799;
    }
}
