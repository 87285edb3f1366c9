package com.calretec.android.imagecrop;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int gridInnerColor = 2130969029;
        public static final int gridInnerStroke = 2130969030;
        public static final int gridOuterColor = 2130969031;
        public static final int gridOuterStroke = 2130969032;
        public static final int setInnerGridMode = 2130969384;
        public static final int setOuterGridMode = 2130969387;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165302;
        public static final int activity_vertical_margin = 2131165314;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231303;

        private drawable() {
        }
    }

    public static final class id {
        public static final int off = 2131297871;
        public static final int on = 2131297873;

        private id() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131689533;
        public static final int app_name = 2131689554;
        public static final int hello_world = 2131689774;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755015;
        public static final int AppTheme = 2131755016;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ImageCropView_gridInnerColor = 0;
        public static final int ImageCropView_gridInnerStroke = 1;
        public static final int ImageCropView_gridOuterColor = 2;
        public static final int ImageCropView_gridOuterStroke = 3;
        public static final int ImageCropView_setInnerGridMode = 4;
        public static final int ImageCropView_setOuterGridMode = 5;
        public static final int[] ImageCropView = new int[]{
            attr.gridInnerColor,
            attr.gridInnerStroke,
            attr.gridOuterColor,
            attr.gridOuterStroke,
            attr.setInnerGridMode,
            attr.setOuterGridMode
        };

        private styleable() {
        }
    }
}
