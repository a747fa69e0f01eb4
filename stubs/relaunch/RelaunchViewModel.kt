// Stand-in for the closed premium/ads SDK's view model of its relaunch offer screen. It holds no
// offer and no purchase: the user stays not premium.
package relaunch

import androidx.lifecycle.ViewModel

class RelaunchViewModel : ViewModel()
