package com.quatato.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.ViewIdentifier;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Path helpers of the highlighter's region trees. A wildcard path stands for every item of a list:
 * "/Screen/list/item*" matches "/Screen/list/item3", whose wildcard index is 3.
 */
public final class RegionUtils {

    /**
     * A "/"-led segment ending in a digit run, which is captured. "/item12" gives 12; in
     * "/Screen2/list/item3" the first match gives 2.
     */
    private static final Pattern INDEXED_SEGMENT = Pattern.compile("/\\w*?(\\d+)(?=/|$)");

    private RegionUtils() {
    }

    /**
     * Adds the key of every node under the region that the wildcard path matches.
     */
    public static void addWildcardPath(@NonNull ViewNode region, @NonNull List<String> wildPaths, @NonNull String wildcardPath) {
        Pattern pattern = PathPatterns.toRegex(wildcardPath);
        for (ViewNode child : region.getChildren()) {
            // Only descendants are tested, not the region itself. Keys already in the list are
            // skipped, so each appears once.
            if (child.getKey() != null && pattern.matcher(child.getKey()).matches() && !wildPaths.contains(child.getKey())) {
                wildPaths.add(child.getKey());
            }
            // Recurses into every child, matched or not, so nested matches are found too.
            addWildcardPath(child, wildPaths, wildcardPath);
        }
    }

    /**
     * The position in the first indexed segment of the key, or -1 when it has none.
     */
    public static int findWildcardIndex(@Nullable String key) {
        if (key == null) {
            return -1;
        }
        Matcher matcher = INDEXED_SEGMENT.matcher(key);
        // A digit run beyond int range makes parseInt throw NumberFormatException.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    /**
     * The wildcard path with its wildcard replaced by the index.
     */
    @NonNull
    public static String resolveWildcardPath(@NonNull String wildcardPath, int index) {
        return wildcardPath.replaceFirst("\\*", String.valueOf(index));
    }

    /**
     * The node under the peer whose key has the same segments as the path below the given depth.
     */
    @Nullable
    public static ViewNode findNodeByPath(@NonNull ViewNode peer, @NonNull String[] path, int depth) {
        // Segments up to depth are ignored, and only keys with the same segment count compare. A
        // leading "/" yields an empty first segment.
        String[] segments = peer.getKey().split("/");
        if (segments.length == path.length) {
            boolean same = true;
            for (int i = depth + 1; i < path.length && same; i++) {
                same = segments[i].equals(path[i]);
            }
            if (same) {
                return peer;
            }
        }
        // Depth first: the peer is tested before its children, and the first match wins.
        for (ViewNode child : peer.getChildren()) {
            ViewNode found = findNodeByPath(child, path, depth);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A node for a view of the region (the open drawer of a drawer layout), owned by the region.
     */
    @NonNull
    public static ViewNode wrapView(@NonNull ViewNode region, @NonNull View view) {
        String key = region.getKey() + "/" + ViewIdentifier.identify(view);
        // The node takes the region's type, so renames made through it apply to the whole region.
        ViewNode node = new ViewNode(view, key, region.getType());
        node.setOwner(region);
        node.setDepth(region.getDepth() + 1);
        // The wrapped view is never marked tracked.
        node.setTargetOverlay(new RegionFlags(key, view, false));
        return node;
    }
}
