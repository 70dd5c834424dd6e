package com.torrovio.kotakorner.common;

public final class R {
    private R() {
    }

    public static final class array {
        public static int store_locations = 2130903040;
        public static int store_names = 2130903041;

        private array() {
        }
    }

    public static final class color {
        public static int black = 2131034114;
        public static int night_white = 2131034132;
        public static int purple_200 = 2131034135;
        public static int purple_500 = 2131034136;
        public static int purple_700 = 2131034137;
        public static int teal_200 = 2131034138;
        public static int teal_700 = 2131034139;
        public static int white = 2131034142;

        private color() {
        }
    }

    public static final class drawable {
        public static int address_clearer_icon = 2131165185;
        public static int address_house_icon = 2131165186;
        public static int address_pencil_icon = 2131165187;
        public static int address_work_icon = 2131165188;
        public static int error_icon = 2131165210;
        public static int facebook_icon = 2131165211;
        public static int google_icon = 2131165212;
        public static int ic_launcher_foreground = 2131165222;
        public static int icon = 2131165223;
        public static int plus_icon = 2131165240;
        public static int push_notification_pic = 2131165241;
        public static int store_icon = 2131165243;

        private drawable() {
        }
    }

    public static final class font {
        public static int baloo = 2131230720;

        private font() {
        }
    }

    public static final class string {
        public static int address_page = 2131558400;
        public static int amalinda_store = 2131558401;
        public static int amalinda_store_address = 2131558402;
        public static int app_name = 2131558406;
        public static int forgot_password_page = 2131558441;
        public static int login_page = 2131558444;
        public static int next = 2131558536;
        public static int preferred_store_descr = 2131558513;
        public static int preferred_store_page = 2131558514;
        public static int push_notification_text = 2131558515;
        public static int quigney_store = 2131558516;
        public static int quigney_store_address = 2131558517;
        public static int sign_up_page = 2131558521;
        public static int skip_for_now = 2131558537;
        public static int user_agreement = 2131558532;
        public static int user_agreement_page = 2131558533;
        public static int vincent_store = 2131558534;
        public static int vincent_store_address = 2131558535;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_App_Starting = 2131623952;
        public static int Theme_KotaKorner = 2131623953;

        private style() {
        }
    }
}
