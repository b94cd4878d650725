/*
 * Adapts an error's explanation, causes and solution into the generic ItemDetailsViewModel shape,
 * mapping each interface getter onto a presence check or one of the constructor values. The only
 * mutable state is areSolutionsShown. It starts at alwaysShowSolution, the command from getAction
 * flips it, and isLoading and getSecondaryText expose it as streams. getPrimaryAction and
 * getSecondaryAction forward to the explanation and solution commands respectively, and several
 * boolean getters report whether a label or list is non-empty.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.functions.Func0

class ErrorSolutionViewModel(
    /**
     * Internationalization helper to obtain translations, etc.
     */
    private val resourceHelper: ResourceHelper,

    /**
     * The description of the current error solution.
     */
    private val explanationTextLabel: String? = null,

    /**
     * The label describing the action that is to be performed.
     */
    private val explanationActionLabel: String? = null,

    /**
     * The command to be executed when the explanation action is invoked.
     */
    private val explanationActionCommand: Command? = null,

    /**
     * The explanation items to be displayed.
     */
    private val explanationItems: List<ContextMenuItemViewModel>? = null,

    /**
     * The label describing the action that is to be performed.
     */
    private val solutionActionLabel: String? = null,

    /**
     * The command to be executed when the solution action is invoked.
     */
    private val solutionActionCommand: Command? = null,

    /**
     * The cause items to be displayed.
     */
    private val causeItems: List<ContextMenuItemViewModel>? = ArrayList(),

    /**
     * The explanation image to be displayed.
     */
    private val explanationImage: Drawable? = null,

    /**
     * Whether the solution should always be shown or not.
     */
    private val alwaysShowSolution: Boolean = false

) : ItemDetailsViewModel {

    /**
     * Mutated only by the command from getAction, so every toggle reaches subscribers of isLoading
     * and getSecondaryText.
     */
    private val areSolutionsShown: BaseProperty<Boolean> = Value2.create(alwaysShowSolution)


    /**
     * Always false when alwaysShowSolution is set; otherwise true if any one of explanation text,
     * explanation items or solution label is non-empty. For example, with alwaysShowSolution
     * false, null text, empty items and label "Retry", the result is true.
     */
    fun shouldShowSolutions(): Boolean {
        return !alwaysShowSolution && (hasExplanationTextPresent() || hasExplanationItemsPresent() || hasSolutionActionLabelPresent())
    }

    fun hasSolutionActionLabelPresent(): Boolean {
        return !solutionActionLabel.isNullOrEmpty()
    }

    fun hasExplanationItemsPresent(): Boolean {
        return explanationItems.isNullOrEmpty().not()
    }

    fun hasCauseItemsPresent(): Boolean {
        return causeItems.isNullOrEmpty().not()
    }

    fun hasExplanationActionLabelPresent(): Boolean {
        return explanationActionLabel.isNullOrEmpty().not()
    }

    fun hasExplanationTextPresent(): Boolean {
        return explanationTextLabel.isNullOrEmpty().not()
    }

    /**
     * Each call builds a new command, but all of them share areSolutionsShown; executing one
     * inverts the current value and returns null instead of an observable.
     */
    override fun getAction(): FunctionCommand {
        return FunctionCommand(Func0<Observable<*>?> {
            areSolutionsShown.set(!areSolutionsShown.get())
            null
        })
    }

    /**
     * Empty unless explanationItems has at least one entry; the !! throws if the helper returns
     * null for the string.
     */
    override fun getHeader(): String {
        return if(!explanationItems.isNullOrEmpty()) resourceHelper.getString(R.string.error_solution_view_possible_causes_label)!! else ""
    }

    override fun getIcon(): Drawable? {
        return explanationImage
    }

    /**
     * causeItems is returned only when explanationItems is also non-null. With explanationItems
     * null and causeItems holding one entry, the result is empty, while an empty but non-null
     * explanation list still lets the causes through.
     */
    override fun getMenuItems(): List<ContextMenuItemViewModel> {
        return if (explanationItems == null || causeItems == null) emptyList() else causeItems;
    }

    /**
     * Null text becomes "" before spanning, and a null span result also falls back to "".
     */
    override fun getDisplayText(): CharSequence {
        return resourceHelper.toSpanned(explanationTextLabel ?: "") ?: ""
    }

    override fun getName(): String {
        return if(!explanationItems.isNullOrEmpty()) resourceHelper.getString(R.string.error_solution_view_possible_solutions_label)!! else ""
    }

    override fun getSubItems(): List<ContextMenuItemViewModel> {
        return explanationItems ?: emptyList()
    }

    override fun getSubtitle(): String? {
        return explanationActionLabel
    }

    override fun isChecked(): Boolean {
        return hasExplanationActionLabelPresent()
    }

    /**
     * Needs both a non-null solution command and a non-empty label; if either is missing, the
     * result is "".
     */
    override fun getLabel(): String {
        return if (solutionActionCommand != null && !solutionActionLabel.isNullOrEmpty()) solutionActionLabel else ""
    }

    /**
     * Runs the explanation command, not the solution one, and does nothing if that command is
     * null.
     */
    override fun getPrimaryAction(): FunctionCommand {
        return FunctionCommand { _ ->
            explanationActionCommand?.execute()
            null
        }
    }

    override fun isActive(): Boolean {
        return hasCauseItemsPresent()
    }

    override fun isEnabled(): Boolean {
        return hasSolutionActionLabelPresent()
    }

    override fun getSelected(): Boolean{
        return hasExplanationItemsPresent()
    }

    override fun isVisible(): Boolean{
        return shouldShowSolutions()
    }

    override fun isExpanded(): Boolean{
        return hasExplanationTextPresent()
    }

    override fun isLoading(): Observable<Boolean> {
        return areSolutionsShown.observe()
    }

    /**
     * Counterpart of getPrimaryAction for solutionActionCommand, again a no-op when it is null.
     */
    override fun getSecondaryAction(): Command {
        return FunctionCommand(Func0<Observable<*>?> {
            solutionActionCommand?.execute()
            null
        })
    }

    /**
     * true maps to the hide title and false to the show title, re-emitted on every toggle.
     */
    override fun getSecondaryText(): Observable<String?> {
        return areSolutionsShown.observe().map {
            if(it) {
                resourceHelper.getString(R.string.error_solution_view_hide_button_title)
            } else  {
                resourceHelper.getString(R.string.error_solution_view_show_button_title)
            }
        }
    }

    fun getResourceHelper(): ResourceHelper {
        return resourceHelper
    }
}
