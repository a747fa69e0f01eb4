package flow.base

import logging.Logger

/**
 * # DefaultStateViewModel — ViewModel с дефолтным состоянием
 *
 * Упрощённая версия для ViewModel'ов, которые начинают с дефолтного состояния
 * вместо Loading.
 *
 * ## Отличия от BaseViewModel
 * - Начинает с `ViewState.Success(defaultState)` вместо `ViewState.Loading`
 * - Есть `updateStateWithDefault()`, подставляющая дефолтное состояние
 */
abstract class DefaultStateViewModel<State : Any, Events : Any>(
    logger: Logger,
    private val defaultState: State
) : BaseViewModel<State, Events>(
    logger,
    ViewState.Success(defaultState)
) {

    /**
     * Обновить состояние с использованием дефолтного значения
     *
     * Если текущее состояние - это Success, используем его значение,
     * иначе используем дефолтное состояние.
     *
     * ```kotlin
     * updateStateWithDefault { state ->
     *     state.copy(
     *         selectedFilter = FilterType.ACTIVE,
     *         scrollPosition = 0
     *     )
     * }
     * ```
     *
     * @param updater Функция-обновлятор состояния
     */
    protected fun updateStateWithDefault(
        updater: (State) -> State
    ) {
        // The state starts as Success, so null only arrives after showError. The next update then
        // builds on defaultState and drops earlier values.
        updateState { currentState ->
            // updateState передаёт null, если состояние ещё не Success
            updater(currentState ?: defaultState)
        }
    }
}
