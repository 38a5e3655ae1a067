/*
 * The three Info pages. Each is a PageFragment with its own title and text string resources.
 */
package info

import boarding.PageFragment
import com.rennolix.Downloader.Video.Downloader.R

class InfoFirstPageFragment : PageFragment(R.string.info1_title, R.string.info1_text)
class InfoSecondPageFragment : PageFragment(R.string.info2_title, R.string.info2_text)
class InfoThirdPageFragment : PageFragment(R.string.info3_title, R.string.info3_text)
