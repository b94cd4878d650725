/*
 * Shows a confirmation screen for remote access to one appliance, identified by the haIdentifier
 * navigation argument. The view model is created lazily on first use, either from an injected
 * factory or from a default one built with that identifier. onViewCreated sets the texts that are
 * read once. onResume then subscribes each view to a view-model stream, computed on the
 * computation scheduler and applied on the main thread, and binds the three buttons to view-model
 * actions. When the view model raises its event, the fragment pops itself off the navigation back
 * stack.
 */
package com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as ViewIds
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * [RemoteDiagnosticsAllowAccessFragment] that lets the user confirm remote access to a specific appliance
 *
 * @param viewModelProviderFactory A [AccessConfirmationViewModelFactory]
 *  the [AccessConfirmationViewModel] is to be constructed with
 */
class RemoteDiagnosticsAllowAccessFragment(
    moduleManager: ApplianceModuleRegistry,
    viewModelProviderFactory: AccessConfirmationViewModelFactory? = null
) : BaseFragment() {

    /**
     * Read from the fragment's argument bundle through
     * RemoteDiagnosticsAllowAccessFragmentArgs.fromBundle, so a missing or null haIdentifier
     * throws when args is first read.
     */
    private val args by navArgs<RemoteDiagnosticsAllowAccessFragmentArgs>()
    /**
     * Kept in the fragment's ViewModelStore, so it survives configuration changes; an injected
     * factory replaces the default one entirely.
     */
    private val viewModel: AccessConfirmationViewModel by viewModels {
        // The default factory calls requireActivity and reads args, so it must not be reached
        // before the fragment is attached and has its arguments.
        val factory = viewModelProviderFactory ?: AccessConfirmationViewModelFactory(
            requireActivity().application, moduleManager, args.haIdentifier, resourceHelper
        )
        factory
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_remote_diagnostics, container, false)

    /**
     * Subscriptions are made on every resume rather than once at view creation. Each stream is
     * produced on Schedulers.computation() and its values are applied on the main thread, which
     * Android requires for view changes.
     */
    override fun onResume() {
        super.onResume()

        requireView().findViewById<TextView>(R.id.remoteDiagnosticsTitle).also { title ->
            binder.trackOn(
                viewModel.observeTitleText(),
                { text -> title.text = text },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
        }

        requireView().findViewById<TextView>(R.id.remoteDiagnosticsDescription).also { description ->
            binder.trackOn(
                viewModel.observeDescriptionText(),
                { text -> description.text = text },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
        }

        requireView().findViewById<TextView>(R.id.remoteDiagnosticsInfoOne).also { info1 ->
            binder.trackOn(
                viewModel.observeInfo1Text(),
                { text -> info1.text = text },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
        }

        // The view is looked up inside the callback on each emission; true shows info two, and
        // false hides it with GONE so it also takes no layout space.
        binder.trackOn(
            viewModel.observeInfo2Enabled(),
            { visible ->
                requireView().findViewById<TextView>(R.id.remoteDiagnosticsInfoTwo).also { info2 ->
                    info2.visibility = if (visible) View.VISIBLE else View.GONE
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        requireView().findViewById<ImageView>(R.id.remoteDiagnosticsGraphic).also { graphic ->
            binder.trackOn(
                viewModel.observeGraphic(),
                { drawable -> graphic.setImageDrawable(drawable) },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
        }

        // Same visibility rule as info two: false removes the allow button from the layout instead
        // of only making it invisible.
        binder.trackOn(
            viewModel.observeAllowButtonEnabled(),
            { visible ->
                requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsAllowButton).also { button ->
                    button.visibility = if (visible) View.VISIBLE else View.GONE
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // A tap on the allow button runs the view model's allow action; the button's label was
        // already set in onViewCreated.
        binder.bindCommand(
            viewModel.createAllowAction(),
            requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsAllowButton)
        )

        // The reject and confirm labels come from plain view-model calls, not streams, so they are
        // set again on each resume but are not updated while the screen is shown.
        requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsRejectButton).also { button ->
            button.text = viewModel.rejectButtonText()
        }
        binder.trackOn(
            viewModel.observeRejectEnabled(),
            { visible ->
                requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsRejectButton).also { button ->
                    button.visibility = if (visible) View.VISIBLE else View.GONE
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        binder.bindCommand(
            viewModel.createRejectAction(),
            requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsRejectButton)
        )

        requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsConfirmButton).also { button ->
            button.text = viewModel.notPossibleOkText()
        }
        binder.trackOn(
            viewModel.observeNotPossibleVisible(),
            { visible ->
                requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsConfirmButton).also { button ->
                    button.visibility = if (visible) View.VISIBLE else View.GONE
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        binder.bindCommand(
            viewModel.createNotPossibleOkAction(),
            requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsConfirmButton)
        )
        // The event's value is ignored; any emission makes the fragment leave the screen.
        binder.bindEvent(
            viewModel.event,
            {
                // If no navigation controller is found, the safe call does nothing and the screen
                // stays open.
                findNavControllerSafely()?.popBackStack()
            }
        )
    }

    /**
     * Runs before onResume, so info two and the allow button already have their texts when their
     * visibility streams first emit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set the texts in the views
        requireView().findViewById<TextView>(R.id.remoteDiagnosticsInfoTwo).also { info2 ->
            info2.text = viewModel.info2Text()
        }
        requireView().findViewById<AppCompatButton>(R.id.remoteDiagnosticsAllowButton).also { button ->
            button.text = viewModel.allowButtonText()
        }
    }
}
