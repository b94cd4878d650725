/*
 * A side navigation menu made of a header with a user icon and name, grouped in a ConstraintLayout
 * Group, above a RecyclerView of entries supplied by MenuAdapter. Both parts are driven by the
 * MenuViewModel in `state`. Header and item clicks are forwarded to whichever view model is
 * current when the click happens, and are dropped when there is none. Streams are subscribed on
 * attach and released on detach. Without an exact width the menu sizes itself from the screen
 * width, and an item decoration adds gaps between rows.
 */
package com.telvivel.homeconnect.app.widgets.navigation_menu.new_implementation;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ma.bindings.BindingManager;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.util.CollectionUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewNavigationMenu extends ConstraintLayout {

    private static final Logger LOG = LoggerFactory.getLogger(NewNavigationMenu.class);
    
    private final ResourceHelper resources =  Bootstrapper.getInstance().getAssetReader();

    private ImageView headerIcon;
    private TextView headerName;
    private Group headerGroup;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Read once in init from the display metrics; onMeasure uses it to derive a width when the
     * parent imposes none.
     */
    private int screenWidth = 0;
    private int maxWidth;

    public BaseProperty<MenuViewModel> state;
    private final BindingManager subscriptions = new LoggingBinder();

    public NewNavigationMenu(Context context) {
        super(context);
        state = Value2.create();
        init(context);
    }

    public NewNavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = Value2.create();
        init(context);
    }

    public NewNavigationMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        state = Value2.create();
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.widgets_navigation_menu_new, this);
        bindViews();
        screenWidth = resources.getDisplayMetrics().widthPixels;
        maxWidth = resources.getDimensionPixels(R.dimen.max_navigation_menu_width);
        setBackgroundColor(resources.getColorDeprecated(R.color.gray2));
        adapter = new MenuAdapter(resources);
        // The view model is read at click time, not captured, so clicks follow later changes of
        // `state`.
        adapter.setOnItemClickListener(item -> {
            MenuViewModel vm = state.get();
            if(vm == null){
                return;
            }
            vm.onItemClicked(item);
        });
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // The decorator reads the adapter field when offsets are computed, so it always sees the
        // current items.
        recyclerView.addItemDecoration(getItemDecorator());
        View.OnClickListener headerClickListener = v -> {
            LOG.debug("Header clicked in navigation menu. Trying to execute action.");
            MenuViewModel vm = state.get();
            if(vm == null){
                return;
            }
            vm.onHeaderClicked();
        };
        // A Group draws nothing itself, so the listener is attached to each view it references.
        // Ids with no matching view in this layout are skipped.
        for (int id : headerGroup.getReferencedIds()) {
            View headerView = findViewById(id);
            if (headerView != null) {
                headerView.setOnClickListener(headerClickListener);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, take three quarters of the screen, capped at the maximum menu width.
        if (wMode != MeasureSpec.EXACTLY) {
            // The multiplication runs before the division, so a 1080 px screen gives 810. If
            // maxWidth were 720, the result would be capped to 720.
            int wSize = screenWidth * 3 / 4;
            if (wSize > maxWidth) {
                wSize = maxWidth;
            }
            // Applies to both AT_MOST and UNSPECIFIED parents.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(wSize,MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Matched by unbindAll on detach, so re-attaching does not stack subscriptions.
        bindStreams();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unbindAll();
    }

    private void bindViews(){
        headerIcon = (ImageView) findViewById(R.id.widgets_navigation_menu_new_header_user_icon);
        headerName = (TextView) findViewById(R.id.widgets_navigation_menu_new_header_user_name);
        headerGroup = (Group) findViewById(R.id.widgets_navigation_menu_new_header_group);
        recyclerView = (RecyclerView) findViewById(R.id.widgets_navigation_menu_new_recyclerview);
    }

    private void bindStreams(){
        // Hides or shows every header view at once through the group.
        subscriptions.trackOn(observeFlat(MenuViewModel::headerVisible),visible -> headerGroup.setVisibility(visible ? VISIBLE : GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeFlat(MenuViewModel::userIcon),drawable -> headerIcon.setImageDrawable(drawable), Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeFlat(MenuViewModel::userName),name ->headerName.setText(name), Schedulers.computation(), AndroidSchedulers.mainThread());
        // A null list becomes an empty one, so the adapter is cleared rather than handed null.
        subscriptions.trackOn(observeFlat(MenuViewModel::menuItems),list -> adapter.setItems(CollectionUtils.nullToEmpty(list)), Schedulers.computation(), AndroidSchedulers.mainThread());
    }
    
    private <S> Observable<S> observeFlat(Func1<MenuViewModel, Observable<S>> action){
        // Switches to the latest non-null model's observable and drops emissions from the previous
        // one.
        return Observable.switchOnNext(state.observe().filter(v -> v != null).map(action));
    }

    @NonNull
    private RecyclerView.ItemDecoration getItemDecorator(){
        return new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
                int itemPosition = parent.getChildAdapterPosition(view);
                // Views without an adapter position keep the offsets they were passed.
                if(itemPosition == RecyclerView.NO_POSITION){
                    return;
                }
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                int viewType = adapter.getItemViewType(itemPosition);
                // Treats the adapter's view type as an ItemType ordinal; any other value would
                // index outside values().
                MenuAdapter.ItemType item = MenuAdapter.ItemType.values()[viewType];
                boolean isLast = itemPosition == adapter.getItemCount() - 1;
                // No divider after the last item or between consecutive child items.
                if(isLast){
                    outRect.bottom = 0;
                }else{
                    if(item == MenuAdapter.ItemType.CHILD){
                        // Safe to look one position ahead because the last item returned earlier.
                        // A CHILD followed by a CHILD gets 0; a CHILD followed by any other type
                        // gets the gap.
                        int nextType = adapter.getItemViewType(itemPosition + 1);
                        MenuAdapter.ItemType nextItem = MenuAdapter.ItemType.values()[nextType];
                        if(nextItem == MenuAdapter.ItemType.CHILD){
                            outRect.bottom = 0;
                        }else{
                            outRect.bottom = resources.scaleToDensity(1);
                        }
                    }else{
                        // Every non-CHILD item that is not last gets the scaleToDensity(1) bottom
                        // gap.
                        outRect.bottom = resources.scaleToDensity(1);
                    }
                }
            }
        };
    }
}
