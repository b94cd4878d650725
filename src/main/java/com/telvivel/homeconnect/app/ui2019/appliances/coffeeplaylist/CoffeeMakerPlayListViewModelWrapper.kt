/*
 * Stands in for whichever playlist view model the appliance model currently supplies, so the UI
 * can bind once even when the appliance view model changes or is missing. After initialize, each
 * coffee maker appliance view model is turned into its playlist view model, which is initialized
 * and stored in viewModelProperty as the delegate. Plain calls go to the stored delegate and do
 * nothing when there is none. Observe methods switchMap over the property, so they move to each
 * new delegate and emit a fixed fallback while it is null. Commands are rebuilt per call: they run
 * the delegate's command when executed and follow its canExecute stream.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.model.dao.PlaylistEntry
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistEntryViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistHost
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.ObservableValue
import rx.Observable
import rx.functions.Func0
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Forwards all calls to the playlist view model of the current [HomeApplianceViewModel].
 */
class CoffeeMakerPlayListViewModelWrapper constructor(
        private val homeApplianceModel: HomeApplianceModel?
) : CoffeeMakerPlaylistHost {

    /**
     * Holds the delegate lookup chain under a fixed key, so repeated calls to the builder below
     * reuse it; shutdown ends whatever it subscribed.
     */
    private val observableCache = ObservableCache()
    /**
     * Tracks the subscription made in initialize so that shutdown can release it.
     */
    private val subscriptions = LoggingBinder()

    /**
     * Current delegate, null until initialize delivers one; every forwarding method reads it at
     * call time instead of capturing it, so a swapped delegate is picked up without rebinding.
     */
    private val viewModelProperty = Value2.create<CoffeeMakerPlaylistHost>()

    /**
     * With an appliance model, non-coffee-maker appliance view models map to null and are filtered
     * out, so the previous delegate stays in place rather than being cleared.
     */
    private fun createPlaylistViewModelObservable(): Observable<CoffeeMakerPlaylistHost?> {
        return observableCache.getOrCreate("CoffeePlaylistViewModel.coffeeMakerPlaylistViewModelObservable") {
            // Without an appliance model the stream is a single null that bypasses the filter, so
            // the property is explicitly set to null.
            homeApplianceModel?.let {
                // distinctUntilChanged keeps a re-emitted, unchanged appliance view model from
                // reaching the extractor, which would otherwise initialize its playlist view model
                // again.
                homeApplianceModel.homeApplianceViewModelObservable
                        .distinctUntilChanged()
                        .map(PlaylistViewModelExtractor)
                        .filter(NonNullViewModelCheck)
            } ?: Observable.just(null)
        }
    }

    // region Binding logic
    override fun initialize() {
        // Feeds each delegate into viewModelProperty; until this runs and a delegate arrives,
        // every plain forwarding call below is a silent no-op.
        subscriptions.trackOn(createPlaylistViewModelObservable(),
                viewModelProperty::set,
                Schedulers.computation(), Schedulers.computation()
        )
    }

    override fun shutdown() {
        // The feed is stopped before the property is read, so the delegate shut down below is the
        // last one stored; only that one delegate is shut down here.
        subscriptions.unbindAll()
        observableCache.unsubscribeAll()

        viewModelProperty.get()?.shutdown()
    }
    // endregion

    override fun handleOnViewCreated() {
        // Lifecycle events reach only the delegate present at that moment; events that arrive
        // before initialize delivers one are lost, not replayed later.
        viewModelProperty.get()?.handleOnViewCreated()
    }

    override fun handleOnCreate(bundleInstance: Bundle?) {
        viewModelProperty.get()?.handleOnCreate(bundleInstance)
    }

    override fun handleOnSaveInstanceState(bundleInstance: Bundle?) {
        viewModelProperty.get()?.handleOnSaveInstanceState(bundleInstance)
    }

    override fun handleOnResume() {
        viewModelProperty.get()?.handleOnResume()
    }

    override fun handleOnPause() {
        viewModelProperty.get()?.handleOnPause()
    }

    override fun handleOnStop() {
        viewModelProperty.get()?.handleOnStop()
    }

    override fun handleOnDestroy() {
        viewModelProperty.get()?.handleOnDestroy()
    }

    /**
     * Returns a new command on each call. Executing it asks the current delegate for a fresh
     * toggle command with the same view and switch state and runs it, so a delegate swapped in
     * after creation is still used. Its canExecute follows that delegate command and is false
     * while there is no delegate.
     */
    override fun createToggleCommand(view: View?, switchState: Boolean): Command {
        return FunctionCommand(
                Func0 {
                    viewModelProperty.get()?.createToggleCommand(view, switchState)?.execute()
                },
                viewModelProperty.observe().switchMap(ViewActionMapper(view, switchState))
        )
    }

    /**
     * Same pattern as the toggle command, built on the delegate's stop command.
     */
    override fun createStopCommand(): Command {
        return FunctionCommand(
                Func0 {
                    viewModelProperty.get()?.createStopCommand()?.execute()
                },
                viewModelProperty.observe().switchMap(ActiveActionObservableMapper)
        )
    }

    override fun selectEntry(entry: PlaylistEntry?) {
        viewModelProperty.get()?.selectEntry(entry)
    }

    /**
     * Without a delegate, a new empty map is returned, so anything a caller puts into it is not
     * kept anywhere.
     */
    override fun getOptions(): MutableMap<String, Any> {
        val options : MutableMap<String, Any>? = viewModelProperty.get()?.getOptions()

        return options ?: mutableMapOf<String, Any>()
    }

    override fun isActiveEntry(entry: PlaylistEntry?): Boolean {
        // Reports false whenever there is no delegate, whatever the entry.
        return viewModelProperty.get()?.isActiveEntry(entry) ?: false
    }

    /**
     * Same pattern as the toggle command, built on the delegate's action command with the given
     * view and switch state.
     */
    override fun createActionCommand(view: View?, switchState: Boolean): Command {
        return FunctionCommand(
                Func0 {
                    viewModelProperty.get()?.createActionCommand(view, switchState)?.execute()
                },
                viewModelProperty.observe().switchMap(ViewActionAltMapper(view, switchState))
        )
    }

    override fun observeProgramTitle(): Observable<String> {
        // switchMap drops the previous delegate's stream whenever a new delegate is stored;
        // PlaylistNameMapper reads observeProgramTitle and emits null with no delegate.
        return viewModelProperty.observe().switchMap(PlaylistNameMapper)
    }

    override fun observeProgramIcon(): Observable<Drawable?> {
        return viewModelProperty.observe().switchMap(ImageMapper)
    }

    override fun observeStatusText(): Observable<String?> {
        return viewModelProperty.observe().switchMap(SubtitleMapper)
    }

    override fun observeOperationState(): Observable<String> {
        return viewModelProperty.observe().switchMap(TitleMapper)
    }

    /**
     * Unlike the declared nullable return type suggests, this always returns a wrapper command,
     * never null; with no delegate it cannot execute.
     */
    override fun getStartCommand(): Command? {
        return FunctionCommand(
                Func0 {
                    viewModelProperty.get()?.getStartCommand()?.execute()
                },
                viewModelProperty.observe().switchMap(SecondaryActionMapper)
        )
    }

    override fun observeRemoteControl(): Observable<Boolean> {
        return viewModelProperty.observe().switchMap(RunningMapper)
    }

    override fun observeConnected(): Observable<Boolean> {
        return viewModelProperty.observe().switchMap(ActiveMapper)
    }

    override fun observeEntries(): Observable<List<CoffeeMakerPlaylistEntryViewModel>> {
        return viewModelProperty.observe().switchMap(EntryListMapper)
    }

    /**
     * get reads the delegate at call time and gives false when there is none, while observe
     * follows the delegate's own available stream.
     */
    override fun observeAvailable(): ObservableValue<Boolean> {
        return object : ObservableValue<Boolean> {
            override fun get(): Boolean {
                return viewModelProperty.get()?.observeAvailable()?.get() ?: false
            }

            override fun observe(): Observable<Boolean> {
                return viewModelProperty.observe().switchMap(ObservableFlagMapper)
            }
        }
    }

    /**
     * Dropped silently when no delegate is present.
     */
    override fun setProgram(name: String, programKey: String, commandString: String) {
        viewModelProperty.get()?.setProgram(name, programKey, commandString)
    }

    override fun observeProgramName(): Observable<String> {
        return viewModelProperty.observe().switchMap(ProgramNameMapper)
    }

    override fun observeProgramDuration(): Observable<Int> {
        // Routed through TextColorMapper, which reads the delegate's observeProgramDuration and
        // falls back to 0.
        return viewModelProperty.observe().switchMap(TextColorMapper)
    }

    override fun observeProgramTime(): Observable<Int> {
        // Routed through EntryCountMapper, which reads the delegate's observeProgramTime and falls
        // back to 0.
        return viewModelProperty.observe().switchMap(EntryCountMapper)
    }

    override fun getProgramKey(): Observable<String?> {
        return viewModelProperty.observe().switchMap(ProgramKeyMapper)
    }

    override fun getProgramProgress(): Observable<Int?> {
        // Falls back to 0, not null, while there is no delegate.
        return viewModelProperty.observe().switchMap(ProgramProgressMapper)
    }

    // region Transformation classes
    private class ViewActionMapper(
            private val view: View?,
            private val switchState: Boolean
    ) : Func1<CoffeeMakerPlaylistHost?, Observable<Boolean>> {
        /**
         * Builds a throwaway toggle command from the delegate only to read its canExecute stream;
         * gives false when either the delegate or the command is null.
         */
        override fun call(cannyGoViewModel: CoffeeMakerPlaylistHost?): Observable<Boolean> {
            return cannyGoViewModel?.createToggleCommand(view, switchState)?.canExecute()
                    ?: false.toObservable()
        }
    }

    private class ViewActionAltMapper(
            private val view: View?,
            private val switchState: Boolean
    ) : Func1<CoffeeMakerPlaylistHost?, Observable<Boolean>> {
        /**
         * Same as ViewActionMapper, but reads the delegate's action command.
         */
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Boolean> {
            return viewModel?.createActionCommand(view, switchState)?.canExecute()
                    ?: false.toObservable()
        }
    }

    /**
     * Each mapper object below takes one delegate to one of its streams and substitutes a constant
     * when the delegate is null: false for flags, 0 for the numeric streams, null for text, key
     * and icon, and an empty list for entries.
     */
    private object ActiveMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Boolean>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Boolean> {
            return viewModel?.observeConnected() ?: false.toObservable()
        }
    }

    private object RunningMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Boolean>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Boolean> {
            return viewModel?.observeRemoteControl() ?: false.toObservable()
        }
    }

    private object ProgramNameMapper : Func1<CoffeeMakerPlaylistHost?, Observable<String>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<String> {
            return viewModel?.observeProgramName() ?: Observable.just(null)
        }
    }

    /**
     * Despite its name, this reads observeProgramTime.
     */
    private object EntryCountMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Int>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Int> {
            return viewModel?.observeProgramTime() ?: 0.toObservable()
        }
    }

    /**
     * Despite its name, this reads observeProgramDuration.
     */
    private object TextColorMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Int>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Int> {
            return viewModel?.observeProgramDuration() ?: 0.toObservable()
        }
    }

    private object ImageMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Drawable?>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Drawable?> {
            return viewModel?.observeProgramIcon() ?: Observable.just(null)
        }
    }

    private object PlaylistNameMapper : Func1<CoffeeMakerPlaylistHost?, Observable<String>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<String> {
            return viewModel?.observeProgramTitle() ?: Observable.just(null)
        }
    }

    private object SubtitleMapper : Func1<CoffeeMakerPlaylistHost?, Observable<String?>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<String?> {
            return viewModel?.observeStatusText() ?: Observable.just(null)
        }
    }

    private object TitleMapper : Func1<CoffeeMakerPlaylistHost?, Observable<String>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<String> {
            return viewModel?.observeOperationState() ?: Observable.just(null)
        }
    }

    private object ProgramKeyMapper : Func1<CoffeeMakerPlaylistHost?, Observable<String?>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<String?> {
            return viewModel?.getProgramKey() ?: Observable.just(null)
        }
    }

    private object ProgramProgressMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Int?>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Int?> {
            return viewModel?.getProgramProgress() ?: 0.toObservable()
        }
    }

    /**
     * Reads canExecute from the delegate's start command; false if there is no delegate or no
     * command.
     */
    private object SecondaryActionMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Boolean>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Boolean> {
            return viewModel?.getStartCommand()?.canExecute() ?: false.toObservable()
        }
    }

    /**
     * Reads canExecute from a stop command created just for this check.
     */
    private object ActiveActionObservableMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Boolean>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Boolean> {
            return viewModel?.createStopCommand()?.canExecute() ?: false.toObservable()
        }
    }

    private object ObservableFlagMapper : Func1<CoffeeMakerPlaylistHost?, Observable<Boolean>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<Boolean> {
            return viewModel?.observeAvailable()?.observe() ?: false.toObservable()
        }
    }

    /**
     * The fallback is a new empty list, so observers of the entries see an empty playlist rather
     * than no emission.
     */
    private object EntryListMapper : Func1<CoffeeMakerPlaylistHost?, Observable<List<CoffeeMakerPlaylistEntryViewModel>>> {
        override fun call(viewModel: CoffeeMakerPlaylistHost?): Observable<List<CoffeeMakerPlaylistEntryViewModel>> {
            return viewModel?.observeEntries()
                    ?: ArrayList<CoffeeMakerPlaylistEntryViewModel>().toObservable()
        }
    }

    /**
     * Removes the nulls that PlaylistViewModelExtractor produces, so a non-coffee-maker appliance
     * never clears the current delegate.
     */
    private object NonNullViewModelCheck : Func1<CoffeeMakerPlaylistHost?, Boolean> {
        override fun call(model: CoffeeMakerPlaylistHost?): Boolean {
            return model != null
        }
    }

    private object PlaylistViewModelExtractor : Func1<HomeApplianceViewModel?, CoffeeMakerPlaylistHost?> {
        override fun call(applianceModel: HomeApplianceViewModel?): CoffeeMakerPlaylistHost? {
            // Any other appliance type, or null, yields null, which NonNullViewModelCheck then
            // discards.
            if (applianceModel !is CoffeeMakerViewModel) return null

            val viewModel = applianceModel.playlistViewModel

            // The delegate is initialized here every time this map runs, before it reaches
            // viewModelProperty, so the wrapper never hands out an uninitialized delegate.
            viewModel.initialize()

            return viewModel
        }
    }
    // endregion
}
