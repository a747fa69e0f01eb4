/*
 * Launcher activity. When the splash graph reports completion, it reads whether the intro was
 * completed and opens either the main screen or the intro.
 */
package com.belvotro.equalizer.free.ui.flow.base.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import app.di.ActivityComponent
import app.theme.AppTheme
import app.ui.navigation.splashNavGraph
import domain.usecase.intro.GetIntroCompletedUseCase
import kotlinx.coroutines.launch

/** The launcher: shows the splash, then the intro until it is completed, else the main screen. */
class SplashActivity : HiltActivity() {
    /**
     * Set by inject, which HiltActivity runs during super.onCreate, so it is ready before the
     * splash completes.
     */
    lateinit var getIntroCompletedUseCase: GetIntroCompletedUseCase

    override fun inject(component: ActivityComponent) = component.injectSplashActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                splashNavGraph(onSplashCompleted = {
                    lifecycleScope.launch {
                        val next = if (getIntroCompletedUseCase()) MainActivity::class.java else IntroActivity::class.java
                        startActivity(Intent(this@SplashActivity, next))
                        // Finishing removes the splash from the back stack, so Back from the next
                        // screen does not return here.
                        finish()
                    }
                })
            }
        }
    }
}
