package com.solvarel.common.mvi

/**
 * Base of the states an [MviPresenter] renders.
 */
abstract class MviState
