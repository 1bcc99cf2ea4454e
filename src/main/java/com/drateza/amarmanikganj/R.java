package com.drateza.amarmanikganj;

public final class R {

    public static final class color {
        public static int background = 2131034141;
        public static int black = 2131034146;
        public static int custom_radio_color = 2131034161;
        public static int edittext_text_color = 2131034204;
        public static int grid_item_1 = 2131034210;
        public static int grid_item_2 = 2131034211;
        public static int header_background = 2131034212;
        public static int ic_launcher_background = 2131034215;
        public static int icon_color = 2131034216;
        public static int materia_edittext_all_color = 2131034653;
        public static int materia_edittext_first_all_color = 2131034654;
        public static int menu_ac_item_bg = 2131034819;
        public static int menu_ac_item_icon_tint = 2131034820;
        public static int number_color = 2131034878;
        public static int progressbar_color = 2131034887;
        public static int purple_200 = 2131034888;
        public static int purple_500 = 2131034889;
        public static int purple_700 = 2131034890;
        public static int search_background = 2131034893;
        public static int status_bar_background = 2131034898;
        public static int tab_bg = 2131034905;
        public static int tab_selected_text = 2131034906;
        public static int tab_text = 2131034907;
        public static int tab_view = 2131034908;
        public static int teal_200 = 2131034909;
        public static int teal_700 = 2131034910;
        public static int text = 2131034911;
        public static int text_color = 2131034912;
        public static int white = 2131034917;

        private color() {
        }
    }

    public static final class drawable {
        public static int adv_default = 2131165304;
        public static int advocate_icon = 2131165305;
        public static int airplane_icon = 2131165306;
        public static int alert = 2131165307;
        public static int ambulance = 2131165308;
        public static int ambulance24 = 2131165309;
        public static int android_vc = 2131165310;
        public static int arrow_icon_1 = 2131165311;
        public static int back_30 = 2131165314;
        public static int back_icon = 2131165315;
        public static int beauty_parlor = 2131165316;
        public static int blood_icon = 2131165317;
        public static int border_bg = 2131165318;
        public static int bus_counter_icon = 2131165327;
        public static int bus_icon = 2131165328;
        public static int business_org = 2131165329;
        public static int button = 2131165330;
        public static int call_icon = 2131165331;
        public static int courier_service = 2131165332;
        public static int custom_diologue_round = 2131165333;
        public static int custom_toast_design = 2131165334;
        public static int dev_info = 2131165342;
        public static int dev_info__layout_bg = 2131165343;
        public static int developer_icon = 2131165344;
        public static int developer_image_bg = 2131165345;
        public static int developer_info = 2131165346;
        public static int developer_photo = 2131165347;
        public static int dhaka_ambulance = 2131165348;
        public static int diabetis_icon = 2131165349;
        public static int dial_icon = 2131165350;
        public static int doctor_icon = 2131165351;
        public static int electrician_icon = 2131165352;
        public static int email_icon_30 = 2131165353;
        public static int emergency_number = 2131165354;
        public static int entertainment = 2131165355;
        public static int drateza_cover = 2131165357;
        public static int exit_icon = 2131165358;
        public static int eye_icon = 2131165359;
        public static int facebook_30 = 2131165360;
        public static int facebook_icon = 2131165361;
        public static int fb_logo = 2131165362;
        public static int firefighter = 2131165363;
        public static int go_back = 2131165364;
        public static int gov_off = 2131165365;
        public static int gynecologist_icon = 2131165367;
        public static int hand_icon = 2131165368;
        public static int heading = 2131165369;
        public static int help_icon = 2131165370;
        public static int homemade = 2131165371;
        public static int hospital = 2131165372;
        public static int hotel_icon = 2131165373;
        public static int ic_launcher_background = 2131165384;
        public static int ic_launcher_foreground = 2131165385;
        public static int info_icon = 2131165395;
        public static int instagram_icon = 2131165396;
        public static int itfarm_icn = 2131165397;
        public static int job_ic = 2131165398;
        public static int jorip_item_bg = 2131165399;
        public static int journalist_icon = 2131165400;
        public static int kinder_garten = 2131165401;
        public static int lock_30 = 2131165403;
        public static int login_signup_edittext_bg = 2131165404;
        public static int login_signup_logo_bg = 2131165405;
        public static int logo = 2131165406;
        public static int logout = 2131165407;
        public static int medicine_icon = 2131165429;
        public static int menu_icon = 2131165430;
        public static int news_ic = 2131165469;
        public static int news_icon = 2131165470;
        public static int newspaper = 2131165471;
        public static int no_internet_icon = 2131165472;
        public static int nurse = 2131165486;
        public static int online_newspaper = 2131165487;
        public static int orthopedics_icon = 2131165488;
        public static int people_rep = 2131165489;
        public static int phone_30 = 2131165490;
        public static int place_icon = 2131165491;
        public static int police = 2131165493;
        public static int privacy_policy_vc = 2131165494;
        public static int profile_edit_button_bg = 2131165495;
        public static int refresh_icon = 2131165496;
        public static int rent_car_icon = 2131165497;
        public static int seba_single_box = 2131165498;
        public static int second_all_details_bg = 2131165499;
        public static int setting_icon = 2131165500;
        public static int share_30 = 2131165501;
        public static int share_icon = 2131165502;
        public static int share_vector = 2131165503;
        public static int shilpo_sahitto = 2131165504;
        public static int shopping_mall_icon = 2131165505;
        public static int showroom = 2131165506;
        public static int slider1 = 2131165507;
        public static int slider2 = 2131165508;
        public static int slider3 = 2131165509;
        public static int slider4 = 2131165510;
        public static int slider5 = 2131165511;
        public static int slider6 = 2131165512;
        public static int slider7 = 2131165513;
        public static int slider8 = 2131165514;
        public static int srttechbd_it = 2131165515;
        public static int star_icon = 2131165516;
        public static int star_icon_50 = 2131165517;
        public static int sundarban_courier = 2131165518;
        public static int surgery_icon = 2131165519;
        public static int teacher = 2131165520;
        public static int televission = 2131165521;
        public static int train_icon = 2131165525;
        public static int truck_icon = 2131165526;
        public static int twitter_icon = 2131165527;
        public static int user_30 = 2131165528;
        public static int website_icon = 2131165529;
        public static int welcomescreen = 2131165530;
        public static int whatsapp_30 = 2131165531;
        public static int whatsapp_icon = 2131165532;
        public static int yout_40 = 2131165533;
        public static int yout_icon = 2131165534;

