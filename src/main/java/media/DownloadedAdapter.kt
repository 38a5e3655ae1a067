/*
 * Binds each downloaded file to a grid cell and hands its tap to DialogDismissListener. The
 * ViewHolder is an anonymous subclass that caches no views, so every bind looks up its views
 * again.
 */
package media

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.download.callbacks.DialogDismissListener
import com.bumptech.glide.Glide
import com.rennolix.Downloader.Video.Downloader.DownloadedActivity
import com.rennolix.Downloader.Video.Downloader.R
import download.DownloadedFile

/** The Downloaded grid: name, size and thumbnail of each file; a tap opens it after the ad. */
class DownloadedAdapter(@JvmField val activity: DownloadedActivity, private val files: List<DownloadedFile>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context = activity

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_downloaded, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val file = files[position]
        val view: View = holder.itemView
        view.findViewById<TextView>(R.id.fileName).text = file.name
        // The size is in MiB with two decimals: 3.456 shows as "3.46 MB". String.format uses the
        // default locale, so the separator may be a comma.
        view.findViewById<TextView>(R.id.fileSize).text = String.format("%.2f MB", file.size)
        // Glide loads from the file's Uri asynchronously. Loading into the view replaces any
        // request left over from the cell's earlier bind.
        Glide.with(context).load(file.uri).into(view.findViewById<ImageView>(R.id.thumbnail))
        // The listener is set again on every bind, so a recycled cell opens its current file
        // rather than the one it showed before.
        view.setOnClickListener(DialogDismissListener(1, this, file))
    }
}
