/*
 * accepts claims a source, combine merges the claimed sources or returns null, and takeRemaining
 * returns the unmerged ones.
 */
package com.telvivel.homeconnect.app.commandvalidation.text;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import java.util.List;

public interface OptionDataSourceCombiner {

    boolean accepts(McpItemModel dataSource);

    @Nullable
    McpItemModel combine();

    List<McpItemModel> takeRemaining();
}
