/*
 * Model contract for choosing a program. It exposes the filters, the program list data and the
 * selected index as streams, alongside synchronous lookups by position. Selection, the category
 * filter and the search filter are written back through setters. Each program's title, icon and
 * executable state are streams keyed by a ProgramInfo or an index.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramInfo;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import rx.Observable;

public interface ProgramSelectionModel extends McpItemModel {

    Observable<List<String>> getFilters();

    Observable<Integer> getSelectedProgramIndex();

    Observable<String> getSimpleViewTitle();

    Observable<Drawable> getSimpleViewIcon();

    Observable<List<McpProgramsItemData>> programInformation();

    /**
     * Synchronous counterpart to the getSelectedProgramIndex stream.
     */
    int getCurrentSelectedProgramIndex();

    ProgramInfo getProgram(int position);

    Observable<String> getProgramTitle(ProgramInfo futureProgram);

    Observable<Drawable> getProgramIcon(ProgramInfo futureProgram);

    /**
     * Nullable, so callers must handle programs that have no description.
     */
    @Nullable
    String getProgramDescription(ProgramInfo program);

    void setSelectedProgram(int index);

    Observable<ProgramDescription> getSelectedProgram();

    String getSelectedFilter();

    String getSearchFilter();

    void setSearchFilter(String filter);

    void setFilter(String text);

    Observable<Boolean> isProgramExecutable(int index);

    Observable<Boolean> isFilterable();

    Observable<Boolean> shouldShowSearchField();

    String getTitleNoSelection(String labelTextWhenNothingSelected);

    Observable<CharSequence> getSelectedProgramDescription();

}
