package flow.base

import logging.Logger

/**
 * # SimpleViewModel — упрощённый ViewModel для простых экранов
 *
 * Начинает с состояния `ViewState.Loading`.
 */
abstract class SimpleViewModel<State, Events : Any>(
    logger: Logger
) : BaseViewModel<State, Events>(
    logger = logger
) {

    /**
     * Обновить состояние (псевдоним для updateState из BaseViewModel)
     *
     * Используется для более явного смысла в простых ViewModel.
     *
     * @param updater Функция-обновлятор состояния
     */
    protected fun updateStateSimple(
        updater: (State?) -> State
    ) {
        // The state starts as Loading, so the first call passes null to the updater.
        updateState(updater)
    }
}
