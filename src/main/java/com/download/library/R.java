package com.download.library;

public final class R {

    public static final class string {
        public static final int download_click_open = 2131820632;
        public static final int download_coming_soon_download = 2131820633;
        public static final int download_current_downloaded_length = 2131820634;
        public static final int download_current_downloading_progress = 2131820635;
        public static final int download_download_fail = 2131820636;
        public static final int download_file_download = 2131820637;
        public static final int download_paused = 2131820638;
        public static final int download_tips = 2131820640;
        public static final int download_trickter = 2131820641;
    }

    public static final class xml {
        public static final int download_files_public = 2132017152;
    }
}
