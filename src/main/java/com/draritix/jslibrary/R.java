package com.draritix.jslibrary;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080018;
        public static final int activity_vertical_margin = 0x7f080050;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020276;
    }
    public static final class id {
        public static final int action_settings = 0x7f0d075b;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030066;
    }
    public static final class menu {
        public static final int main = 0x7f0e0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f060118;
        public static final int app_name = 0x7f06011b;
        public static final int hello_world = 0x7f06014a;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f09000c;
        public static final int AppTheme = 0x7f09008e;
    }
}
