package com.quatato.android.infrastructure.features.pokerchip

import com.quatato.android.infrastructure.ui.mvp.UiPresenter

/**
 * Presenter of the pokerchip, the floating admin button.
 */
interface PokerchipPresenterContract : UiPresenter<PokerchipView>
