package com.belvotro.equalizer.free.ui.flow.base.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import app.di.ActivityComponent
import app.preferences.PreferencesDataSourceImpl
import app.theme.AppTheme
import app.ui.navigation.splashNavGraph
import kotlinx.coroutines.launch

/** The launcher: shows the splash, then the intro until it is completed, else the main screen. */
class SplashActivity : HiltActivity() {
    override fun inject(component: ActivityComponent) = component.injectSplashActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                splashNavGraph(onSplashCompleted = {
                    lifecycleScope.launch {
                        val introCompleted = PreferencesDataSourceImpl(applicationContext).isFirstLaunchCompleted()
                        val next = if (introCompleted) MainActivity::class.java else IntroActivity::class.java
                        startActivity(Intent(this@SplashActivity, next))
                        finish()
                    }
                })
            }
        }
    }
}
