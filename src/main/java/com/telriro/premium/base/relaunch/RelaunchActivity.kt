/*
 * Gives BaseActivity, through provideViewModel, an activity-scoped RelaunchViewModel that
 * viewModels creates lazily.
 */
package com.telriro.premium.base.relaunch

import androidx.activity.viewModels
import base.BaseActivity
import relaunch.RelaunchViewModel

class RelaunchActivity : BaseActivity() {

    override fun provideViewModel(): RelaunchViewModel {
        return viewModel
    }

    private val viewModel by viewModels<RelaunchViewModel>()
}
