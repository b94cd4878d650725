/*
 * Reflection helpers for the sticky list headers library's wrapper view. getWrappedView reads the
 * view held in the wrapper's private mItem field, returning null when the class, field or access
 * is unavailable. isWrapperView tells whether a view's class name contains that wrapper's name.
 */
package com.quatato.stickyheaders;

import android.view.View;

import com.quatato.ServiceLocator;

import java.lang.reflect.Field;

public class StickyHeaderUtils {

    public static View getWrappedView(Object stickyListWrapperView) {
        View view = null;

        try {
            // The class is looked up by name, so the library is not needed to compile.
            Class<?> wrapperViewClass = Class.forName("se.emilsjolander.stickylistheaders.WrapperView");
            Field field = wrapperViewClass.getDeclaredField("mItem");
            if (field != null) {
                field.setAccessible(true);
                view = (View) field.get(stickyListWrapperView);
            }
        } catch (NoSuchFieldException e) {
            ServiceLocator.getLogger().error(e, () -> "OneOnMenuItemClickListener - Reflection: No Such Field. ");
        } catch (IllegalAccessException e) {
            ServiceLocator.getLogger().error(null, () -> "OneOnMenuItemClickListener - Reflection: Illegal Access. ");
        } catch (ClassNotFoundException e) {
            ServiceLocator.getLogger().error(null, () -> "OneOnMenuItemClickListener - Reflection: Class Not Found. ");
        }

        return view;
    }

    public static boolean isWrapperView(View view) {
        // This substring match also accepts any class whose canonical name contains the wrapper's
        // name, such as nested classes.
        return view.getClass().getCanonicalName().contains("se.emilsjolander.stickylistheaders.WrapperView");
    }
}
