/*
 * Routes a view node to the binder for its overlay type string, so each kind of view gets its own
 * capture hook. Several types share one binder, one type gets two binders, some types are
 * redirected to the owning node, and any unlisted type falls to a fallback binder.
 */
package com.quatato.menu.dispatch;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;

import com.quatato.utils.ViewNode;

public abstract class ViewTypeDispatcher {
    public static void dispatch(ViewNode viewNode, Activity activity) {
        switch (viewNode.getTargetOverlay().getType()) {
            case "RV":
            case "HGV":
            case "VGV": {
                RecyclerViewBinder.attach(viewNode);
                break;
            }
            case "GV":
            case "LV":
            case "ALV":
            case "STAV": {
                ItemClickHook.attach(viewNode);
                break;
            }
            case "RB":
            case "ACRB": {
                RadioButtonBinder.attach(viewNode);
                break;
            }
            case "RG": {
                RadioGroupBinder.attach(viewNode);
                break;
            }
            case "SP":
            case "ACS": {
                SpinnerBinder.attach(viewNode);
                break;
            }
            case "TAL": {
                TabLayoutBinder.attach(viewNode);
                break;
            }
            // Two binders are attached to the same node, one after the other.
            case "ELV": {
                ExpandableListBinder.attach(viewNode);
                ExpandableListClickBinder.attach(viewNode);
                break;
            }
            case "TH":
            case "FTH": {
                TabHostBinder.attach(viewNode);
                break;
            }
            // These types bind nothing themselves: the owner node is dispatched again with the
            // same activity, and a node without an owner is left unbound.
            case "NMV": {
                if(viewNode.getOwner()!=null)
                    ViewTypeDispatcher.dispatch(viewNode.getOwner(),activity);
                break;
            }
            case "AMIV": {
                if(viewNode.getOwner()!=null)
                    ViewTypeDispatcher.dispatch(viewNode.getOwner(),activity);
                break;
            }
            case "STCV": {
                CardViewBinder.attach(viewNode);
                break;
            }
            case "NV": {
                NavigationViewBinder.attach(viewNode);
                break;
            }
            // An androidx ActionMenuView goes through ActionMenuHooks, which first checks that the
            // item view class is available. Another class with the same simple name is bound by
            // activity kind: AppCompat activities get AppCompatMenuBinder, and others get a binder
            // on the activity window. Any other view here is left unbound.
            case "AMV": {
                if(viewNode.getView() instanceof ActionMenuView)
                    ActionMenuHooks.install(viewNode);
                else if(viewNode.getView().getClass().getSimpleName().equals("ActionMenuView")) {
                    if (activity instanceof AppCompatActivity) {
                        AppCompatMenuBinder.attach(viewNode);
                    } else {
                        WindowMenuBinder.attach(viewNode, activity.getWindow());
                    }
                }
                break;
            }
            default: {
                FallbackBinder.attach(viewNode);
                break;
            }
        }
    }

}
