package com.example.cmplibrary;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int accept_all_btn = 0x7f0a000f;
        public static final int cancel_btn = 0x7f0a00cc;
        public static final int description_scrollview = 0x7f0a0114;
        public static final int msg_body_tv = 0x7f0a03bb;
        public static final int native_message_v6 = 0x7f0a03d9;
        public static final int reject_all_btn = 0x7f0a042d;
        public static final int show_options_btn = 0x7f0a0469;
        public static final int title_tv = 0x7f0a04b6;
    }

    public static final class layout {
        private layout() {}

        public static final int sample_native_message_v6 = 0x7f0d01a6;
    }

    public static final class string {
        private string() {}

        public static final int agree_label = 0x7f130027;
        public static final int cancel_label = 0x7f130080;
        public static final int default_message_body = 0x7f1300c3;
        public static final int default_title = 0x7f1300c5;
        public static final int reject_all_label = 0x7f13021d;
        public static final int show_options_label = 0x7f13022b;
    }
}
