package com.quatato.highlight;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quatato.android.domain.logging.Logger;
import com.quatato.ServiceLocator;

import java.lang.reflect.Field;

/**
 * Finds an open drawer by reading DrawerLayout.LayoutParams' private openState field through
 * reflection.
 */
final class DrawerHelper {

    private static final int OPEN_STATE_MASK = 0x1; // Binary 0001;

    private DrawerHelper() {
    }

    static View findOpenDrawer(DrawerLayout drawerLayout) {
        int childCount = drawerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = drawerLayout.getChildAt(i);

            DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) childView.getLayoutParams();

            int childOpenState = readOpenState(lp);

            // Bit 0 of openState marks a drawer as open. A failed read returns 0, so no child is
            // then reported as open.
            if ((childOpenState & OPEN_STATE_MASK) == OPEN_STATE_MASK) {
                return childView;
            }

        }
        return null;
    }

    private static int readOpenState(DrawerLayout.LayoutParams lp) {
        Logger logger = ServiceLocator.getLogger();
        int childOpenState = 0;
        try {
            // The class name is hard-coded, so the lookup only works when the LayoutParams class
            // has this exact name at run time. Otherwise the exception is logged and 0 is
            // returned.
            final Class<?> fClass = Class.forName("androidx.drawerlayout.widget.DrawerLayout$f");
            Field f = fClass.getDeclaredField("openState");
            if (f != null) {
                f.setAccessible(true);
                Object o = f.get(lp);
                // Unboxes the field value, which must be an Integer or the cast throws.
                childOpenState = (int) o;
            }
        } catch (NoSuchFieldException e) {
            logger.error(e, () -> "DrawerLayoutHelper - Reflection: No Such Field. ");
        } catch (IllegalAccessException e) {
            logger.error(e, () -> "DrawerLayoutHelper - Reflection: Illegal Access. ");
        } catch (ClassNotFoundException e) {
            logger.error(e, () -> "DrawerLayoutHelper - Reflection: Class Not Found. ");
        }
        return childOpenState;
    }
}
