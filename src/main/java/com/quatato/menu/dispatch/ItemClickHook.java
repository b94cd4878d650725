/*
 * Replaces an AdapterView's item click listener with a hook that, on each click, finds which
 * tracked child of the node holds the clicked view, captures that child, and then calls the
 * listener it replaced. attach installs the hook once per view, and a later attach on a view that
 * is already hooked only swaps in the new node. restoreOriginalListener puts the saved listener
 * back on the view.
 */
package com.quatato.menu.dispatch;

import android.view.View;
import android.widget.AdapterView;

import com.quatato.stickyheaders.StickyHeaderUtils;
import com.quatato.utils.ViewNode;

/**
 * Wraps an AdapterView's item click listener to capture clicks on the tracked child views,
 * then forwards the click to the original listener.
 */
public class ItemClickHook extends CaptureMetaData implements AdapterView.OnItemClickListener {
    private final AdapterView.OnItemClickListener originalListener;
    private ItemClickHook(AdapterView.OnItemClickListener listener, ViewNode viewNode) {
        super();
        this.originalListener = listener;
        node=viewNode;
    }
    private String describeItemClick(int position) {
        return "Click on item " + position + ". " + node.getKey();
    }
    public static boolean attach(ViewNode viewNode) {
        if(viewNode==null || viewNode.getView()==null)
            return false;
        AdapterView.OnItemClickListener originalListener;
        originalListener = ((AdapterView) viewNode.getView()).getOnItemClickListener();
        // Returning false here tells the caller that nothing new was installed.
        if(originalListener!=null && originalListener instanceof ItemClickHook) {
            // Already hooked: only refresh the tracked node
            ((ItemClickHook)originalListener).updateNode(viewNode);
            return false;
        }
        ItemClickHook hook = new ItemClickHook(originalListener, viewNode);
        ((AdapterView) viewNode.getView()).setOnItemClickListener(new ItemClickHook(originalListener, viewNode));
        CaptureMetaData.register(viewNode.getView(), hook);
        return true;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Children are matched by view equality, and sticky header wrappers are unwrapped first so
        // the comparison uses the inner view; only the first match is captured.
        for(int i=0;i<node.getChildren().size();i++){
            View inner;
            if(StickyHeaderUtils.isWrapperView(node.getChild(i).getView())){
                inner=StickyHeaderUtils.getWrappedView(node.getChild(i).getView());
            }else inner=node.getChild(i).getView();
            if(inner==null || !inner.equals(v))
                continue;
            CaptureMetaData.logger.info(null, () -> describeItemClick(position));
            ViewNode viewNode = node.getChildren().get(i);
            capture(viewNode);
            break;
        }
        // The click is forwarded whether or not a child matched, so the app's own handling still
        // runs.
        if(originalListener != null) {
            originalListener.onItemClick(adapterView, v, position, id);
        }
    }
    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((AdapterView<?>) template).setOnItemClickListener(originalListener);
    }
}
