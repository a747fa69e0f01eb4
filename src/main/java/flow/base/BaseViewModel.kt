package flow.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.error.AppException
import app.error.AppFailure
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Loggable
import logging.Logger

/**
 * # BaseViewModel — единый базовый класс
 *
 * Хранит состояние экрана ([ViewState]) и одноразовые события,
 * ошибки логирует через [Loggable].
 */
abstract class BaseViewModel<State, Events : Any>(
    override val logger: Logger,
    initialState: ViewState<State>? = null
) : ViewModel(),
    Loggable
{

    /**
     * Имя ViewModel для логов — берётся из реализации класса
     */
    protected val viewModelName: String
        get() = this::class.simpleName ?: "UnknownViewModel"

    // Without an explicit initial state the screen starts in Loading.
    protected val _state = MutableStateFlow<ViewState<State>>(
        value = initialState ?: ViewState.Loading,
    )

    /** Текущее состояние экрана (только для чтения) */
    val state: StateFlow<ViewState<State>> = _state.asStateFlow()

    // With no replay, an event sent while nothing collects is dropped. One event can wait in the
    // buffer for a slow collector; after that, emit suspends.
    private val _events = MutableSharedFlow<Events>(
        replay = 0,
        extraBufferCapacity = 1 // не абузить надо!
    )

    /** Одноразовые события (SnackBar, Toast, навигация) */
    val events: SharedFlow<Events> = _events.asSharedFlow()

    /**
     * Асинхронная корутина.
     *
     * **Особенность**: нас не кидает исключением при ошибках — они пробрасываются в тот же [showError]
     *
     * @param action Запускаемый блок
     */
    protected fun launch(
        action: suspend () -> Unit
    ): Job {
        // Failures end in Error and are never rethrown to the caller.
        return viewModelScope.launch {
            try {
                action()
            } catch (e: Exception) {
                // If the scope was cancelled, this rethrows the cancellation so it is not reported
                // as a failure.
                coroutineContext.ensureActive()
                showError(AppFailure.UnknownFailure(e))
            }
        }
    }

    /** Отправка одноразового события (UI effect/one-time message). */
    protected fun sendEffect(effect: Events) {
        // Emitting in its own coroutine keeps callers non-suspending even when the buffer is full.
        viewModelScope.launch {
            _events.emit(effect)
        }
    }

    /**
     * Обновить [ViewState] -> [ViewState.Error]**.
     *
     * Автоматически логирует ошибку и также устанавливает сообщения в [ViewState]
     *
     * @param error Ошибка в приложении
     *
     * @return [Job]
     */
    protected fun showError(
        error: AppException,
    ) = viewModelScope.launch {
        _state.update {
            logError(error)
        }
    }

    // When the current state is not Success, the updater receives null, and its type says so.
    // The result always becomes Success, even from Loading or Error.
    protected fun updateState(updater: (State?) -> State) {
        /* Аккуратнее с обобщёнными типами T/R в методах logError/updateState */
        _state.update {
            ViewState.Success(
                value = updater(
                    (it as? ViewState.Success<State>)?.value
                )
            )
        }
    }

    // The generic return type lets the Error be stored as any ViewState. Its message is the same
    // text that is logged.
    protected fun <T> logError(error: AppException): ViewState<T> {
        logger.error(
            tag = viewModelName,
            content = { error.errorMessage },
            throwable = error.throwable
        )

        return ViewState.Error(error.errorMessage)
    }
}
