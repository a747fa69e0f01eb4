/*
 * Main-screen activity: once HiltActivity has injected it, it sets its Compose content, inside
 * AppTheme, to mainNavGraph.
 */
package com.belvotro.equalizer.free.ui.flow.base.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import app.di.ActivityComponent
import app.theme.AppTheme
import app.ui.navigation.mainNavGraph

/** Hosts the main graph: main screen, presets, settings and language. */
class MainActivity : HiltActivity() {
    /**
     * Calls the component's MainActivity injector, which HiltActivity runs once per instance.
     */
    override fun inject(component: ActivityComponent) = component.injectMainActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                mainNavGraph()
            }
        }
    }
}
