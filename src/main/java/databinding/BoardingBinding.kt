package databinding

import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/** The Boarding and Info screens' views. */
class BoardingBinding(
    val root: RelativeLayout, val adContainer: RelativeLayout, val nextButton: CardView,
    val dotsIndicator: DotsIndicator, val viewPager: ViewPager2, tag: Int
)
