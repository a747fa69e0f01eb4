// Stand-in for the closed premium/ads SDK's view model of its onboarding offer screen. It holds no
// offer and no purchase: the user stays not premium.
package startlikepro

import androidx.lifecycle.ViewModel

class StartLikeProViewModel : ViewModel()
