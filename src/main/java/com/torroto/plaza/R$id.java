package com.torroto.plaza;

/**
 * Each field is a view or menu id from the app's compiled resource table. A lookup such as
 * findViewById, or a menu item id comparison, only finds its target while this number matches the
 * table entry for the same name. The values are static final int constants, so javac copies them
 * into every class that reads them. Changing a value here without recompiling all callers leaves
 * those callers holding the old number.
 */
public final class R$id {
    /**
     * Declaration order is not numeric order. This entry, 2131624009 (0x7F0E0049), sits above the
     * lowest value in the class. Lookups go by value alone, so reordering fields changes nothing,
     * but two fields must never share a value.
     */
    public static final int action_mode_close_button = 2131624009;
    /**
     * This is the lowest id in the class. 2131623936 is 0x7F0E0000 in hex: the top byte 0x7F is
     * the package, the next byte 0x0E is the id type, and the low 16 bits are the entry index, 0
     * here. Every value in this class carries the 0x7F0E prefix.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int home = 2131623940;
    public static final int item_touch_helper_previous_elevation = 2131623941;
    public static final int progress_circular = 2131623942;
    public static final int progress_horizontal = 2131623943;
    public static final int split_action_bar = 2131623944;
    public static final int up = 2131623945;
    public static final int view_offset_helper = 2131623946;
    /**
     * These zxing_ names are used as message and view ids by the barcode-scanning code. They live
     * in the same id space as the app's own ids, so no other name here may reuse their numbers.
     */
    public static final int zxing_back_button = 2131623947;
    public static final int zxing_decode = 2131623948;
    public static final int zxing_decode_failed = 2131623949;
    public static final int zxing_decode_succeeded = 2131623950;
    public static final int zxing_launch_product_query = 2131623951;
    public static final int zxing_quit = 2131623952;
    public static final int zxing_restart_preview = 2131623953;
    public static final int zxing_return_scan_result = 2131623954;
    /**
     * Names such as listMode, normal and the gravity words below are ordinary int constants in
     * this class. Each one still needs a value unique within the id type.
     */
    public static final int listMode = 2131623955;
    public static final int normal = 2131623956;
    public static final int tabMode = 2131623957;
    public static final int disableHome = 2131623958;
    public static final int homeAsUp = 2131623959;
    public static final int none = 2131623960;
    public static final int showCustom = 2131623961;
    public static final int showHome = 2131623962;
    public static final int showTitle = 2131623963;
    public static final int useLogo = 2131623964;
    public static final int enterAlways = 2131623965;
    public static final int enterAlwaysCollapsed = 2131623966;
    public static final int exitUntilCollapsed = 2131623967;
    public static final int scroll = 2131623968;
    public static final int parallax = 2131623969;
    public static final int pin = 2131623970;
    public static final int bottom = 2131623971;
    public static final int center = 2131623972;
    public static final int center_horizontal = 2131623973;
    public static final int center_vertical = 2131623974;
    public static final int end = 2131623975;
    public static final int fill_vertical = 2131623976;
    public static final int left = 2131623977;
    public static final int right = 2131623978;
    public static final int start = 2131623979;
    public static final int top = 2131623980;
    public static final int multiply = 2131623981;
    public static final int screen = 2131623982;
    public static final int src_atop = 2131623983;
    public static final int src_in = 2131623984;
    public static final int src_over = 2131623985;
    public static final int clip_horizontal = 2131623986;
    public static final int clip_vertical = 2131623987;
    public static final int fill = 2131623988;
    public static final int fill_horizontal = 2131623989;
    public static final int mini = 2131623990;
    public static final int horizontal = 2131623991;
    public static final int vertical = 2131623992;
    public static final int alignBounds = 2131623993;
    public static final int alignMargins = 2131623994;
    public static final int beginning = 2131623995;
    public static final int middle = 2131623996;
    public static final int always = 2131623997;
    public static final int collapseActionView = 2131623998;
    public static final int ifRoom = 2131623999;
    public static final int never = 2131624000;
    public static final int withText = 2131624001;
    public static final int fixed = 2131624002;
    public static final int scrollable = 2131624003;
    public static final int wrap_content = 2131624004;
    public static final int triangle = 2131624005;
    public static final int underline = 2131624006;
    public static final int action_bar_title = 2131624007;
    public static final int action_bar_subtitle = 2131624008;
    public static final int activity_chooser_view_content = 2131624010;
    /**
     * Entries 0x4A through 0x4E are assigned out of declaration order: default_activity_button is
     * 0x4D, image 0x4C and expand_activities_button 0x4B. Code should compare against the field,
     * not against a number or its position.
     */
    public static final int default_activity_button = 2131624013;
    public static final int image = 2131624012;
    public static final int list_item = 2131624014;
    public static final int expand_activities_button = 2131624011;
    public static final int icon = 2131624015;
    public static final int title = 2131624016;
    public static final int parentPanel = 2131624017;
    public static final int topPanel = 2131624018;
    public static final int title_template = 2131624019;
    public static final int alertTitle = 2131624020;
    public static final int contentPanel = 2131624021;
    public static final int scrollView = 2131624022;
    public static final int textSpacerNoButtons = 2131624023;
    public static final int customPanel = 2131624024;
    public static final int custom = 2131624025;
    public static final int buttonPanel = 2131624026;
    public static final int expanded_menu = 2131624027;
    public static final int checkbox = 2131624028;
    public static final int shortcut = 2131624029;
    public static final int radio = 2131624030;
    public static final int action_bar_root = 2131624031;
    /**
     * action_mode_bar_stub (0x7F0E0060) is numbered before action_mode_bar (0x7F0E0061), and
     * decor_content_parent before action_bar_container and action_bar. Only uniqueness matters
     * here, not position.
     */
    public static final int action_mode_bar = 2131624033;
    public static final int action_mode_bar_stub = 2131624032;
    public static final int action_bar = 2131624036;
    public static final int action_bar_container = 2131624035;
    public static final int decor_content_parent = 2131624034;
    public static final int action_context_bar = 2131624037;
    public static final int edit_query = 2131624038;
    public static final int search_bar = 2131624039;
    public static final int search_badge = 2131624040;
    public static final int search_button = 2131624041;
    public static final int search_edit_frame = 2131624042;
    public static final int search_mag_icon = 2131624043;
    public static final int search_plate = 2131624044;
    public static final int search_src_text = 2131624045;
    public static final int search_close_btn = 2131624046;
    public static final int submit_area = 2131624047;
    public static final int search_go_btn = 2131624048;
    public static final int search_voice_btn = 2131624049;
    public static final int select_dialog_listview = 2131624050;
    /**
     * From here down the names use the a, f and t prefixes as they stand. Each prefix groups the
     * ids of one family of layouts, and every id keeps a value unique within this class.
     */
    public static final int aDiagnosticButtonHolder = 2131624051;
    public static final int aDiagnosticProgressBar = 2131624052;
    public static final int aDiagnosticResultHolder = 2131624053;
    public static final int act_image_shareElement = 2131624054;
    public static final int act_image_img = 2131624055;
    public static final int act_image_pre_but = 2131624056;
    public static final int act_image_zoomtype = 2131624057;
    public static final int act_image_next_but = 2131624058;
    public static final int act_image_zoom_control = 2131624059;
    public static final int aMainDrawerLayout = 2131624060;
    public static final int aMainViewSwitcher = 2131624061;
    public static final int aMainContainer = 2131624062;
    public static final int aMainWaitSpinner = 2131624063;
    public static final int aMainSearchContainer = 2131624064;
    public static final int tSearchField = 2131624065;
    public static final int tSearchFieldClear = 2131624066;
    public static final int tSearchFieldAction = 2131624067;
    public static final int aMediaList = 2131624068;
    public static final int aMediaControlButton = 2131624069;
    public static final int aProductDrawerLayout = 2131624070;
    public static final int aProductViewSwitcher = 2131624071;
    public static final int aProductContainer = 2131624072;
    public static final int aProductWaitSpinner = 2131624073;
    public static final int snackbar_text = 2131624074;
    public static final int snackbar_action = 2131624075;
    public static final int dialogTitle = 2131624076;
    public static final int dialogVersion = 2131624077;
    public static final int act_prod_flipper_selection_indicator_title = 2131624078;
    public static final int dialog_goto_review_ok_but = 2131624079;
    public static final int dialog_goto_review_not_now_but = 2131624080;
    public static final int dialog_goto_review_never_but = 2131624081;
    public static final int dialogItemsList = 2131624082;
    public static final int fBrowseCampaigns = 2131624083;
    public static final int fBrowseProductCarouselSection = 2131624084;
    public static final int fBrowseProductCarouselTitle = 2131624085;
    public static final int fBrowseProductCarouselHolder = 2131624086;
    public static final int fBrowseProductCarouselButton = 2131624087;
    public static final int fBrowseCatgoriesSection = 2131624088;
    public static final int fBrowseCategoriesHolder = 2131624089;
    public static final int fDrawerHolder = 2131624090;
    public static final int fDrawerHomeButton = 2131624091;
    public static final int fDrawerHomeButtonIcon = 2131624092;
    /**
     * textView is a generic name shared with nothing else here. A lookup with it returns whichever
     * view in the searched hierarchy carries this id.
     */
    public static final int textView = 2131624093;
    public static final int fDrawerFavoriteButton = 2131624094;
    public static final int fDrawerFavoriteButtonIcon = 2131624095;
    public static final int fDrawerFavoriteButtonTitle = 2131624096;
    public static final int fDrawerLastSeenButton = 2131624097;
    public static final int fDrawerLastSeenButtonIcon = 2131624098;
    /**
     * fDrawerLstSeenButtonTitle is spelled as it stands. It differs from fDrawerLastSeenButtonIcon
     * above, so callers must use this exact name.
     */
    public static final int fDrawerLstSeenButtonTitle = 2131624099;
    public static final int fDrawerSettingsButton = 2131624100;
    public static final int fDrawerSettingsButtonIcon = 2131624101;
    public static final int fDrawerMenuHolder = 2131624102;
    public static final int fFavoriteViewSwitcher = 2131624103;
    public static final int fFavoriteListView = 2131624104;
    public static final int fHomeScan = 2131624105;
    public static final int fHomeSearchField = 2131624106;
    public static final int fHomeSearchFieldClear = 2131624107;
    public static final int fHomeSearchAction = 2131624108;
    public static final int fHomeCampaigns = 2131624109;
    public static final int fHomeBrowseButtonHolder = 2131624110;
    public static final int fHomeCampaignLoadingIndicator = 2131624111;
    public static final int fHomeLightBox = 2131624112;
    public static final int main_content = 2131624113;
    public static final int appbar = 2131624114;
    public static final int collapsing_toolbar = 2131624115;
    public static final int fProductImage = 2131624116;
    public static final int toolbar = 2131624117;
    public static final int fProductContainer = 2131624118;
    public static final int fProductRestViewsContainer = 2131624119;
    public static final int fProductImagesActionButtonHolder = 2131624120;
    public static final int fProductImagesSwitcher = 2131624121;
    public static final int fProductFavoriteButton = 2131624122;
    public static final int fProductShareButton = 2131624123;
    public static final int fProductTitleView = 2131624124;
    public static final int fProductDetailSubTitleView = 2131624125;
    public static final int fProductDetailRating = 2131624126;
    public static final int fProductRelatedProductHolder = 2131624127;
    public static final int fProductOffersHolderContainer = 2131624128;
    public static final int fProductDetailOffersLoadingIndicator = 2131624129;
    public static final int fProductOffersHolder = 2131624130;
    public static final int fProductDetailOtherOffersHolder = 2131624131;
    public static final int fProductOtherNewOffersButton = 2131624132;
    public static final int fProductOtherNewOffersLabel = 2131624133;
    public static final int fProductOtherSecondHandOffersButton = 2131624134;
    public static final int fProductOtherSecondHandOffersLabel = 2131624135;
    public static final int fProductDetailImagesHolder = 2131624136;
    public static final int fProductImagesCounterLabel = 2131624137;
    public static final int fProductDetailReviews = 2131624138;
    public static final int fProductDetailReviewsHolder = 2131624139;
    public static final int fProductDetailDescriptionHolder = 2131624140;
    public static final int fProductDetailDescription = 2131624141;
    public static final int fProductDetailSpecsHolder = 2131624142;
    public static final int fProductDetailSpecs = 2131624143;
    public static final int fProductDetailTrackHolder = 2131624144;
    public static final int fProductDetailTrack = 2131624145;
    public static final int fProductDetailTrailerHolder = 2131624146;
    public static final int fProductDetailTrailer = 2131624147;
    public static final int fProductDetailAccessoriesHolder = 2131624148;
    public static final int fProductDetailAccessories = 2131624149;
    public static final int fProductDetailAccessoriesLinkHolder = 2131624150;
    public static final int fProductDetailAccessoriesLink = 2131624151;
    public static final int fProductDetailLastSeenHolder = 2131624152;
    public static final int fProductDetailLastSeen = 2131624153;
    public static final int fProductDetailRecommendationsHolder = 2131624154;
    public static final int fProductDetailRecommendations = 2131624155;
    public static final int fProductDetailLightBox = 2131624156;
    public static final int fProductListHeader = 2131624157;
    /**
     * fproductListHeaderScrollView has a lowercase p, unlike its neighbours. The field name has to
     * match the resource name exactly.
     */
    public static final int fproductListHeaderScrollView = 2131624158;
    public static final int fProductListSortButton = 2131624159;
    public static final int fProductListFilterButton = 2131624160;
    public static final int fProductListActiveFilters = 2131624161;
    public static final int fProductListGridView = 2131624162;
    public static final int fProductListProgressBar = 2131624163;
    public static final int fProductListLightBox = 2131624164;
    public static final int fSearchLoadingIndicator = 2131624165;
    public static final int fSearchProductCarouselHolder = 2131624166;
    public static final int action0 = 2131624167;
    public static final int cancel_action = 2131624168;
    public static final int status_bar_latest_event_content = 2131624169;
    public static final int media_actions = 2131624170;
    public static final int action_divider = 2131624171;
    public static final int line1 = 2131624172;
    public static final int time = 2131624173;
    public static final int chronometer = 2131624174;
    public static final int text2 = 2131624175;
    public static final int line3 = 2131624176;
    public static final int text = 2131624177;
    public static final int info = 2131624178;
    public static final int end_padder = 2131624179;
    public static final int tActiveFilterLabel = 2131624180;
    public static final int tBrowseLogo = 2131624181;
    public static final int tBrowseTitle = 2131624182;
    public static final int tCampaignTitle = 2131624183;
    public static final int tCampaignViewPager = 2131624184;
    public static final int tCampaignIndicator = 2131624185;
    public static final int tCatCarImage = 2131624186;
    public static final int tCatCarLabel = 2131624187;
    public static final int tCategoryNameLabel = 2131624188;
    public static final int tCategoryChevron = 2131624189;
    public static final int tDiagnosticItemText = 2131624190;
    public static final int tDiagnosticItemReason = 2131624191;
    public static final int tDiagnosticItemUrl = 2131624192;
    public static final int tDiagnosticTitle = 2131624193;
    public static final int tDiagnosticResultHolder = 2131624194;
    /**
     * tDialagItemTitle, tDialagItemSubTitle and tDialagItemCheck are spelled as they stand and
     * must be referenced with these exact names.
     */
    public static final int tDialagItemTitle = 2131624195;
    public static final int tDialagItemSubTitle = 2131624196;
    public static final int tDialagItemCheck = 2131624197;
    public static final int tDrawerGroupTitle = 2131624198;
    public static final int tDrawerGroupContainer = 2131624199;
    public static final int tDrawerItemButtonIcon = 2131624200;
    public static final int tDrawerItemText = 2131624201;
    public static final int tDrawerItemChevron = 2131624202;
    public static final int tFavoriteImage = 2131624203;
    public static final int tFavoriteLoading = 2131624204;
    public static final int tFavoriteTitle = 2131624205;
    public static final int tFavoriteOwner = 2131624206;
    public static final int tFeatureTitle = 2131624207;
    public static final int tFeatureCloseButton = 2131624208;
    public static final int tFeatureImage = 2131624209;
    public static final int tFeatureContent = 2131624210;
    public static final int tFilterItemTitle = 2131624211;
    public static final int tFilterSubitemMaxMinLabel = 2131624212;
    public static final int tFilterSubitemSeekBarHolder = 2131624213;
    public static final int tFilterSubitemOKButton = 2131624214;
    public static final int tFilterSubitemTitle = 2131624215;
    public static final int tFiltersTitle = 2131624216;
    public static final int tFiltersCloseButton = 2131624217;
    public static final int tFiltersExpandableList = 2131624218;
    public static final int tHomeCatImage = 2131624219;
    public static final int tHomeCatText = 2131624220;
    public static final int tLabelValueLabel = 2131624221;
    public static final int tLabelValueValue = 2131624222;
    public static final int tMediaTitle = 2131624223;
    public static final int tMediaImage = 2131624224;
    public static final int tMediaLoading = 2131624225;
    public static final int tMessageIcon = 2131624226;
    public static final int tMessageText = 2131624227;
    public static final int tOfferAddBasket = 2131624228;
    public static final int tOfferSellerName = 2131624229;
    public static final int tOfferAvDescription = 2131624230;
    public static final int tOfferPrice = 2131624231;
    public static final int tOfferCondition = 2131624232;
    public static final int tOfferSellerRatingHolder = 2131624233;
    public static final int tOfferSellerRating = 2131624234;
    public static final int tOffersTitle = 2131624235;
    public static final int tOffersCloseButton = 2131624236;
    public static final int tOffersList = 2131624237;
    public static final int tCarImage = 2131624238;
    public static final int tCarRating = 2131624239;
    public static final int tCarTitleLabel = 2131624240;
    public static final int tCarPriceLabel = 2131624241;
    public static final int tCarOwnerLabel = 2131624242;
    public static final int tCarLoading = 2131624243;
    public static final int tProductDetailOfferImage = 2131624244;
    public static final int tProductDetailOfferPrice = 2131624245;
    public static final int tProductDetailOfferAvailability = 2131624246;
    public static final int tProductDetailOfferAdd2BasketButton = 2131624247;
    public static final int tRelateProductRelatedProductsSpinnerHolder = 2131624248;
    public static final int tRelateProductRelatedProductsSpinner = 2131624249;
    public static final int tProductListImage = 2131624250;
    public static final int tProductListLoading = 2131624251;
    public static final int tProductListRating = 2131624252;
    public static final int tProductListTitleLab = 2131624253;
    public static final int tProductListSummaryLab = 2131624254;
    public static final int tProductListListPriceLab = 2131624255;
    public static final int tProductListPriceLab = 2131624256;
    public static final int tProductListAvailabilityLab = 2131624257;
    public static final int tReviewButton = 2131624258;
    public static final int tSearchResultProductCarouselContainer = 2131624259;
    public static final int tSearchResultProductCarouselSection = 2131624260;
    public static final int tSearchResultProductCarouselTitle = 2131624261;
    public static final int tSearchResultProductCarouselButton = 2131624262;
    public static final int tSearchResultProductCarouselHolder = 2131624263;
    public static final int tSearchSuggestionIcon = 2131624264;
    public static final int tSearchSuggestionLabel = 2131624265;
    public static final int tSpecsCloseButton = 2131624266;
    public static final int tSpecsHolder = 2131624267;
    public static final int tTitleContentTitle = 2131624268;
    public static final int tTitleContentCloseButton = 2131624269;
    public static final int tTitleContentContent = 2131624270;
    /**
     * aMainToolbar (0x7F0E014F) appears among the t-prefixed entries, but its place in the list
     * has no effect on lookups.
     */
    public static final int aMainToolbar = 2131624271;
    public static final int temp_popup_title = 2131624272;
    public static final int aWebClientViewSwitcher = 2131624273;
    public static final int webview = 2131624274;
    public static final int aWebClientWaitSpinner = 2131624275;
    public static final int act_web_progressbar = 2131624276;
    public static final int zxing_preview_view = 2131624277;
    public static final int zxing_viewfinder_view = 2131624278;
    public static final int zxing_result_view = 2131624279;
    public static final int zxing_barcode_image_view = 2131624280;
    public static final int zxing_format_text_view = 2131624281;
    public static final int zxing_type_text_view = 2131624282;
    public static final int zxing_time_text_view = 2131624283;
    public static final int zxing_meta_text_view_label = 2131624284;
    public static final int zxing_meta_text_view = 2131624285;
    public static final int zxing_contents_text_view = 2131624286;
    public static final int zxing_contents_supplement_text_view = 2131624287;
    public static final int zxing_result_button_view = 2131624288;
    public static final int zxing_status_view = 2131624289;
    public static final int zxing_image_view = 2131624290;
    public static final int zxing_help_contents = 2131624291;
    /**
     * Menu item ids start here. A menu callback identifies which item was chosen by comparing the
     * item's id with these values, so each must stay distinct from every view id above.
     */
    public static final int menuClearFavorite = 2131624292;
    public static final int menuDelete = 2131624293;
    /**
     * menOpen is spelled as it stands and must be referenced as menOpen.
     */
    public static final int menOpen = 2131624294;
    public static final int menuScan = 2131624295;
    public static final int menuSearch = 2131624296;
    public static final int menuLayout = 2131624297;
    public static final int action_settings = 2131624298;
    public static final int menuClearSearchHistory = 2131624299;
    public static final int menuReportBug = 2131624300;
    public static final int menuShareApp = 2131624301;
    public static final int menuRateApp = 2131624302;
    public static final int menuMoreApps = 2131624303;
    public static final int menuAbout = 2131624304;
    public static final int zxing_menu_help = 2131624305;
    /**
     * This is the highest value, 2131624307 or 0x7F0E0173. That puts the entry indices for this
     * type at 0 to 0x173, that is 0 to 371.
     */
    public static final int zxing_menu_share = 2131624306;
    public static final int zxing_menu_encode = 2131624307;
}
