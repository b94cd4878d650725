/*
 * Builds semi-transparent highlight views and attaches them directly to the activity's top-level
 * decor group, so they float over the app's layout. Static helpers produce each view:
 * inflateOverlay sizes it with FrameLayout margins and clips its height to a vertical band, and
 * offsetForDecor shifts those margins when the decor root is not at the screen origin.
 * createOverlayView then picks a background by icon type. The shared singleton keeps every
 * attached view in a list and a name map, which addView, remove and removeAll update together;
 * show and hide only change visibility.
 */
package com.quatato.highlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationSelectors;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.ServiceLocator;
import com.quatato.R;
import com.quatato.utils.ViewInflater;
import com.quatato.utils.ViewNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OverlayManager {

    /**
     * inflateOverlay applies this alpha, but createOverlayView resets it to 1, so only overlays
     * built without createOverlayView keep it.
     */
    private static final Float OVERLAY_ALPHA = 0.5f;
    private static final int SPAN_COUNT = 2;
    /**
     * Positions in the array returned by computeLayout; INDEX_COUNT is its length.
     */
    static final Integer INDEX_WIDTH = 0;
    static final Integer INDEX_HEIGHT = 1;
    static final Integer INDEX_LEFT = 2;
    static final Integer INDEX_TOP = 3;
    static final Integer INDEX_MIN_Y = 4;
    static final Integer INDEX_MAX_Y = 5;
    static final Integer INDEX_COUNT = 6;

    static final int ICON_TYPE_0 = 0;
    static final int ICON_TYPE_1 = 1;
    static final int ICON_TYPE_2 = 2;
    static final int ICON_TYPE_3 = 3;
    static final int ICON_TYPE_4 = 4;
    static final int ICON_TYPE_5 = 5;
    static final int ICON_TYPE_6 = 6;
    static final int ICON_TYPE_7 = 7;
    static final int ICON_TYPE_8 = 8;
    static final int ICON_TYPE_9 = 9;
    static final int ICON_TYPE_10 = 10;
    /**
     * Icon types without an entry, such as type 0, keep the background from the inflated layout;
     * types 2 and 5 share one drawable.
     */
    private static final ArrayMap<Integer, Integer> BACKGROUND_BY_TYPE = new ArrayMap<>();

    private static OverlayManager instance;
    private ArrayList<View> overlayViews = new ArrayList<>();
    private Map<String, View> viewsByName = new ArrayMap<>();

    static {
        BACKGROUND_BY_TYPE.put(ICON_TYPE_1, R.drawable.highlightType1);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_7, R.drawable.highlightType7);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_9, R.drawable.highlightType9);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_2, R.drawable.highlightType2);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_3, R.drawable.highlightType3);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_4, R.drawable.highlightType4);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_5, R.drawable.highlightType2);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_6, R.drawable.highlightType6);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_8, R.drawable.highlightType8);
        BACKGROUND_BY_TYPE.put(ICON_TYPE_10, R.drawable.highlightType10);
    }

    private OverlayManager() {
    }

    /**
     * Precondition: newView already carries FrameLayout.LayoutParams, as inflateOverlay sets them.
     * Example: if the decor group sits at (0, 60) on screen, a topMargin of 200 becomes 140, so
     * the overlay still lands at screen y 200.
     */
    private static View offsetForDecor(@NonNull final Activity activity, View newView) {
        ViewGroup decorGroup = getDecorGroup(activity);

        if (decorGroup == null) {
            return newView;
        }

        // Calculate the offsets from the root of the decor
        int[] topLevelDecor = getScreenLocation(decorGroup);
        if (topLevelDecor[0] != 0 || topLevelDecor[1] != 0) {
            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) newView.getLayoutParams();

            int top = lps.topMargin;

            lps.leftMargin -= topLevelDecor[0];
            lps.topMargin = top - topLevelDecor[1];
            newView.setLayoutParams(lps);
        }

        return newView;
    }

    public static View getContentView(Activity activity) {
        final ViewGroup mContent = activity.findViewById(android.R.id.content);
        return mContent.getChildAt(0);
    }

    @Nullable
    public static ViewGroup getDecorGroup(Activity activity) {

        if (activity == null) {
            return null;
        }

        Window window = activity.getWindow();
        ViewGroup decorGroup = (ViewGroup) window.getDecorView();
        int[] topLevelDecor = getScreenLocation(decorGroup);

        // When the window's decor view is not at the screen origin, climbs from the content view's
        // root through ViewGroup parents until one sits at (0, 0) or none is left. The last one
        // reached is returned even if it is still offset.
        if (topLevelDecor[0] != 0 || topLevelDecor[1] != 0) {
            View anyView = activity.findViewById(android.R.id.content);
            decorGroup = (ViewGroup) anyView.getRootView();
            topLevelDecor = getScreenLocation(decorGroup);

            while (topLevelDecor[0] != 0 || topLevelDecor[1] != 0) {
                if (decorGroup.getParent() != null && decorGroup.getParent() instanceof ViewGroup) {
                    decorGroup = (ViewGroup) decorGroup.getParent();
                    topLevelDecor = getScreenLocation(decorGroup);
                } else {
                    break;
                }
            }
        }

        return decorGroup;
    }

    @NonNull
    static View createOverlayView(final int iconType, final Activity activity, final int width, final int height, final int left, final int top, final int[] horizontalDimens) {
        View newView = inflateOverlay(activity, width, height, left, top, horizontalDimens);
        // Undoes the 0.5 alpha set by inflateOverlay, so icon overlays draw at full opacity.
        newView.setAlpha(1f);
        Integer background = BACKGROUND_BY_TYPE.get(iconType);
        if (background != null) {
            newView.setBackgroundResource(background);
        }
        return newView;
    }

    static View createFromInfo(final int iconType, final Activity activity, ViewNode viewNodeInfo, int[] horizontalDimens) {

        int width = viewNodeInfo.getBounds().getExtentWidth();
        int height = viewNodeInfo.getBounds().getExtentHeight();

        int left = viewNodeInfo.getBounds().getAnchorX();
        int top = viewNodeInfo.getBounds().getAnchorY();

        return createOverlayView(iconType, activity, width, height, left, top, horizontalDimens);
    }

    public static synchronized OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }
        return instance;
    }

    /**
     * The second argument is stored in the width slot and the third in the left slot. Vertical
     * values come from the drawable band in the phone configuration state. For example, minTop 100
     * and maxBottom 1900 give top 100, height 1800 and band [100, 1900].
     */
    static int[] computeLayout(final Activity activity, final int left, final int top) {
        View actionBarOrNull = ActionBarLocator.findContentChild(activity);
        List<View> exclusions = new ArrayList<>();

        if (actionBarOrNull != null) {
            exclusions.add(actionBarOrNull);
        }

        exclusions.add(getContentView(activity));

        QuatatoState state = ServiceLocator.getStateStore().getState();
        int minTop = PhoneConfigurationSelectors.getMinDrawableTop(state);
        int maxBottom = PhoneConfigurationSelectors.getMaxDrawableBottom(state);

        int[] minAndMax = {minTop, maxBottom};

        int[] layoutSize = new int[INDEX_COUNT];
        layoutSize[INDEX_WIDTH] = left;
        layoutSize[INDEX_HEIGHT] = minAndMax[1] - minAndMax[0];
        layoutSize[INDEX_LEFT] = top;
        layoutSize[INDEX_TOP] = minAndMax[0]; // Min Top
        layoutSize[INDEX_MIN_Y] = minAndMax[0]; // Min Top
        layoutSize[INDEX_MAX_Y] = minAndMax[1]; // Max Bottom

        return layoutSize;
    }

    @NonNull
    static View inflateOverlay(@NonNull final Activity activity, int width, int height, int left, int top, @NonNull int[] horizontalDimens) {
        @SuppressLint("InflateParams") View newView = ViewInflater.from(activity).inflate(R.layout.highlight_overlay, null);
        FrameLayout.LayoutParams lpNewView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // If the view is within boundaries
        if (top >= horizontalDimens[0] && top + height <= horizontalDimens[1]) {
            lpNewView.height = height;
        } else {
            // if the view is beyond the screen top
            if (top < horizontalDimens[0]) {
                // Trims the part above the band and moves the top down to the band's start; the
                // bottom is not checked again in this branch.
                lpNewView.height = height - horizontalDimens[0] + top;
                top = horizontalDimens[0];
            } else {
                // Else the view is beyond the screen bottom
                lpNewView.height = horizontalDimens[1] - top;
            }
        }

        lpNewView.width = width;
        lpNewView.leftMargin = left;
        lpNewView.topMargin = top;

        newView.setAlpha(OVERLAY_ALPHA);
        newView.setLayoutParams(lpNewView);

        return offsetForDecor(activity, newView);
    }

    @NonNull
    public static int[] getScreenLocation(@NonNull View view) {
        int[] topLevelDecor = new int[2];
        view.getLocationOnScreen(topLevelDecor);
        return topLevelDecor;
    }

    /**
     * Uses the same decor lookup as addView, so the activity passed should be the one the view was
     * added under.
     */
    static void removeFromDecor(Activity activity, View view) {
        ViewGroup decorGroup = getDecorGroup(activity);
        if (decorGroup != null) {
            decorGroup.removeView(view);
        }
    }

    void addTransparentOverlay(Activity activity) {
        if (activity == null) {
            return;
        }

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        int mWidth = size.x;
        int mHeight = size.y;

        // The full-screen band [0, height] means no clipping; the view keeps the 0.5 alpha but has
        // a transparent background.
        View newView = inflateOverlay(activity, mWidth, mHeight, 0, 0, new int[]{0, mHeight});
        newView.setBackgroundResource(android.R.color.transparent);
        // An empty click listener makes the view clickable, so taps on it are consumed and do not
        // reach the views beneath.
        newView.setOnClickListener(v -> {
            // Nothing to do
        });

        addView(activity, "transparent_view", newView);
    }

    void hideAll() {
        for (int i = 0; i < overlayViews.size(); i++) {
            overlayViews.get(i).setVisibility(View.GONE);
        }
    }

    View getView(String name) {
        return viewsByName.get(name);
    }

    Map<String, View> getViews() {
        return viewsByName;
    }

    void showAll() {
        for (int i = 0; i < overlayViews.size(); i++) {
            overlayViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    void show(String viewName) {

        // A name not added through addView is ignored; only visibility changes, and the view stays
        // attached.
        if (viewsByName.containsKey(viewName)) {
            View seenView = viewsByName.get(viewName);
            seenView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view passed should be the one stored under viewName, or the map and the list stop
     * holding the same views.
     */
    void remove(@NonNull Activity activity, String viewName, View view) {
        removeFromDecor(activity, view);
        viewsByName.remove(viewName);
        overlayViews.remove(view);
    }

    void removeAll(Activity activity) {
        for (int i = 0; i < overlayViews.size(); i++) {
            removeFromDecor(activity, overlayViews.get(i));
        }
        overlayViews.clear();
        viewsByName.clear();
    }

    @SuppressLint("NewApi")
    void addPreviewHighlight(Activity activity) {

        if (activity == null) {
            return;
        }

        View contentRoot = getContentView(activity);

        // Returns without adding anything when the content frame has no child.
        if (contentRoot == null) {
            return;
        }

        // Width and left go in as computeLayout's second and third arguments. Example: a content
        // root 1080 wide at left 0 with band [100, 1900] gives a 1080 by 1800 overlay at (0, 100).
        int[] layoutSize = computeLayout(activity, contentRoot.getWidth(), contentRoot.getLeft());
        View view = createOverlayView(ICON_TYPE_8, activity, layoutSize[INDEX_WIDTH], layoutSize[INDEX_HEIGHT], layoutSize[INDEX_LEFT], layoutSize[INDEX_TOP], new int[]{layoutSize[INDEX_MIN_Y], layoutSize[INDEX_MAX_Y]});
        // Neither clickable nor focusable, so the highlight does not take taps or focus from the
        // app under it.
        view.setClickable(false);
        view.setFocusable(false);
        addView(activity, "preview_highlight", view);
    }

    void addView(@NonNull Activity activity, String viewName, View newView) {
        // Reusing a name replaces the map entry, but the earlier view stays in the list and stays
        // attached.
        viewsByName.put(viewName, newView);
        overlayViews.add(newView);
        ViewGroup decorGroup = getDecorGroup(activity);

        if (decorGroup != null) {
            decorGroup.addView(newView);
        }
    }
}
