/*
 * Gives subclasses Hilt injection and Hilt view-model creation without a generated base class.
 * Injection runs from the context-available callback, which fires during super.onCreate. A
 * subclass's injected fields are therefore set before the rest of its own onCreate runs.
 * Subclasses only implement inject, passing themselves to the matching ActivityComponent method.
 */
package com.belvotro.equalizer.free.ui.flow.base.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * What Hilt's generated activity base does, by hand: the activity's component manager, injection
 * once a context is available, the saved-state holder, and the graph's view-model factory.
 */
abstract class HiltActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    /**
     * Limits injection to one run per instance, even if the listener is called again.
     */
    private var injected = false

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                inject(generatedComponent() as ActivityComponent)
            }
        }
    }

    protected abstract fun inject(component: ActivityComponent)

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
            // An invalid holder has no creation extras yet. Giving it the activity's default
            // extras lets Hilt view models receive their SavedStateHandle.
            if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
