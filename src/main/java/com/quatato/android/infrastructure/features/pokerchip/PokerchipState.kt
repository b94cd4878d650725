package com.quatato.android.infrastructure.features.pokerchip

/**
 * Pokerchip slice of the state; it holds nothing yet, the slice stays null until the pokerchip is shown.
 */
class PokerchipState
