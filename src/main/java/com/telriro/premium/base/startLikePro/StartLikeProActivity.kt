/*
 * Supplies BaseActivity, via provideViewModel, a StartLikeProViewModel that viewModels creates
 * lazily and scopes to this activity.
 */
package com.telriro.premium.base.startLikePro

import androidx.activity.viewModels
import base.BaseActivity
import startlikepro.StartLikeProViewModel

class StartLikeProActivity : BaseActivity() {
    override fun provideViewModel(): StartLikeProViewModel {
        return viewModel
    }

    private val viewModel by viewModels<StartLikeProViewModel>()
}
