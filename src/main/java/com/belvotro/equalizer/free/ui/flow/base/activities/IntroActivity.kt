package com.belvotro.equalizer.free.ui.flow.base.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.di.ActivityComponent
import app.theme.AppTheme
import app.ui.navigation.introNavGraph

/** Language and intro pages of a first run; opens the main screen when the intro completes. */
class IntroActivity : HiltActivity() {
    override fun inject(component: ActivityComponent) = component.injectIntroActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                introNavGraph(onIntroCompleted = {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                })
            }
        }
    }
}
