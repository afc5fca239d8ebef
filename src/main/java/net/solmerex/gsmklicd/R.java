package net.solmerex.gsmklicd;

public final class R {
    public static final class array {
        public static final int type_entries = 0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int border_ui = 0x7f020000;
        public static final int ic_action_search = 0x7f020001;
        public static final int ic_launcher = 0x7f020002;
        public static final int sectron = 0x7f020003;
        public static final int splash = 0x7f020004;
    }
    public static final class id {
        public static final int AddContainer = 0x7f08000b;
        public static final int alarms_list = 0x7f08000e;
        public static final int change_button = 0x7f080005;
        public static final int contactsB = 0x7f080008;
        public static final int container = 0x7f08000c;
        public static final int edit = 0x7f080010;
        public static final int imageView1 = 0x7f080000;
        public static final int menu_settings = 0x7f08000f;
        public static final int name = 0x7f080006;
        public static final int number = 0x7f080007;
        public static final int request_pin_button = 0x7f080004;
        public static final int splashscreen = 0x7f08000d;
        public static final int submit = 0x7f08000a;
        public static final int textView1 = 0x7f080001;
        public static final int textView2 = 0x7f080002;
        public static final int textView3 = 0x7f080003;
        public static final int type = 0x7f080009;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int activity_settings = 0x7f030001;
        public static final int add_alarm = 0x7f030002;
        public static final int add_alarm_container = 0x7f030003;
        public static final int alarms_list = 0x7f030004;
        public static final int single_alarm = 0x7f030005;
        public static final int single_alarm_container = 0x7f030006;
        public static final int single_column_main = 0x7f030007;
    }
    public static final class menu {
        public static final int activity_main = 0x7f070000;
        public static final int single_alarm = 0x7f070001;
    }
    public static final class string {
        public static final int actual_date_and_time = 0x7f050000;
        public static final int add_alarm = 0x7f050001;
        public static final int add_user = 0x7f050002;
        public static final int add_user_dialog_title = 0x7f050003;
        public static final int alarm_deleted = 0x7f050004;
        public static final int alarm_not_added = 0x7f050005;
        public static final int alarm_not_deleted = 0x7f050006;
        public static final int alarm_not_updated = 0x7f050007;
        public static final int app_name = 0x7f050008;
        public static final int by_sending_dialog_title = 0x7f050009;
        public static final int cancel = 0x7f05000a;
        public static final int change_pin = 0x7f05000b;
        public static final int clear_adressbook = 0x7f05000c;
        public static final int confirm_action = 0x7f05000d;
        public static final int contacts = 0x7f05000e;
        public static final int default_settings = 0x7f05000f;
        public static final int delete = 0x7f050010;
        public static final int delete_records = 0x7f050011;
        public static final int delete_user = 0x7f050012;
        public static final int delete_user_dialog_title = 0x7f050013;
        public static final int detection_of_power_failure = 0x7f050014;
        public static final int edit = 0x7f050015;
        public static final int edit_alarm = 0x7f050016;
        public static final int error = 0x7f050017;
        public static final int fw_version = 0x7f050018;
        public static final int generic_fail = 0x7f050019;
        public static final int get_ip = 0x7f05001a;
        public static final int group = 0x7f05001b;
        public static final int hello_world = 0x7f05001c;
        public static final int mode_1 = 0x7f05001d;
        public static final int mode_2 = 0x7f05001e;
        public static final int mode_dialog_title = 0x7f05001f;
        public static final int mode_format = 0x7f050020;
        public static final int mode_setting = 0x7f050021;
        public static final int name = 0x7f050022;
        public static final int no_alarms_available = 0x7f050023;
        public static final int no_service = 0x7f050024;
        public static final int not_phone_found = 0x7f050025;
        public static final int null_pdu = 0x7f050026;
        public static final int number = 0x7f050027;
        public static final int number_of_items = 0x7f050028;
        public static final int off = 0x7f050029;
        public static final int on = 0x7f05002a;
        public static final int power_failure_status = 0x7f05002b;
        public static final int programmed_by = 0x7f05002c;
        public static final int radio_off = 0x7f05002d;
        public static final int register_of_events = 0x7f05002e;
        public static final int reject_a_call_check = 0x7f05002f;
        public static final int reject_a_call_settings = 0x7f050030;
        public static final int request_pin = 0x7f050031;
        public static final int send = 0x7f050032;
        public static final int sending_sms = 0x7f050033;
        public static final int set_apn = 0x7f050034;
        public static final int set_fup_limit = 0x7f050035;
        public static final int set_number_events_dialog_title = 0x7f050036;
        public static final int set_number_rings_dialog_title = 0x7f050037;
        public static final int set_pin = 0x7f050038;
        public static final int settings = 0x7f050039;
        public static final int sms_not_send = 0x7f05003a;
        public static final int sms_sent = 0x7f05003b;
        public static final int splash_screen_image = 0x7f05003c;
        public static final int submit = 0x7f05003d;
        public static final int time_settings = 0x7f05003e;
        public static final int title_activity_main = 0x7f05003f;
        public static final int type = 0x7f050040;
        public static final int user_list = 0x7f050041;
        public static final int user_name = 0x7f050042;
    }
    public static final class style {
        public static final int AppTheme = 0x7f060000;
    }
}