        private drawable() {
        }
    }

    public static final class font {
        public static int main_font = 2131230720;

        private font() {
        }
    }

    public static final class id {
        public static int UpazillaDemoText = 2131296270;
        public static int address = 2131296329;
        public static int advocate = 2131296330;
        public static int age = 2131296331;
        public static int all_item = 2131296336;
        public static int ambulance = 2131296338;
        public static int back_button = 2131296352;
        public static int back_icon = 2131296353;
        public static int beauty_parlour = 2131296356;
        public static int binodonKendro = 2131296361;
        public static int blood_donor = 2131296363;
        public static int blood_group = 2131296364;
        public static int branch_name = 2131296370;
        public static int busCounter = 2131296371;
        public static int call_button = 2131296375;
        public static int chamber_address = 2131296386;
        public static int channel_name = 2131296387;
        public static int closeButton = 2131296396;
        public static int company_name = 2131296399;
        public static int content = 2131296404;
        public static int contentLayout = 2131296405;
        public static int count_number = 2131296411;
        public static int courierService = 2131296413;
        public static int cover_photo = 2131296414;
        public static int dateTime = 2131296420;
        public static int dateofBirth = 2131296422;
        public static int dateofBirthDemoText = 2131296423;
        public static int dealer_name = 2131296424;
        public static int designation = 2131296436;
        public static int dev_info = 2131296437;
        public static int doctor = 2131296446;
        public static int electrician = 2131296464;
        public static int em_number = 2131296465;
        public static int em_title = 2131296466;
        public static int email = 2131296467;
        public static int emergency_number = 2131296469;
        public static int drateza_agency_web = 2131296475;
        public static int facebook = 2131296479;
        public static int fire_service = 2131296485;
        public static int forgetButton = 2131296495;
        public static int framelayout = 2131296497;
        public static int gov_off = 2131296503;
        public static int gridView = 2131296506;
        public static int header_menu = 2131296511;
        public static int headline_text = 2131296513;
        public static int homemade = 2131296518;
        public static int hospital = 2131296522;
        public static int image_slider = 2131296529;
        public static int institute = 2131296535;
        public static int institute_name = 2131296536;
        public static int itService = 2131296539;
        public static int job = 2131296542;
        public static int jobDetails = 2131296543;
        public static int jobFramelayout = 2131296544;
        public static int jobTabLayout = 2131296545;
        public static int journalist = 2131296546;
        public static int kinderGarden = 2131296549;
        public static int lay_single = 2131296551;
        public static int listView = 2131296561;
        public static int listview = 2131296563;
        public static int local_adv_home_1 = 2131296564;
        public static int local_adv_home_2 = 2131296565;
        public static int local_adv_home_3 = 2131296566;
        public static int local_adv_home_4 = 2131296567;
        public static int logo = 2131296568;
        public static int logout = 2131296569;
        public static int main = 2131296572;
        public static int main_heading = 2131296573;
        public static int main_lay = 2131296574;
        public static int main_scroolview = 2131296575;
        public static int marquee_linerL = 2131296577;
        public static int marquee_text = 2131296578;
        public static int menu_button = 2131296603;
        public static int middle_bar = 2131296606;
        public static int more_app = 2131296614;
        public static int name = 2131296640;
        public static int news = 2131296651;
        public static int newsDetails = 2131296652;
        public static int nurse = 2131296661;
        public static int occupation = 2131296662;
        public static int officer_name = 2131296664;
        public static int option_1 = 2131296681;
        public static int option_2 = 2131296682;
        public static int option_3 = 2131296683;
        public static int option_4 = 2131296684;
        public static int option_5 = 2131296685;
        public static int option_6 = 2131296686;
        public static int option_7 = 2131296687;
        public static int option_8 = 2131296688;
        public static int password = 2131296699;
        public static int people_rep = 2131296704;
        public static int pharmacy = 2131296706;
        public static int phone = 2131296707;
        public static int phone_call = 2131296708;
        public static int police_em = 2131296710;
        public static int privacy_policy = 2131296714;
        public static int product = 2131296715;
        public static int profileBtn = 2131296716;
        public static int progressBar = 2131296717;
        public static int questiion = 2131296720;
        public static int radioGroup = 2131296722;
        public static int rentACar = 2131296725;
        public static int searchView = 2131296746;
        public static int selectDateBtn = 2131296757;
        public static int selectUnionBtn = 2131296758;
        public static int selectUpazillaBtn = 2131296759;
        public static int server_loading_layout = 2131296763;
        public static int share = 2131296764;
        public static int share_app = 2131296765;
        public static int shilpoSahitto = 2131296768;
        public static int shop_owner = 2131296769;
        public static int shopkeeper_name = 2131296770;
        public static int showRoom = 2131296774;
        public static int signinButton = 2131296776;
        public static int signupButton = 2131296777;
        public static int single_item = 2131296779;
        public static int single_lay = 2131296780;
        public static int spinner = 2131296792;
        public static int srtechbd_web = 2131296802;
        public static int subject = 2131296812;
        public static int subject_name = 2131296813;
        public static int tabLayout = 2131296817;
        public static int teacher = 2131296832;
        public static int thumbnail = 2131296850;
        public static int title = 2131296852;
        public static int toast_custom = 2131296855;
        public static int top_bar = 2131296859;
        public static int top_menu = 2131296860;
        public static int tvtoast = 2131296873;
        public static int union = 2131296876;
        public static int unionDemoText = 2131296877;
        public static int upazilla = 2131296880;
        public static int whatsapp = 2131296894;
        public static int whatsapp_number = 2131296895;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ac_mechanic = 2131492892;
        public static int activity_advocate = 2131492893;
        public static int activity_all_union = 2131492894;
        public static int activity_all_upazilla = 2131492895;
        public static int activity_ambulance = 2131492896;
        public static int activity_art_lit = 2131492897;
        public static int activity_art_lit_category = 2131492898;
        public static int activity_beauti_parlour = 2131492899;
        public static int activity_blood_donor = 2131492900;
        public static int activity_blood_group_category = 2131492901;
        public static int activity_bus_counter = 2131492902;
        public static int activity_courier_service = 2131492903;
        public static int activity_developer_info = 2131492904;
        public static int activity_doctor = 2131492905;
        public static int activity_doctor_single = 2131492906;
        public static int activity_emergency_number = 2131492907;
        public static int activity_entertainment_center = 2131492908;
        public static int activity_fire_service = 2131492909;
        public static int activity_go_officer = 2131492910;
        public static int activity_go_officer_category = 2131492911;
        public static int activity_homemade_food = 2131492912;
        public static int activity_hospital = 2131492913;
        public static int activity_hospital_single = 2131492914;
        public static int activity_it_service = 2131492915;
        public static int activity_job = 2131492916;
        public static int activity_job_details = 2131492917;
        public static int activity_journalist = 2131492918;
        public static int activity_journalist_sub_category = 2131492919;
        public static int activity_journalist_upazilla = 2131492920;
        public static int activity_kinder_garten = 2131492921;
        public static int activity_main = 2131492922;
        public static int activity_menu = 2131492923;
        public static int activity_news = 2131492924;
        public static int activity_news_details = 2131492925;
        public static int activity_nurse = 2131492926;
        public static int activity_people_representative = 2131492927;
        public static int activity_police = 2131492928;
        public static int activity_police_station_category = 2131492929;
        public static int activity_profile = 2131492930;
        public static int activity_rent_acar = 2131492931;
        public static int activity_showroom = 2131492932;
        public static int activity_sign_up = 2131492933;
        public static int activity_signin = 2131492934;
        public static int activity_teacher = 2131492935;
        public static int activity_teacher_category = 2131492936;
        public static int activity_technician_shop_section = 2131492937;
        public static int advocate_item = 2131492938;
        public static int blood_donor_item = 2131492939;
        public static int blood_group_item = 2131492940;
        public static int category_grid_item = 2131492941;
        public static int category_item = 2131492942;
        public static int category_item_with_logo = 2131492943;
        public static int courier_service_item = 2131492944;
        public static int custom_diologue_teacher_info = 2131492946;
        public static int custom_toast = 2131492947;
        public static int doctor_category_item = 2131492963;
        public static int doctor_item = 2131492964;
        public static int dropdown_item = 2131492965;
        public static int emergency_num_lay = 2131492966;
        public static int entertainment_center_item = 2131492967;
        public static int fragment_gov_job = 2131492968;
        public static int fragment_news_jorip = 2131492969;
        public static int fragment_news_popular = 2131492970;
        public static int fragment_news_recent = 2131492971;
        public static int fragment_non_gov_job = 2131492972;
        public static int go_officer_item = 2131492973;
        public static int job_item = 2131492977;
        public static int journalist_item = 2131492978;
        public static int news_item = 2131493030;
        public static int news_jorip_item = 2131493031;
        public static int police_station_item = 2131493039;
        public static int progress_dialog = 2131493040;
        public static int regular_item = 2131493041;
        public static int spinner_text = 2131493045;
        public static int teacher_item = 2131493047;
        public static int technician_shop_item = 2131493048;
        public static int top_header = 2131493049;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int admob_app_id = 2131755035;
        public static int admob_banner_ad_id = 2131755036;
        public static int admob_interstitial_ad_id = 2131755037;
        public static int app_name = 2131755039;
        public static int app_name_bangla = 2131755040;
        public static int hello_blank_fragment = 2131755064;
        public static int web_url = 2131755181;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_AmarManikganj = 2131820619;
        public static int Theme_AmarManikganj = 2131821068;
        public static int spinnerDropDownItemStyle = 2131821672;
        public static int spinnerItemStyle = 2131821673;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
