package com.solrevik.button;

/**
 * Styleable attribute arrays for the custom views that read their attributes by position. Each
 * array is the one aapt generates from src/main/res/values/attrs.xml, so the positions the views
 * read are the order of the attributes declared there.
 */
public final class AppAttributes {

    private AppAttributes() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        public static final int[] VeonToolbar = R.styleable.VeonToolbar;
        public static final int[] VisualizationView = R.styleable.VisualizationView;
    }

    public static final class StyleableAttrs {

        private StyleableAttrs() {
        }

        public static final int[] AspectImageRatio = R.styleable.AspectImageRatio;
        public static final int[] AudioCancelArrow = R.styleable.AudioCancelArrow;
        public static final int[] AudioEqualizerView = R.styleable.AudioEqualizerView;
        public static final int[] BottomBar = R.styleable.BottomBar;
        public static final int[] LinesSwitcherLayout = R.styleable.LinesSwitcherLayout;
        public static final int[] MessageItemAudioPlayerLayout = R.styleable.MessageItemAudioPlayerLayout;
        public static final int[] MobilePlanBottomMediaSelector = R.styleable.MobilePlanBottomMediaSelector;
        public static final int[] PercentageCropImageView = R.styleable.PercentageCropImageView;
        public static final int[] PlusView = R.styleable.PlusView;
        public static final int[] StableAspectFrameLayout = R.styleable.StableAspectFrameLayout;
        public static final int[] TriangleImageView = R.styleable.TriangleImageView;
        public static final int[] TriangleView = R.styleable.TriangleView;
        public static final int[] VeonOverlayLoader = R.styleable.VeonOverlayLoader;
    }
}
