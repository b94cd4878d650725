package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import ma.bindings.property.BackingProperty
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.subjects.BehaviorSubject

class PairingViewModel(
  application: Application,
  restClient: RestClient,
  guidanceVib: String
) : BaseViewModel(application), PairingContext {

  /**
   * The guidance value given to the constructor is exposed as the pairing context's pseudoVib.
   */
  override val pseudoVib: String = guidanceVib
  val urlProperty: BackingProperty<String> = BackingProperty.create()

  /**
   * Fixed pairing type, matching the SAP instruction category requested below.
   */
  override val pairingType: String = "SAP"
  override var nextStepSubject: BehaviorSubject<PairingSteps?> = BehaviorSubject.create<PairingSteps?>()

  /**
   * Starts the fetch as soon as the model is built; on success only urlProperty changes and no
   * next step is emitted.
   */
  init {
    restClient.fetchSetupInstructions(pseudoVib, ContentTypes.SetupInstructionCategory.SAP)
        .then(DoneCallback<SetupInstructionsData> { data ->
          urlProperty.set(data.url)
        })
        .fail(FailCallback<Error> { _ ->
          nextStepSubject.onNext(
              PairingSteps.NO_INSTALLATION_MANUAL)
        })
  }
}
