/*
 * Lays out program hints as a vertical stack of text rows, rebuilt on each setHints call. When
 * DeviceUtils.isDisabledByDefault is true for the context, each hint gets its own right-aligned
 * row. Otherwise the first two hints get their own left-aligned rows, and all later non-null hints
 * are joined into one default-styled row. A hint's style selects its text color and text
 * appearance.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.extensions.ContextExtensions;

import java.util.List;

public class ProgramHintView extends LinearLayout {
   public ProgramHintView(Context context) {
      super(context);
      setVerticalOrientation();
   }

   public ProgramHintView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setVerticalOrientation();
   }

   public ProgramHintView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      setVerticalOrientation();
   }

   private void addHint(Hint hint) {
      // A hint that is null or has no text adds no row.
      if (hint != null && hint.getText() != null) {
         TextView hintView = createHintView(hint.getStyle());
         hintView.setText(hint.getText());

         addView(hintView);
      }
   }

   private TextView createHintView(Hint.Style hintStyle) {
      TextView hintView = new TextView(getContext());
      hintView.setTextColor(
            ContextExtensions.getThemedColor(getContext(), getHintColor(hintStyle)));

      TextViewCompat.setTextAppearance(hintView,
            hintStyle.equals(Hint.Style.BLUE_BOLD) ? R.style.font_title3 : R.style.font_status);
      // Each row is at most two lines, cut off with an ellipsis.
      hintView.setMaxLines(2);
      hintView.setEllipsize(TextUtils.TruncateAt.END);

      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

      // Rows line up on the right in the isDisabledByDefault case and on the left otherwise.
      params.gravity = DeviceUtils.isDisabledByDefault(getContext()) ? Gravity.RIGHT : Gravity.LEFT;
      hintView.setLayoutParams(params);

      return hintView;
   }

   private int getHintColor(Hint.Style style) {
      int color;

      // Only GREEN has its own color; every other style uses the regular background text color.
      switch (style) {
         case GREEN:
            color = R.attr.successColor;
            break;
         default:
            color = R.attr.onBackgroundColor1;
      }

      return color;
   }

   private void setVerticalOrientation() {
      setOrientation(VERTICAL);
   }

   public void setHints(List<Hint> programHints) {
      // Clears the rows from the previous call first.
      removeAllViews();

      if (DeviceUtils.isDisabledByDefault(getContext())) {
         for (Hint hint : programHints) {
            addHint(hint);
         }
      } else {
         // For example, [A, B, C, null, D] gives the rows A, B and "C, D".
         Hint blueBoldHint = ListUtils.firstOrNull(programHints);
         addHint(blueBoldHint);

         Hint greenHint = ListUtils.firstOrNull(
               ListUtils.copyWithoutFirst(programHints));
         addHint(greenHint);
         String otherHints = "";

         // the slots of sources with nothing to show are null
         List<Hint> rest = ListUtils.filterToList(ListUtils.copyWithoutFirst(ListUtils.copyWithoutFirst(programHints)), hint -> hint != null);
         for (Hint hint : rest) {
            otherHints +=
                  hint.getText() + (
                        hint == ListUtils.last(rest)
                              ? ""
                              : ", ");
         }

         // No extra row when the list has fewer than three hints or all later entries are null.
         if (!otherHints.equals("")) {
            TextView otherHintView = createHintView(Hint.Style.DEFAULT);
            otherHintView.setText(otherHints);

            addView(otherHintView);
         }
      }
   }
}
