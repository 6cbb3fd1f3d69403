package com.teldevel.chromaticharptabs;

public final class R {
    private R() {
    }

    public static final class array {
        public static int difficulty_options = 0x7f010000;
        public static int key_options = 0x7f010001;

        private array() {
        }
    }

    public static final class color {
        public static int black = 0x7f030002;
        public static int purple_200 = 0x7f030007;
        public static int purple_500 = 0x7f030008;
        public static int purple_700 = 0x7f030009;
        public static int splash_background = 0x7f03000a;
        public static int teal_200 = 0x7f03000b;
        public static int teal_700 = 0x7f03000c;
        public static int white = 0x7f03000f;

        private color() {
        }
    }

    public static final class dimen {
        public static int border_stroke_width = 0x7f040000;
        public static int editor_content_height = 0x7f040008;
        public static int filter_chip_height = 0x7f040009;
        public static int headline = 0x7f04000a;
        public static int icon_size_small = 0x7f04000b;
        public static int spacing_large = 0x7f040019;
        public static int spacing_medium = 0x7f04001a;
        public static int spacing_small = 0x7f04001b;
        public static int text_field_height = 0x7f04001c;
        public static int text_field_padding_horizontal = 0x7f04001d;
        public static int text_field_padding_vertical = 0x7f04001e;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f050007;
        public static int ic_launcher_foreground = 0x7f050008;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_round = 0x7f090001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_new_line = 0x7f0a0000;
        public static int add_new_tab = 0x7f0a0001;
        public static int add_note = 0x7f0a0002;
        public static int app_name = 0x7f0a0004;
        public static int artist_label = 0x7f0a0005;
        public static int back_button = 0x7f0a0007;
        public static int back_to_library = 0x7f0a0008;
        public static int back_to_tab = 0x7f0a0009;
        public static int blow_label = 0x7f0a000a;
        public static int cancel_button = 0x7f0a0012;
        public static int clear_filters = 0x7f0a0013;
        public static int clear_search = 0x7f0a0014;
        public static int close_button = 0x7f0a0015;
        public static int delete_button = 0x7f0a001a;
        public static int delete_line = 0x7f0a001b;
        public static int delete_line_confirm = 0x7f0a001c;
        public static int delete_line_message = 0x7f0a001d;
        public static int delete_line_title = 0x7f0a001e;
        public static int delete_note = 0x7f0a001f;
        public static int delete_tab_message = 0x7f0a0020;
        public static int delete_tab_title = 0x7f0a0021;
        public static int detail_metadata_difficulty = 0x7f0a0022;
        public static int detail_metadata_key = 0x7f0a0023;
        public static int detail_metadata_tags = 0x7f0a0024;
        public static int detail_metadata_tags_label = 0x7f0a0025;
        public static int detail_metadata_title = 0x7f0a0026;
        public static int difficulty_easy = 0x7f0a0027;
        public static int difficulty_hard = 0x7f0a0028;
        public static int difficulty_label = 0x7f0a0029;
        public static int difficulty_medium = 0x7f0a002a;
        public static int discard_button = 0x7f0a002b;
        public static int discard_changes_message = 0x7f0a002c;
        public static int discard_changes_title = 0x7f0a002d;
        public static int draw_label = 0x7f0a002e;
        public static int edit_button = 0x7f0a0030;
        public static int editor_section_content = 0x7f0a0031;
        public static int editor_section_details = 0x7f0a0032;
        public static int editor_title = 0x7f0a0033;
        public static int empty_library = 0x7f0a0034;
        public static int empty_search = 0x7f0a0035;
        public static int error_required_fields = 0x7f0a0036;
        public static int favorite_toggle = 0x7f0a0037;
        public static int favorites_only = 0x7f0a0038;
        public static int filter_all = 0x7f0a0039;
        public static int hole_picker_title = 0x7f0a003a;
        public static int key_a = 0x7f0a003d;
        public static int key_a_sharp_b_flat = 0x7f0a003e;
        public static int key_b = 0x7f0a003f;
        public static int key_c = 0x7f0a0040;
        public static int key_c_sharp_d_flat = 0x7f0a0041;
        public static int key_d = 0x7f0a0042;
        public static int key_d_sharp_e_flat = 0x7f0a0043;
        public static int key_e = 0x7f0a0044;
        public static int key_f = 0x7f0a0045;
        public static int key_f_sharp_g_flat = 0x7f0a0046;
        public static int key_filter_label = 0x7f0a0047;
        public static int key_g = 0x7f0a0048;
        public static int key_g_sharp_a_flat = 0x7f0a0049;
        public static int key_label = 0x7f0a004a;
        public static int library_title = 0x7f0a004b;
        public static int line_label = 0x7f0a004c;
        public static int next_line = 0x7f0a0087;
        public static int notation_info_blow = 0x7f0a0089;
        public static int notation_info_button = 0x7f0a008a;
        public static int notation_info_draw = 0x7f0a008b;
        public static int notation_info_draw_slide = 0x7f0a008c;
        public static int notation_info_slide = 0x7f0a008d;
        public static int notation_info_title = 0x7f0a008e;
        public static int onboarding_body_app = 0x7f0a008f;
        public static int onboarding_body_create = 0x7f0a0090;
        public static int onboarding_body_library = 0x7f0a0091;
        public static int onboarding_body_practice = 0x7f0a0092;
        public static int onboarding_finish = 0x7f0a0093;
        public static int onboarding_skip = 0x7f0a0094;
        public static int onboarding_title_app = 0x7f0a0095;
        public static int onboarding_title_create = 0x7f0a0096;
        public static int onboarding_title_library = 0x7f0a0097;
        public static int onboarding_title_practice = 0x7f0a0098;
        public static int play_note = 0x7f0a0099;
        public static int practice_advance_on_start = 0x7f0a009a;
        public static int practice_auto_advance = 0x7f0a009b;
        public static int practice_button = 0x7f0a009c;
        public static int practice_line_counter = 0x7f0a009d;
        public static int practice_mic_off = 0x7f0a009e;
        public static int practice_mic_on = 0x7f0a009f;
        public static int practice_mic_unavailable = 0x7f0a00a0;
        public static int practice_note_size = 0x7f0a00a1;
        public static int practice_repeat_line = 0x7f0a00a2;
        public static int practice_settings = 0x7f0a00a3;
        public static int previous_line = 0x7f0a00a4;
        public static int save_button = 0x7f0a00a7;
        public static int search_label = 0x7f0a00a8;
        public static int settings_button = 0x7f0a00aa;
        public static int settings_dark_mode = 0x7f0a00ab;
        public static int settings_dark_mode_detail = 0x7f0a00ac;
        public static int settings_description = 0x7f0a00ad;
        public static int settings_haptics_detail = 0x7f0a00ae;
        public static int settings_theme = 0x7f0a00af;
        public static int settings_theme_detail = 0x7f0a00b0;
        public static int settings_title = 0x7f0a00b1;
        public static int settings_view_onboarding = 0x7f0a00b2;
        public static int slide_hold = 0x7f0a00b3;
        public static int slide_off_label = 0x7f0a00b4;
        public static int slide_on_label = 0x7f0a00b5;
        public static int sort_label = 0x7f0a00b7;
        public static int sort_option_artist = 0x7f0a00b8;
        public static int sort_option_newest = 0x7f0a00b9;
        public static int sort_option_oldest = 0x7f0a00ba;
        public static int sort_option_title = 0x7f0a00bb;
        public static int tab_content_label = 0x7f0a00c2;
        public static int tab_metadata_line = 0x7f0a00c3;
        public static int tab_tags_line = 0x7f0a00c4;
        public static int tag_filter_clear = 0x7f0a00c5;
        public static int tag_filter_empty = 0x7f0a00c6;
        public static int tag_filter_selected = 0x7f0a00c7;
        public static int tags_label = 0x7f0a00c8;
        public static int theme_dark = 0x7f0a00ca;
        public static int theme_light = 0x7f0a00cb;
        public static int theme_system = 0x7f0a00cc;
        public static int title_label = 0x7f0a00cd;
        public static int unknown_artist = 0x7f0a00d0;
        public static int unknown_value = 0x7f0a00d1;
        public static int virtual_harmonica = 0x7f0a00d2;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_ChromaticHarpTabs = 0x7f0b0009;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;

        private xml() {
        }
    }
}
