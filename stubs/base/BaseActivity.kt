// Stand-in for the closed premium/ads SDK's base screen of its paywall activities. It only makes the
// screen's view model when the screen is created; it shows no offer and sells nothing.
package base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel

abstract class BaseActivity : ComponentActivity() {

    abstract fun provideViewModel(): ViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        provideViewModel()
    }
}
