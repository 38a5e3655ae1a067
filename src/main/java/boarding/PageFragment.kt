/*
 * Shows onboarding-style pages. PageFragment inflates the page layout and fills its two text views
 * from string resource ids, and each Boarding subclass fixes its own pair of ids.
 */
package boarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rennolix.Downloader.Video.Downloader.R

/** One plain pager page: a title and a line of text. */
open class PageFragment(private val title: Int, private val text: Int) : Fragment(R.layout.page) {
    /**
     * This runs after the layout passed to the Fragment constructor is inflated, so both text
     * views already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.pageTitle).setText(title)
        view.findViewById<TextView>(R.id.pageText).setText(text)
    }
}

class BoardingFirstPageFragment : PageFragment(R.string.boarding1_title, R.string.boarding1_text)
class BoardingSecondPageFragment : PageFragment(R.string.boarding2_title, R.string.boarding2_text)
class BoardingThirdPageFragment : PageFragment(R.string.boarding3_title, R.string.boarding3_text)
