/*
 * Fills four IconCheckBox widgets with different combinations of label, sub label, icon and
 * padding so their layouts can be compared on one screen. The first box gets no icon, the other
 * three share error_mark_icon, and the third also gets a long label and extra padding on every
 * side.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.widgets.IconCheckBox;

import org.jetbrains.annotations.NotNull;

public class ControlLibraryIconCheckBoxFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_icon_check_box_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The generic findViewById infers IconCheckBox from the variable type, so no cast is
        // written here.
        IconCheckBox iconCheckBox1 = view.findViewById(R.id.control_library_icon_check_box_1);
        IconCheckBox iconCheckBox2 = view.findViewById(R.id.control_library_icon_check_box_2);
        IconCheckBox iconCheckBox3 = view.findViewById(R.id.control_library_icon_check_box_3);
        IconCheckBox iconCheckBox4 = view.findViewById(R.id.control_library_icon_check_box_4);

        iconCheckBox1.setText("TestTestTest");
        iconCheckBox1.setSubText("SUBSUBSUBSUBSUB400dp");

        iconCheckBox2.setText("TestTestTest");
        iconCheckBox2.setIcon(resourceHelper.getDrawableById(R.drawable.error_mark_icon));
        iconCheckBox2.setSubText("SUBSUBSUBSUBSUB100dp");

        iconCheckBox3.setText("TestTestTestdfhgl;shjg;lijhgli;");
        iconCheckBox3.setIcon(resourceHelper.getDrawableById(R.drawable.error_mark_icon));
        iconCheckBox3.setSubText("SUBSUBSUBSUBSUWRAPCONTENT");
        // 30 is passed as is, with no resourceHelper.scaleToDensity call like the one the slider
        // screen uses for its widths.
        iconCheckBox3.setPadding(30, 30, 30, 30);

        iconCheckBox4.setText("TestTestTest");
        iconCheckBox4.setIcon(resourceHelper.getDrawableById(R.drawable.error_mark_icon));
        iconCheckBox4.setSubText("SUBSUBSUBSUBSUBUMATCHPARENT");
    }
}
